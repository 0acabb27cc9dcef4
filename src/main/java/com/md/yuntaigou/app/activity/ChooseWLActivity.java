/*
 * Fetches the courier list from the server with Gson and shows it in a list. Tapping a row returns
 * its ktname and kttype as "name" and "type" with RESULT_OK and closes the screen. The adapter and
 * the click handler share the list field.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.SortWLAdapter;
import com.md.yuntaigou.app.model.KtlistModel;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.widget.SideBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择物流页面
 * 
 */
public class ChooseWLActivity extends Activity {

	private Context mContext;
	private ListView listView;
	private SideBar sideBar;
	/**
	 * Assigned only after a successful parse, and the adapter is built from it, so click positions
	 * map directly to its entries.
	 */
	private List<KtlistModel.KtlistEntity> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosewl);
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
				String name = list.get(position).getKtname();
				String type = list.get(position).getKttype();
				bundle.putString("name", name);
				bundle.putString("type", type);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void initData() {
		String url = "http://www.yuntaigo.com/mobile/ktlist.action?";
		Map<String, String> map = new HashMap<String, String>();
		// No parameters are sent with this request.
		new NetBaseService(url, map, new NetCallback() {
			@Override
			public void onCallback(String result) {
				if (!result.isEmpty()) {
					KtlistModel kModel;
					try {
						// Malformed JSON makes Gson throw JsonParseException or a subclass of it,
						// and the screen then stays empty.
						kModel = new Gson().fromJson(result,KtlistModel.class);
					} catch (JsonParseException e) {
						return;
					}
					// A null model or a missing ktlist also leaves the list empty, with no message
					// shown.
					if (kModel == null || kModel.getKtlist() == null) {
						return;
					}
					list = kModel.getKtlist();
					SortWLAdapter adapter = new SortWLAdapter(mContext, list);
					// The adapter is set only when a list was parsed.
					listView.setAdapter(adapter);
				}
			}
		}).post();
	}

	public void back(View v) {
		finish();
	}
}
