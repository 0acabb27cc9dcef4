/*
 * Lists the books collected for on-site borrowing and submits them all in one borrow request. The
 * list adapter and the count label both read the static list ShoppingCanst.borlist, and a
 * DataSetObserver refreshes the count whenever the adapter reports a change. borrow joins every
 * record id into one comma-separated value, posts it with the reader and library ids through
 * NetBaseService, and on success clears borlist and closes the screen.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.Shopinfolistadapter;
import com.md.yuntaigou.app.constant.URLConstants;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.model.ShoppingCanst;
import com.md.yuntaigou.app.model.XCBorrowList;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现场借阅结算：借阅本地借阅列表 ShoppingCanst.borlist 中的图书。
 * 调用方传入的 "shopIndex" 是 borlist 的全部下标，列表的删除按钮直接从 borlist 中删除，
 * 所以这里显示并提交的就是 borlist。
 */
public class ScanBorrowActivity extends Activity {

	private Context context;
	private TextView allNumTextView;
	private Shopinfolistadapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scanborrow);
		context = this;
		ListView listView = (ListView) findViewById(R.id.scanborrow_lv);
		allNumTextView = (TextView) findViewById(R.id.all_num_books);
		adapter = new Shopinfolistadapter(this, ShoppingCanst.borlist, 0);
		// Keeps the "共N本" label in step with the list, for example after a row is removed from
		// borlist and the adapter calls notifyDataSetChanged.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				showCount();
			}
		});
		listView.setAdapter(adapter);
		// Sets the first count, since the observer fires only on later changes.
		showCount();
	}

	private void showCount() {
		allNumTextView.setText("共" + ShoppingCanst.borlist.size() + "本");
	}

	/**
	 * 确认借阅
	 */
	public void borrow(View v) {
		// Also guards the join below, where deleteCharAt on an empty buffer would throw.
		if (ShoppingCanst.borlist.isEmpty()) {
			Tools.showTipDialog(context, "请添加书籍！");
			return;
		}
		if (!Tools.checkNet(context)) {
			return;
		}
		// Each id is followed by a comma and the trailing comma is then removed, so records 12 and
		// 40 become "12,40".
		StringBuffer sb = new StringBuffer();
		for (XCBorrowList bor : ShoppingCanst.borlist) {
			sb.append(bor.getRecordid());
			sb.append(",");
		}
		sb.deleteCharAt(sb.length() - 1);
		Reader reader = Reader.getInstance(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", String.valueOf(reader.getReaderid()));
		map.put("libid", String.valueOf(reader.getLibraryid()));
		map.put("recordid", sb.toString());
		// The callback closes this dialog first, whatever the outcome.
		final ProgressDialog progress = Tools.showWaitDialog(context, "正在提交借阅...");
		new NetBaseService(URLConstants.GetBook, map, new NetCallback() {
			@Override
			public void onCallback(String result) {
				Tools.closeWaitDialog(progress);
				if (result.isEmpty()) {
					Tools.showTipDialog(context, "借阅失败！");
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					String message = Tools.findValue(jsonObject, "message");
					if ("success".equals(jsonObject.getString("result"))) {
						// Only a success clears the static list. On failure the selection is kept
						// for a retry; on success it is not carried into the next visit.
						ShoppingCanst.borlist.clear();
						Tools.showToast(context, message);
						finish();
					} else {
						Tools.showTipDialog(context, message);
					}
				} catch (JSONException e) {
					Tools.showTipDialog(context, "借阅时应用出现异常！");
					e.printStackTrace();
				}
			}
		}).post();
	}

	public void back(View v) {
		finish();
	}
}
