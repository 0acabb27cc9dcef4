/*
 * Lists the reader's orders of one status in a pull-to-refresh list, fetched from the server
 * through UserService ten at a time. Pulling down reloads page 1 and pulling up asks for the next
 * page. Each reply is appended to list_order, and curpage moves only after a reply parses.
 * onResume shows a login tip when the token check fails and otherwise reloads page 1. getStatus
 * and getLayoutId are the protected hooks for the status sent and the layout inflated.
 */
package com.md.yuntaigou.app.fragment.order;

import android.app.Activity;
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
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 借阅中的借购订单(状态3)；同样的列表按其他状态显示见 OrderByReturnFragment、OrderByCancelFragment
 */
public class OrderByBoringFragment extends BaseFragment {
	private static final String TAG = "OrderByBoringFragment";
	/**
	 * Sent as pagesize with every request.
	 */
	private static final int PAGESIZE = 10;

	private Activity mActivity;
	private PullToRefreshListView mListView;
	/**
	 * The adapter is built from this list and refreshed with notifyDataSetChanged, so the list is
	 * edited in place and never replaced.
	 */
	private List<OrderListEntity> list_order = new ArrayList<OrderListEntity>();
	private BlanketAdapter adapter;
	private UserService userService = new UserService();
	/**
	 * Holds the last page that loaded and parsed; a pull-up requests curpage + 1.
	 */
	private int curpage = 1;

	@Override
	public String getFragmentName() {
		return TAG;
	}

	/**
	 * searchCyorder 的订单状态
	 */
	protected String getStatus() {
		return "3";
	}

	protected int getLayoutId() {
		return R.layout.fragment_orderbyboring;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(getLayoutId(), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listV_order);
		// BOTH turns on the pull-down and the pull-up gesture, which lead to the two callbacks
		// below.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new BlanketAdapter(list_order, mActivity);
		mListView.setAdapter(adapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(curpage + 1);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// This check runs each time the screen returns, so a login made elsewhere brings up the
		// orders on return.
		if (!Reader.getInstance(mActivity).checkToken()) {
			TipUtil.ShowLoginTip(mActivity, getView());
		} else {
			TipUtil.hideTipLayout(getView());
			loadData(1);
		}
	}

	private void loadData(final int page) {
		String userid = String.valueOf(Reader.getInstance(mActivity).getReaderid());
		// UserService 的第三、四个参数依次传给 pagesize、curpage
		userService.getSearchCYorder(userid, getStatus(), String.valueOf(PAGESIZE),
				String.valueOf(page), new NetCallback() {
					@Override
					public void onCallback(String result) {
						// Stops the refresh indicator before any parsing, so it also stops when
						// the reply is empty or malformed.
						mListView.onRefreshComplete();
						if (result.isEmpty()) {
							Tools.showToast(mActivity, "返回数据为空！");
							return;
						}
						try {
							JSONObject json = new JSONObject(result);
							// Reading pagemap with getString and parsing it again works whether it
							// arrives as a nested object or as a JSON string.
							JSONObject pagemap = new JSONObject(json.getString("pagemap"));
							int totalnum = pagemap.getInt("totalnum");
							// The list is cleared only for page 1 and only after the reply parses,
							// so the old rows stay visible if a refresh fails.
							if (page == 1) {
								list_order.clear();
							}
							// orderList is read only when totalnum is positive and the key is
							// present; otherwise this page adds nothing.
							if (totalnum > 0 && json.has("orderList")) {
								JSONArray jsonArray = new JSONArray(json.getString("orderList"));
								for (int i = 0; i < jsonArray.length(); i++) {
									list_order.add(parseOrder(jsonArray.getJSONObject(i)));
								}
							}
							// curpage moves forward even when the page brought no rows, so the
							// next pull-up asks for the page after it.
							curpage = page;
							adapter.notifyDataSetChanged();
							// The empty tip is tied to totalnum and not to the size of list_order.
							if (totalnum == 0) {
								TipUtil.ShowYJGEmptyBook(mActivity, getView(), "暂时没有借购书籍！");
							}
						} catch (JSONException e) {
							// A malformed reply shows the same empty tip and leaves list_order and
							// curpage unchanged.
							TipUtil.ShowYJGEmptyBook(mActivity, getView(), "暂时没有借购书籍！");
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Copies each field by key name with Tools.findValue and Tools.findValueOfInt, and orderdescid
	 * and status are read as ints.
	 */
	private OrderListEntity parseOrder(JSONObject json_order) {
		OrderListEntity info = new OrderListEntity();
		info.setCreatetime(Tools.findValue(json_order, "createtime"));
		info.setOrderdescid(Tools.findValueOfInt(json_order, "orderdescid"));
		info.setPrice(Tools.findValue(json_order, "price"));
		info.setStatus(Tools.findValueOfInt(json_order, "status"));
		info.setIsbn(Tools.findValue(json_order, "isbn"));
		info.setOrdernum(Tools.findValue(json_order, "ordernum"));
		info.setPicfile(Tools.findValue(json_order, "picfile"));
		info.setBooktitle(Tools.findValue(json_order, "booktitle"));
		info.setSytime(Tools.findValue(json_order, "sytime"));
		info.setRecipient(Tools.findValue(json_order, "recipient"));
		info.setRecordid(Tools.findValue(json_order, "recordid"));
		info.setLocknumber(Tools.findValue(json_order, "locknumber"));
		info.setLockordernumber(Tools.findValue(json_order, "lockordernumber"));
		return info;
	}
}
