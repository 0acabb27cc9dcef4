/*
 * Shows the signed-in reader's orders in a pull-to-refresh list, ten rows per page. onResume
 * checks the login token and starts again from page one. A pull down or up runs a GetDataTask,
 * which waits and then calls loadData. loadData sets the page number and calls initData, which
 * asks UserService for that page. initData parses the pagemap total and the orderList array into
 * OrderListEntity rows, then either fills list_order under a new BlanketAdapter or appends to the
 * current adapter. The page counter COUNT is static, so every instance of this class shares its
 * value.
 */
package com.md.yuntaigou.app.fragment.order;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.BlanketAdapter;
import com.md.yuntaigou.app.fragment.BaseFragment;
import com.md.yuntaigou.app.model.OrderListEntity;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.util.MyLog;
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderALLFragment extends BaseFragment {
	private static final String TAG = "OrderALLFragment";
	private Activity mActivity;
	private PullToRefreshListView mListView;
	/**
	 * Number of the last page requested. Refresh resets it to 1 and load-more increments it, and
	 * initData's callback reads it to pick which branch handles the reply.
	 */
	private static int COUNT = 1;
	/**
	 * Load-type codes passed to GetDataTask and loadData. Any value other than ISLOADMORE counts
	 * as a refresh, so onResume's loadData(1) is a refresh.
	 */
	private static int ISREFRESH = 1;
	private static int ISLOADMORE = 2;
	private List<OrderListEntity> list_order = new ArrayList<OrderListEntity>();
	private BlanketAdapter adapter;

	private UserService userService = new UserService();

	/**
	 * Sent to the server as the page size, and multiplied by COUNT to tell whether the current
	 * page reaches the end of the total.
	 */
	private int pagesize = 10;
	private int curpage = 1;

	@Override
	public String getFragmentName() {
		return TAG;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bycancel_fragment, container,
				false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initEven();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Without a valid token only the login tip is shown and nothing loads. Otherwise the old
		// rows are dropped and page one is requested again on every resume.
		if (!Reader.getInstance(mActivity).checkToken()) {
			TipUtil.ShowLoginTip(mActivity, getView());
		} else {
			TipUtil.hideTipLayout(getView());
			this.list_order.clear();
			this.loadData(1);
		}
	}

	private void initView(View view) {
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.listV_order);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void initEven() {
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				new GetDataTask(ISREFRESH).execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new GetDataTask(ISLOADMORE).execute();
			}
		});
	}

	/**
	 * Load-more moves COUNT to the next page (for example from 2 to 3) and requests it in append
	 * mode. Any other type resets COUNT to 1 and requests page one in replace mode.
	 */
	private void loadData(int loadType) {
		if (loadType == ISLOADMORE) {
			// 上拉加载更多
			COUNT++;
			curpage = COUNT;
			this.initData(curpage, true);
		} else {
			// 下拉刷新
			COUNT = 1;
			curpage = COUNT;
			this.initData(curpage, false);
		}
	}

	/**
	 * b is true for load-more. The window-wide loading tip is shown, and later hidden, only for
	 * page one, so loading further pages does not cover the screen.
	 */
	private void initData(final int curpage, final boolean b) {
		String userid = String.valueOf(Reader.getInstance(mActivity)
				.getReaderid());
		String state = "";
		String pagersize = pagesize + "";
		String pagecount = curpage + "";

		if(curpage == 1){
			TipUtil.ShowloadingTip(mActivity, mActivity.getWindow()
					.getDecorView());
		}
		userService.getSearchCYorder(userid, state, pagersize, pagecount,
				new NetCallback() {

					@Override
					public void onCallback(String result) {
						if(curpage == 1){
							TipUtil.hideTipLayout(mActivity.getWindow()
									.getDecorView());
						}
						// An empty reply is only logged, and the list keeps its current rows.
						if (result.isEmpty()) {
							MyLog.e(TAG, "no");
						} else {
							JSONObject json;
							try {
								json = new JSONObject(result);
								String pagermap = json.getString("pagemap");
								JSONObject pagemap = new JSONObject(pagermap);
								// totalnum is the server's total row count. When it is 0 the empty
								// tip is shown and neither branch below runs.
								int totalnum = pagemap.getInt("totalnum");
								if (totalnum == 0) {
									TipUtil.ShowYJGEmptyBook(mActivity, getView(), "暂时没有借购书籍！");
								}
								// This branch takes the last page: with pagesize 10 and COUNT 3, a
								// total of 25 passes since 25 <= 30. The else branch takes earlier
								// pages, such as total 25 with COUNT 2 (25 > 20). Both parse rows
								// the same way.
								if (totalnum <= COUNT * pagesize
										&& totalnum > 0) {
									String orderlist = json
											.getString("orderList");
									JSONArray jsonArray = new JSONArray(
											orderlist);
									if (jsonArray.length() != 0) {
										for (int i = 0; i < jsonArray.length(); i++) {
											OrderListEntity info = new OrderListEntity();
											JSONObject json_order = (JSONObject) jsonArray
													.get(i);
											// Each field is read by name through Tools;
											// orderdescid and status are read as ints, the rest as
											// strings.
											info.setCreatetime(Tools.findValue(
													json_order, "createtime"));
											info.setOrderdescid(Tools
													.findValueOfInt(
															json_order,
															"orderdescid"));
											info.setPrice(Tools.findValue(
													json_order, "price"));
											info.setStatus(Tools
													.findValueOfInt(json_order,
															"status"));
											info.setIsbn(Tools.findValue(
													json_order, "isbn"));
											info.setOrdernum(Tools.findValue(
													json_order, "ordernum"));
											info.setPicfile(Tools.findValue(
													json_order, "picfile"));
											info.setBooktitle(Tools.findValue(
													json_order, "booktitle"));
											info.setSytime(Tools.findValue(
													json_order, "sytime"));
											info.setRecipient(Tools.findValue(
													json_order, "recipient"));
											info.setRecordid(Tools.findValue(
													json_order, "recordid"));
											info.setLocknumber(Tools
													.findValue(json_order,
															"locknumber"));
											info.setLockordernumber(Tools
													.findValue(
															json_order,
															"lockordernumber"));

											// On load-more new items go through addNewsItem once
											// the adapter exists; before any first-page reply
											// they go into list_order and an adapter is built.
											if (b == false || adapter == null) {
												list_order.add(info);
											} else {
												adapter.addNewsItem(info);
											}
										}
									}
									// On refresh, or when no adapter exists yet, a new adapter is
									// built over list_order and attached. On load-more with an
									// existing adapter, the rows have already gone to addNewsItem.
									if (b == false || adapter == null) {
										adapter = new BlanketAdapter(
												list_order, mActivity);
										mListView.setAdapter(adapter);
									}
								} else if (totalnum > COUNT * pagesize) {
									String orderlist = json
											.getString("orderList");
									JSONArray jsonArray = new JSONArray(
											orderlist);
									if (jsonArray.length() != 0) {
										for (int i = 0; i < jsonArray.length(); i++) {
											OrderListEntity info = new OrderListEntity();
											JSONObject json_order = (JSONObject) jsonArray
													.get(i);
											info.setCreatetime(Tools.findValue(
													json_order, "createtime"));
											info.setOrderdescid(Tools
													.findValueOfInt(
															json_order,
															"orderdescid"));
											info.setPrice(Tools.findValue(
													json_order, "price"));
											info.setStatus(Tools
													.findValueOfInt(json_order,
															"status"));
											info.setIsbn(Tools.findValue(
													json_order, "isbn"));
											info.setOrdernum(Tools.findValue(
													json_order, "ordernum"));
											info.setPicfile(Tools.findValue(
													json_order, "picfile"));
											info.setBooktitle(Tools.findValue(
													json_order, "booktitle"));
											info.setSytime(Tools.findValue(
													json_order, "sytime"));
											info.setRecipient(Tools.findValue(
													json_order, "recipient"));
											info.setRecordid(Tools.findValue(
													json_order, "recordid"));

											info.setLocknumber(Tools
													.findValue(json_order,
															"locknumber"));
											info.setLockordernumber(Tools
													.findValue(
															json_order,
															"lockordernumber"));

											if (b == false || adapter == null) {
												list_order.add(info);
											} else {
												adapter.addNewsItem(info);
											}
										}
									}

									if (b == false || adapter == null) {
										adapter = new BlanketAdapter(
												list_order, mActivity);
										mListView.setAdapter(adapter);
									}
									// Redraws the list after rows were appended or the adapter was
									// replaced.
									adapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								TipUtil.ShowYJGEmptyBook(mActivity, getView(), "暂时没有借购书籍！");
								e.printStackTrace();
							}
						}
					}
				});

	}

	/**
	 * Carries the load type through a fixed delay off the UI thread. The actual load starts in
	 * onPostExecute, which runs on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		int num;

		public GetDataTask(int i) {
			num = i;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// A refresh clears the rows before reloading, so page one replaces them instead of
			// being added after them.
			if (num == ISREFRESH) {
				list_order.clear();
			}
			loadData(num);

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// Ends the pull indicator for both gestures.
			mListView.onRefreshComplete();
		}
	}

}
