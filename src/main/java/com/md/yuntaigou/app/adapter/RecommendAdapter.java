/*
 * Supplies rows for a list of recommended books, each showing a cover, title, recommendation time,
 * status label and library name. getView inflates a row only when no recycled view is passed in,
 * and caches its child views in a MyHolder kept in the view's tag. Cover images load
 * asynchronously through Universal Image Loader with one options object and one listener shared
 * across rows. The adapter works directly on the list passed to its constructor, which addNewsItem
 * and deleteItem also change.
 */
package com.md.yuntaigou.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.BookInfo;
import com.md.yuntaigou.app.util.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("NewApi") public class RecommendAdapter extends BaseAdapter {
	private List<BookInfo> listItems;
	private Context mContext;
	/**
	 * Universal Image Loader singleton; it must be initialised with a configuration before the
	 * first displayImage call or the library throws.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * A single listener instance serves every row; its record of shown URIs is static, so all
	 * adapters share it.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	public RecommendAdapter(List<BookInfo> listItems, Context mContext) {
		super();
		this.listItems = listItems;
		this.mContext = mContext;
		// Built once per adapter: loading1 shows while a cover downloads, empty is used when the
		// URI is null or empty, and results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading1)	
		.showImageForEmptyUri(R.drawable.empty)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
	}

	@Override
	public int getCount() {
		// Reads the size of the backing list on each call, so items added or removed later count
		// once the list view lays out again.
		return this.listItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return listItems.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids shift when items are inserted or removed before a
		// row.
		return arg0;
	}

	/**
	 * Assigned in the constructor before any getView call can use it.
	 */
	DisplayImageOptions options;
	
	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {

		MyHolder mHolder;

		if (contentView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = mInflater.inflate(R.layout.recommendate_simple_item,
					null);
			mHolder = new MyHolder();
			mHolder.img = (ImageView) contentView.findViewById(R.id.ivRecomCover);
			mHolder.bookName = (TextView) contentView.findViewById(R.id.tvbook_title);
			mHolder.status = (TextView) contentView.findViewById(R.id.tvStatus);
			mHolder.time = (TextView) contentView.findViewById(R.id.tvRecommendTime);
			mHolder.libraryname = (TextView) contentView.findViewById(R.id.recommendLibrarynameTextView);
			contentView.setTag(mHolder);

		} else {
			mHolder = (MyHolder) contentView.getTag();
		}

		// Every field is rebound on each call because a recycled view still holds the previous
		// row's values.
		mHolder.data = listItems.get(position);
		
		String str_image =mHolder.data.getPicfile(); 
		str_image = Tools.parseBookPicURL(str_image);
		// The library ties the ImageView to this latest URI, so a recycled row does not end up
		// showing the bitmap from an earlier request for another row.
		imageLoader.displayImage(str_image, mHolder.img, options, animateFirstListener) ;
		mHolder.bookName.setText(mHolder.data.getBookTitle());
		mHolder.time.setText(mHolder.data.getRecommendtime());
		String str_statue = mHolder.data.getStatus();
		// Codes 0 to 4 become Chinese labels (for example "3" shows 已到货), and any other non-empty
		// code is shown as it is; an empty status leaves the label's current text unchanged.
		if(!str_statue.isEmpty()){
			if (str_statue.equals("0")) {
				str_statue = "申请中";
			} else if (str_statue.equals("1")) {
				str_statue = "采购中";
			} else if (str_statue.equals("2")) {
				str_statue = "退回";
			} else if (str_statue.equals("3")) {
				str_statue = "已到货";
			} else if (str_statue.equals("4")) {
				str_statue = "已上架";
			}
			mHolder.status.setText(str_statue);
		}		
		mHolder.libraryname.setText(mHolder.data.getRecommendLibraryname());

		return contentView;
	}
	// Fades an image in only the first time its URI is displayed
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Synchronized because load callbacks and the list may be reached from different threads;
		 * entries are only added here, one per distinct URI.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed load passes a null bitmap, so nothing is recorded and a later successful
			// load of that URI still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the already-set bitmap in over 500 ms.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * The data field keeps the BookInfo currently bound to this row view.
	 */
	public class MyHolder {
		BookInfo data;
		ImageView img;
		TextView bookName;
		TextView status;
		TextView time;
		TextView libraryname;
	}

	public void addNewsItem(BookInfo NewsItem) {
		listItems.add(NewsItem);
	}
	/**
	 * Removes the first element equal to the argument by equals; nothing changes if none matches.
	 */
	public void deleteItem(BookInfo NewsItem) {
		listItems.remove(NewsItem);
	}

}
