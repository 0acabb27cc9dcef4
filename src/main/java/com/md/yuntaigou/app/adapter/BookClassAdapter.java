/*
 * Shows the name of each book category held by AdapterHelper in a one-line row, reusing recycled
 * rows through a holder stored in the view tag.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalroro.android.common.AdapterHelper;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.BookClass;

import java.util.List;

public class BookClassAdapter extends AdapterHelper {

	public BookClassAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.book_sort_item, null);
			
			holder.name = (TextView) convertView.findViewById(R.id.tvBook_SortName);
			//使用了中间商模式，将convertView和holder对象绑定在一起
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// A null item leaves a recycled row showing the previous category name.
		BookClass bean = (BookClass) getItem(position);
		
		
		
		if (bean!=null) {
			holder.name.setText(bean.sortname);
		}
		
		return convertView;
	}

	static class ViewHolder {
		TextView name;
	}
}
