/*
 * Adapts a list of KtlistEntity items to one-line rows showing each item's ktname. sortwl_item is
 * inflated only when no recycled view is offered, and its single text view is cached in a holder.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.KtlistModel;

import java.util.List;

/**
 * 快递公司列表适配器
 */
public class SortWLAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference; a caller that changes it must call notifyDataSetChanged.
	 */
	private List<KtlistModel.KtlistEntity> list;

	public SortWLAdapter(Context mContext, List<KtlistModel.KtlistEntity> list) {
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
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sortwl_item, null);
			holder = new MyHolder();
			holder.wl_company = (TextView) convertView.findViewById(R.id.wl_company);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		// The text is set on every bind, so a recycled row always shows the current item.
		holder.wl_company.setText(list.get(position).getKtname());
		return convertView;
	}

	/**
	 * Caches the row's one text view.
	 */
	public class MyHolder {
		TextView wl_company;
	}
}
