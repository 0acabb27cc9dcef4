/*
 * Binds a list of HotBook records to rows inflated from R.layout.hotbor_adapter. getView either
 * inflates a new row and caches its child views in a MyHolder stored as the view tag, or reuses
 * the holder of a recycled row. It then fills the cover image, title, author, publisher and price
 * from the item at that position. The adapter holds the caller's list by reference, so addNewsItem
 * and outside edits to that list show up in getCount and getView.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.HotBook;
import com.md.yuntaigou.app.util.Tools;

import java.util.List;

public class HotBorListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Shared with the caller; getCount and getItem read it directly, so a null list fails on the
	 * first layout pass.
	 */
	private List<HotBook> listItems;

	/**
	 * 构造方法
	 * 
	 * @param listItems
	 * @param mContext
	 */
	public HotBorListAdapter(List<HotBook> listItems, Context mContext) {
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
		// The row id is just the index, so ids shift when items are inserted or removed ahead of a
		// row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolder holder;
		// A recycled row arrives with its holder already in the tag, so only a null convertView
		// pays for inflation and the findViewById lookups.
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
			holder.bookprice_h = (TextView) convertView
					.findViewById(R.id.hot_price_h);
			holder.ll_add_shop_1=(LinearLayout) convertView.findViewById(R.id.ll_add_shop_1);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag(); // 如果有就直接通过TAG找到这个控件
		}
		// Rebound on every call, because a reused holder still carries the previous row's item and
		// text.
		holder.data = listItems.get(position);

		String picfile = holder.data.getPicfile();
		Tools.initLoadPic(mContext, holder.img, picfile);

		String bookname = holder.data.getBookTitle();
		holder.bookName.setText(bookname);

		String bookWriter = holder.data.getAuthor();
		holder.bookWriter.setText(bookWriter);

		String pushstore = holder.data.getPublish();
		// Publisher and price get label prefixes: publisher "X" shows as "出版社:X" and price string
		// "12.50" as "￥12.50".
		holder.bookPushstore.setText("出版社:" + pushstore);

		String bookPrice = holder.data.getBookprice();
		holder.bookPrice.setText("￥" + bookPrice);

		// Set on each bind so recycled rows keep the strike-through; setFlags replaces the paint's
		// whole flag set with this single flag.
		holder.bookprice_h.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		return convertView;
	}

	public class MyHolder {
		ImageView img;
		TextView bookName;
		TextView bookPrice;
		TextView bookAbstrast;
		TextView bookWriter;
		TextView bookPushstore;
		TextView bookprice_h;
		HotBook data;
		LinearLayout ll_add_shop_1;

	}

	/**
	 * 添加新的条目
	 * 
	 * @param bookItem
	 */
	public void addNewsItem(HotBook bookItem) {
		// contains compares with HotBook's equals, so without an override only the same instance
		// counts as a duplicate; no notifyDataSetChanged is sent here.
		if (!listItems.contains(bookItem)) {// 判断这个条目是否存在
			listItems.add(bookItem);// 在listItems里添加一条
		}
	}
}
