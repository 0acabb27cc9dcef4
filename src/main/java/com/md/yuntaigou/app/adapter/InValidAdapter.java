/*
 * Lists recharge log entries, one row per Rechargelog, built from R.layout.adapter_invalid.
 * getView reuses recycled rows through a MyHolder cached in the view tag and writes the entry's
 * description, amount and recharge time. The list is held by reference, so outside changes to it
 * change the rows shown.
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
import com.md.yuntaigou.app.model.Rechargelog;

import java.util.List;

public class InValidAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Backing rows; getCount returns its size and getView indexes it by position.
	 */
	private List<Rechargelog> list;
	public InValidAdapter(List<Rechargelog> list, Context context) {
		this.list = list;
		this.mContext = context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_invalid, null);
			holder = new MyHolder();
			holder.img_card = (ImageView) convertView.findViewById(R.id.img_card);
			holder.txt_cardname = (TextView) convertView.findViewById(R.id.txt_cardname);
			holder.txt_money = (TextView) convertView.findViewById(R.id.yumoney);
			holder.txt_logtime = (TextView) convertView.findViewById(R.id.txt_logtime);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag(); // 如果有就直接通过TAG找到这个控件
		}
		// Rebound on every call, since a recycled row still holds the previous entry.
		holder.data = list.get(position);
		String cardname = holder.data.getLogdesc();
		holder.txt_cardname.setText(cardname);
		double yumoney = holder.data.getMoney();
		// Appending "" turns the double into text in Java's default form, e.g. 50 shows as "50.0".
		holder.txt_money.setText(yumoney+"");
		String txt_logtime = holder.data.getLogtime();
		// The time string appears unchanged after the "充值时间：" label.
		holder.txt_logtime.setText("充值时间："+txt_logtime);
		return convertView;
	}


	public class MyHolder {
		ImageView img_card;
		TextView txt_cardname;
		TextView txt_limittime;
		TextView txt_money;
		TextView txt_logtime;
		Rechargelog data;
	}
}
