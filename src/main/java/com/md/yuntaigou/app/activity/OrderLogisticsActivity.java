/*
 * Shows one order's details and shipment tracking. onCreate binds every view in initView and then
 * calls getLogisinfo. getLogisinfo posts the order number and reader id to the order-logistics
 * endpoint, and its callback parses the JSON reply straight into those views. Tracking data
 * arrives as a JSON string nested inside the reply, holding a second nested JSON string with the
 * list of time/status steps that feeds LogisAdapter. The red packet row and the card row are
 * hidden when their amount is zero, and the invoice block is hidden when drawbilltype is -1.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.LogisAdapter;
import com.md.yuntaigou.app.model.Logisinfo;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.net.OkHttpClientUtil;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderLogisticsActivity extends Activity {
	private Context mContext;
	private TextView tv_ddnum,tv_ddkd,tv_ddcals,tv_ddshoper,tv_title,tv_num,tv_kd,tv_cals,tv_createtimes,
	tv_sendtimes,tv_tic_statuss,tv_invoice_titles,tv_invoice_moneys,tv_invoice_nums,statusstr,ordersstt;
	private LinearLayout invoice_status,ly_paymoney,ly_redmoney,ly_carmoney,ly_sendtime;
	private TextView tv_paymoney,tv_redmoney,tv_carmoney,txt_red_ydd;
	private ListView lv_logisinfo;//物流信息列表
	private LogisAdapter adapter;
	/**
	 * Null until a reply carries a non-empty tracking result; each such reply builds a fresh list
	 * instead of appending.
	 */
	private List<Logisinfo> listLogisinfos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlogistics);
		mContext=this;
		initView();
		// Must follow initView, because the response callback writes into the view fields bound
		// there.
		getLogisinfo();
	}
	private void initView() {
		lv_logisinfo=(ListView) findViewById(R.id.lv_logisinfo);
		lv_logisinfo.setFocusable(false);
		tv_ddnum=(TextView) findViewById(R.id.tv_ddnum);
		tv_ddkd=(TextView) findViewById(R.id.tv_ddkd);
		tv_ddcals=(TextView) findViewById(R.id.tv_ddcals);
		tv_ddshoper=(TextView) findViewById(R.id.tv_ddshoper);

		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_num=(TextView) findViewById(R.id.tv_num);
		tv_kd=(TextView) findViewById(R.id.tv_kd);
		tv_cals=(TextView) findViewById(R.id.tv_cals);
		statusstr=(TextView) findViewById(R.id.statusstr);
		tv_createtimes=(TextView) findViewById(R.id.tv_createtimes);
		tv_sendtimes=(TextView) findViewById(R.id.tv_sendtimes);
		tv_tic_statuss=(TextView) findViewById(R.id.tv_tic_statuss);
		invoice_status=(LinearLayout) findViewById(R.id.invoice_status);
		tv_invoice_titles=(TextView) findViewById(R.id.tv_invoice_titles);
		tv_invoice_moneys=(TextView) findViewById(R.id.tv_invoice_moneys);
		tv_invoice_nums=(TextView) findViewById(R.id.tv_invoice_nums);
		ordersstt=(TextView) findViewById(R.id.ordersstt);
		ly_paymoney=(LinearLayout) findViewById(R.id.ly_paymoney);
		ly_redmoney=(LinearLayout) findViewById(R.id.ly_redmoney);
		ly_carmoney=(LinearLayout) findViewById(R.id.ly_carmoney);
		tv_paymoney=(TextView) findViewById(R.id.tv_paymoney);
		tv_redmoney=(TextView) findViewById(R.id.tv_redmoney);
		tv_carmoney=(TextView) findViewById(R.id.tv_carmoney);
		txt_red_ydd=(TextView) findViewById(R.id.txt_red_ydd);
		ly_sendtime=(LinearLayout) findViewById(R.id.ly_sendtime);
	}
	
	public void getLogisinfo(){
		// A user flag of "1" gets the heading that names red packets only; any other flag gets the
		// heading that also names the balance shown in ly_carmoney.
		if (Reader.getInstance(mContext).getUserflag().equals("1")) {
			txt_red_ydd.setText("红包使用情况");
		}else {
			txt_red_ydd.setText("红包及芸豆使用情况");
		}
		// The order number comes from the launching intent's "ordernum" extra. The request body is
		// a form-encoded string of it plus the reader id.
		final String orderid=getIntent().getStringExtra("ordernum");
		String url = "https://api.shop.example/md/ytgapi/orderlogistics";
		String str = "ordernum="+orderid+"&userid="+Reader.getInstance(mContext).getReaderid();
		new OkHttpClientUtil(url, str, new NetCallback(){
			@Override
			public void onCallback(String result) {
				// The tip overlay is hidden before parsing begins, so it goes away even when the
				// reply fails to parse.
				TipUtil.hideTipLayout(getWindow().getDecorView());
				try {
					JSONObject jsonObject =new JSONObject(result);
					int orderstatus = Tools.findValueOfInt(jsonObject, "orderstatus");
					String confirmtime=Tools.findValue(jsonObject, "confirmtime");
					String ordernum = Tools.findValue(jsonObject, "ordernum");
					String invoicenumber = Tools.findValue(jsonObject, "invoicenumber");
					String orderstatusstr=Tools.findValue(jsonObject, "orderstatusstr");
					String recipient = Tools.findValue(jsonObject, "recipient");
					double paymoney = Tools.findValueOfDouble(jsonObject, "paymoney");
					double paycard = Tools.findValueOfDouble(jsonObject, "paycard");
					double payred = Tools.findValueOfDouble(jsonObject, "payredpack");
					String province = Tools.findValue(jsonObject, "province");
					String city = Tools.findValue(jsonObject, "city");
					String districe = Tools.findValue(jsonObject, "districe");
					String address = Tools.findValue(jsonObject, "address");
					String addtime=Tools.findValue(jsonObject, "addtime");
					int drawbilltype=Tools.findValueOfInt(jsonObject, "drawbilltype");
					String telnum=Tools.findValue(jsonObject, "telnum");
					String invoicetitle=Tools.findValue(jsonObject, "invoicetitle");
					String sendtime=Tools.findValue(jsonObject, "sendtime");
					// Tracking is present only when the reply has "wljosn". Its value is itself a
					// JSON string, so it is parsed a second time, and its "result" is a third JSON
					// string.
					if (jsonObject.has("wljosn")) {
						String wljosn=jsonObject.getString("wljosn");
						JSONObject wl=new JSONObject(wljosn);
						String results=wl.getString("result");
						// An empty result skips the step list entirely. The carrier, phone, number
						// and status below are still read from the outer object.
						if (!results.equals("")) {
							JSONObject rsjson=new JSONObject(results);
							@SuppressWarnings("unused")
							String issign=Tools.findValue(rsjson, "issign");
							@SuppressWarnings("unused")
							String wlstatus1=Tools.findValue(rsjson, "wlstatus");
							@SuppressWarnings("unused")
							String deliverystatus=Tools.findValue(rsjson, "deliverystatus");
							@SuppressWarnings("unused")
							String number1=Tools.findValue(rsjson, "number");
							// "list" is read as text and parsed into an array. Each element must
							// have "time" and "status"; if one is missing, getString throws and
							// the rest of the screen update is abandoned at the catch below.
							String list=Tools.findValue(rsjson, "list");
							JSONArray array=new JSONArray(list);
							listLogisinfos=new ArrayList<Logisinfo>();
							for (int i = 0; i < array.length(); i++) {
								Logisinfo info=new Logisinfo();
								JSONObject json=array.getJSONObject(i);
								String time=json.getString("time");
								info.setTime(time);
								String status=json.getString("status");
								info.setStatus(status);
								listLogisinfos.add(info);
							}
							// A new adapter is built on the freshly built list every time, rather
							// than notifying an existing one.
							adapter=new LogisAdapter(listLogisinfos, mContext);
							lv_logisinfo.setAdapter(adapter);
						}
						
						// These header fields come from the outer tracking object, not from the
						// nested result.
						String wlstatus=Tools.findValue(wl, "wlstatus");
						@SuppressWarnings("unused")
						String state=Tools.findValue(wl, "status");
						String kttel=Tools.findValue(wl, "kttel");
						String number=Tools.findValue(wl, "number");
						@SuppressWarnings("unused")
						String msg=Tools.findValue(wl, "msg");
						String ktname=Tools.findValue(wl, "ktname");
						
						tv_num.setText(number);
						tv_kd.setText(ktname);
						tv_title.setText(wlstatus);
						tv_cals.setText(kttel);
					}else {
						tv_num.setText("");
						tv_kd.setText("");
						tv_title.setText("暂无物流状态");
						tv_cals.setText("");
					}
					
					statusstr.setText(orderstatusstr);
					ordersstt.setText(orderstatusstr);
					tv_ddkd.setText(recipient);
					tv_ddcals.setText(telnum);
					// The address parts are joined with single spaces, e.g. "P C D Street 5".
					tv_ddshoper.setText(province+" "+city+" "+districe+" "+address);
					tv_ddnum.setText(ordernum);
					tv_createtimes.setText(addtime);
					// An empty send time removes the whole row instead of showing a blank value.
					if (sendtime.equals("")) {
						ly_sendtime.setVisibility(View.GONE);
					}else {
						ly_sendtime.setVisibility(View.VISIBLE);
						tv_sendtimes.setText(sendtime);
					}
					
					// The cash line is always shown. Doubles concatenate in Java's default form,
					// so 12.5 shows "￥12.5" and 10 shows "￥10.0".
					tv_paymoney.setText("现金："+"￥"+paymoney);
					// This is an exact comparison with 0, so any non-zero red packet amount shows
					// the row.
					if (payred==0) {
						ly_redmoney.setVisibility(View.GONE);
					}else {
						ly_redmoney.setVisibility(View.VISIBLE);
						tv_redmoney.setText("红包："+"￥"+payred);
					}
					if (paycard==0) {
						ly_carmoney.setVisibility(View.GONE);
					}else {
						ly_carmoney.setVisibility(View.VISIBLE);
						// Unlike the cash and red packet lines, the card amount has no currency
						// sign.
						tv_carmoney.setText("芸豆："+paycard);
					}
					// -1 means no invoice: the details are hidden and only the status label
					// changes. Any other value shows the title, the number, and an invoice amount
					// taken from paymoney, with the label turned green.
					if (drawbilltype==-1) {
						invoice_status.setVisibility(View.GONE);
						tv_tic_statuss.setText("不开票");
					}else {
						invoice_status.setVisibility(View.VISIBLE);
						tv_tic_statuss.setText("已开票");
						tv_tic_statuss.setTextColor(Color.parseColor("#52cb6c"));
						tv_invoice_titles.setText(invoicetitle);
						tv_invoice_moneys.setText("￥"+paymoney);
						tv_invoice_nums.setText(invoicenumber);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}}).getStr();
	}
	
	
	/**
	 * Takes a View so it can serve as a click handler; it just closes this screen.
	 */
	public void back(View v){
		this.finish();
	}
}
