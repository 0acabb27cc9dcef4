/*
 * Displays a shipment's tracking history from the JSON text passed in the wljson extra. onCreate
 * binds the views first, because getLogisinfo writes into them. getLogisinfo parses the text and
 * fills the ListView with one Logisinfo per tracking entry. It then copies the tracking number,
 * carrier, freight status and carrier phone into text views.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.LogisAdapter;
import com.md.yuntaigou.app.model.Logisinfo;
import com.md.yuntaigou.app.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 换货物流信息
 */
public class ExchangeWLActivity extends Activity {

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchangewl);
		mContext = this;
		initView();
		getLogisinfo();
	}
	
	private LogisAdapter adapter;
	private List<Logisinfo> listLogisinfos;
	
	/**
	 * 获取物流详情
	 */
	private void getLogisinfo() {
		Bundle bundle = this.getIntent().getExtras();
		String wljson = bundle.getString("wljson");
		try {
			JSONObject jsonObject = new JSONObject(wljson);
			
			
			// Tracking entries come from the list array inside the result value, which is parsed
			// again as its own JSON object. Without a result key no adapter is set, and only the
			// summary fields below are filled.
			if(jsonObject.has("result")){
				String result = jsonObject.getString("result");
				JSONObject rsjson = new JSONObject(result);
				String issign = Tools.findValue(rsjson, "issign");//签收
				String wlstatus_str = Tools.findValue(rsjson, "wlstatus");
				String deliverystatus = Tools.findValue(rsjson, "deliverystatus");
				String number = Tools.findValue(rsjson, "number");
				String chinapost = Tools.findValue(rsjson, "chinapost");
				String list = Tools.findValue(rsjson, "list");
				JSONArray jsonarry = new JSONArray(list);
				listLogisinfos = new ArrayList<Logisinfo>();
				// Each entry must have time and status keys. A missing key throws JSONException,
				// which skips both the adapter and the summary texts.
				for (int i = 0; i < jsonarry.length(); i++) {
					Logisinfo logisinfo = new Logisinfo();
					JSONObject jsonobj = jsonarry.getJSONObject(i);
					String time = jsonobj.getString("time");
					logisinfo.setTime(time);
					String status = jsonobj.getString("status");
					logisinfo.setStatus(status);
					listLogisinfos.add(logisinfo);
				}
				adapter = new LogisAdapter(listLogisinfos, mContext);
				lv_logisinfo.setAdapter(adapter);
			}

			// The summary fields are read from the top-level object, not from result.
			String wlstatus_str = Tools.findValue(jsonObject, "wlstatus"); // 货运状态
			String status = Tools.findValue(jsonObject, "status");  //查询结果状态
			String kttel = Tools.findValue(jsonObject, "kttel"); //快递电话
			String number = Tools.findValue(jsonObject, "number"); //快递单号
			String msg = Tools.findValue(jsonObject, "msg"); //查询结果信息
			String ktname = Tools.findValue(jsonObject, "ktname"); //货运公司

			tv_num.setText(number);
			tv_kd.setText(ktname);
			tv_title.setText(wlstatus_str);
			tv_cals.setText(kttel);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		lv_logisinfo = (ListView) findViewById(R.id.lv_logisinfo);
		lv_logisinfo.setFocusable(false);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_kd = (TextView) findViewById(R.id.tv_kd);
		tv_cals = (TextView) findViewById(R.id.tv_cals);
	}
	/**
	 * 物流信息
	 */
	private ListView lv_logisinfo;

	private TextView tv_title;
	private TextView tv_num;
	private TextView tv_kd;
	private TextView tv_cals;

	/**
	 * 返回
	 */
	public void back(View v){
		finish();
	}

}
