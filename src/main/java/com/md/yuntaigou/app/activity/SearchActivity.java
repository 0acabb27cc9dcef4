/*
 * Runs a keyword book search screen. The text field's editor action, the three sort tabs and the
 * retry button all go through scarchBook, which checks for input and network and then asks
 * getSearchResults for page 1. getSearchResults builds a sort string from sortID and the direction
 * fields flag1 and flag2, calls UserService, and parses the JSON reply into HotBook rows; it then
 * either rebuilds the HotBorListAdapter over booksParam or appends to the existing adapter.
 * Pull-down and pull-up gestures run GetDataTask, which waits two seconds and then calls loadData
 * to refetch page 1 or the next page. The static COUNT holds the current page number and is reset
 * to 1 wherever booksParam is cleared for a new search.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.HotBorListAdapter;
import com.md.yuntaigou.app.model.CallbackReturn;
import com.md.yuntaigou.app.model.CollectBook;
import com.md.yuntaigou.app.model.HotBook;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.service.MyCallback;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity implements OnClickListener {
	private static final String TAG = "SearchActivity";
	// 页面声明控件
	private Context mContext;
	private Activity mActivity;
	private TextView txt_back;
	private EditText searchET;
	private PullToRefreshListView listview;
	private HotBorListAdapter adpter;

	/**
	 * Sort tabs; clicking one turns it blue, greys the other two and shows only its own arrow
	 * image.
	 */
	private TextView comprehensive, price, time;// 综合，价格，时间声明变量
	/**
	 * Each of these flips between 0 and 1 on every click of its tab, before the search runs. flag
	 * only switches the arrow image of the comprehensive tab, while flag1 and flag2 also pick the
	 * price and date order, 0 for descending and 1 for ascending.
	 */
	private int flag = 0;
	private int flag1 = 0;
	private int flag2 = 0;
	// 该接口所有的请求参数
	private Integer firstResult = 1; // 起始页
	private Integer maxResults = 15;// 每页显示的记录数
	private String content = null;// 图书检索条件
	/**
	 * Rows backing the list; the adapter is built over this same list, and the item click handler
	 * indexes into it.
	 */
	private List<HotBook> booksParam = new ArrayList<HotBook>();

	/**
	 * Static, so the page number survives across instances of this screen. It is passed as
	 * firstResult for refresh and load-more, and COUNT * COUNT_NUMBER decides whether more pages
	 * remain.
	 */
	private static int COUNT = 1; // 下拉刷新，上拉加载重置索引
	/**
	 * Type codes for GetDataTask and loadData; onPostExecute compares against the literal 1, which
	 * matches ISREFRESH.
	 */
	private static int ISREFRESH = 1;
	private static int ISLOADMORE = 2;

	private static final int COUNT_NUMBER = 15;
	/**
	 * Public and static: 0 means no sort, 1 price, 2 publish date; any other value leaves the sort
	 * string null.
	 */
	public static int sortID = 0;

	private ImageView im_down_up, im_down_up1, im_down_up2;
	private UserService userService = new UserService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mContext = this;
		mActivity = this;

		initView();
		initEven();
	}

	private void initView() {
		comprehensive = (TextView) findViewById(R.id.comprehensive);
		price = (TextView) findViewById(R.id.price);
		time = (TextView) findViewById(R.id.time);

		txt_back = (TextView) findViewById(R.id.txt_back);

		im_down_up = (ImageView) findViewById(R.id.im_down_up);
		im_down_up1 = (ImageView) findViewById(R.id.im_down_up1);
		im_down_up2 = (ImageView) findViewById(R.id.im_down_up2);

		// 加载输入框
		searchET = (EditText) findViewById(R.id.yunread_search_et);
		// 设置焦点;
		searchET.requestFocus();
		// Toggling with no flags opens the keyboard when the screen appears, together with the
		// focus request above.
		InputMethodManager imm = (InputMethodManager) searchET.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		listview = (PullToRefreshListView) findViewById(R.id.list_view_search);
		// 加载listview并且使之可以上拉下拉刷新
		listview.setMode(Mode.BOTH);
		// 为listview注册事件
		listview.setOnItemClickListener(getListClickListener());

		// 界面加载时显示提示
		TipUtil.ShowTipMsg(this, getWindow().getDecorView(), "请输入关键字");

		// Fires on any editor action whatever actionId is; it clears previous results and resets
		// the page so old rows do not mix with the new search.
		searchET.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (booksParam != null) {
					booksParam.clear();
					COUNT = 1;
				}
				// 关闭输入法软键盘
				InputMethodManager imm = (InputMethodManager) searchET.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// 搜索结果

				scarchBook();

				return true;
			}
		});

		comprehensive.setOnClickListener(this);
		price.setOnClickListener(this);
		time.setOnClickListener(this);
		txt_back.setOnClickListener(this);
	}

	/**
	 * 搜索函数
	 */
	private void scarchBook() {
		// Read and stored on every search, so later refresh and load-more requests reuse the last
		// submitted keyword even if the field is edited afterwards.
		content = searchET.getText().toString();
		if (content.isEmpty()) {
			TipUtil.ShowTipMsg(SearchActivity.this, getWindow().getDecorView(), "请输入关键字");
		} else {
			// With no network no request is made, and a no-network tip with a retry button is
			// shown instead.
			if (!Tools.getNetState(this)) {
				TipUtil.ShowNoNet(SearchActivity.this, getWindow().getDecorView(), getTryAgainListener());
			} else {
				getSearchResults(firstResult, maxResults, false, content, new MyCallback<CollectBook>() {
					@Override
					public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
						if (callbackReturn.getCode() == 401) {
							TipUtil.ShowNoReturn(SearchActivity.this, getWindow().getDecorView(),
									getTryAgainListener());
						} else if (callbackReturn.getCode() == 200) {
							TipUtil.hideTipLayout(getWindow().getDecorView());
						} else if (callbackReturn.getCode() == 402) {
							TipUtil.ShowTipMsg(SearchActivity.this, getWindow().getDecorView(), "没有搜索到图书！");
						} else if (callbackReturn.getCode() == 403) {
							TipUtil.ShowExceptionTip(SearchActivity.this, getWindow().getDecorView(),
									getTryAgainListener());
						}
					}
				});
			}
		}
	}

	// 图书搜索
	public void getSearchResults(final int firstResult, final int maxResults, final boolean flag,
			final String content, final MyCallback callback) {
		// Stays null only if sortID is outside 0 to 2.
		String sort = null;
		// Only page 1 shows and later hides the loading overlay, so load-more pages are fetched
		// without it.
		if (firstResult == 1) { // 页面加载时显示加载信息
			TipUtil.ShowloadingTip(this, getWindow().getDecorView());

		}
		Reader.getInstance(mContext).getLibraryid();
		// Example: the first tap on the price tab sets flag1 to 1 before this runs, giving
		// BOOKPRICE:asc:int; a second tap sets it back to 0 and gives BOOKPRICE:desc:int.
		if (sortID == 0) {
			sort = "";
		} else if (sortID == 1) {
			if (flag1 == 0) {
				sort = "BOOKPRICE:desc:int";
			} else {
				sort = "BOOKPRICE:asc:int";
			}
		} else if (sortID == 2) {
			if (flag2 == 0) {
				sort = "PUBLISHDATE:desc:date";
			} else {
				sort = "PUBLISHDATE:asc:date";
			}
		}
		userService.getYtgSearchList(mContext, firstResult, maxResults, content, sort, new NetCallback() {
			@Override
			public void onCallback(String result) {
				if (firstResult == 1) {
					TipUtil.hideTipLayout(getWindow().getDecorView());
				}
				// An empty body is treated the same as zero hits.
				if (result.isEmpty()) {
					TipUtil.ShowEmptySearchBook(mContext, getWindow().getDecorView(), "没有找到相关书籍！");
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						int totalnum = jsonObject.getInt("total");
						if (totalnum == 0) {
							TipUtil.ShowEmptySearchBook(mContext, getWindow().getDecorView(), "没有找到相关书籍！");
							if (adpter != null) {
								adpter.notifyDataSetChanged();
							}
						}
						// With COUNT_NUMBER 15, this branch means the current page is the last
						// one. For a total of 40, pages 1 and 2 (limits 15 and 30) take the
						// else-if branch and page 3 (limit 45) comes here; any page past the last
						// also lands here.
						if ((totalnum <= COUNT * COUNT_NUMBER) && totalnum > 0) {
							if (jsonObject.has("docs")) {
								String json = jsonObject.getString("docs");
								JSONArray jsonArray = new JSONArray(json);
								if (jsonArray.length() != 0) {
									// Each doc holds an id plus a nested JSON string under list.
									// AUTHOR, BOOKTITLE, PICFILE and BOOKPRICE must be present or
									// a JSONException ends parsing of the whole page, while a
									// missing PUBLISH falls back to an empty string.
									for (int i = 0; i < jsonArray.length(); i++) {
										HotBook params = new HotBook();
										JSONObject jsonObject1 = jsonArray.getJSONObject(i);
										int redid = jsonObject1.getInt("id");
										params.setRecordid(redid);
										String list = jsonObject1.getString("list");
										JSONObject json1 = new JSONObject(list);
										params.setAuthor(json1.getString("AUTHOR"));
										params.setBookTitle(json1.getString("BOOKTITLE"));
										params.setPicfile(json1.getString("PICFILE"));
										params.setBookprice(json1.getString("BOOKPRICE"));
										if (json1.has("PUBLISH")) {
											params.setPublish(json1.getString("PUBLISH"));
										} else {
											params.setPublish("");
										}
										// In append mode, where the flag parameter is true and
										// shadows the field, rows go through addNewsItem on the
										// existing adapter; otherwise they go into booksParam,
										// which a new adapter then wraps.
										if (flag && adpter != null) {
											adpter.addNewsItem(params);
										} else {
											booksParam.add(params);
										}
									}
								}
								// Replacing the adapter redraws the list from booksParam, so first
								// pages and re-sorts start from the list that was just cleared.
								if (!flag || adpter == null) {
									adpter = new HotBorListAdapter(booksParam, mContext);
									listview.setAdapter(adpter);

								}

							}
						} else if (totalnum > (COUNT * COUNT_NUMBER)) {
							// Same parsing as the branch above, for a page that has more results
							// after it; this branch reads docs without checking has and also calls
							// notifyDataSetChanged.
							String json = jsonObject.getString("docs");
							JSONArray jsonArray = new JSONArray(json);
							if (jsonArray.length() != 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									HotBook params = new HotBook();
									JSONObject jsonObject1 = jsonArray.getJSONObject(i);
									int redid = jsonObject1.getInt("id");
									params.setRecordid(redid);
									String list = jsonObject1.getString("list");
									JSONObject json1 = new JSONObject(list);
									params.setAuthor(json1.getString("AUTHOR"));
									params.setBookTitle(json1.getString("BOOKTITLE"));
									params.setPicfile(json1.getString("PICFILE"));
									params.setBookprice(json1.getString("BOOKPRICE"));
									if (json1.has("PUBLISH")) {
										params.setPublish(json1.getString("PUBLISH"));
									} else {
										params.setPublish("");
									}
									if (flag && adpter != null) {
										adpter.addNewsItem(params);
									} else {
										booksParam.add(params);
									}
								}
							}
							if (!flag || adpter == null) {
								adpter = new HotBorListAdapter(booksParam, mContext);
								listview.setAdapter(adpter);

							}
							adpter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						// A malformed reply is only logged; rows parsed before the error stay in
						// the list.
						e.printStackTrace();
					}
				}
			}
		});
	}

	// 按刷新或加载更多类型加载数据
	private void loadData(int type) {
		// Load-more advances COUNT first, so for page 2 getSearchResults gets firstResult 2 with
		// append mode on.
		if (type == ISLOADMORE) {
			COUNT++;
			getSearchResults(COUNT, maxResults, true, content, new MyCallback<CollectBook>() {
				@Override
				public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
					if (callbackReturn.getCode() == 401) {
						TipUtil.ShowNoReturn(SearchActivity.this, getWindow().getDecorView(),
								getTryAgainListener());
					} else if (callbackReturn.getCode() == 200) {
						TipUtil.hideTipLayout(getWindow().getDecorView());
					} else if (callbackReturn.getCode() == 402) {
						TipUtil.ShowTipMsg(SearchActivity.this, getWindow().getDecorView(), "没有搜索到图书！");
					} else if (callbackReturn.getCode() == 403) {
						TipUtil.ShowExceptionTip(SearchActivity.this, getWindow().getDecorView(),
								getTryAgainListener());
					}
				}
			});
		} else {
			// Refresh restarts at page 1 in replace mode, which also brings back the loading
			// overlay.
			COUNT = 1;
			getSearchResults(COUNT, maxResults, false, content, new MyCallback<CollectBook>() {
				@Override
				public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
					if (callbackReturn.getCode() == 401) {
						TipUtil.ShowNoReturn(SearchActivity.this, getWindow().getDecorView(),
								getTryAgainListener());
					} else if (callbackReturn.getCode() == 200) {
						TipUtil.hideTipLayout(getWindow().getDecorView());
					} else if (callbackReturn.getCode() == 402) {
						TipUtil.ShowTipMsg(SearchActivity.this, getWindow().getDecorView(), "没有搜索到图书！");
					} else if (callbackReturn.getCode() == 403) {
						TipUtil.ShowExceptionTip(SearchActivity.this, getWindow().getDecorView(),
								getTryAgainListener());
					}
				}
			});
		}
	}

	/**
	 * 重试监听器
	 */
	private OnClickListener getTryAgainListener() {
		// Retry shows a no-network toast and reruns the whole search with the text currently in
		// the field.
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示没有网络提示
				Tools.showNoNetToast(SearchActivity.this);
				scarchBook();
			}
		};
	}

	/**
	 * listVIew每项点击监听器
	 */
	OnItemClickListener getListClickListener() {
		return new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 判断网络是否连接
				if (Tools.checkNet(mContext)) {
					// The row id is used as an index into booksParam, so adapter ids must line up
					// with list positions; details open only when checkNet reports a connection.
					HotBook bookInfo = booksParam.get((int) id);
					Tools.gotoPaperbookInfo(mActivity, bookInfo.getRecordid());
				}
			}
		};
	}

	// 下拉刷新上拉加载更多
	private void initEven() {
		listview.setOnRefreshListener(new OnRefreshListener2() {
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

	// 异步刷新请求
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		int num;

		public GetDataTask(int i) {
			this.num = i;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The two-second sleep only delays the reload; the network call itself starts
				// later in onPostExecute on the UI thread.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A pull-down clears the rows before reloading; loadData with ISREFRESH then rebuilds
			// the adapter over the emptied list.
			if (num == 1) {
				booksParam.clear();
			}
			loadData(num);
			if (adpter != null) {
				adpter.notifyDataSetChanged();
			}
			// The pull indicator closes as soon as the request is issued, before its reply
			// arrives.
			listview.onRefreshComplete();
		}

	}

	// 返回
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回实现效果
		case R.id.txt_back:
			finish();
			break;
		// 综合
		case R.id.comprehensive:
			// Each tab click clears rows, resets both page counters and flips its direction before
			// calling scarchBook, so even the first click on a tab searches with the flipped
			// value.
			SearchActivity.sortID = 0;
			comprehensive.setTextColor(Color.parseColor("#289de0"));
			price.setTextColor(Color.parseColor("#8E8E8E"));
			time.setTextColor(Color.parseColor("#8E8E8E"));
			im_down_up.setVisibility(android.view.View.VISIBLE);
			im_down_up1.setVisibility(android.view.View.GONE);
			im_down_up2.setVisibility(android.view.View.GONE);
			booksParam.clear();
			firstResult = 1;
			COUNT = 1; // 下拉刷新，上拉加载重置索引
			// flag only changes the arrow here; sortID 0 sends an empty sort string either way.
			if (flag == 0) {
				flag = 1;
				im_down_up.setImageResource(R.drawable.blue_up2down);
			} else {
				flag = 0;
				im_down_up.setImageResource(R.drawable.blue_down);
			}
			scarchBook();

			break;
		// 价格
		case R.id.price:
			SearchActivity.sortID = 1;
			comprehensive.setTextColor(Color.parseColor("#8E8E8E"));
			price.setTextColor(Color.parseColor("#289de0"));
			time.setTextColor(Color.parseColor("#8E8E8E"));

			im_down_up.setVisibility(android.view.View.GONE);
			im_down_up1.setVisibility(android.view.View.VISIBLE);
			im_down_up2.setVisibility(android.view.View.GONE);
			booksParam.clear();
			firstResult = 1;
			COUNT = 1; // 下拉刷新，上拉加载重置索引
			if (flag1 == 0) {
				flag1 = 1;
				im_down_up1.setImageResource(R.drawable.blue_up2down);
			} else {
				flag1 = 0;
				im_down_up1.setImageResource(R.drawable.blue_down);
			}
			scarchBook();
			break;
		// 时间
		case R.id.time:
			SearchActivity.sortID = 2;
			comprehensive.setTextColor(Color.parseColor("#8E8E8E"));
			price.setTextColor(Color.parseColor("#8E8E8E"));
			time.setTextColor(Color.parseColor("#289de0"));

			im_down_up.setVisibility(android.view.View.GONE);
			im_down_up1.setVisibility(android.view.View.GONE);
			im_down_up2.setVisibility(android.view.View.VISIBLE);
			booksParam.clear();
			firstResult = 1;
			COUNT = 1; // 下拉刷新，上拉加载重置索引
			if (flag2 == 0) {
				flag2 = 1;
				im_down_up2.setImageResource(R.drawable.blue_up2down);
			} else {
				flag2 = 0;
				im_down_up2.setImageResource(R.drawable.blue_down);
			}
			scarchBook();
			break;
		default:
			break;
		}
	}
}
