/*
 * Lets the user choose between two payment options for an order and then hands off to PayActivity.
 * initData reads the order number, the amount, and zg from the intent extras, plus recordid when
 * zg is "1". onClick toggles the two options and tracks the choice in flag. gotoActivity forwards
 * all of this plus flag and closes this screen.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.md.yuntaigou.app.R;

public class PayActionActivity extends Activity implements View.OnClickListener {
	private Context mContext;
	private TextView pay_money,sp_name,paymoney_onclick;
	/**
	 * flag is "1" or "2" to match the selected option, and starts at "1" because initView
	 * preselects the first option. recordid is only set when zg is "1".
	 */
	private String ordernum,paymoney,flag="1",zg,recordid;
	private LinearLayout ly_pay1,ly_pay2,ly_pay3,ly_paymoney_onclick;
	private CheckBox xz_pay1,xz_pay2,xz_pay3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payaction);
		mContext=this;
		initView();
		initData();
	}
	private void initView() {
		pay_money=(TextView) findViewById(R.id.pay_money);
		sp_name=(TextView) findViewById(R.id.sp_name);
		
		ly_pay1=(LinearLayout) findViewById(R.id.ly_pay1);
		ly_pay2=(LinearLayout) findViewById(R.id.ly_pay2);
		xz_pay1=(CheckBox) findViewById(R.id.xz_pay1);
		xz_pay2=(CheckBox) findViewById(R.id.xz_pay2);
		ly_paymoney_onclick=(LinearLayout) findViewById(R.id.ly_paymoney_onclick);
		paymoney_onclick=(TextView) findViewById(R.id.paymoney_onclick);
		
		// The choice is held in each CheckBox's selected state, not its checked state, and onClick
		// reads it back with isSelected.
		xz_pay1.setSelected(true);
		ly_pay1.setOnClickListener(this);
		ly_pay2.setOnClickListener(this);
		ly_paymoney_onclick.setOnClickListener(this);
		
	}
	private void initData() {
		Bundle bundle=new Bundle();
		// The empty Bundle is replaced at once by the intent's extras, so the screen expects to be
		// launched with them.
		bundle=getIntent().getExtras();
		ordernum=bundle.getString("ordernum");
		paymoney=bundle.getString("paymoney");
		zg=bundle.getString("zg");
		if (zg.equals("1")) {
			recordid=bundle.getString("recordid");
		}
		setDataToView(ordernum,paymoney);
	}
	private void setDataToView(String ordernum,String paymoney) {
		pay_money.setText("￥"+paymoney);
		sp_name.setText("订单号:"+ordernum);
		// Two tabs separate the confirm label from the amount on the pay button.
		paymoney_onclick.setText("确认支付\t\t￥"+paymoney);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_paymoney_onclick:
			gotoActivity();
			break;
		// Tapping a row always flips the choice. If option 1 is already selected, tapping its row
		// selects option 2 and sets flag to "2", so exactly one option stays selected.
		case R.id.ly_pay1:
			if(!xz_pay1.isSelected()){
				xz_pay1.setSelected(true);
				flag="1";
				xz_pay2.setSelected(false);
			}else{
				xz_pay2.setSelected(true);
				flag="2";
				xz_pay1.setSelected(false);
			}
			break;
		case R.id.ly_pay2:
			if(!xz_pay2.isSelected()){
				xz_pay2.setSelected(true);
				flag="2";
				xz_pay1.setSelected(false);
			}else{
				xz_pay1.setSelected(true);
				flag="1";
				xz_pay2.setSelected(false);
			}
			break;
		default:
			break;
		}
	}
	private void gotoActivity(){
		Intent intent=new Intent(mContext, PayActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("ordernum", ordernum);
		bundle.putString("paymoney", paymoney);
		bundle.putString("flag", flag);
		// zg is forwarded as exactly "1" or "0", and recordid travels only in the "1" case.
		if (zg.equals("1")) {
			bundle.putString("zg", "1");
			bundle.putString("recordid", recordid);
		}else {
			bundle.putString("zg", "0");
		}
		intent.putExtras(bundle);
		startActivity(intent);
		// Finishing here means going back from PayActivity skips this chooser.
		finish();
	}
	public void back(View v){
		this.finish();
	}
}
