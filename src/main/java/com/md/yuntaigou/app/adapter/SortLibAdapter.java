/*
 * Lists member libraries under letter headers. Each row shows a library name, and the catalog view
 * appears only on the first row of each initial letter. The header logic compares neighbours only,
 * so it relies on the list already being ordered by getFirstpy; the adapter does no sorting.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.ListLibrary;

import java.util.ArrayList;

/**
 * 按拼音首字母排序的成员馆列表适配器，每个字母的第一项上显示该字母
 */
public class SortLibAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ListLibrary> list;

	public SortLibAdapter(Context mContext, ArrayList<ListLibrary> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sortlib_item, null);
			holder = new MyHolder();
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.tv_lib_name = (TextView) convertView.findViewById(R.id.tv_lib_name);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		ListLibrary lib = list.get(position);
		String letter = lib.getFirstpy().toUpperCase();
		// The comparison ignores case. Example: with firstpy values a, a, b, position 0 shows "A",
		// position 1 hides its header because it matches the one before, and position 2 shows "B".
		if (position == 0 || !letter.equalsIgnoreCase(list.get(position - 1).getFirstpy())) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(letter);
		} else {
			// GONE rather than leaving it alone, so a recycled row does not keep the header of an
			// earlier position.
			holder.catalog.setVisibility(View.GONE);
		}
		holder.tv_lib_name.setText(lib.getLibraryname());
		return convertView;
	}

	public class MyHolder {
		TextView catalog;
		TextView tv_lib_name;
	}
}
