/*
 * Adapts a list of BookInfo items to rows that use the same hotbor_adapter layout as the
 * hot-borrow list. getView inflates a row only when no recycled view is offered and caches its
 * child views in MyHolder through the view tag. On each bind it writes the cover, title, author,
 * publish date, publisher and price. The list passed in is held by reference, so addNewsItem and
 * outside edits change what the adapter reports.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.BookInfo;
import com.md.yuntaigou.app.util.Tools;

import java.util.List;

public class HotListAdapter extends BaseAdapter {
	private Context mContext;
	private List<BookInfo> listItems;

	/**
	 * 构造方法
	 * 
	 * @param listItems
	 * @param mContext
	 */
	public HotListAdapter(List<BookInfo> listItems, Context mContext) {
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
		// Position doubles as the item id, so it is not stable across list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.hotbor_adapter, null);
			holder = new MyHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.iv_hotbook);
			holder.bookName = (TextView) convertView
					.findViewById(R.id.hot_booktitle);
			holder.bookWriter = (TextView) convertView
					.findViewById(R.id.hot_author);
			holder.bookAbstrast = (TextView) convertView
					.findViewById(R.id.hot_pushtime);
			holder.bookPushstore = (TextView) convertView
					.findViewById(R.id.hot_pushstore);
			holder.bookPrice = (TextView) convertView
					.findViewById(R.id.hot_price);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag(); // 如果有就直接通过TAG找到这个控件
		}
		// Every field is rewritten on each call, because convertView may still show another book.
		holder.data = listItems.get(position);

		String picfile = holder.data.getPicfile();
		Tools.initLoadPic(mContext, holder.img, picfile);

		String bookname = holder.data.getBookTitle();
		holder.bookName.setText(bookname);

		String bookWriter = holder.data.getAuthor();
		holder.bookWriter.setText(bookWriter);

		String pushtime = holder.data.getPublishdate();
		// The publish date goes into the hot_pushtime view after the label: date string d shows as
		// "出版时间:d".
		holder.bookAbstrast.setText("出版时间:" + pushtime);

		String pushstore = holder.data.getPublish();
		holder.bookPushstore.setText("出版社:" + pushstore);

		// Price is a double here, so concatenation prints Java's default form: 25 becomes
		// "价格:￥25.0" and 25.5 becomes "价格:￥25.5".
		double bookPrice = holder.data.getBookprice();
		holder.bookPrice.setText("价格:￥" + bookPrice);
		return convertView;
	}

	public class MyHolder {
		ImageView img;
		TextView bookName;
		TextView bookPrice;
		TextView bookAbstrast;
		TextView bookWriter;
		TextView bookPushstore;
		BookInfo data;

	}

	/**
	 * 添加新的条目
	 * 
	 * @param bookItem
	 */
	public void addNewsItem(BookInfo bookItem) {
		// The duplicate check uses BookInfo's equals through List.contains; the view is not
		// notified of the added item.
		if (!listItems.contains(bookItem)) {// 判断这个条目是否存在
			listItems.add(bookItem);// 在listItems里添加一条
		}
	}
}
