/*
 * Binds BookInfo items into book_simple_list rows and loads each cover through Universal Image
 * Loader. The options built in the constructor show loading1 while an image loads and empty for an
 * empty URI, and they cache images in memory and on disk. Each bind converts the raw picture path
 * with Tools.parseBookPicURL before display. It then writes the title, the author with a "作者: "
 * prefix cut to 30 characters, and the abstract with a "简介: " prefix. AnimateFirstDisplayListener
 * fades each URI in only on its first successful load, tracked in a static list shared by all
 * instances.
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

@SuppressLint("NewApi")
public class HotBookListAdapter extends BaseAdapter {

	private List<BookInfo> listItems;
	private Context mContext;
	/**
	 * The process-wide ImageLoader singleton must already be initialised with a configuration
	 * before displayImage is called.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	// 配置图片加载相关信息
	DisplayImageOptions options;
	// 图片加载监听器
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public HotBookListAdapter(List<BookInfo> listItems, Context mContext) {
		this.listItems = listItems;
		this.mContext = mContext;
		// 设置图片下载期间显示的图片
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading1)
				.showImageForEmptyUri(R.drawable.empty).cacheInMemory(true)
				.cacheOnDisc(true).build();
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
	public View getView(int position, View contentView, ViewGroup parent) {
		MyHolder holder;
		if (contentView == null) {
			// 根据自定义的Item布局加载布局
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			contentView = inflater.inflate(R.layout.book_simple_list, null);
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
		String str_image = holder.data.getPicfile();
		// The converted path, not the raw picfile value, is the URI used for display, caching and
		// the first-display check.
		str_image = Tools.parseBookPicURL(str_image);
		imageLoader.displayImage(str_image, holder.img, options,
				animateFirstListener);

		// 书名
		String title = holder.data.getBookTitle();
		holder.bookName.setText(title);
		// 作者名
		String author = holder.data.getAuthor();
		if (author.length() > 30) {
			// A 45-character author becomes "作者: " plus its first 30 characters plus "...";
			// shorter names only get the prefix.
			author = "作者: " + author.substring(0, 30) + "...";
		} else {
			author = "作者: " + author;
		}
		holder.bookWriter.setText(author);

		// 图书简介
		String abstrast = "简介: " + holder.data.getAbstrast();// 简介
		holder.bookAbstrast.setText(abstrast);
		return contentView;
	}

	public void addNewsItem(BookInfo bookItem) {
		// Unlike the other adapters' addNewsItem, this appends without a duplicate check and does
		// not notify the adapter.
		listItems.add(bookItem);
	}

	// 图片加载第一次显示监听器
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Synchronized because load callbacks for many views share it; entries are never removed.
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
					// The 500 ms fade runs before the URI is recorded, so only the first completed
					// load of each URI animates.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	public class MyHolder {
		BookInfo data;
		ImageView img;
		TextView bookName, bookWriter, bookAbstrast;
	}
}
