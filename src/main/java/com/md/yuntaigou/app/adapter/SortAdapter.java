/*
 * Shows book category names as a plain list, one sort_item row per BookSortInfo, reusing row views
 * through a BookSortHolder stored in the view tag. Categories can be appended to the shared list
 * with addNewsItem.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.BookSortInfo;

import java.util.List;

public class SortAdapter extends BaseAdapter {
	private List<BookSortInfo> listItems;// 列表数据
	private Context mContext;// 上下文

	/**
	 * 构造
	 *
	 * @param listItems
	 * @param mContext
	 */
	public SortAdapter(List<BookSortInfo> listItems, Context mContext) {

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
	public View getView(final int position, View contentView, ViewGroup parent) {
		final BookSortHolder holder;
		if (contentView == null) {

			contentView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.sort_item, null);
			holder = new BookSortHolder();
			holder.textView = (TextView) contentView.findViewById(R.id.sortName);
			contentView.setTag(holder);
		} else {
			holder = (BookSortHolder) contentView.getTag();
		}

		BookSortInfo bookSortInfo = listItems.get(position);
		// The holder keeps a reference to the category currently bound to this row.
		holder.bookSortInfo=bookSortInfo;
		holder.textView.setText(bookSortInfo.getSortName());
		// The one-argument setTextSize uses sp units, so 14 scales with the user's font-size
		// setting.
		holder.textView.setTextSize(14);

		return contentView;
	}

	/**
	 * 添加数据
	 *
	 * @param SortItem
	 */
	public void addNewsItem(BookSortInfo SortItem) {
		// Appends to the list shared with the caller only; the new row appears after
		// notifyDataSetChanged is called.
		listItems.add(SortItem);
	}

}
