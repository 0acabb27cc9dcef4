/*
 * Lists the user's Cardlist cards. Each row shows the name, number, total, used amount, balance
 * and expiry, plus an exclusive voucher icon with a tip for card type 1. getView recycles rows
 * through a MyHolder stored in the row's tag. It must set or reset every conditional view on each
 * call, since a recycled row still shows whatever the previous card left in it.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.Cardlist;
import com.md.yuntaigou.app.util.DoubleUtil;

import java.util.List;

public class CardBookAdapter  extends BaseAdapter{
	/**
	 * The caller's list, held by reference; positions index straight into it.
	 */
	private List<Cardlist> list;
	private Context mContext;
	
	public CardBookAdapter(List<Cardlist> list,Context context){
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		MyHolder myHolder;
		if(convertView==null){
			LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.adapter_useryd, null);
			myHolder = new MyHolder();
			//得到我是卡的名字的TextView
			myHolder.txt_cardname = (TextView) convertView.findViewById(R.id.txt_cardname);
			//得到我是卡的卡号的TextView
			myHolder.txt_cardnumber =(TextView) convertView.findViewById(R.id.txt_cardnumber);
			//得到我是卡的总额的TextView
			myHolder.txt_money = (TextView) convertView.findViewById(R.id.txt_money);
			//得到我是卡的已使用TextView
			myHolder.txt_paymoney = (TextView) convertView.findViewById(R.id.txt_paymoney);
			//得到我是卡的余额的TextView
			myHolder.yumoney = (TextView) convertView.findViewById(R.id.yumoney);
			//得到我是卡的有效期的TextView
			myHolder.txt_limittime = (TextView)convertView.findViewById(R.id.txt_limittime);
			//选择用户的布局
			myHolder.choose_user = (LinearLayout) convertView.findViewById(R.id.choose_user);
			//专享书券的图片
			myHolder.zxsq_ig= (ImageView) convertView.findViewById(R.id.zxsq_ig);
			//专享书券提示语句
			myHolder.tip_zxbooks= (RelativeLayout) convertView.findViewById(R.id.tip_zxbooks);
			myHolder.tv_assign = (TextView) convertView.findViewById(R.id.tv_assign);
			// Saves the layout's original tip text in the view's tag when the row is inflated,
			// before any card can overwrite it. Rows recycled from a card with empty booknums can
			// then get the original text back.
			myHolder.tv_assign.setTag(myHolder.tv_assign.getText());
			convertView.setTag(myHolder);
		}else{
			myHolder = (MyHolder)convertView.getTag();
		}
		myHolder.data = list.get(position);
		int cardtype=myHolder.data.getCardtype();
		// Type 1 shows the icon and tip, and every other type hides both. Without the else branch,
		// a row recycled from a type 1 card would keep them visible.
		if(cardtype==1){
			myHolder.zxsq_ig.setVisibility(View.VISIBLE);
			myHolder.tip_zxbooks.setVisibility(View.VISIBLE);
			// The tip text is set when booknums is empty; otherwise the layout's original text is restored.
			if(myHolder.data.getBooknums().isEmpty()){
				myHolder.tv_assign.setText("允许购买图书");
			}else{
				myHolder.tv_assign.setText((CharSequence) myHolder.tv_assign.getTag());
			}
		}else{
			myHolder.zxsq_ig.setVisibility(View.GONE);
			myHolder.tip_zxbooks.setVisibility(View.GONE);
		}
		String cardname = myHolder.data.getCardname();
		myHolder.txt_cardname.setText(cardname);
		
		String cardnum = myHolder.data.getCardnumber();
		myHolder.txt_cardnumber.setText("卡号："+cardnum);
		
		double money = myHolder.data.getMoney();
		// A double joined to a string prints at least one decimal digit, so a total of 100 shows
		// as 共有：100.0.
		myHolder.txt_money.setText("共有："+ money);
		
		double yumoney = myHolder.data.getYumoney();
		// The used amount is worked out from the total and the balance through DoubleUtil.sub
		// rather than plain double subtraction.
		double txt_paymoney = DoubleUtil.sub(money, yumoney);
		myHolder.txt_paymoney.setText("已使用：" + txt_paymoney);

		// The balance view gets the bare number with no label, for example 30.5.
		myHolder.yumoney.setText(yumoney + "");
		
		String txt_limittime = myHolder.data.getLimittime();
		// The expiry string is shown exactly as the model returns it, after a fixed prefix.
		myHolder.txt_limittime.setText("有效期至"+txt_limittime);
		return convertView;
	}
	/**
	 * The child views of one row, plus the card currently bound to it.
	 */
	public class MyHolder{
		TextView txt_cardname;
		TextView txt_cardnumber;
		TextView txt_money;
		TextView txt_paymoney;
		TextView yumoney;
		TextView txt_limittime;
		LinearLayout choose_user;
		ImageView zxsq_ig;
		RelativeLayout tip_zxbooks;
		TextView tv_assign;
		Cardlist data;
	}

}
