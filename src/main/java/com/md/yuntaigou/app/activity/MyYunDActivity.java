/*
 * Lists the reader's cards, fetched by UserService.getCardList with type argument 2, in an
 * XListView through MyCardAdapter, and shows the yuncount total from the same response in
 * all_ydnum. The first load runs from initViews and turns the result code into a tip overlay.
 * Pull-to-refresh clears the list and repeats the request through loadData and
 * getNewEbookResultMoreCallBack. Each response is parsed in getNewEbookResult, which appends card
 * rows to the shared Param list and rebuilds the adapter. Two further entry points open
 * YDRuleActivity and MyInvalidYDActivity.
 */
package com.md.yuntaigou.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.MyCardAdapter;
import com.md.yuntaigou.app.model.CallbackReturn;
import com.md.yuntaigou.app.model.Cardlist;
import com.md.yuntaigou.app.model.CollectBook;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.refresh.XListView;
import com.md.yuntaigou.app.service.MyCallback;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的云豆
 */
public class MyYunDActivity extends Activity implements XListView.IXListViewListener{

	// 新书adapter
	private MyCardAdapter newEbookAdapter;
	private Activity mActivity;

	// xlistview下拉刷新
	private XListView listView;
	private View loadMoreAllEndView;
	// 每页查询数量
	private static final int COUNT_NUMBER = 15;
	// 当前页码
	private static int COUNT = 1;

	private static int ISREFRESH = 0;
	private static int ISLOADMORE = 1;

	private Handler mHandler;

	/**
	 * Offset of the current page. loadData rewrites it, and the first-load and retry path reads it
	 * back, so a retry after a load-more passes 15, not 0.
	 */
	private Integer firstResult = 0;
	private Integer maxResults = COUNT_NUMBER;

	private boolean IsLoadOver = true;

	/**
	 * Accumulates card rows across responses; onRefresh is the only place that empties it.
	 */
	private List<Cardlist> Param = new ArrayList<Cardlist>();
	private UserService userService = new UserService();
	// 切换
	private int mIndex = 0;
	private int mRefreshIndex = 0;

