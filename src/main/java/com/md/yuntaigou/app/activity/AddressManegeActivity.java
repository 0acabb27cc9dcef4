/*
 * Shows the reader's saved delivery addresses, fetched from the server by user id, in a list, and
 * can return a chosen address to the caller. initData posts the request and, on a non-empty JSON
 * array reply, builds Address objects into addressesParam and binds a new AddressAdapter.
 * getAddressData parses the same reply into the shared ShoppingCanst.addressList instead. Both run
 * on every onResume through onRefresh; initData also runs in onCreate and onRestart, and when the
 * adapter reports through isLoadAddress that the list changed. When started with extra id equal to
 * 2, the list gets no click handler and only displays.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.AddressAdapter;
import com.md.yuntaigou.app.model.Address;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.model.ShoppingCanst;
import com.md.yuntaigou.app.service.CaiyunAddressCall;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressManegeActivity extends Activity implements CaiyunAddressCall {

	private AddressAdapter addressAdapter;
	private Context context;
	/**
	 * Passed to the adapter as its CaiyunAddressCall so the adapter can ask this screen to reload.
	 */
	private AddressManegeActivity manage;
	private ListView lv_address;
	private List<Address> addressesParam;
	private Bundle bundle;
	private int id_li;
	private final String TAG = "CaiyunAddressManage";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cy_address_manage);
		manage = this;
		context = this;
		lv_address = (ListView) findViewById(R.id.address_lv);
		initData();
		bundle = this.getIntent().getExtras();
		// Without an id extra, id_li stays 0 and the list is clickable.
		if (bundle != null &&bundle.containsKey("id")){
			id_li = bundle.getInt("id");
		}		
		if(id_li == 2){
			Log.e("xxx", "xxx");
		}else{
			lv_address.setOnItemClickListener(getListClickListener());
		}
	}

	AdapterView.OnItemClickListener getListClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// With no network the tap is ignored and the screen stays open.
				if (!Tools.checkNet(context)) {
					return;
				}

				Intent intent = new Intent();
				// The caller receives the tapped row position under addressIndex with RESULT_OK,
				// not the address itself, so it can only index a list kept in the adapter's order.
				intent.putExtra("addressIndex", position);
				setResult(RESULT_OK, intent);	
				finish();						
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();	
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

	// 更新收货地址
	private void getAddressData() {
		String url = "http://www.bookshop.example/admin/CyaddressAction.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", String.valueOf(Reader.getInstance(context).getReaderid()));
		new NetBaseService(url, map, new NetCallback() {
			@Override
			public void onCallback(String result) {
				if (!result.isEmpty()) {
					try {
						// The shared list is replaced before parsing, so a malformed reply leaves
						// it empty or partly filled rather than holding the previous addresses.
						ShoppingCanst.addressList = new ArrayList<Address>();
						JSONArray array = new JSONArray(result);
						for (int i = 0; i < array.length(); i++) {
							Address info = new Address();
							JSONObject obj = (JSONObject) array.get(i);
							info.setId(Tools.findValue(obj, "id"));
							info.setZipcode(Tools.findValue(obj, "zipcode"));
							info.setPrivince(Tools.findValue(obj, "province"));
							info.setTelnum(Tools.findValue(obj, "telnum"));
							info.setDistrict(Tools.findValue(obj, "district"));
							info.setRecipient(Tools.findValue(obj, "recipient"));
							info.setCity(Tools.findValue(obj, "city"));
							info.setDetailaddress(Tools.findValue(obj, "detailaddress"));
							ShoppingCanst.addressList.add(info);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).post();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		initData();
	}

	private void initData() {
		// 获取网络数据
		String url = "http://www.bookshop.example/admin/CyaddressAction.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", String.valueOf(Reader.getInstance(context).getReaderid()));
		new NetBaseService(url, map, new NetCallback() {
			@Override
			public void onCallback(String result) {
				// An empty reply leaves the current adapter and list as they are.
				if (!result.isEmpty()) {
					try {
						addressesParam = new ArrayList<Address>();
						JSONArray array = new JSONArray(result);
						for (int i = 0; i < array.length(); i++) {
							Address info = new Address();
							JSONObject obj = (JSONObject) array.get(i);
							info.setId(Tools.findValue(obj, "id"));
							info.setZipcode(Tools.findValue(obj, "zipcode"));
							info.setPrivince(Tools.findValue(obj, "province"));
							info.setTelnum(Tools.findValue(obj, "telnum"));
							info.setDistrict(Tools.findValue(obj, "district"));
							info.setRecipient(Tools.findValue(obj, "recipient"));
							info.setCity(Tools.findValue(obj, "city"));
							info.setDetailaddress(Tools.findValue(obj, "detailaddress"));						
							addressesParam.add(info);
						}

						// A new adapter is bound on each load, replacing the one from any earlier
						// load.
						addressAdapter = new AddressAdapter(addressesParam, context,manage);
						lv_address.setAdapter(addressAdapter);
						addressAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).post();
	}
	
	public void back(View v) {
		finish();
	}
	

	public void addAS(View v) {	
		Tools.gotoActivity(this, AddAddress.class, true);
	}


	@Override
	public void isLoadAddress(boolean isLoadAddress) {
		// A false flag leaves the list unchanged.
		if(isLoadAddress){
			initData();
		}	
	}
}
