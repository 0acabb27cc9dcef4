/*
 * Shows a checkable list of XueKeInfo items fetched through UserService and saves the checked ones
 * as the user's focusDepartment setting. onCreate binds the ListView, then initData loads the list
 * asynchronously behind a wait dialog and installs an XueKeAdapter that is given the ids already
 * saved. Row taps toggle that row's checkbox; submit reads the adapter's check map, joins the
 * checked ids and names, and on success stores them in the Reader singleton and closes. submit
 * reads adpAdapter, which only a successful load assigns.
 */
package com.md.yuntaigou.app.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.XueKeAdapter;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.model.XueKeInfo;
import com.md.yuntaigou.app.service.GetXueKeResultCallback;
import com.md.yuntaigou.app.service.ResultCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 修改关注学科
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class UpdateXueKeActivity extends Activity implements AdapterView.OnItemClickListener{
	private static final String TAG = "UpdateXueKeActivity";
	private ListView lvListView = null;
	private UserService userService = new UserService();
	/**
	 * Assigned only when the load returns 0; submit reads both the check state and the items from
	 * it.
	 */
	private XueKeAdapter adpAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_xueke);
		initView();
		initData();
	}

	private void initView() {
		lvListView = (ListView)findViewById(R.id.lvListView);
		lvListView.setOnItemClickListener(this);
	}

	private void initData() {
		final ProgressDialog progressDialog = Tools.showWaitDialog(this, "加载学科列表");
		userService.getXueKeList(this, new GetXueKeResultCallback() {
			@Override
			public void onCallback(int result, List<XueKeInfo> xueKeList, String[] selectIdArr) {
				// The dialog closes before the result is examined, so it goes away for every
				// result code; codes other than 0 and -1 show nothing else.
				Tools.closeWaitDialog(progressDialog);
				if (result == 0) {
					// selectIdArr carries the saved choices so the adapter can pre-check them.
					adpAdapter = new XueKeAdapter(UpdateXueKeActivity.this, xueKeList, selectIdArr);
					lvListView.setAdapter(adpAdapter);
				} else if (result == -1) {
					Tools.showTipDialog(UpdateXueKeActivity.this, "获得学科列表失败！");
				}
			}
		});
	}
	
	public void submit(View v) {
		// The map is keyed by row position 0..count-1, and each value is unboxed directly, so
		// every position needs an entry.
		Map<Integer, Boolean> map = adpAdapter.getCheckMap();
		int size = adpAdapter.getCount();
		List<XueKeInfo> selectXueKeList = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			if (map.get(i)) {
				XueKeInfo xueKeInfo = (XueKeInfo)adpAdapter.getItem(i);
				selectXueKeList.add(xueKeInfo);
			}
		}
		if (selectXueKeList.size() > 0) {
			String ids = "";
			String names = "";
			// Example: checked items with ids 3 and 7 and names A and B give "3,7" and "A，B"; ids
			// use an ASCII comma, names a full-width one, and the isEmpty test keeps a separator
			// off the front.
			for (XueKeInfo xueKe : selectXueKeList) {
				if (!ids.isEmpty()) {
					ids += ",";
				}
				ids += xueKe.getId();
				if (!names.isEmpty()) {
					names += "，";
				}
				names += xueKe.getName();
			}
			// ids and names are reassigned in the loop, so the callback captures final copies.
			final String idsResult = ids;
			final String namesResult = names;
			userService.updateUserInfo(this, "focusDepartment", ids, null, new ResultCallback() {
				@Override
				public void onCallback(int result) {
					if (result == 0) {
						// The local Reader copy changes only after the server reports success,
						// then the screen closes.
						Reader.getInstance(UpdateXueKeActivity.this).setCustomDepartmentid(idsResult);
						Reader.getInstance(UpdateXueKeActivity.this).setCustomDepartmentName(namesResult);
						Tools.showToast(UpdateXueKeActivity.this, "修改成功！");
						finish();
					} else if (result == -1) {
						Tools.showTipDialog(UpdateXueKeActivity.this, "修改失败！");
					}
				}
			});
		} else {
			Tools.showTipDialog(this, "请选择关注学科！");
		}
	}
	
	public void back(View v) {
		finish();
	}
	
	/**列表选项点击*/
	@Override
	public void onItemClick(AdapterView<?> listView, View itemLayout, int position,
			long id) {
		// A tap anywhere on the row toggles its checkbox; rows whose tag is not a ViewHolder are
		// ignored.
		if (itemLayout.getTag() instanceof XueKeAdapter.ViewHolder) {
			XueKeAdapter.ViewHolder holder = (XueKeAdapter.ViewHolder) itemLayout.getTag();
			holder.cbCheck.toggle();
		}
	}
}