	/**
	 * Receives the yuncount total from each response that lists cards.
	 */
	private TextView all_ydnum;
	private LinearLayout ll_shopcar_jiezi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yund);
		mActivity = this;
		initViews();
	}


	// 初始化控件并进行页面的初始显示
	private void initViews() {
        ll_shopcar_jiezi = (LinearLayout) findViewById(R.id.ll_shopcar_jiezi);
        // Tapping the rules header opens YDRuleActivity.
        ll_shopcar_jiezi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.gotoActivity(mActivity, YDRuleActivity.class, true);
            }
        });
		listView = (XListView) findViewById(R.id.newBook_lv);
		mHandler = new Handler();
		// 设置可以刷新
		listView.setPullRefreshEnable(true);
		// 设置不可以加载更多
		listView.setPullLoadEnable(false);
		// 设置不自动加载更多
		listView.setAutoLoadEnable(false);
		// 设置刷新监听
		listView.setXListViewListener(this);
		// 初始化设置可刷新时间
		listView.setRefreshTime(getTime());
		// Looked up before the first request starts, because the response handler writes the total
		// into it.
		all_ydnum = (TextView) findViewById(R.id.all_ydnum);

		getNewEbookResultCallBack();


	}

	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date());
	}

	// 加载更多数据方法
	private void loadData(int type) {
		// For example, from COUNT 1 load-more makes COUNT 2 and firstResult (2 - 1) * 15 = 15.
		// COUNT is static, so its value is shared by every instance of this activity.
		if (type == ISLOADMORE) {
			COUNT++;
			firstResult = (COUNT - 1) * COUNT_NUMBER;
			getNewEbookResultMoreCallBack(firstResult, true);
		} else if (type == ISREFRESH) {
			// Refresh puts the offset and the page counter back to 0 and 1.
			firstResult = 0;
			COUNT = 1;
			getNewEbookResultMoreCallBack(firstResult, false);
		}
	}

	private View.OnClickListener getTryAgainListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getNewEbookResultCallBack();
			}
		};
	}



	// 获取页面数据的网络请求方法
	// 第一次加载
	public void getNewEbookResultCallBack() {
		// With no network there is a toast and a no-network tip with retry, and no request is
		// made.
		if (!Tools.getNetState(mActivity)) {
			Tools.showNoNetToast(mActivity);
			TipUtil.ShowNoNet(mActivity, getWindow().getDecorView(),
					getTryAgainListener());
			return;
		} else {
			getNewEbookResult(firstResult, maxResults, false,
					new MyCallback<CollectBook>() {

						@Override
						public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
							// The list animations stop first. Then 200 hides the overlay, 401
							// shows a no-response tip with retry, 402 an empty tip, and 403 an
							// error tip with retry; other codes leave the overlay hidden.
							onLoad();
							if (callbackReturn.getCode() == 200) {
								TipUtil.hideTipLayout(mActivity.getWindow()
										.getDecorView());

							} else if (callbackReturn.getCode() == 401) {
								TipUtil.ShowNoReturn(mActivity, mActivity
												.getWindow().getDecorView(),
										getTryAgainListener());
							} else if (callbackReturn.getCode() == 402) {
								TipUtil.ShowEmptyBook(mActivity, mActivity
										.getWindow().getDecorView(), "暂无新书！");
							} else if (callbackReturn.getCode() == 403) {
								TipUtil.ShowExceptionTip(mActivity, mActivity
										.getWindow().getDecorView(),
										getTryAgainListener());
							}

						}
					});
		}
	}

	public void getNewEbookResultMoreCallBack(int firstResult, final boolean flag) {
		getNewEbookResult(firstResult, COUNT_NUMBER, flag,
				new MyCallback<CollectBook>() {

					@Override
					public void onCallback(CallbackReturn<CollectBook> callbackReturn) {

						// Refresh and load-more results never put up an overlay; 402, 403 and 300
						// only redraw the current adapter.
						onLoad();
						if (callbackReturn.getCode() == 401) {
							onLoad();
						} else if (callbackReturn.getCode() == 200) {
							onLoad();
						} else if (callbackReturn.getCode() == 402) {
							if (flag)
								newEbookAdapter.notifyDataSetChanged();
							else
								newEbookAdapter.notifyDataSetChanged();
						}  else if (callbackReturn.getCode() == 403) {
							if (flag)
								newEbookAdapter.notifyDataSetChanged();
							else
								newEbookAdapter.notifyDataSetChanged();
						}  else if (callbackReturn.getCode() == 300) {
							if (flag)
								newEbookAdapter.notifyDataSetChanged();
							else
								newEbookAdapter.notifyDataSetChanged();

						}

					}
				});
	}

	public void getNewEbookResult(int firstResult,
								  int maxResults, final boolean flag, final MyCallback callback) {
		// A zero offset is the only condition for the loading tip. The request sends just the
		// reader id and type argument 2.
		if (firstResult == 0) {
			TipUtil.ShowloadingTip(mActivity,
					mActivity.getWindow().getDecorView());
		}
		String userid = String.valueOf(Reader.getInstance(mActivity).getReaderid());
		userService.getCardList(userid, 2, new NetCallback() {
			@Override
			public void onCallback(String result) {
				CallbackReturn callbackReturn = new CallbackReturn();
				// Hidden before parsing, so any tip the callback picks is the only one shown.
				TipUtil.hideTipLayout(mActivity.getWindow().getDecorView());
				try {
					JSONObject jsonObject = new JSONObject(result);
					int totalnum = jsonObject.getInt("cardcount");
					// When cardcount is 0 or cardlist is absent, neither the total nor the list is
					// updated, and no code is handed on: an empty-list tip would hide the rules
					// header and the 已失效芸豆 button.
					if (totalnum > 0 && jsonObject.has("cardlist")) {
						String json = jsonObject.getString("cardlist");
						// The total is read with Tools.findValueOfInt and only when cards are
						// listed, so the label keeps its old text otherwise.
						int ydcount = Tools.findValueOfInt(jsonObject, "yuncount");
						JSONArray jsonArray = new JSONArray(json);
                        /*
                        添加卡片
                         */
						if (jsonArray.length() != 0) {
							// 200 is set only when the array has entries. Each entry needs all
							// fourteen fields read below; a missing one throws, the response
							// becomes 403, and earlier rows stay in Param.
							callbackReturn.setCode(200);
							for ( int i = 0; i < jsonArray.length(); i++) {
								Cardlist cardparams = new Cardlist();
								JSONObject jsonObject1 = jsonArray.getJSONObject(i);
								cardparams.setAddtime(jsonObject1.getString("addtime"));
								cardparams.setCardname(jsonObject1.getString("cardname"));
								cardparams.setAcid(jsonObject1.getInt("acid"));
								cardparams.setYumoney(jsonObject1.getDouble("yumoney"));
								cardparams.setMoney(jsonObject1.getDouble("money"));
								cardparams.setCardnumber(jsonObject1.getString("cardnumber"));
								cardparams.setLimittime(jsonObject1.getString("limittime"));


								cardparams.setCardtype(jsonObject1.getInt("cardtype"));
								cardparams.setBooknums(jsonObject1.getString("booknums"));
								cardparams.setNotuse(jsonObject1.getInt("notuse"));
								cardparams.setFloatrange(jsonObject1.getInt("floatrange"));
								cardparams.setLimitflag(jsonObject1.getInt("limitflag"));
                                cardparams.setGcid(jsonObject1.getInt("gcid"));
								cardparams.setAccountcardtype(jsonObject1.getInt("accountcardtype"));
								Param.add(cardparams);
							}
						}
						// Set after the rows are added, as the total's decimal text; for example,
						// 12 displays as 12.
						all_ydnum.setText(""+ydcount);
						// A fresh adapter is set for each response that lists cards, always over
						// the same Param list.
						newEbookAdapter = new MyCardAdapter(
								Param, mActivity);
						listView.setAdapter(newEbookAdapter);
						newEbookAdapter.notifyDataSetChanged();

					}
				} catch (JSONException e) {
					e.printStackTrace();
					// An empty body gives 401, and any other unparsable body gives 403.
					callbackReturn.setCode(result.isEmpty() ? 401 : 403);
				}
				callback.onCallback(callbackReturn);
			}
		});

	}


	/**
	 * Runs right after a request is issued and again in each callback.
	 */
	private void onLoad() {
		// XListView控件停止刷新
		listView.stopRefresh();
		// XListView控件停止加载
		listView.stopLoadMore();
		// 刷新时间更新
		listView.setRefreshTime(getTime());
	}

	@Override
	public void onRefresh() {
		// 延时处理刷新和动画
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After the 1000 ms delay the old rows are dropped and the list redrawn empty, so
				// the reload does not append to them.
				Param.clear();
				if (newEbookAdapter != null) {
					newEbookAdapter.notifyDataSetChanged();
				}
				loadData(ISREFRESH);// 刷新
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// 延时处理加载和动画
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Reached only if load-more fires, since setPullLoadEnable(false) switches
				// pull-to-load off in initViews.
				loadData(ISLOADMORE);// 加载更多
				onLoad();
			}
		}, 1000);
	}



	public void back(View v) {
		finish();
	}

	/**
	 * Opens MyInvalidYDActivity, the list fetched with type argument 3; the View parameter lets it
	 * serve as a click handler.
	 */
	public void invalid_yd(View v){
		Tools.gotoActivity(mActivity, MyInvalidYDActivity.class, true, true);
	}
}
