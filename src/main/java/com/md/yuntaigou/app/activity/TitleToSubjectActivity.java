/*
 * Shows a paged, pull-to-refresh list of books for one classification code passed in the "typedm"
 * extra. Pulling down reloads page 1 and pulling up requests curpage + 1. loadData fetches
 * PAGESIZE books through UserService, parses the docs into HotBook entries in booksParam and
 * notifies the adapter. Tapping a row opens that book's detail by record id when the network is
 * available.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.HotBorListAdapter;
import com.md.yuntaigou.app.model.HotBook;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某一学科(分类)的图书列表，分类代码由 Tools.PTgotoActivity 以 "typedm" 传入
 */
public class TitleToSubjectActivity extends Activity {
	/**
	 * Number of books requested per page.
	 */
	private static final int PAGESIZE = 15;

	private PullToRefreshListView listView;
	private HotBorListAdapter adapter;
	/**
	 * Backing list owned here and shared with the adapter; loadData changes it in place and then
	 * calls notifyDataSetChanged.
	 */
	private List<HotBook> booksParam = new ArrayList<HotBook>();
	private UserService userService = new UserService();
	private String typedm;
	/**
	 * Last page that loaded and parsed; it starts at 1.
	 */
	private int curpage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_titletosubject);
		typedm = getIntent().getStringExtra("typedm");
		listView = (PullToRefreshListView) findViewById(R.id.list_view_subject);
		// BOTH enables both pull-down refresh and pull-up loading of the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new HotBorListAdapter(booksParam, this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With curpage 3 this asks for page 4. curpage moves forward only after that page
				// parses, so a failed load asks for page 4 again on the next pull.
				loadData(curpage + 1);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (Tools.checkNet(TitleToSubjectActivity.this)) {
					HotBook book = (HotBook) parent.getAdapter().getItem(position);
					Tools.gotoPaperbookInfo(TitleToSubjectActivity.this, book.getRecordid());
				}
			}
		});
		// Without a network the first page is not requested here, and a pull-down is needed to try
		// again.
		if (Tools.getNetState(this)) {
			loadData(1);
		} else {
			Tools.showNoNetToast(this);
		}
	}

	/**
	 * 按分类代码查询图书，CWFL 为分类字段
	 */
	private void loadData(final int page) {
		// Only first-page loads show the full-screen loading tip; later pages rely on the pull
		// indicator.
		if (page == 1) {
			TipUtil.ShowloadingTip(this, getWindow().getDecorView());
		}
		userService.getTitleTopList(page, PAGESIZE, typedm, "CWFL", new NetCallback() {
			@Override
			public void onCallback(String result) {
				// Stops the pull indicator in every outcome, including empty and unparsable
				// results.
				listView.onRefreshComplete();
				if (page == 1) {
					TipUtil.hideTipLayout(getWindow().getDecorView());
				}
				if (result.isEmpty()) {
					Tools.showToast(TitleToSubjectActivity.this, "返回数据为空！");
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Read before the list is cleared, so a response without total leaves the
					// current list untouched.
					int total = jsonObject.getInt("total");
					// Page 1 replaces the list and later pages append to it.
					if (page == 1) {
						booksParam.clear();
					}
					if (jsonObject.has("docs")) {
						// docs is read as text and parsed again, which works whether the server
						// sends an array or a string holding one; the same applies to each list
						// field.
						JSONArray jsonArray = new JSONArray(jsonObject.getString("docs"));
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject doc = jsonArray.getJSONObject(i);
							JSONObject book = new JSONObject(doc.getString("list"));
							HotBook params = new HotBook();
							params.setRecordid(doc.getInt("id"));
							params.setAuthor(book.getString("AUTHOR"));
							params.setBookTitle(book.getString("BOOKTITLE"));
							params.setPicfile(book.getString("PICFILE"));
							params.setBookprice(book.getString("BOOKPRICE"));
							// Only PUBLISH goes through findValue. A missing AUTHOR, BOOKTITLE,
							// PICFILE or BOOKPRICE throws into the catch, which leaves curpage
							// unchanged and skips the adapter notification.
							params.setPublish(Tools.findValue(book, "PUBLISH"));
							booksParam.add(params);
						}
					}
					curpage = page;
					adapter.notifyDataSetChanged();
					// The empty tip depends on the server's total, not on the size of booksParam.
					if (total == 0) {
						TipUtil.ShowEmptyBook(TitleToSubjectActivity.this,
								getWindow().getDecorView(), "该分类暂无图书！");
					}
				} catch (JSONException e) {
					Tools.showToast(TitleToSubjectActivity.this, "解析图书列表时出现异常！");
					e.printStackTrace();
				}
			}
		});
	}

	public void back(View v) {
		finish();
	}
}
