/*
 * Shows the reader's orders in a pull-to-refresh list, fetched page by page from the order-list
 * endpoint. Pull-down, onResume and onCallback(0) reload from page 1, and pull-up advances the
 * static page counter COUNT. Both paths go through loadData to getOrderResult, which posts the
 * request, parses rows with ParseJsonResults and reports a status code to a MyCallback: 200 more
 * pages, 300 last page, 401 empty body, 402 no orders, 403 parse error. Page-1 rows go into
 * booksParam, which backs a new OrderListAapter, while load-more rows go to the existing adapter's
 * addNewsItem.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.OrderListAapter;
import com.md.yuntaigou.app.model.CallbackReturn;
import com.md.yuntaigou.app.model.CollectBook;
import com.md.yuntaigou.app.model.OrderListModer;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.service.CallBackRefresh;
import com.md.yuntaigou.app.service.MyCallback;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends Activity implements
		CallBackRefresh {
	private Context context;
	private Handler mHandler;

	/**
	 * Current page number, sent as curpage; being static, it is shared by every instance of this
	 * activity. Refresh resets it to 1 and each load-more adds one.
	 */
	private static int COUNT = 1;

	private PullToRefreshListView listView;
	private OrderListAapter newEbookAdapter;
	private static int ISREFRESH = 1;
	private static int ISLOADMORE = 2;
	/**
	 * Used only in the has-more test against ordercount (COUNT * 15); the request itself asks for
	 * maxResults rows.
	 */
	private static final int COUNT_NUMBER = 15;// 每次加载书的个数
	private Integer firstResult = 1;
	/**
	 * Sent as pagesize on every request.
	 */
	private Integer maxResults = 20;
	private boolean IsLoadOver = true;// 判断是否加载完毕
	private List<OrderListModer.OrderinfolistEntity> list;
	private List<OrderListModer> booksParam = new ArrayList<OrderListModer>();

	private UserService userService = new UserService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_orderdetail);
		context = this;
		inntView();

		initEven();
	}

	private void initEven() {

		// OnRefreshListener2 gives separate callbacks for pulling down (reload page 1) and pulling
		// up (next page), matching the Mode.BOTH set in inntView.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

				new GetDataTask(ISREFRESH).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				new GetDataTask(ISLOADMORE).execute();
			}

		});

	}

	/**
	 * Waits one second off the UI thread, then starts the load in onPostExecute on the UI thread;
	 * the String[] result is always null and never read.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		int num;

		public GetDataTask(int i) {
			num = i;
		}

		@Override
		protected String[] doInBackground(Void... params) {

			try {

				Thread.sleep(1000);

			} catch (InterruptedException e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {

			// 1 is the value of ISREFRESH, so the old rows are dropped before page 1 is requested.
			if (num == 1) {

				booksParam.clear();
			}
			loadData(num);
			if (newEbookAdapter != null) {
				newEbookAdapter.notifyDataSetChanged();
			}

			// Runs right after loadData returns rather than inside the result callback.
			listView.onRefreshComplete();

		}

	}

	private void inntView() {

		listView = (PullToRefreshListView) findViewById(R.id.ordersort_lists);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void loadData(int type) {

		// Example: COUNT goes from 1 to 2, so curpage 2 is requested with flag true, and the rows
		// are appended rather than replacing the list.
		if (type == ISLOADMORE) {

			COUNT++;
			firstResult = COUNT;

			getOrderListResultMoreCallBack(firstResult, true);
		} else if (type == ISREFRESH) {

			// Resetting COUNT also restarts the has-more test in getOrderResult at 1 * 15.
			firstResult = 1;
			COUNT = 1;

			getOrderListResultMoreCallBack(firstResult, false);

		}

	}

	private View.OnClickListener getTryAgainListener() {

		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The retry button reruns this same check, so the reader can keep retrying until
				// the network is back.
				getOrderListResultCallBack();
			}

		};
	}

	/**
	 * Page load with full-screen tips: with no network it shows a no-net tip; otherwise it
	 * requests without appending and maps each status code to a tip layout. Codes without a
	 * branch, such as 300, leave the tips unchanged.
	 */
	public void getOrderListResultCallBack() {

		if (!Tools.getNetState(context)) {

			Tools.showNoNetToast(context);

			TipUtil.ShowNoNet(context, getWindow().getDecorView(),
					getTryAgainListener());
		} else {

			getOrderResult(firstResult, maxResults, false,
					new MyCallback<CollectBook>() {

						@Override
						public void onCallback(
								CallbackReturn<CollectBook> callbackReturn) {

							if (callbackReturn.getCode() == 200) {

								TipUtil.hideTipLayout(getWindow().getDecorView());

							} else if (callbackReturn.getCode() == 401) {// 请求失败

								TipUtil.ShowNoReturn(context, getWindow()
										.getDecorView(), getTryAgainListener());

							} else if (callbackReturn.getCode() == 402) {// 空数据
							
								TipUtil.ShowEmptyBook(context, getWindow()
										.getDecorView(), "暂时没有订单哦~！");

							} else if (callbackReturn.getCode() == 403) {

								TipUtil.ShowExceptionTip(context, getWindow()
										.getDecorView(), getTryAgainListener());

							}

						}
					});
		}

	}

	/**
	 * Load-more variant with no tips: only 402, 403 and 300 act, and then only by redrawing an
	 * existing adapter while appending. 200 and 401 do nothing here.
	 */
	public void getOrderListResultMoreCallBack(final int firstResult,
			final boolean flag) {

		getOrderResult(firstResult, maxResults, flag,
				new MyCallback<CollectBook>() {

					@Override
					public void onCallback(
							CallbackReturn<CollectBook> callbackReturn) {

						if (callbackReturn.getCode() == 401) {// 请求失败

						} else if (callbackReturn.getCode() == 200) {

						} else if (callbackReturn.getCode() == 402) {// 空数据

							if (flag && newEbookAdapter != null) {

								newEbookAdapter.notifyDataSetChanged();
							}

						} else if (callbackReturn.getCode() == 403) {

							if (flag && newEbookAdapter != null) {

								newEbookAdapter.notifyDataSetChanged();
							}

						} else if (callbackReturn.getCode() == 300) {

							if (flag && newEbookAdapter != null) {

								newEbookAdapter.notifyDataSetChanged();
							}
						}

					}
				});
	}

	public void getOrderResult(final int firstResult, final int maxResults,
			final boolean flag, final MyCallback callback) {
		// The loading tip appears only for page 1, so appended pages do not cover the list; the
		// hide below uses the same test.
		if (firstResult == 1) {
			TipUtil.ShowloadingTip(context, getWindow().getDecorView());
		}
		String url = "https://www.bookstore.example/mobile/myuserorderlist.action?";

		Map<String, String> map = new HashMap<String, String>();

		map.put("curpage", String.valueOf(firstResult));
		map.put("pagesize", String.valueOf(maxResults));
		map.put("userid", Reader.getInstance(context).getReaderid() + "");
		map.put("status", "-1");
		NetBaseService service = new NetBaseService(url, map,
				new NetCallback() {

					@Override
					public void onCallback(String result) {
						CallbackReturn callbackReturn = new CallbackReturn();

						if (firstResult == 1) {
							TipUtil.hideTipLayout(getWindow().getDecorView());
						}
						// An empty body is reported as 401 without parsing.
						if (result.isEmpty()) {
							callbackReturn.setCode(401);
							callbackReturn.setMsg("返回数据为空！");

						} else {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(result);
								// getInt throws JSONException when ordercount is missing or not
								// numeric, which ends in code 403.
								int totalnum = jsonObject.getInt("ordercount");

								// Example with ordercount 40: at COUNT 1 or 2, 40 exceeds 15 or
								// 30, so the next branch reports 200; at COUNT 3, 40 <= 45, so
								// this is treated as the last page and 300 is reported after its
								// rows are parsed.
								if (totalnum <= COUNT * COUNT_NUMBER
										&& totalnum > 0) {

									if (jsonObject.has("orderlist")) {

										ParseJsonResults(result, flag);

									}
									IsLoadOver = true;
									callbackReturn.setCode(300);
									callbackReturn.setMsg("没有更多热门电子书！");
								} else if (totalnum > COUNT * COUNT_NUMBER) {

									IsLoadOver = false;

									// Without orderlist, no rows are parsed and no code is set.
									if (jsonObject.has("orderlist")) {
										callbackReturn.setCode(200);

										ParseJsonResults(result, flag);
									}

								} else if (totalnum < 0 || totalnum == 0) {

									callbackReturn.setCode(402);
									callbackReturn.setMsg("暂无热门电子图书！");
								}

							} catch (JSONException e) {

								callbackReturn.setCode(403);
								callbackReturn.setMsg("解析获得新书图书列表接口时出现异常！");
								e.printStackTrace();

							}

						}
						// Reached on every path, including after a caught parse error.
						callback.onCallback(callbackReturn);

					}
				});

		service.post();
	}

	public void ParseJsonResults(String result, boolean LoadMoreFlag)
			throws JSONException {

		// A page-1 load replaces the rows and a load-more keeps them.
		if (!LoadMoreFlag) {

			booksParam.clear();
		}

		JSONObject jsonObject = new JSONObject(result);

		// orderlist is read as a string and reparsed as an array.
		String json = jsonObject.getString("orderlist");
		JSONArray jsonArray = new JSONArray(json);

		if (jsonArray.length() != 0) {

			for (int i = 0; i < jsonArray.length(); i++) {

				OrderListModer order = new OrderListModer();

				JSONObject jsonObject1 = jsonArray.getJSONObject(i);
				order.setOrderstatus(Tools.findValueOfInt(jsonObject1,
						"orderstatus"));
				order.setAddtime(Tools.findValue(jsonObject1, "addtime"));
				order.setOrdernum(Tools.findValue(jsonObject1, "ordernum"));
				order.setOrderstatusstr(Tools.findValue(jsonObject1,
						"orderstatusstr"));
				order.setLockordernum(Tools.findValue(jsonObject1,
						"lockordernum"));
				order.setLockpaynum(Tools.findValue(jsonObject1, "lockpaynum"));
				order.setPayredpack(Tools.findValueOfDouble(jsonObject1,
						"payredpack"));
				order.setPaycard(Tools
						.findValueOfDouble(jsonObject1, "paycard"));

				order.setPaymailmoney(Tools.findValueOfDouble(jsonObject1,
						"paymailmoney"));
				order.setPaymoney(Tools
						.findValueOfDouble(jsonObject1, "paymoney"));

				order.setOrderpaycount(Tools.findValueOfDouble(jsonObject1,
						"orderpaycount"));
				// list is reassigned for each order, so every order keeps its own item list built
				// from its orderinfolist array.
				String json1 = jsonObject1.getString("orderinfolist");
				JSONArray jsonArray1 = new JSONArray(json1);

				list = new ArrayList<OrderListModer.OrderinfolistEntity>();

				for (int j = 0; j < jsonArray1.length(); j++) {
					OrderListModer.OrderinfolistEntity entity = new OrderListModer.OrderinfolistEntity();
					JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
					entity.setAuthor(Tools.findValue(jsonObject2, "author"));

					entity.setIsbn(Tools.findValue(jsonObject2, "isbn"));
					entity.setCopynum(Tools.findValueOfInt(jsonObject2,
							"copynum"));

					entity.setOrderinfoid(Tools.findValueOfInt(jsonObject2,
							"orderinfoid"));
					entity.setCancelstatusstr(Tools.findValue(jsonObject2,
							"cancelstatusstr"));

					entity.setPicfile(Tools.findValue(jsonObject2, "picfile"));

					entity.setBooktitle(Tools.findValue(jsonObject2,
							"booktitle"));

					entity.setCancelstatus(Tools.findValueOfInt(jsonObject2,
							"cancelstatus"));

					// Unlike the fields read through Tools, bookprice and paymoney use getDouble,
					// which throws JSONException when the key is missing; that aborts the whole
					// page, and getOrderResult reports 403.
					double price = jsonObject2.getDouble("bookprice");
					entity.setBookprice(price);

					entity.setRecordid(Tools.findValueOfLong(jsonObject2,
							"recordid"));
					double pay = jsonObject2.getDouble("paymoney");
					entity.setPaymoney(pay);

					list.add(entity);

				}

				order.setOrderinfolist(list);

				if (!LoadMoreFlag || newEbookAdapter == null) {
					booksParam.add(order);
				} else {
					// On load-more, rows go straight into the existing adapter when one exists.
					newEbookAdapter.addNewsItem(order);
				}
			}
		}

		// A refresh (page 1), or a load-more with no adapter yet, builds a new adapter over
		// booksParam and attaches it to the list; otherwise load-more reuses the current adapter.
		if (!LoadMoreFlag || newEbookAdapter == null) {
			newEbookAdapter = new OrderListAapter(booksParam, context);
			listView.setAdapter(newEbookAdapter);

		}

		newEbookAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onResume runs after onCreate and on every return to the screen, so both the first load
		// and each later resume fetch page 1 again.
		booksParam.clear();
		loadData(1);

	}

	public void back(View v) {

		finish();
	}

	@Override
	public void onCallback(int state) {

		// Only state 0 reloads from page 1; any other state is ignored.
		if (state == 0) {
			booksParam.clear();
			loadData(ISREFRESH);
		}

	}

}
