/*
 * Shows the progress of a return or refund request for one order item. onCreate binds the views,
 * then initData sends the order id and the current reader's id to the cancel-status endpoint. The
 * response handler parses the JSON reply into the shared oriderinfo field and hands it to setView.
 * setView picks which step panels to show from the status code and fills in the texts. The click
 * handlers ex_onclick and bt_details_wl read that same field to open the logistics-entry and
 * logistics-detail screens, so they depend on a reply having been parsed first.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.model.ReturnOrderinfo;
import com.md.yuntaigou.app.net.OkHttpClientUtil;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看审核页面
 */
public class ExamineActivity extends Activity{
	
	/**
	 * Activity context, used for the reader lookup, for the network call and for screen
	 * navigation.
	 */
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up its views. initView must run before
		// initData, because the response handler writes into those views.
		setContentView(R.layout.activity_examine);
		mContext = this;
		initView();
		initData();
	}
	private TextView checktime_txt;
	private LinearLayout ex_btcommit;
	private TextView ex_returncardmoney;
	private TextView ex_reasondesc;
	private TextView ex_returnmoney;
	private TextView ex_reqtime;
	private TextView ex_returncopynum;
	private TextView ex_thtype;
	private TextView ex_thdatils;
	private TextView wl_ordernum;
	private TextView wl_company;
	private ImageView img_shstate;
	private ImageView img_shouhuostate;
	private TextView shstate_txt;
	private TextView shouhuostate_txt;
	private TextView thaddress;
	private TextView thzipcode;
	private TextView thtelphone;
	private TextView state_reason;
	private TextView state_sendtime;
	/**
	 * Step panels of the request's progress, which setView shows or hides by status. Any panel
	 * that a status branch does not touch keeps the visibility given in the layout.
	 */
	private LinearLayout lay_first;
	private LinearLayout lay_sec;
	private LinearLayout lay_thr;
	private LinearLayout lay_for;
	private LinearLayout lay_last;
	private LinearLayout lay_btcomit;
	private LinearLayout lay_sec_wlinfo;
	private void initView(){
		lay_first = (LinearLayout) findViewById(R.id.lay_first);
		lay_sec = (LinearLayout) findViewById(R.id.lay_sec);
		lay_thr = (LinearLayout) findViewById(R.id.lay_thr);
		lay_for = (LinearLayout) findViewById(R.id.lay_for);
		lay_last = (LinearLayout) findViewById(R.id.lay_last);
		lay_btcomit = (LinearLayout) findViewById(R.id.lay_btcomit);
		
		ex_returncardmoney = (TextView) findViewById(R.id.ex_returncardmoney);
		ex_reasondesc = (TextView) findViewById(R.id.ex_reasondesc);
		ex_returnmoney = (TextView) findViewById(R.id.ex_returnmoney);
		ex_reqtime = (TextView) findViewById(R.id.ex_reqtime);
		ex_returncopynum = (TextView) findViewById(R.id.ex_returncopynum);
		ex_btcommit = (LinearLayout) findViewById(R.id.ex_btcommit);
		ex_thtype = (TextView) findViewById(R.id.ex_thtype);
		ex_thdatils = (TextView) findViewById(R.id.ex_thdatils);
		wl_ordernum = (TextView) findViewById(R.id.wl_ordernum);
		wl_company = (TextView) findViewById(R.id.wl_company);
		checktime_txt = (TextView) findViewById(R.id.checktime_txt);
		img_shstate = (ImageView) findViewById(R.id.img_shstate);
		img_shouhuostate = (ImageView) findViewById(R.id.img_shouhuostate);
		shstate_txt = (TextView) findViewById(R.id.shstate_txt);
		shouhuostate_txt = (TextView) findViewById(R.id.shouhuostate_txt);
		lay_sec_wlinfo = (LinearLayout) findViewById(R.id.lay_sec_wlinfo);
		state_reason = (TextView) findViewById(R.id.state_reason);
		state_sendtime = (TextView) findViewById(R.id.state_sendtime);
		thaddress = (TextView) findViewById(R.id.thaddress);
		thzipcode = (TextView) findViewById(R.id.thzipcode);
		thtelphone = (TextView) findViewById(R.id.thtelphone);
		
	}
	
	
	/**
	 * Extras from the launching screen; pic and title are only forwarded to WriteOrderIdActivity
	 * by ex_onclick.
	 */
	private String orderinfoid;
	private String pic;
	private String title;
	
	/**
	 * Holds the parsed reply. It stays null until a reply arrives and parses, and the click
	 * handlers read it again later.
	 */
	private ReturnOrderinfo oriderinfo;
	private void initData(){
		// Expects the launching intent to carry extras, with orderinfoid, pic and title as
		// strings.
		Bundle bundle = this.getIntent().getExtras();
		orderinfoid = bundle.getString("orderinfoid");
		pic = bundle.getString("pic");
		title = bundle.getString("title");
		
		String path = "https://api.shop.example/md/ytgapi/cancelstatusinfo";
		// Builds a form-style parameter string; for example, order id 88 and reader id 7 give
		// orderinfoid=88&userid=7.
		String para = "orderinfoid=" +orderinfoid+"&userid="+Reader.getInstance(mContext).getReaderid();
		new OkHttpClientUtil(path, para, new NetCallback() {
			@Override
			public void onCallback(String str) {
				// An empty reply counts as a failed fetch. Only lay_last is made visible and
				// nothing is parsed.
				if(str.isEmpty()){
					//获取数据失败
					lay_last.setVisibility(View.VISIBLE);
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(str);
					oriderinfo = new ReturnOrderinfo();
					oriderinfo.setKdid(Tools.findValue(jsonObject, "kdid"));
					oriderinfo.setConfirmtime(Tools.findValue(jsonObject, "confirmtime"));
					oriderinfo.setStatus(Tools.findValueOfInt(jsonObject, "status"));
					oriderinfo.setThaddress(Tools.findValue(jsonObject, "thaddress"));
					oriderinfo.setThzipcode(Tools.findValue(jsonObject, "thzipcode"));
					oriderinfo.setThtelphone(Tools.findValue(jsonObject, "thtelphone"));
					// The logistics block is optional. When the key is missing, both wljosn and
					// wljsonString stay null, and setView uses that to hide the logistics panel at
					// status 4 and to skip the tracking number and carrier texts.
					if(jsonObject.has("wljosn")){
						String wljosn = Tools.findValue(jsonObject, "wljosn");
						Gson gson = new Gson();
						ReturnOrderinfo.WljosnEntity wljosns = gson.fromJson(wljosn,ReturnOrderinfo.WljosnEntity.class);
						oriderinfo.setWljosn(wljosns);
						oriderinfo.setWljsonString(wljosn);
					}
					oriderinfo.setReturnmoney(Tools.findValueOfDouble(jsonObject, "returnmoney"));
					oriderinfo.setCancelid(Tools.findValueOfInt(jsonObject, "cancelid"));
					oriderinfo.setCanceltype(Tools.findValueOfInt(jsonObject, "canceltype"));
					
					oriderinfo.setReqtime(Tools.findValue(jsonObject, "reqtime"));
					oriderinfo.setOrderinfoid(Tools.findValue(jsonObject, "orderinfoid"));
					oriderinfo.setChecktime(Tools.findValue(jsonObject, "checktime"));
					oriderinfo.setReasontype(Tools.findValueOfInt(jsonObject, "reasontype"));
					oriderinfo.setSendtime(Tools.findValue(jsonObject, "sendtime"));
					oriderinfo.setReturncardmoney(Tools.findValueOfDouble(jsonObject, "returncardmoney"));
					oriderinfo.setReasondesc(Tools.findValue(jsonObject, "reasondesc"));
					oriderinfo.setReturncopynum(Tools.findValueOfInt(jsonObject, "returncopynum"));
					oriderinfo.setStatusstr(Tools.findValue(jsonObject, "statusstr"));
					oriderinfo.setResonstr(Tools.findValue(jsonObject, "resonstr"));
					setView(oriderinfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).getStr();
		
	}
	
	
	/**
	 * 具体设置界面
	 * @param oriderinfo
	 */
	private void setView(ReturnOrderinfo oriderinfo) {

		
		// Status codes 0 to 5 each select a set of visible panels. Any other code changes no
		// panel's visibility, but the texts after the chain are still filled.
		if(oriderinfo.getStatus() == 0){//审核中
			lay_first.setVisibility(View.VISIBLE);
			lay_last.setVisibility(View.VISIBLE);
		}
		else if(oriderinfo.getStatus() == 1){//商家同意
			lay_first.setVisibility(View.VISIBLE);
			// Canceltype 0 is the refund-only case, labelled 仅退款 below, and here every panel after
			// the first is hidden. For any other type, lay_sec and lay_btcomit are shown.
			if(oriderinfo.getCanceltype() == 0){
				lay_sec.setVisibility(View.GONE);
				lay_thr.setVisibility(View.GONE);
				lay_for.setVisibility(View.GONE);
				lay_last.setVisibility(View.GONE);
				lay_btcomit.setVisibility(View.GONE);
			}
			else{
				lay_sec.setVisibility(View.VISIBLE);
				lay_thr.setVisibility(View.GONE);
				lay_for.setVisibility(View.GONE);
				lay_last.setVisibility(View.GONE);
				lay_btcomit.setVisibility(View.VISIBLE);
			}
		}
		else if(oriderinfo.getStatus() == 2){//商家不同意
			lay_first.setVisibility(View.VISIBLE);
			lay_sec.setVisibility(View.VISIBLE);
			lay_thr.setVisibility(View.GONE);
			lay_for.setVisibility(View.GONE);
			lay_last.setVisibility(View.GONE);
			lay_btcomit.setVisibility(View.GONE);
			// A rejection also hides the logistics sub-panel inside lay_sec and shows the disagree
			// icon with red status text.
			lay_sec_wlinfo.setVisibility(View.GONE);
			
			img_shstate.setImageResource(R.drawable.disagree_icon);
			shstate_txt.setTextColor(Color.parseColor("#FF0000"));
			shstate_txt.setText("商家拒绝退换货");
		}
		else if(oriderinfo.getStatus() == 3){//上传物流成功
			lay_first.setVisibility(View.VISIBLE);
			lay_sec.setVisibility(View.VISIBLE);
			lay_thr.setVisibility(View.VISIBLE);
			lay_for.setVisibility(View.GONE);
			lay_last.setVisibility(View.GONE);
			lay_btcomit.setVisibility(View.GONE);
		}
		else if(oriderinfo.getStatus() == 4){//商家收货
			lay_first.setVisibility(View.VISIBLE);
			lay_sec.setVisibility(View.VISIBLE);
			// wljsonString is null only when the reply had no wljosn key, so the logistics panel
			// appears only when shipping data came back.
			if(oriderinfo.getWljsonString()==null){
				lay_thr.setVisibility(View.GONE);
			}
			else{
				lay_thr.setVisibility(View.VISIBLE);
			}
			lay_for.setVisibility(View.VISIBLE);
			lay_last.setVisibility(View.GONE);
			lay_btcomit.setVisibility(View.GONE);
			
			img_shouhuostate.setImageResource(R.drawable.agree_icon);
			shouhuostate_txt.setTextColor(Color.parseColor("#6bd17f"));
			shouhuostate_txt.setText("商家已确认收货");
		}
		else if(oriderinfo.getStatus() == 5){
			lay_first.setVisibility(View.VISIBLE);
			lay_sec.setVisibility(View.VISIBLE);
			lay_thr.setVisibility(View.VISIBLE);
			lay_for.setVisibility(View.GONE);
			lay_last.setVisibility(View.GONE);
			lay_btcomit.setVisibility(View.GONE);
		}
		
		
		if(oriderinfo.getCanceltype() == 0){
			ex_thtype.setText("仅退款");
		}
		else{
			ex_thtype.setText("退货退款");
		}
		ex_thdatils.setText(oriderinfo.getReasondesc());
		ex_reasondesc.setText(oriderinfo.getResonstr());
		// Amounts are joined to their units by string concatenation, so a returnmoney of 12.5
		// shows as 12.5元 and a returncopynum of 3 shows as x3. A whole double such as 10 prints as
		// 10.0元.
		ex_returnmoney.setText(oriderinfo.getReturnmoney() + "元");
		ex_returncardmoney.setText(oriderinfo.getReturncardmoney() + "个");
		ex_reqtime.setText(oriderinfo.getReqtime());
		ex_returncopynum.setText("x" + oriderinfo.getReturncopynum());
		if(oriderinfo.getWljosn()!=null){
			wl_ordernum.setText(oriderinfo.getWljosn().getNumber());
			wl_company.setText(oriderinfo.getWljosn().getKtname());
		}
		
		thaddress.setText(oriderinfo.getThaddress());
		thzipcode.setText(oriderinfo.getThzipcode());
		thtelphone.setText(oriderinfo.getThtelphone());
		checktime_txt.setText("审核时间："+oriderinfo.getChecktime());
		
		state_reason.setText(oriderinfo.getStatusstr());
		state_sendtime.setText(oriderinfo.getConfirmtime());
	}

	
	

	
	/**
	 * 提交物流信息
	 */
	public void ex_onclick(View v){
		Bundle bundle = new Bundle();
		// The cancel id, not the order id received in the extras, is passed under the key
		// orderinfoid.
		bundle.putString("orderinfoid", oriderinfo.getCancelid()+"");
		bundle.putString("pic", pic);
		bundle.putString("title", title);
		bundle.putString("reasondesc", oriderinfo.getReasondesc());
		bundle.putInt("returncopynum", oriderinfo.getReturncopynum());
		bundle.putDouble("returnmoney", oriderinfo.getReturnmoney());
		bundle.putString("statusstr", oriderinfo.getStatusstr());
		Tools.gotoActivityAtParams(mContext, WriteOrderIdActivity.class, bundle);
	}
	/**
	 * 查看物流
	 */
	public void bt_details_wl(View v){
		Bundle bundle = new Bundle();
		// Passes the raw logistics JSON text, which is null if the reply had no wljosn key;
		// ExchangeWLActivity parses it.
		bundle.putString("wljson", oriderinfo.getWljsonString());
		Tools.gotoActivityAtParams(mContext, ExchangeWLActivity.class, bundle);
	}
	/**
	 * 申请接管
	 */
	public void take_over(View v){
		
	}
	/**
	 * 返回
	 */
	public void back(View v){
		finish();
	}

	
}
