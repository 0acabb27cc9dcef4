/*
 * Shows YBookInfo items in book_grid_list cells, reusing cell views through a MyHolder kept in
 * each view's tag. Each bind sets the cover through Tools.initLoadPic, using the bookcover_xxhdpi
 * background when there is no picture path or no drawable results. It writes the title and the
 * price prefixed with "￥", and puts the strike-through paint flag on the bookAbstrast text view.
 * addNewsItem appends a book only when no equal item is already present.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.YBookInfo;
import com.md.yuntaigou.app.util.Tools;

import java.util.List;

public class HotBookAdapter extends BaseAdapter {

	private List<YBookInfo> listItems;
	private Context mContext;

	public HotBookAdapter(List<YBookInfo> listItems, Context mContext) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.book_grid_list, null);
			holder = new MyHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.ivCover);
			holder.bookName = (TextView) convertView
					.findViewById(R.id.tvbook_title);
			holder.bookWriter = (TextView) convertView
					.findViewById(R.id.tvbook_writer);
			holder.bookAbstrast = (TextView) convertView
					.findViewById(R.id.tvAbstract);

			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}

		holder.data = listItems.get(position);

		// 图片
		String str_img = holder.data.getPicfile();
		if (str_img != null) {
			Tools.initLoadPic(mContext, holder.img, str_img);
			// The placeholder background shows only when initLoadPic left no drawable on the view.
			if (holder.img.getDrawable() == null) {
				holder.img.setBackgroundResource(R.drawable.bookcover_xxhdpi);
			}
		} else {
			// Clearing the drawable stops a recycled cell from keeping the previous book's cover
			// when this item has no picture.
			holder.img.setImageDrawable(null);
			holder.img.setBackgroundResource(R.drawable.bookcover_xxhdpi);
		}

		// 书名
		String title = holder.data.getBookTitle();
		holder.bookName.setText(title);
		// 价格
		String author = holder.data.getBookprice();
		// getBookprice returns a string and is shown unformatted, so "9.90" displays as "￥9.90".
		holder.bookWriter.setText("￥"+ author);//每个图书的单价
		// setFlags replaces the paint's whole flag set with strike-through, rather than adding to
		// it.
		holder.bookAbstrast.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
		return convertView;
	}

	public void addNewsItem(YBookInfo bookItem) {
		// Duplicates are judged by YBookInfo.equals through List.contains; the adapter is not
		// notified here.
		if (!listItems.contains(bookItem)) {
			listItems.add(bookItem);
		}
	}

	public class MyHolder {
		YBookInfo data;
		ImageView img;
		TextView bookName, bookWriter, bookAbstrast;
	}
}
