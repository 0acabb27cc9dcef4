/*
 * Binds BookInfo items into adapter_bookgrid cells with a view holder cached in each cell's tag.
 * Each bind sets the cover through Tools.initLoadPic or the loading1 background, the title, the
 * author cut to 30 characters, and the publisher line, which is hidden when empty. addNewsItem
 * appends a book unless an equal one is already in the list. loadImage is a separate helper that
 * fetches an image through AsyncImageLoader, which it creates on first use. It shows a cached
 * drawable at once or sets the image from the callback, hiding an optional progress view in both
 * paths. AnimateFirstDisplayListener fades an image in only the first time its URI finishes
 * loading, using a list shared by every instance.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalroro.android.common.imageloader.AsyncImageLoader;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.BookInfo;
import com.md.yuntaigou.app.util.Tools;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class EBookListAdapter extends BaseAdapter {

	private List<BookInfo> listItems;
	/**
	 * Null until the first loadImage call with a non-empty URL fetches the shared instance.
	 */
	private AsyncImageLoader asynLoaderImage;
	private Context mContext;

	public EBookListAdapter(List<BookInfo> listItems, Context mContext) {
		this.listItems = listItems;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View contentView, final ViewGroup parent) {
		MyHolder holder;
		if (contentView == null) {
			// 根据自定义的Item布局加载布局
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			contentView = inflater.inflate(R.layout.adapter_bookgrid, null);

			holder = new MyHolder();

			holder.img = (ImageView) contentView.findViewById(R.id.ivCover);
			holder.bookName = (TextView) contentView
					.findViewById(R.id.tvbook_title);
			holder.bookWriter = (TextView) contentView
					.findViewById(R.id.tvbook_writer);
			holder.bookAbstrast = (TextView) contentView
					.findViewById(R.id.tvAbstract);

			contentView.setTag(holder);
		} else {
			holder = (MyHolder) contentView.getTag();
		}

		holder.data = listItems.get(position);

		// 图片
		String str_img = holder.data.getPicfile();
		if (str_img != null) {
			Tools.initLoadPic(mContext, holder.img, str_img);
			// If initLoadPic left the view without a drawable, the loading1 background shows
			// instead; a drawable set later is drawn on top of it.
			if (holder.img.getDrawable() == null) {
				holder.img.setBackgroundResource(R.drawable.loading1);
			}
		} else {
			holder.img.setBackgroundResource(R.drawable.loading1);
		}

		// 书名
		String title = holder.data.getBookTitle();
		holder.bookName.setText(title);
		// 作者名
		String author = holder.data.getAuthor();
		// An author of 40 characters becomes its first 30 characters plus "...", 33 characters in
		// all; 30 or fewer are shown unchanged.
		if (author.length() > 30) {
			author = author.substring(0, 30) + "...";
		}
		holder.bookWriter.setText(author);
		// 出版社
		if (holder.data.getPublish().equals("")) {
			holder.bookAbstrast.setVisibility(View.GONE);
		} else {
			holder.bookAbstrast.setVisibility(View.VISIBLE);
			holder.bookAbstrast.setText(holder.data.getPublish());
		}

		return contentView;
	}

	public void addNewsItem(BookInfo bookItem) {
		// Duplicates are judged by List.contains, which relies on BookInfo.equals. The list is
		// only changed here; the caller must notify the adapter to redraw.
		if (!listItems.contains(bookItem)) {
			listItems.add(bookItem);
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param imageUrl
	 *            图片路径
	 * @param imgView
	 *            视图
	 * @param bar
	 *            加载完成后隐藏的视图
	 */
	public void loadImage(String imageUrl, ImageView imgView, View bar,
						  int defImgResId) {
		// For an empty URL nothing is loaded and only the progress view is hidden.
		if (!imageUrl.isEmpty()) {
			final ImageView imageView = imgView;
			final View vbar = bar;

			// Stores the requested URL on the view's tag.
			imageView.setTag(imageUrl);

			if (asynLoaderImage == null) {
				asynLoaderImage = AsyncImageLoader.getInstance(mContext);
			}

			// A non-null return is used as an already-available image; otherwise the callback
			// below applies the result when loading ends.
			Drawable cachedImage = asynLoaderImage.loadDrawable(mContext,
					imageUrl, new AsyncImageLoader.OnSetImageCallback<Drawable>() {
						@Override
						public void imageLoaded(Drawable result, String imageUrl) {
							ImageView imageViewByTag = imageView;
							// A null result leaves the view's image unchanged, but the progress
							// view is still hidden.
							if (result != null && imageViewByTag != null) {
								imageViewByTag.setImageDrawable(result);
							}
							if (vbar != null) {
								vbar.setVisibility(View.GONE);
							}
						}
					});
			if (cachedImage != null) {
				// 如果图片已在缓存中直接显示出来
				if (vbar != null) {
					vbar.setVisibility(View.GONE);
				}
				imageView.setImageDrawable(cachedImage);
			}

		} else {
			if (bar != null) {
				bar.setVisibility(View.GONE);
			}
		}
	}

	public class MyHolder {
		BookInfo data;
		ImageView img;
		TextView bookName, bookWriter, bookAbstrast;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so every listener shares one record of shown URIs; it only
		 * grows, one entry per distinct URI.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
									  Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// A 500 ms fade is applied only on the first successful load of a URI; later
					// loads of the same URI appear without animation.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
