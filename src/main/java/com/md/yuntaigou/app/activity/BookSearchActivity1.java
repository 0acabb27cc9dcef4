/*
 * Runs a paged keyword search for paper books or e-books and shows the results in a
 * pull-to-refresh list. A search starts from the editor action or the retry listener and goes
 * through scarchBook, which resets paging and calls getSearchResults. Pull-down refresh and
 * pull-up load more go through loadData, which sets the page and calls getSearchResults again.
 * getSearchResults builds the request and parses the JSON reply into BookInfo rows, then reports a
 * status code to a MyCallback. The static page counter COUNT, the field firstResult, the row list
 * booksParam, the adapter and isLoadMore are shared by all these paths.
 */
package com.md.yuntaigou.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.BookListAdapter;
import com.md.yuntaigou.app.model.BookInfo;
import com.md.yuntaigou.app.model.CallbackReturn;
import com.md.yuntaigou.app.model.CollectBook;
import com.md.yuntaigou.app.pullrefresh.CustomListView;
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

/**
 * 书籍列表搜索
 */
@SuppressLint("NewApi")
public class BookSearchActivity1 extends Activity {

	private static final String TAG = "BookSearchActivity";

	/**
	 * COUNT is static, so it is reset to the first page in onCreate, on refresh and on each new
	 * search.
	 */
	private static int COUNT = 1;// 初始页为一
	private static final int COUNT_NUMBER = 15;// 每页所显示的数目
	/**
	 * These are the two modes passed to loadData: 0 reloads the first page and 1 appends the next
	 * page.
	 */
	private static int ISREFRESH = 0;// 下拉刷新
	private static int ISLOADMORE = 1;// 上拉加载更多

	// 纸质书和电子书的标记
	private int booktype = 1;
	/**
	 * This label is chosen in goPageResult and shown in the title view by initViews, so
	 * goPageResult must run first.
	 */
	private String sortName="";
	private TextView sortNameTV;

	// 搜索结果列表
	private CustomListView searchLV;

	// 搜索布局
	private EditText searchET;
	// 搜索结果适配器
	private BookListAdapter searchEbookAdapter;

	private TextView config_hidden;

	// 首条数据的索引
	private Integer firstResult = 0;
	/**
	 * This field is never reassigned, so every request asks for one page of 15 rows.
	 */
	private Integer maxResults = COUNT_NUMBER;
	

	/**
	 * This holds the rows the adapter shows and that the item click looks up. A fresh search
	 * empties it before any reply arrives.
	 */
	private List<BookInfo> booksParam = new ArrayList<BookInfo>();

