/*
 * Lists the current reader's saved invoices from UserService and lets a tap return the chosen
 * row's position to the calling screen. initData fetches the list by reader id, rebuilds Param and
 * sets a new InvoiceAdapter. getAddressData fetches the same list into the shared static
 * ShoppingCanst.invoicesList. onResume runs both through onRefresh, onRestart runs initData, and
 * isLoadAddress reruns initData when its flag is true.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.InvoiceAdapter;
import com.md.yuntaigou.app.model.Invoice;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.model.ShoppingCanst;
import com.md.yuntaigou.app.service.CaiyunAddressCall;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发票管理
 */
public class InvoiceActivity extends Activity implements CaiyunAddressCall {
	private final String TAG = "InvoiceActivity";
	private Context context;
	private ListView lv_invoice;
	private Bundle bundle;
	private List<Invoice> Param;
	private InvoiceAdapter Adapter;
	private int id_li;
	/**
	 * This activity, passed to InvoiceAdapter as a reference to the screen.
	 */
	private InvoiceActivity manage;
	private UserService userService =  new UserService();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice);
		manage = this;
		context = this;
		lv_invoice = (ListView) findViewById(R.id.invoice_lv);
		initData();
		
	}
	/**
	 * 
	 * @return 列表点击监听
	 */
	AdapterView.OnItemClickListener getListClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// With no network nothing happens. Otherwise the result carries the tapped row's
				// position under "InIndex" with RESULT_OK, and the screen closes.
				if (Tools.checkNet(context)) {
					Intent intent = new Intent();
					intent.putExtra("InIndex", position);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		};
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the list is fetched again each time this
		// screen shows.
		onRefresh();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	public void onRefresh() {
		initData();
		getAddressData();
	}
	private void getAddressData() {
		userService.getinvoicelist(String.valueOf(Reader.getInstance(context).getReaderid()), new NetCallback() {
			@Override
			public void onCallback(String result) {
				// An empty reply leaves the shared list as it was. The list is replaced before
				// parsing, so a JSON error partway through leaves it holding only the rows read so
				// far.
				if (!result.isEmpty()) {
					try {
						ShoppingCanst.invoicesList = new ArrayList<Invoice>();
						JSONObject object= new JSONObject(result);
						String blist = object.getString("blist");
						JSONArray jsonArray = new JSONArray(blist);
						for (int i = 0; i < jsonArray.length(); i++) {
							Invoice info = new Invoice();
							JSONObject object2 = (JSONObject) jsonArray.get(i);
							info.setBillid(Tools.findValueOfInt(object2,"billid"));
							info.setInvoicetitle(Tools.findValue(object2,"invoicetitle"));
							info.setInvoicenumber(Tools.findValue(object2, "invoicenumber"));
							ShoppingCanst.invoicesList.add(info);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// On a restart, onRestart requests the list here, and onResume then requests it again
		// through onRefresh.
		initData();
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
      userService.getinvoicelist( String.valueOf(Reader.getInstance(context).getReaderid()), new NetCallback() {
		@Override
		public void onCallback(String result) {
			// A new adapter is set only after every row parses. On an empty reply or a
			// JSONException, the list on screen stays unchanged.
			if (!result.isEmpty()) {
				try {
					Param = new ArrayList<Invoice>();
					JSONObject object= new JSONObject(result);
					String blist = object.getString("blist");
					JSONArray jsonArray = new JSONArray(blist);
					for (int i = 0; i < jsonArray.length(); i++) {
						Invoice info = new Invoice();
						JSONObject object2 = (JSONObject) jsonArray.get(i);
						info.setBillid(Tools.findValueOfInt(object2,"billid"));
						info.setInvoicetitle(Tools.findValue(object2,"invoicetitle"));
						info.setInvoicenumber(Tools.findValue(object2, "invoicenumber"));
						Param.add(info);
					}
					Adapter = new InvoiceAdapter(Param, context, manage);
					lv_invoice.setAdapter(Adapter);
					Adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	});
		
	}

	
	public void back(View v) {
		finish();

	}

	public void addInvoice(View v) {
		Tools.gotoActivity(this, AddInvoiceActivity.class, true);
	}

	@Override
	public void isLoadAddress(boolean flag) {
	  // Only a true flag reloads the list; false does nothing.
	  if (flag) {
		initData();
	}
	}

	

}
