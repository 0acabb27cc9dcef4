/*
 * Adapts logistics tracking entries to rows of time and status text, one row per Logisinfo in list
 * order. Inflated rows are reused through a holder kept in the view's tag.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.Logisinfo;

import java.util.List;

/**
 * 物流跟踪信息适配器（时间、状态）
 */
public class LogisAdapter extends BaseAdapter {
	/**
	 * Held by reference; the caller's changes appear after notifyDataSetChanged.
	 */
	private List<Logisinfo> list;
	private Context mContext;

	public LogisAdapter(List<Logisinfo> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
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
		// A row is inflated only when no recycled view is offered.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.logis_item, null);
			holder = new MyHolder();
			holder.wl_time = (TextView) convertView.findViewById(R.id.wl_time);
			holder.item_status = (TextView) convertView.findViewById(R.id.item_status);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		Logisinfo info = list.get(position);
		// Both texts are set on every call, so a recycled row shows no stale values.
		holder.wl_time.setText(info.getTime());
		holder.item_status.setText(info.getStatus());
		return convertView;
	}

	public class MyHolder {
		TextView wl_time;
		TextView item_status;
	}
}
