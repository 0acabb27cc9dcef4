/*
 * Edits two linked selections, YuanXi groups and the XueKe children under each, in an
 * ExpandableListView and sends them as the "academy" update. initDates checks the network, shows a
 * no-network or loading overlay on the window's decor view, then asynchronously loads both lists
 * with the saved ids and builds the adapter. Click listeners toggle checkboxes through the row
 * holders' tags, and expand and collapse listeners push a per-group state into the adapter. submit
 * collects checked groups and checked children with duplicate ids dropped, needs at least one of
 * each, and on success writes ids and names into the Reader singleton before finishing.
 */
package com.md.yuntaigou.app.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.YuanXiXueKeExpandableListAdapter;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.model.YuanXiXueKeInfo;
import com.md.yuntaigou.app.service.GetYuanXiXueKeResultCallback;
import com.md.yuntaigou.app.service.ResultCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 修改院系及学科
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class UpdateYuanXiXueKeActivity extends Activity{
	private static final String TAG = "UpdateYuanXiXueKeActivity";
	private ExpandableListView yuanXiXueKeExpandableListView;
	private UserService userService = new UserService();
	private YuanXiXueKeExpandableListAdapter adapter;
	/**
	 * Start empty and are replaced by the loaded lists; childList.get(i) holds the children of
	 * group i.
	 */
	private List<YuanXiXueKeInfo> groupList = new ArrayList<YuanXiXueKeInfo>();
	private List<List<YuanXiXueKeInfo>> childList = new ArrayList<List<YuanXiXueKeInfo>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_yuanxixueke);
		initViews();
		initDates();
		// Listeners are attached after the load starts; the expand and collapse handlers read
		// adapter, which only a successful load assigns.
		initListener();
	}

	private void initViews() {
		yuanXiXueKeExpandableListView = (ExpandableListView)findViewById(R.id.yuanXiXueKeExpandableListView);
	}

	private void initListener() {
		yuanXiXueKeExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View itemLayout,
					int groupPosition, long id) {
				if (itemLayout.getTag() instanceof YuanXiXueKeExpandableListAdapter.GroupHolder) {
					YuanXiXueKeExpandableListAdapter.GroupHolder groupHolder = (YuanXiXueKeExpandableListAdapter.GroupHolder) itemLayout.getTag();
					groupHolder.checkbox.toggle();
				}
				// Returning true consumes the click, so tapping a group row toggles its checkbox
				// instead of expanding or collapsing the group.
				return true;
			}
		});
		yuanXiXueKeExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View itemLayout,
					int groupPosition, int childPosition, long id) {
				if (itemLayout.getTag() instanceof YuanXiXueKeExpandableListAdapter.ChildHolder) {
					YuanXiXueKeExpandableListAdapter.ChildHolder childHolder = (YuanXiXueKeExpandableListAdapter.ChildHolder) itemLayout.getTag();
					childHolder.checkbox.toggle();
				}
				// Returning false leaves the child click reported as not handled.
				return false;
			}
		});
		yuanXiXueKeExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int arg0) {
				// setState receives false when a group expands and true when it collapses.
				adapter.setState(arg0, false);
			}
		});
		yuanXiXueKeExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int arg0) {
				adapter.setState(arg0, true);
			}
		});
	}

	/**
	 * Each retry tap shows the no-network toast first, then re-runs initDates, which checks the
	 * network again.
	 */
	private View.OnClickListener getTryAgainListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tools.showNoNetToast(UpdateYuanXiXueKeActivity.this);
				initDates();
			}
		};
	}

	private View getView() {
		return this.getWindow().getDecorView();
	}
	
	
	public void initDates() {
		// With no network nothing is requested; the overlay offers the retry listener.
		if (!Tools.getNetState(this)) {
			TipUtil.ShowNoNet(this, getView(), getTryAgainListener());
		}else{
			TipUtil.ShowloadingTip(this, getView());
			userService.getYuanXiXueKeList(this, new GetYuanXiXueKeResultCallback() {
				@Override
				public void onCallback(int result, List<YuanXiXueKeInfo> yuanXiList,
						List<List<YuanXiXueKeInfo>> xueKeList, String[] selectYuanXiIdArr,
						String[] selectXueKeIdArr) {
					// The loading overlay is hidden for every result; -1 shows both a failure
					// dialog and a retry overlay.
					TipUtil.hideTipLayout(getView());
					if (result == 0) {
						groupList = yuanXiList;
						childList = xueKeList;
						// The adapter gets the list view itself and both saved id arrays for
						// pre-checking.
						adapter = new YuanXiXueKeExpandableListAdapter(UpdateYuanXiXueKeActivity.this, groupList, childList, selectYuanXiIdArr, selectXueKeIdArr, yuanXiXueKeExpandableListView);
						yuanXiXueKeExpandableListView.setAdapter(adapter);
					} else if (result == -1) {
						Tools.showTipDialog(UpdateYuanXiXueKeActivity.this, "获得学科列表失败！");
						TipUtil.ShowNoReturn(UpdateYuanXiXueKeActivity.this, getView(), getTryAgainListener());
					}

				}
			});
		}
	}
	
	public void submit(View v) {
		Map<Integer, Boolean> yuanXiCheckMap = adapter.getGroupCheckMap();
		List<Map<Integer, Boolean>> xueKeCheckMapList = adapter.getChildCheckMapList();
		int size = adapter.getGroupCount();
		List<YuanXiXueKeInfo> selectYuanXiList = new ArrayList<>();
		List<YuanXiXueKeInfo> selectXueKeList = new ArrayList<>();
		// Group and child check states are read independently, so a checked child is taken even
		// when its group is unchecked.
		for (int i = 0; i < size; i++) {
			if (yuanXiCheckMap.get(i)) {
				YuanXiXueKeInfo yuanXiXueKeInfo = adapter.getGroupItem(i);
				selectYuanXiList.add(yuanXiXueKeInfo);
			}
			// The map list is indexed by group, and each map by child position 0..size-1.
			Map<Integer, Boolean> xueKeCheckMap = xueKeCheckMapList.get(i);
			for (int j = 0; j < xueKeCheckMap.size(); j++) {
				if (xueKeCheckMap.get(j)) {
					YuanXiXueKeInfo yuanXiXueKeInfo = adapter.getChildItem(i, j);
					// The same child can be listed under several groups; one whose id is already
					// collected is skipped, so each id is sent once. Example: id 12 checked under
					// groups 0 and 2 keeps only the group 0 entry.
					boolean isHave = false;
					for (YuanXiXueKeInfo selectXueKe : selectXueKeList) {
						if (selectXueKe.getId() == yuanXiXueKeInfo.getId()) {
							isHave = true;
						}
					}
					if (!isHave) {
						selectXueKeList.add(yuanXiXueKeInfo);
					}
				}
			}		
		}
		// Groups are checked first: with no group checked the group tip shows even if children are
		// checked; with groups but no children the child tip shows.
		if (selectYuanXiList.size() <= 0) {
			Tools.showTipDialog(this, "请选择院系！");
		} else if (selectXueKeList.size() > 0) {
			// Both lists are joined as ids with "," and names with "，".
			String yuanXiIds = "";
			String yuanXiNames = "";
			for (YuanXiXueKeInfo yuanXi : selectYuanXiList) {
				if (!yuanXiIds.isEmpty()) {
					yuanXiIds += ",";
				}
				yuanXiIds += yuanXi.getId();
				if (!yuanXiNames.isEmpty()) {
					yuanXiNames += "，";
				}
				yuanXiNames += yuanXi.getName();
			}
			String xueKeIds = "";
			String xueKeNames = "";
			for (YuanXiXueKeInfo xueKe : selectXueKeList) {
				if (!xueKeIds.isEmpty()) {
					xueKeIds += ",";
				}
				xueKeIds += xueKe.getId();
				if (!xueKeNames.isEmpty()) {
					xueKeNames += "，";
				}
				xueKeNames += xueKe.getName();
			}
			final String yuanXiIdsResult = yuanXiIds;
			final String yuanXiNamesResult = yuanXiNames;
			final String xueKeIdsResult = xueKeIds;
			final String xueKeNamesResult = xueKeNames;
			// Group ids go as the third argument and child ids as the fourth.
			userService.updateUserInfo(this, "academy", yuanXiIdsResult, xueKeIdsResult, new ResultCallback() {
				@Override
				public void onCallback(int result) {
					if (result == 0) {
						// All four Reader values change only after the server reports success.
						Reader.getInstance(UpdateYuanXiXueKeActivity.this).setCurrentAcademyid(yuanXiIdsResult);
						Reader.getInstance(UpdateYuanXiXueKeActivity.this).setCurrentAcademyName(yuanXiNamesResult);
						Reader.getInstance(UpdateYuanXiXueKeActivity.this).setCurrentDepartmentid(xueKeIdsResult);
						Reader.getInstance(UpdateYuanXiXueKeActivity.this).setCurrentDepartmentName(xueKeNamesResult);
						Tools.showToast(UpdateYuanXiXueKeActivity.this, "修改成功！");
						finish();
					} else if (result == -1) {
						Tools.showTipDialog(UpdateYuanXiXueKeActivity.this, "修改失败！");
					}
				}
			});
		} else {
			Tools.showTipDialog(this, "请选择学科！");
		}
	}
	
	public void back(View v) {
		finish();
	}
}
