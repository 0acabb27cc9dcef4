/*
 * Fetches the library list from the server, sorts it and shows it in a list with a letter side bar
 * for jumping. Tapping a row returns that library's appid, libid and libname with RESULT_OK and
 * closes the screen. The list field is shared by the adapter, the click handler and the side bar,
 * so all three use the same order.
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
import com.md.yuntaigou.app.adapter.SortLibAdapter;
import com.md.yuntaigou.app.model.ListLibrary;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.Tools;
import com.md.yuntaigou.app.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择图书馆页面
 * 
 */
public class ChooseLibActivity extends Activity {

	private Context mContext;
	private ListView listView;
	private SideBar sideBar;
	/**
	 * Stays null until a reply has been parsed. The side bar callback checks for this.
	 */
	private ArrayList<ListLibrary> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chooselib);
		mContext = this;
		initView();
		initData();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
		sideBar = (SideBar) findViewById(R.id.side_bar);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// position can index list directly because the adapter was built from this same
				// sorted list.
				String appid = list.get(position).getAppid();
				String libraryid = list.get(position).getLibraryid();
				String libraryname = list.get(position).getLibraryname();
				bundle.putString("appid", appid);
				bundle.putString("libid", libraryid);
				bundle.putString("libname", libraryname);
				intent.putExtras(bundle);
				// Results go to the caller through setResult, so this screen is meant to be
				// started for a result.
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		sideBar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
			@Override
			public void onSelectStr(int index, String selectStr) {
				// Side bar touches made before the data arrives are ignored.
				if (list == null) {
					return;
				}
				// Scrolls to the first row in list order whose firstpy equals the letter, ignoring
				// case. If no row matches, the list does not move.
				for (int i = 0; i < list.size(); i++) {
					if (selectStr.equalsIgnoreCase(list.get(i).getFirstpy())) {
						listView.setSelection(i);
						break;
					}
				}
			}
		});
	}

	private void initData() {
		String url = "http://www.yuntaigo.com/admin/CyselectlibuserinfoAction.action?";
		Map<String, String> map = new HashMap<String, String>();
		// Coordinates are sent as fixed "0" values.
		map.put("lat", "0");
		map.put("lon", "0");
		new NetBaseService(url, map, new NetCallback() {
			@Override
			public void onCallback(String result) {
				if (!result.isEmpty()) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// libList is read as a string and then parsed again into a JSONArray.
						String data = jsonObject.getString("libList");// 解析data数据包
						JSONArray array = new JSONArray(data);// 转换为JSONArray
						list = new ArrayList<ListLibrary>();// 遍历JSONArray
						for (int i = 0; i < array.length(); i++) {
							ListLibrary lib = new ListLibrary();
							JSONObject objj = (JSONObject) array.get(i);
							lib.setAppid(Tools.findValue(objj, "appid"));
							lib.setLibraryid(Tools.findValue(objj, "libraryid"));
							lib.setLibraryname(Tools.findValue(objj,
									"libraryname"));
							lib.setFirstpy(Tools.findValue(objj, "firstpy"));
							list.add(lib);
						}
						// Sorting uses ListLibrary's natural ordering and must happen before the
						// adapter is built, so row positions match list indexes.
						Collections.sort(list);
						SortLibAdapter adapter = new SortLibAdapter(mContext,
								list);
						listView.setAdapter(adapter);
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
}
