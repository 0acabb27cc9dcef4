/*
 * Binds a list of BookInfo entries to bookshelf rows, each showing a cover image, a title and a
 * read-rate text. The ListView calls getCount and getView, and getView reuses recycled rows
 * through a MyHolder stored in the row's tag. It then turns the item's picture path into a full
 * URL and hands it to the shared Universal Image Loader, using the options built in the
 * constructor. The adapter keeps the caller's list itself, so changes from addNewsItem or from
 * outside appear only after the adapter is told its data changed.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 
 *　类描述：书柜界面显示的
 */

@SuppressLint("NewApi")
public class BookShelfBookListAdapter extends BaseAdapter {
	/**
	 * The caller's list, kept by reference; every position given to getItem and getView indexes
	 * straight into it.
	 */
	private List<BookInfo> listItems;
	private Context mContext;
	 private DisplayImageOptions displayImageOptions;
	 protected ImageLoader imageLoader = ImageLoader.getInstance();
	public BookShelfBookListAdapter(List<BookInfo> list, Context context) {
		this.listItems = list;
		this.mContext = context;
		// Built once per adapter and reused for every row. It sets a stub drawable while loading,
		// another drawable for an empty URI, memory and disk caching, RGB_565 decoding (half the
		// memory per pixel of ARGB_8888), stretched scaling and a 300 ms fade-in.
		displayImageOptions=new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.empty)   //图片加载期间显示的图片
		.showImageForEmptyUri(R.drawable.loading1) //设置空的路径时显示
		.cacheInMemory()
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)    //设置图片的解码类型   普通图片   RGB_565  效果稍逊    ARGB_8888
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) //缩放显示图片 EXACTLY_STRETCHED  使显示的图片够大
		.displayer(new FadeInBitmapDisplayer(300)) //动画显示图片
		.build();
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
		// The position serves as the id, so ids are not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		MyHolder myHolder;
		// A null view means no recycled row is available, so the layout is inflated and its child
		// views are looked up once and cached in the holder through setTag.
		if (contentView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = mInflater.inflate(R.layout.bookshelf_booklist, null);

			myHolder = new MyHolder();

			myHolder.img = (ImageView) contentView
					.findViewById(R.id.ivbookshelf_Cover);
			myHolder.bookName = (TextView) contentView
					.findViewById(R.id.tvbookshelf_title);
			myHolder.readRate = (TextView) contentView
					.findViewById(R.id.tvbookshelf_rate);
			
			contentView.setTag(myHolder);

		} else {
			myHolder = (MyHolder) contentView.getTag();

		}

		myHolder.data = listItems.get(position);

		String str_image = myHolder.data.getPicfile();
		// Picture paths can arrive wrapped in double quotes, so they are stripped before the
		// prefix checks; for example "\"covers/a.jpg\"" becomes covers/a.jpg.
		str_image = str_image.replaceAll("\"", "");
		// There are three cases. A full http URL is loaded as is, and a non-empty relative path
		// such as covers/a.jpg is prefixed with the fixed server base. An empty path fails both
		// earlier tests and loads the server's no-image picture. The relative no-image path itself
		// takes the second branch and ends up at that same URL.
		if (!str_image.isEmpty() && !str_image.equals("newimages/noimg.gif")&& str_image.substring(0, 4).equals("http")) {
			imageLoader.displayImage(str_image, myHolder.img,
					displayImageOptions);
		} else if (!str_image.isEmpty() && !str_image.substring(0, 4).equals("http")) {
			str_image = "http://203.0.113.10:80/" + str_image;//把这个路径整个赋值
			imageLoader.displayImage(str_image, myHolder.img,
					displayImageOptions);
		}else if(str_image.isEmpty()||str_image.equals("newimages/noimg.gif")){
			str_image = "http://203.0.113.10:80/newimages/noimg.gif";
			imageLoader.displayImage(str_image, myHolder.img,
					displayImageOptions);
		}

		String title = myHolder.data.getBookTitle();
		myHolder.bookName.setText(title);
		String readRate=myHolder.data.getReadRate();
		myHolder.readRate.setText(readRate);
		return contentView;
	}
	public class MyHolder {
		ImageView img;
		TextView bookName;
		TextView readRate;
		BookInfo data;
	}
	/**
	 * Appends to the shared list without notifying observers, so the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void addNewsItem(BookInfo bookItem) {
		this.listItems.add(bookItem);
	}
}
