/*
 * Shows every order of the signed-in reader in a pull-to-refresh list, paging through the order
 * list service twenty at a time. onViewCreated binds the shared orders list to the adapter and
 * wires pull down to reload page 1 and pull up to request the page after curpage. onResume reloads
 * page 1 when the reader's token checks out and shows a login tip otherwise. loadData posts the
 * page request, and its callback clears orders on page 1, appends the parsed orders, records
 * curpage and notifies the adapter. The adapter's onCallback(0) after a row action reloads from
 * page 1.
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
import com.md.yuntaigou.app.adapter.OrderListAapter;
import com.md.yuntaigou.app.constant.URLConstants;
import com.md.yuntaigou.app.fragment.BaseFragment;
import com.md.yuntaigou.app.model.OrderListModer;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.service.CallBackRefresh;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表(全部状态)，行内操作在 OrderListAapter 中，操作成功后回调 onCallback(0) 刷新
 */
public class OrderSortFragment extends BaseFragment implements CallBackRefresh {
	private static final String TAG = "OrderSortFragment";
	/**
	 * Sent as pagesize on every request; the page number itself travels separately as curpage.
	 */
	private static final int PAGESIZE = 20;

	private Activity mActivity;
	private PullToRefreshListView listView;
	private OrderListAapter adapter;
	/**
	 * Handed to the adapter once and then only cleared or appended to, never replaced, so the
	 * adapter sees every change after notifyDataSetChanged.
	 */
	private List<OrderListModer> orders = new ArrayList<OrderListModer>();
	/**
	 * Last page that loaded without error; it is set only after parsing succeeds, so a failed
	 * pull-up asks for the same next page again.
	 */
	private int curpage = 1;

	@Override
	public String getFragmentName() {
		return TAG;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as the context for Reader, the tip layouts, toasts and the adapter, all of which
		// are used after attach.
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ordersort, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (PullToRefreshListView) view.findViewById(R.id.ordersort_lists);
		// BOTH enables pull down and pull up, which reach the two listener methods below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new OrderListAapter(orders, mActivity, this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// For example, with curpage 2 a pull up requests page 3; curpage moves to 3 only
				// if that response parses.
				loadData(curpage + 1);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen always reloads from page 1 when
		// signed in.
		if (!Reader.getInstance(mActivity).checkToken()) {
			TipUtil.ShowLoginTip(mActivity, getView());
		} else {
			loadData(1);
		}
	}

	@Override
	public void onCallback(int type) {
		// Only type 0 triggers a reload; any other type is ignored.
		if (type == 0) {
			loadData(1);
		}
	}

	/**
	 * Requests one page; page 1 means a full reload that replaces the list, any other page is
	 * appended.
	 */
	private void loadData(final int page) {
		// The full-screen loading tip is shown only for page 1 so paging does not cover rows
		// already on screen.
		if (page == 1) {
			TipUtil.ShowloadingTip(mActivity, getView());
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("curpage", String.valueOf(page));
		map.put("pagesize", String.valueOf(PAGESIZE));
		map.put("userid", String.valueOf(Reader.getInstance(mActivity).getReaderid()));
		// Status "-1" is what this all-orders list sends to the service.
		map.put("status", "-1");
		new NetBaseService(URLConstants.MYUSERORDERLIST_URL, map, new NetCallback() {
			@Override
			public void onCallback(String result) {
				// The refresh spinner is stopped first so it ends on every response, including
				// empty and unparseable ones.
				listView.onRefreshComplete();
				if (page == 1) {
					TipUtil.hideTipLayout(getView());
				}
				// An empty result returns early, leaving orders and curpage unchanged.
				if (result.isEmpty()) {
					Tools.showToast(mActivity, "返回数据为空！");
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Read before the list is cleared, so a response without ordercount jumps to
					// the catch block and the rows already shown stay.
					int ordercount = jsonObject.getInt("ordercount");
					if (page == 1) {
						// Only page 1 clears; later pages add to the existing rows.
						orders.clear();
					}
					if (jsonObject.has("orderlist")) {
						parseOrders(new JSONArray(jsonObject.getString("orderlist")));
					}
					curpage = page;
					adapter.notifyDataSetChanged();
					// The empty tip follows the server's ordercount, not the number of rows
					// parsed.
					if (ordercount <= 0) {
						TipUtil.ShowEmptyBook(mActivity, getView(), "暂时没有订单哦~！");
					}
				} catch (JSONException e) {
					// If parsing fails partway, the orders appended before the failing entry stay
					// in the list and are shown.
					adapter.notifyDataSetChanged();
					TipUtil.ShowEmptyBook(mActivity, getView(), "暂时没有订单哦~！");
					e.printStackTrace();
				}
			}
		}).post();
	}

	/**
	 * Builds one OrderListModer per array entry, with its item list, and appends it to orders.
	 * orderinfolist, bookprice and paymoney use strict JSONObject getters, which throw when the
	 * key is missing and stop the rest of the page; every other field goes through the Tools
	 * helpers.
	 */
	private void parseOrders(JSONArray jsonArray) throws JSONException {
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject object = jsonArray.getJSONObject(i);
			OrderListModer order = new OrderListModer();
			order.setOrderstatus(Tools.findValueOfInt(object, "orderstatus"));
			order.setAddtime(Tools.findValue(object, "addtime"));
			order.setOrdernum(Tools.findValue(object, "ordernum"));
			order.setOrderstatusstr(Tools.findValue(object, "orderstatusstr"));
			order.setLockordernum(Tools.findValue(object, "lockordernum"));
			order.setLockpaynum(Tools.findValue(object, "lockpaynum"));
			order.setPayredpack(Tools.findValueOfDouble(object, "payredpack"));
			order.setPaycard(Tools.findValueOfDouble(object, "paycard"));
			order.setPaymailmoney(Tools.findValueOfDouble(object, "paymailmoney"));
			order.setPaymoney(Tools.findValueOfDouble(object, "paymoney"));
			order.setOrderpaycount(Tools.findValueOfDouble(object, "orderpaycount"));
			order.setOrderdescid(Tools.findValueOfLong(object, "orderdescid"));
			// getString returns the JSON text of the value, which is parsed again as an array.
			JSONArray infoArray = new JSONArray(object.getString("orderinfolist"));
			List<OrderListModer.OrderinfolistEntity> infos = new ArrayList<OrderListModer.OrderinfolistEntity>();
			for (int j = 0; j < infoArray.length(); j++) {
				JSONObject info = infoArray.getJSONObject(j);
				OrderListModer.OrderinfolistEntity entity = new OrderListModer.OrderinfolistEntity();
				entity.setAuthor(Tools.findValue(info, "author"));
				entity.setIsbn(Tools.findValue(info, "isbn"));
				entity.setCopynum(Tools.findValueOfInt(info, "copynum"));
				entity.setSfsl(Tools.findValueOfInt(info, "sfsl"));
				entity.setOrderinfoid(Tools.findValueOfInt(info, "orderinfoid"));
				entity.setCancelstatusstr(Tools.findValue(info, "cancelstatusstr"));
				entity.setPicfile(Tools.findValue(info, "picfile"));
				entity.setBooktitle(Tools.findValue(info, "booktitle"));
				entity.setCancelstatus(Tools.findValueOfInt(info, "cancelstatus"));
				entity.setBookprice(info.getDouble("bookprice"));
				entity.setRecordid(Tools.findValueOfLong(info, "recordid"));
				entity.setPaymoney(info.getDouble("paymoney"));
				infos.add(entity);
			}
			order.setOrderinfolist(infos);
			// An order is added only after all of its items have parsed.
			orders.add(order);
		}
	}
}