	private UserService userService = new UserService();
	// 搜索发送的内容
	private String content = null;
	// 关键字提交
	private Handler handler = new Handler();
	/**
	 * This is set by the first search runnable and is then returned by every later editor action.
	 * It is separate from the flag parameter of getSearchResults.
	 */
	boolean flag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// COUNT is static and may still hold a page number from an earlier instance, so it is
		// reset before any search can run.
		COUNT = 1;
		setContentView(R.layout.book_search_activity);
		goPageResult();
		initViews();
	}

	public void goPageResult(){
		// A missing extra reads as 0, which means paper books. Any other value gets the e-book
		// label.
		booktype=getIntent().getIntExtra("booktype", 0);
		if (booktype==0) {
			sortName="纸本书搜索";
		}else {
			sortName="电子书搜索";
		}
	}
	/**
	 * 没有更多数据时显示的布局
	 */
	private View loadMoreAllEndView;
	//显示没有更多
	private TextView showNomoretv;

	// 是否有更多数据需要加载
	private boolean isLoadMore = true;
	
	/**
	 * 控件实例化
	 */
	private void initViews() {
		
		sortNameTV=(TextView) findViewById(R.id.sort_type_name);
		sortNameTV.setText(sortName);
		//搜索界面获取焦点
		config_hidden=(TextView) findViewById(R.id.config_hidden);
		// Focus goes to this view, which keeps it off the search box when the screen opens.
		config_hidden.requestFocus();
		// 搜索框
		searchET = (EditText) findViewById(R.id.paper_search_et);
		searchET.setFocusable(true);
		InputMethodManager inputManager = (InputMethodManager) searchET.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This toggles the soft keyboard rather than showing or hiding it outright, so the result
		// depends on its current state.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// 搜索结果列表
		searchLV = (CustomListView) findViewById(R.id.paper_search_book_lv);
		// 没有更多时显示的布局
		loadMoreAllEndView = LayoutInflater.from(this).inflate(
				R.layout.load_no_more, null);
		// 没有更多的提示文字
		showNomoretv = (TextView) loadMoreAllEndView
				.findViewById(R.id.tvShow_info);
		showNomoretv.setText(R.string.show_nomore);

		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A hardware Enter sends both a down and an up event. Consuming the non-down event
				// means one key press starts one search. IME actions arrive with a null event and
				// pass through.
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					return true;
				}
				// The search is posted to run after this listener returns, so it starts on a later
				// turn of the main thread.
				handler.post(new Runnable() {

					@Override
					public void run() {
						flag = true;
						booksParam.clear();
						if (searchEbookAdapter != null) {
							searchEbookAdapter.notifyDataSetChanged();
						}
						// Removing the end-of-list footer first means a new search never shows the
						// previous search's footer.
						searchLV.removeFooterView(loadMoreAllEndView);
						// 隐藏键盘
						InputMethodManager imm = (InputMethodManager) searchET.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						scarchBook();
					}
				});
				// The posted runnable has not run yet when this returns. So the first action
				// returns false, and later ones return true once flag has been set.
				return flag;
			}
		});
		
		// Refresh drops the footer and reloads page one, using the keyword in content from the
		// last search.
		searchLV.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				searchLV.removeFooterView(loadMoreAllEndView);
				loadData(ISREFRESH);
			}
		});
		
		//设置一个是否上拉加载更多的判断
		searchLV.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {					
				// Here false means the last reply reported more rows than the pages loaded so far.
				// true means the last page has been reached, so pulling up only ends the loading
				// indicator.
				if(!isLoadMore){
					isLoadMore = true;
					searchLV.removeFooterView(loadMoreAllEndView);
					loadData(ISLOADMORE);
				} else{					
					//没有更多的内容，不进行上拉加载更多的操作
					searchLV.onLoadMoreComplete();
				}
			}
		});

		searchLV.setOnItemClickListener(getListClickListener());
	}
	/**
	 * 列表单击事件
	 */
	AdapterView.OnItemClickListener getListClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id is cast to an index into booksParam.
				BookInfo bookInfo = booksParam.get((int) id);
				long bookID = bookInfo.getRecordid();
				// 1 opens the e-book page and 0 opens the paper book page. Any other type only
				// shows a toast.
				if (booktype == 1) {
					Tools.gotoEbookInfo(BookSearchActivity1.this, bookID);
				} else if (booktype == 0) {
					Tools.gotoPaperbookInfo(BookSearchActivity1.this, bookID);
				} else {
					Tools.showToast(BookSearchActivity1.this, "搜索图书类型有问题！");
				}
			}
		};
	}

	private void loadData(int size) {
		// Load more advances the static page counter before building the offset. If the request
		// fails, COUNT stays advanced.
		if (size == ISLOADMORE) {
			COUNT++;
			// Page numbers start at 1 and rows at 0, so the second page gives firstResult =
			// (2 - 1) * 15 = 15. Refresh resets both firstResult and COUNT.
			firstResult = (COUNT - 1) * COUNT_NUMBER;
			getSearchResults(firstResult, maxResults, true, content,
					new MyCallback<CollectBook>() {
						@Override
						public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
							// Every known status refreshes the list and ends the load-more
							// indicator. An unlisted code leaves the indicator running.
							if (callbackReturn.getCode() == 401) {
								searchEbookAdapter.notifyDataSetChanged();
								searchLV.onLoadMoreComplete();// Loadmore完成加载的提示
							} else if (callbackReturn.getCode() == 200) {
								searchEbookAdapter.notifyDataSetChanged();
								searchLV.onLoadMoreComplete();
							} else if (callbackReturn.getCode() == 402) {
								searchEbookAdapter.notifyDataSetChanged();
								searchLV.onLoadMoreComplete();// Loadmore完成加载的提示
							} else if (callbackReturn.getCode() == 403) {
								searchEbookAdapter.notifyDataSetChanged();
								searchLV.onLoadMoreComplete();// Loadmore完成加载的提示
							} else if (callbackReturn.getCode() == 300) {
								searchEbookAdapter.notifyDataSetChanged();
								searchLV.onLoadMoreComplete();// Loadmore完成加载的提示
							}
						}
					});
		} else if (size == ISREFRESH) {
			// Refresh starts again from page one and from row 0. Because firstResult is 0, the
			// loading tip is shown as well.
			COUNT = 1;
			firstResult = 0;
			getSearchResults(firstResult, maxResults, false, content,
					new MyCallback<CollectBook>() {
						@Override
						public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
							// No adapter exists until a search has returned rows, so a refresh
							// before that only closes the header.
							if (searchEbookAdapter == null) {
								searchLV.onRefreshComplete();
								return;
							}
							if (callbackReturn.getCode() == 401) {
								searchLV.onRefreshComplete();
								searchEbookAdapter.notifyDataSetChanged();
							} else if (callbackReturn.getCode() == 200) {
								//如果设置了下拉刷新监听器,下拉刷新完成要手动隐藏头布局
								searchLV.onRefreshComplete();
								searchEbookAdapter.notifyDataSetChanged();
							} else if (callbackReturn.getCode() == 402) {
								searchLV.onRefreshComplete();
								searchEbookAdapter.notifyDataSetChanged();
							} else if (callbackReturn.getCode() == 403) {
								searchLV.onRefreshComplete();
								searchEbookAdapter.notifyDataSetChanged();
							} else if (callbackReturn.getCode() == 300) {
								searchLV.onRefreshComplete();
								searchEbookAdapter.notifyDataSetChanged();
							}
						}
					});
		}
	}

	/**
	 * This returns the tag string as a name.
	 */
	public String getFragmentName() {
		return TAG;
	}

	/**
	 * 返回
	 */
	public void back(View v){
		// This finishes the activity. The View parameter is not used.
		finish();
	}
	/**
	 * 重试点击事件
	 */
	private View.OnClickListener getTryAgainListener() {
		// A tap on the retry tip shows the no-network toast and then runs the whole search again,
		// keyword check included.
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tools.showNoNetToast(BookSearchActivity1.this);
				scarchBook();
			}

		};
	}

	/**
	 * This reads the current box text into content, which later refresh and load-more calls reuse.
	 */
	private void scarchBook() {
		content = searchET.getText().toString();
		// An empty keyword shows a tip and sends no request. The list was already cleared by the
		// editor runnable.
		if (content.isEmpty()) {
			TipUtil.ShowTipMsg(this, getWindow().getDecorView(), "请输入关键字");
		} else {
			// Without a network, the no-net tip is shown with a retry listener that calls this
			// method again.
			if (!Tools.getNetState(this)) {
				TipUtil.ShowNoNet(BookSearchActivity1.this, getWindow().getDecorView(),
						getTryAgainListener());
			} else {
				// 根据关键字查询
				firstResult = 0;
				COUNT = 1;
				// A new keyword always starts from page one and replaces the list (flag false).
				// The callback maps status codes to tips: 401 no reply, 200 hide tips, 402 no
				// books, 403 parse failure. Code 300 leaves the tips as they are.
				getSearchResults(firstResult, maxResults, false, content,
						new MyCallback<CollectBook>() {

							@Override
							public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
								if (callbackReturn.getCode() == 401) {
									TipUtil.ShowNoReturn(BookSearchActivity1.this,
											getWindow().getDecorView(), getTryAgainListener());
								} else if (callbackReturn.getCode() == 200) {
									TipUtil.hideTipLayout(getWindow().getDecorView());
								} else if (callbackReturn.getCode() == 402) {
									TipUtil.ShowTipMsg(BookSearchActivity1.this,
											getWindow().getDecorView(), "没有搜索到图书！");
								} else if (callbackReturn.getCode() == 403) {
									TipUtil.ShowExceptionTip(BookSearchActivity1.this,
											getWindow().getDecorView(), getTryAgainListener());
								}
							}
						});
			}
		}
	}
	
	/**
	 * The reply arrives through userService, and the result goes to callback with one of these
	 * codes: 401 empty reply, 402 no books, 403 JSON error, 200 more pages remain, 300 last page.
	 */
	public void getSearchResults(final int firstResult, final int maxResults, final boolean flag,
			String content, final MyCallback callback) {

		// Only first-page requests show the loading tip, and the reply hides it again.
		if (firstResult == 0) {
			TipUtil.ShowloadingTip(this, getWindow().getDecorView());
		}

		// flag false means a fresh search: the list is cleared and a new adapter is built after
		// parsing. Flag true appends rows through the existing adapter, or builds one as for false
		// while none exists yet.
		if (!flag) {
			booksParam.clear();
			if (searchEbookAdapter != null) {
				searchEbookAdapter.notifyDataSetChanged();
			}
		}

		// The NetCallback reads firstResult and flag from this method's final parameters, so it
		// sees the values of this request.
		userService.getSearchbook(firstResult, maxResults, booktype, content, new NetCallback() {

			@Override
			public void onCallback(String result) {
				CallbackReturn callbackReturn = new CallbackReturn();
				if (firstResult == 0) {
					TipUtil.hideTipLayout(getWindow().getDecorView());
				}
				// An empty body gives 401 without parsing.
				if (result.isEmpty()) {
					callbackReturn.setCode(401);
					callbackReturn.setMsg("返回数据为空！");
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// 获取图书总数
						String totalnum = jsonObject.getString("totalnum");
						// 没有搜索到图书
						if (Integer.parseInt(totalnum) <= 0) {
							// A total of zero or less gives 402 and leaves the list unchanged.
							callbackReturn.setCode(402);
						} else {// 解析图书--
							/**
							 * 判断是否还有更多数据可以加载
							 */
							if (Integer.parseInt(totalnum) > COUNT * COUNT_NUMBER) {

								// This compares the total against the rows covered through the
								// current page. For example, with a total of 40, page 1 gives 40 >
								// 15 and page 2 gives 40 > 30, so both get code 200. Page 3 gives
								// 40 > 45, which is false, so it gets code 300 and the footer.
								isLoadMore = false;
								TipUtil.hideTipLayout(getWindow().getDecorView());

								callbackReturn.setCode(200);
								// bookLists is read as a string and parsed again as an array. A
								// missing key throws, and the catch turns that into 403.
								String json = jsonObject.getString("bookLists");
								JSONArray jsonArray = new JSONArray(json);

								if (jsonArray.length() != 0) {// 初始化
									for (int i = 0; i < jsonArray.length(); i++) {
										BookInfo params = new BookInfo();
										JSONObject jsonObject1 = jsonArray.getJSONObject(i);

										String booktitle = jsonObject1.getString("booktitle");
										params.setBookTitle(booktitle.toString().trim());

										int redid = jsonObject1.getInt("recordid");
										params.setRecordid(redid);

										params.setAuthor(jsonObject1.getString("author"));

										params.setPicfile(jsonObject1.getString("picfile"));

										if (jsonObject1.has("bookdesc")) {
											params.setAbstrast(jsonObject1.getString("bookdesc"));
										}

										// A fresh search, or an append with no adapter yet,
										// collects rows in booksParam. An append with an adapter
										// passes each row to addNewsItem.
										if (!flag || searchEbookAdapter == null) {// 适配器
											booksParam.add(params);
										} else {
											searchEbookAdapter.addNewsItem(params);
										}
									}
								} else {
									callbackReturn.setCode(402);
								}

								// A new adapter is bound in the same cases that filled booksParam
								// above. An existing adapter is kept when appending.
								if (!flag || searchEbookAdapter == null) {
									searchEbookAdapter = new BookListAdapter(booksParam,
											BookSearchActivity1.this);
									searchLV.setAdapter(searchEbookAdapter);
								}

							} else {// 没有更多数据
								// On the last page, load more is blocked and the end footer is
								// added to the list.
								isLoadMore = true;
								callbackReturn.setCode(300);

								// 添加没有更多的布局
								searchLV.addFooterView(loadMoreAllEndView);

								// On the last page, bookLists is optional. Without it the code
								// stays 300 and no rows or adapter change.
								if (jsonObject.has("bookLists")) {
									String json = jsonObject.getString("bookLists");
									JSONArray jsonArray = new JSONArray(json);

									if (jsonArray.length() != 0) {
										// 初始化
										for (int i = 0; i < jsonArray.length(); i++) {
											BookInfo params = new BookInfo();
											JSONObject jsonObject1 = jsonArray.getJSONObject(i);

											String booktitle = jsonObject1.getString("booktitle");
											params.setBookTitle(booktitle.toString().trim());

											int redid = jsonObject1.getInt("recordid");
											params.setRecordid(redid);

											params.setAuthor(jsonObject1.getString("author"));

											params.setPicfile(jsonObject1.getString("picfile"));

											if (jsonObject1.has("bookdesc")) {
												params.setAbstrast(jsonObject1.getString("bookdesc"));
											}

											if (!flag || searchEbookAdapter == null) {
												// 适配器
												booksParam.add(params);
											} else {
												searchEbookAdapter.addNewsItem(params);
											}
										}
									} else {
										callbackReturn.setCode(402);
									}

									if (!flag || searchEbookAdapter == null) {

										searchEbookAdapter = new BookListAdapter(booksParam,
												BookSearchActivity1.this);
										searchLV.setAdapter(searchEbookAdapter);
									}
								}
							}
						}
					} catch (JSONException e) {
						// Any missing key or bad JSON ends the parse with 403. Rows added before
						// the error stay in the list.
						callbackReturn.setCode(403);
						e.printStackTrace();
					}
				}
				// The caller's callback runs on every path, after the rows and adapter have been
				// updated.
				callback.onCallback(callbackReturn);
			}
		});

	}
}
