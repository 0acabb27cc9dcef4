/*
 * Lists cards with the adapter_duecardlist layout, showing name, number, total, used and remaining
 * amounts, and expiry for each Cardlist. getView reuses recycled rows through a MyHolder in the
 * view tag and fills every text field on each bind. It also lays the bg_huise1 drawable over the
 * row as a foreground. It sets no click listeners and no per-type visibility.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.Cardlist;
import com.md.yuntaigou.app.util.Tools;

import java.util.List;

public class MyDueCardAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference; getCount and getItem read it directly.
	 */
	private List<Cardlist> list;

	public MyDueCardAdapter(List<Cardlist> list, Context context) {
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
		// The item id is the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_duecardlist, null);
			holder = new MyHolder();
			holder.img_card = (ImageView) convertView
					.findViewById(R.id.img_card);
			holder.txt_cardname = (TextView) convertView
					.findViewById(R.id.txt_cardname);
			holder.txt_cardnumber = (TextView) convertView
					.findViewById(R.id.txt_cardnumber);
			holder.txt_money = (TextView) convertView
					.findViewById(R.id.txt_money);
			holder.txt_paymoney = (TextView) convertView
					.findViewById(R.id.txt_paymoney);
			holder.yumoney = (TextView) convertView.findViewById(R.id.yumoney);
			holder.txt_limittime = (TextView) convertView
					.findViewById(R.id.txt_limittime);
			// Frame wrapping the row, which receives the foreground overlay during binding.
			holder.fl_dingdaninfoitem=(FrameLayout)convertView.findViewById(R.id.fl_dingdaninfoitem);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag(); // 如果有就直接通过TAG找到这个控件
		}
		// Rebound on every call, because convertView may still show another card.
		holder.data = list.get(position);
		String cardname = holder.data.getCardname();
		holder.txt_cardname.setText(cardname);
		String cardnum = holder.data.getCardnumber();
		holder.txt_cardnumber.setText("卡号：" + cardnum);
		double money = holder.data.getMoney();
		// Concatenation prints the double in Java's default form, e.g. 200 becomes "共有：200.0".
		holder.txt_money.setText("共有：" + money);
		double b2=money-holder.data.getYumoney();
		// The displayed used amount comes from Tools.doublesub over the total and the remaining
		// balance.
		double ed=Tools.doublesub(money, holder.data.getYumoney());
		holder.txt_paymoney.setText("已使用：" +ed);
		double yumoney = holder.data.getYumoney();
		holder.yumoney.setText(yumoney + "");
		String txt_limittime = holder.data.getLimittime();
		holder.txt_limittime.setText("有效期至" + txt_limittime);
		// Applied on every bind, so each row, new or recycled, carries the same foreground
		// drawable drawn over its content.
		holder.fl_dingdaninfoitem.setForeground(mContext.getResources().getDrawable(R.drawable.bg_huise1));
		return convertView;
	}

	public class MyHolder {
		ImageView img_card;
		TextView txt_cardname;
		TextView txt_cardnumber;
		TextView txt_limittime;
		TextView txt_paymoney;
		TextView txt_money;
		TextView yumoney;
		FrameLayout fl_dingdaninfoitem;
		Cardlist data;
	}

}
