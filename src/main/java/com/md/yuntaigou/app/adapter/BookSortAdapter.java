/*
 * Shows a list of BookSortInfo book lists, one name per row, and lets the caller add, remove or
 * rename entries in the list it passed in. Rows are recycled through a BookSortHolder stored in
 * the row's tag. None of the change methods notify the ListView, so each call must be followed by
 * notifyDataSetChanged.
 */
package com.md.yuntaigou.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.BookSortInfo;

import java.util.List;

/**
 * 
 *　类描述：图书书单列表的适配器
 */

@SuppressLint("NewApi")
public class BookSortAdapter extends BaseAdapter {
	private List<BookSortInfo> bookSortInfos;
	private Context mContext;

	//定义构造方法
	public BookSortAdapter(List<BookSortInfo> bookSortInfos, Context context) {
		this.bookSortInfos = bookSortInfos;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return bookSortInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return bookSortInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup viewGroup) {
		BookSortHolder myHolder = null;
		// Only a new row inflates the layout and looks up the name view; a recycled row reuses the
		// holder from its tag.
		if (contentView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
			contentView = mInflater.inflate(R.layout.book_sort_item, null);

			myHolder = new BookSortHolder();
			//获取展示名称的TextView
			myHolder.name=(TextView) contentView.findViewById(R.id.tvBook_SortName);

			contentView.setTag(myHolder);
		} else {
			myHolder = (BookSortHolder) contentView.getTag();
		}

		// The holder is pointed at the current item on every call, because a recycled row may have
		// shown a different entry before.
		myHolder.data = bookSortInfos.get(position);

		//名字
		myHolder.name.setText(myHolder.data.getSortName());


		return contentView;
	}
    public class BookSortHolder {
		TextView name;
		BookSortInfo data;
	}
	public void addNewsItem(BookSortInfo bookItem){
		this.bookSortInfos.add(bookItem);
	}

	/**
	 * Removes the first element equal to bookItem by its equals method; if it is absent, the list
	 * stays unchanged.
	 */
	public void deleteItem(BookSortInfo bookItem){
		this.bookSortInfos.remove(bookItem);

	}

	/**
	 * Renames the object in place; its row shows the new name the next time getView runs for it.
	 */
	public void updateItem(BookSortInfo bookItem,String name){
		bookItem.setSortName(name);

	}
}
