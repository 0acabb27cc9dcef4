package com.dalroro.android.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalroro.android.common.imageloader.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: holds the items (the caller's list itself, or a new one for null)
 * and the inflater; subclasses write getView.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class AdapterHelper extends BaseAdapter {
	private final Context mContext;
	private final LayoutInflater mInflater;
	// The caller's list when one was given, so clearItems and addItems change that list too.
	private final List mItems;
	private AsyncImageLoader mImageLoader;

	public AdapterHelper(Context context, List<?> items) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mItems = items != null ? items : new ArrayList();
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}

	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int position) {
		// Null rather than an exception for a position outside the items.
		return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
	}

	public long getItemId(int position) {
		// The position serves as the id, so ids shift when items are added or cleared.
		return position;
	}

	public void clearItems() {
		mItems.clear();
		notifyDataSetChanged();
	}

	public void addItems(List<?> items) {
		mItems.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Shows the image at url in imageView, hiding bar once it is there; with no url, the
	 * defImgResId image.
	 */
	public void loadImage(String url, final ImageView imageView, final View bar, int defImgResId) {
		if (url == null || url.length() == 0) {
			imageView.setImageResource(defImgResId);
			if (bar != null) {
				bar.setVisibility(View.GONE);
			}
			return;
		}
		// Tagged before loading so the callback can tell whether the view still waits for this
		// url.
		imageView.setTag(url);
		if (mImageLoader == null) {
			mImageLoader = AsyncImageLoader.getInstance(mContext);
		}
		final Drawable cached = mImageLoader.loadDrawable(mContext, url,
				new AsyncImageLoader.OnSetImageCallback<Drawable>() {
					public void imageLoaded(Drawable result, String imageUrl) {
						// A recycled row may show another url by now.
						if (result != null && imageUrl.equals(imageView.getTag())) {
							imageView.setImageDrawable(result);
						}
						if (bar != null) {
							bar.setVisibility(View.GONE);
						}
					}
				});
		// A memory hit comes back at once and no callback follows it, so it is shown here.
		if (cached != null) {
			imageView.setImageDrawable(cached);
			if (bar != null) {
				bar.setVisibility(View.GONE);
			}
		}
	}
}
