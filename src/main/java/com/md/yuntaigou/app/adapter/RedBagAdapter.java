/*
 * Shows the user's red packets in a list, one row per RedBag with its name, amount and an expiry
 * line. Each row's background image is picked from three drawables by amount tier. Row views are
 * reused through a MyHolder stored in the view's tag, so inflation and view lookups happen only
 * for new rows.
 */
package com.md.yuntaigou.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.RedBag;

import java.util.List;

/**
 * 我的红包适配器类
 *
 */
public class RedBagAdapter extends BaseAdapter {
	private List<RedBag> list;
	private Context mContext;
	public RedBagAdapter(List<RedBag> list, Context c) {
		super();
		this.list = list;
		this.mContext = c;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("NewApi") @Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		MyHolder mHolder;
		if (contentView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the list view supplies the layout params when it adds
			// the row.
			contentView = mInflater.inflate(R.layout.redbag_adapter, null);
			mHolder = new MyHolder();
			mHolder.txt_cardname = (TextView) contentView.findViewById(R.id.txt_cardname);
			mHolder.yumoney = (TextView) contentView.findViewById(R.id.yumoney);
			mHolder.txt_limittime = (TextView) contentView.findViewById(R.id.txt_limittime);
			mHolder.ll_redbag_bg = (LinearLayout) contentView.findViewById(R.id.ll_redbag_bg);
			contentView.setTag(mHolder);
		} else {
			mHolder = (MyHolder) contentView.getTag();
		}
			mHolder.data = list.get(position);
			String cardname =mHolder.data.getRedpackname();
			mHolder.txt_cardname.setText(cardname);
			double money =mHolder.data.getMoney();
			// Concatenation uses Java's double text form, so an amount of 20 shows as "20.0".
			mHolder.yumoney.setText(money+"");
			String txt_limittime = mHolder.data.getLimittime();

			// The expiry string is shown after the fixed prefix 有效期至.
			mHolder.txt_limittime.setText("有效期至"+txt_limittime);

			// Every amount matches one branch, so the background left on the recycled view is
			// always replaced.
			if (money < 50) {
				// View.setBackground needs API level 16, which is why the NewApi lint check is
				// suppressed on this method.
				mHolder.ll_redbag_bg.setBackground(mContext.getResources().getDrawable(R.drawable.redbag_bg_50));
			} else if (money >= 50 && money < 100) {
				mHolder.ll_redbag_bg.setBackground(mContext.getResources().getDrawable(R.drawable.redbag_bg_100));
			} else if (money >= 100) {
				mHolder.ll_redbag_bg.setBackground(mContext.getResources().getDrawable(R.drawable.redbag_bg_150));
			}
		return contentView;
	}
	
	/**
	 * getView fills data, ll_redbag_bg, txt_cardname, yumoney and txt_limittime.
	 */
	public class MyHolder {
		RedBag data;
		LinearLayout ll_redbag_bg;
		TextView txt_cardname;
		TextView txt_cardnumber;
		TextView txt_money;
		TextView yumoney;
		TextView txt_paymoney;
		TextView choose_user;
		TextView txt_limittime;
	}

}
