/*
 * Adapts a list of Necessarytools entries to grid cells holding an icon bitmap and a title. Cells
 * are reused through a holder stored in the view's tag, and both the icon and the title are set
 * again for every position.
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
import com.md.yuntaigou.app.model.Necessarytools;

import java.util.List;

/**
 * “我的”页常用工具宫格适配器（图标、名称）
 */
public class ToolsTitleAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference; a caller that changes it must call notifyDataSetChanged.
	 */
	private List<Necessarytools> list;

	public ToolsTitleAdapter(Context mContext, List<Necessarytools> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_tools, null);
			holder = new MyHolder();
			holder.img_tools = (ImageView) convertView.findViewById(R.id.img_tools);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		Necessarytools tools = list.get(position);
		// The bitmap comes straight from the model, so each entry must already hold a decoded
		// image; a null bitmap leaves the cell without an icon.
		holder.img_tools.setImageBitmap(tools.getBit());
		holder.tv_title.setText(tools.getTitle());
		return convertView;
	}

	/**
	 * Caches a cell's icon and title views.
	 */
	public class MyHolder {
		ImageView img_tools;
		TextView tv_title;
	}
}
