/*
 * Shows recharge log entries as rows with the description, the amount added, the expiry date and
 * the recharge time. Views are inflated once per row and cached in a MyHolder kept in the view's
 * tag.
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

public class RechangeAdapter extends BaseAdapter {
	/**
	 * Held by reference from the constructor; getCount calls size(), so it must not be null.
	 */
	private List<Rechargelog> list = null;
	private Context mContext;

	public RechangeAdapter(List<Rechargelog> list, Context mContext) {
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

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder;

		// A new row is inflated and its views looked up once; a recycled row reuses the holder
		// from its tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_rechange, null);

			holder = new MyHolder();
			holder.img_card = (ImageView) convertView
					.findViewById(R.id.img_card);
			holder.txt_cardname = (TextView) convertView
					.findViewById(R.id.txt_cardname);
			holder.txt_money = (TextView) convertView
					.findViewById(R.id.txt_money);
			holder.txt_limittime = (TextView) convertView
					.findViewById(R.id.txt_limittime);
			holder.txt_logtime = (TextView) convertView
					.findViewById(R.id.txt_logtime);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		// The holder is rebound to the current log entry on each call.
		holder.data = list.get(position);
		/* listview各个条目的绑定数据 */

		// 充值说明
		String cardname = holder.data.getLogdesc();
		holder.txt_cardname.setText(cardname);

		// 充值金额(元)
		double yumoney = holder.data.getMoney();
		// The double is concatenated as is, so 50 shows as "50.0" after the label.
		holder.txt_money.setText("给本卡充值：" + yumoney);

		// 有效期至
		String txt_limittime = holder.data.getLimittime();
		// A null expiry string is concatenated as the text "null".
		holder.txt_limittime.setText("有效期至" + txt_limittime);
		// 充值时间
		String txt_logtime = holder.data.getLogtime();
		holder.txt_logtime.setText("充值时间：" + txt_logtime);

		return convertView;
	}

	/**
	 * Caches the row's view lookups along with the log entry it currently shows.
	 */
	public class MyHolder {
		Rechargelog data;
		ImageView img_card;
		TextView txt_cardname;
		TextView txt_money;
		TextView txt_limittime;
		TextView txt_logtime;
	}
}
