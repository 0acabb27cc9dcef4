/*
 * Shows BookClass entries as a list of names, using the same row layout and name view id as the
 * book-list adapter. getView recycles rows through a holder stored in the row's tag and reads each
 * name straight from the entry's sortname field. The list is kept by reference, and no method here
 * changes it.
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
import com.md.yuntaigou.app.model.BookClass;

import java.util.List;

@SuppressLint("NewApi")
public class BookSortClassAdapter extends BaseAdapter {
	private List<BookClass> bookSortInfos;
	private Context mContext;


	public BookSortClassAdapter(List<BookClass> bookSortInfos, Context context) {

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
		// The position doubles as the id, so ids shift when the backing list changes.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup viewGroup) {
		BookSortHolder myHolder = null;
		// Inflation and the view lookup happen only for new rows; recycled rows get their holder
		// back from the tag.
		if (contentView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
			contentView = mInflater.inflate(R.layout.book_sort_item, null);

			myHolder = new BookSortHolder();

			myHolder.name=(TextView) contentView.findViewById(R.id.tvBook_SortName);

			contentView.setTag(myHolder);
		} else {
			myHolder = (BookSortHolder) contentView.getTag();
		}

		myHolder.data = bookSortInfos.get(position);
		// sortname is read as a field directly rather than through a getter.
		myHolder.name.setText(myHolder.data.sortname);

		return contentView;
	}
	
    public class BookSortHolder {
		TextView name;
		BookClass data;
	}



}
