/*
 * Displays a borrowing history in which each Borrow row shows the book cover, title, borrow time
 * and return time. getView recycles rows through a MyHolder stored in the row's tag and builds the
 * cover URL with Tools.parseBookPicURL. It loads the cover through the shared Universal Image
 * Loader, with a listener that fades each distinct image in only the first time it appears.
 * loadImage is a second loading path that uses AsyncImageLoader and hides an optional progress
 * view when it finishes. addNewsItem and deleteItem change the caller's list without notifying the
 * ListView.
 */
package com.md.yuntaigou.app.adapter;

import android.annotation.SuppressLint;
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
import com.md.yuntaigou.app.model.Borrow;
import com.md.yuntaigou.app.util.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 
 *　类描述：借阅历史的适配器
 */

@SuppressLint("NewApi")
public class BorrowListAdapter extends BaseAdapter{
	private List<Borrow> listItems;
	private Context mContext;
	/**
	 * Built once in the constructor: a loading drawable while downloading, an empty drawable for
	 * an empty or bad URI, and memory plus disk caching.
	 */
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Each adapter has its own listener instance, but the record of shown URIs it checks is static
	 * and so shared by every adapter.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	//定义构造方法
	public BorrowListAdapter(List<Borrow>listItems,Context mContext){
		this.listItems = listItems;
		this.mContext = mContext;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading1) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.empty)  // 设置图片Uri为空或是错误的时候显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.build(); // 构建完成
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

	@Override
	public View getView(int position, View contentView, ViewGroup viewGroup) {
		MyHolder myHolder = null;
		// Only new rows inflate the layout and look up the four child views; recycled rows get the
		// same holder back from the tag.
		if (contentView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
			contentView = mInflater.inflate(R.layout.borrow_book_list, null);

			myHolder = new MyHolder();
			//展示图片的ImageView
			myHolder.img = (ImageView) contentView.findViewById(R.id.borrowBookImgTextView);
			//显示书的名字的TextView
			myHolder.borrowBookNameTextView = (TextView) contentView.findViewById(R.id.borrowBookNameTextView);
			//开始借阅书的时间
			myHolder.borrowBookTimeView = (TextView) contentView.findViewById(R.id.borrowBookTimeView);
			//结束借阅书的时间
			myHolder.backBorrowBookTimeView = (TextView) contentView.findViewById(R.id.backBorrowBookTimeView);
			contentView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) contentView.getTag();
		}

		myHolder.data = listItems.get(position);
        //显示图片的地址
		String str_image = myHolder.data.getBookInfo().getPicfile();
		//通过工具方法将图片的地址拼成正确的URL地址
		str_image = Tools.parseBookPicURL(str_image);
		// The listener receives the finished bitmap and decides whether to animate it.
		imageLoader.displayImage(str_image, myHolder.img, options,animateFirstListener);
		String title = myHolder.data.getBookInfo().getBookTitle();
		myHolder.borrowBookNameTextView.setText(title);
		
		//借阅书的时间
		String borrowtime = myHolder.data.getBorrowtimeStr();
		myHolder.borrowBookTimeView.setText(borrowtime); 
		
		//借阅本书结束的时间
		String backtime = myHolder.data.getReturntimeStr();
		myHolder.backBorrowBookTimeView.setText(backtime); 

		return contentView;
	}

	public class MyHolder {
		ImageView img;
		TextView borrowBookNameTextView;
		TextView borrowBookTimeView;
		TextView backBorrowBookTimeView;
		Borrow data;
	}
	public void addNewsItem(Borrow borrow){
		this.listItems.add(borrow);
	}
	/**
	 * Removes the first element equal to borrow by equals; an absent entry leaves the list
	 * unchanged.
	 */
	public void deleteItem(Borrow borrow){
		this.listItems.remove(borrow);
	}

	/**
	 * Created lazily on the first non-null URL passed to loadImage.
	 */
	private AsyncImageLoader asynLoaderImage;
	/**
	 * If the loader returns a drawable at once, it is set directly; otherwise the callback sets it
	 * when loading ends. The bar is hidden in both cases, and also right away when imageUrl is
	 * null.
	 */
	public void loadImage(String imageUrl, final ImageView imageView, final View bar, int defImgResId) {
		if (imageUrl != null) {
			// Tags the view with its URL before the request starts.
			imageView.setTag(imageUrl);
			
			if (this.asynLoaderImage == null) {
				this.asynLoaderImage = AsyncImageLoader.getInstance(mContext);
			}
			Drawable cachedImage = this.asynLoaderImage.loadDrawable(mContext, imageUrl, new AsyncImageLoader.OnSetImageCallback<Drawable>() {
					@Override
					public void imageLoaded(Drawable result, String imageUrl) {
						ImageView imageViewByTag = imageView;
						if (result != null && imageViewByTag != null) {
							imageViewByTag.setImageDrawable(result);
						}
						if (bar != null) {
							bar.setVisibility(View.GONE);
						}
					}
				});
			if (cachedImage != null) {
				if (bar != null) {
					bar.setVisibility(View.GONE);
				}
				imageView.setImageDrawable(cachedImage);
			}
		} else if (bar != null) {
			bar.setVisibility(View.GONE);
		}
	}
	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading. Later loads of the
	 * same URI, for example when a row scrolls back into view, appear without animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		//已显示过的图片列表（线程安全）
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed load gives a null bitmap, so nothing is recorded and the same URI can still
			// fade in on a later successful load.
			if (loadedImage != null) {

				//加载结束后，首次显示的图片以渐入动画显示
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500); //渐入动画显示图片
					displayedImages.add(imageUri);  //记录已显示的图片
				}
			}
		}
	}
}
