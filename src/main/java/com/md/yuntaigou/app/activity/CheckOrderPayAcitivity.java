/*
 * Shows an order summary passed in through Intent extras and lets the user go on to payment.
 * onCreate calls initView before initData, because setDataToView writes into the views that
 * initView looks up. The pay button sends the order number and amount on to PayActionActivity.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.Reader;

/**
 * 订单确认支付界面
 * 
 */
public class CheckOrderPayAcitivity extends Activity {

	private String num;
	private String ordernum;
	private String paymoney;
	private TextView order_id;
	private TextView all_num_books;
	private TextView order_all_prices;//总价
	private TextView txt_red_yd;
	
	private TextView order_payred;//红包支付
	private TextView order_paycard;//芸豆支付
	private TextView money_ns;//需支付
	private LinearLayout bt_allbor;//立即支付按钮
	private RelativeLayout ly_yd;
	private String mailmoney;
	private String redpack;
	private String card;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkorder);
		mContext=this;
		initView();
		// Needs the views from initView to already be set.
		initData();
	}

	private void initData() {
		Bundle bundle=new Bundle();
		// Every value is read as a String. A missing key gives null, and null is shown as the text
		// "null" when concatenated.
		bundle=getIntent().getExtras();
		ordernum = bundle.getString("ordernum");
		paymoney = bundle.getString("paymoney");
		mailmoney = bundle.getString("mailmoney");
		redpack = bundle.getString("redpack");
		card = bundle.getString("card");
		num = bundle.getString("num");
		setDataToView(ordernum,paymoney,mailmoney,redpack,card,num);
	}

	private void setDataToView(String orderNumText, String payMoneyText, String mailMoneyText,
			String redPackText, String cardText,String num) {
		order_id.setText(orderNumText+"");
		all_num_books.setText("共"+num+"本书");
		// paymoney "25.00" with mailmoney "5" displays as 订单总金额：￥25.00(含5元邮费).
		order_all_prices.setText("订单总金额：￥"+payMoneyText+"(含"+mailMoneyText+"元邮费)");
		order_payred.setText("已使用：￥"+redPackText);//红包支付
		order_paycard.setText("已使用："+cardText);//芸豆支付
		// The amount due shows paymoney unchanged, the same figure as the order total.
		money_ns.setText(payMoneyText+"");//应支付钱数
		//根据角色显示芸豆红包使用
			if(Reader.getInstance(mContext).getUserflag().equals("1")){
				ly_yd.setVisibility(View.GONE);
				txt_red_yd.setText("红包使用情况");
			}else{
				ly_yd.setVisibility(View.VISIBLE);
				txt_red_yd.setText("红包/芸豆使用情况");
			}
		
		
		
	}

	private void initView(){
		order_id=(TextView)findViewById(R.id.order_id);
		all_num_books=(TextView)findViewById(R.id.all_num_books);
		order_all_prices=(TextView)findViewById(R.id.order_all_prices);
		order_payred=(TextView)findViewById(R.id.order_payred);
		order_paycard=(TextView)findViewById(R.id.order_paycard);
		ly_yd=(RelativeLayout)findViewById(R.id.ly_yd);
		money_ns=(TextView)findViewById(R.id.money_ns);
		bt_allbor=(LinearLayout)findViewById(R.id.bt_allbor);
		txt_red_yd=(TextView)findViewById(R.id.txt_red_yd);
		bt_allbor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//立即支付
				Intent intent = new Intent(mContext, PayActionActivity.class);
				// Only ordernum and paymoney are forwarded, plus zg fixed at "0". The other extras
				// stay on this screen.
				Bundle bundle =new Bundle();
				bundle.putString("ordernum", ordernum);
				bundle.putString("paymoney", paymoney+"");
				bundle.putString("zg", "0");
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
	}
	public void back(View v) {
		finish();
	}
}
