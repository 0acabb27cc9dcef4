/*
 * Runs a paged keyword search for borrowable books and shows the hits in a pull-to-refresh list. A
 * keyboard search, the first load and the try-again button go through scarchBook, which reads the
 * keyword and asks getSearchResults for page 1. Pull-down and pull-up start a GetDataTask that
 * waits two seconds and then calls loadData, which fetches page 1 again or the next page.
 * getSearchResults builds a sort key from sortID and flag1/flag2, calls UserService.getYtgXCBList,
 * parses the JSON reply into BookInfo rows, and either builds a new HotListAdapter over booksParam
 * or appends to the existing adapter. The page counter COUNT, the saved keyword in content and the
 * list booksParam are shared by all these paths; a keyboard search and a pull-down refresh reset
 * COUNT to 1 and empty booksParam before fetching.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.HotListAdapter;
import com.md.yuntaigou.app.model.BookInfo;
import com.md.yuntaigou.app.model.CallbackReturn;
import com.md.yuntaigou.app.model.CollectBook;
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

public class XCBorrowActivity extends Activity implements OnClickListener {
	private static final String TAG = "XCBorrowActivity";
	/**
	 * Null until the first page with results is parsed; it is rebuilt over booksParam whenever a
	 * page is fetched with flag false.
	 */
	private HotListAdapter adpter;
	// 下拉刷新list
	private PullToRefreshListView listview;
	// 定义变量，标志第几次获取数据
	private int COUNT = 1;
	/**
	 * Task modes passed to GetDataTask and loadData: 1 fetches page 1 again, 2 fetches the next
	 * page. COUNT, above, is the 1-based number of the last page requested.
	 */
	private static int ISREFRESH = 1;// 下拉刷新
	private static int ISLOADMORE = 2;// 加载更多
	// 每次获取的图书数目
	private final static int COUNT_NUMBER = 15;
	// 接收列表返回数据
	private List<BookInfo> booksParam = new ArrayList<BookInfo>();
	// 搜索关键字
	private String content="";
	// 分页参数
	private Integer firstResult = 1;
	/**
	 * Page size sent to the server; it equals COUNT_NUMBER, which getSearchResults uses to judge
	 * whether the last page has been reached.
	 */
	private Integer maxResults = 15;

	private Context mContext;
	// 控制初始化排序图标
	private ImageView im_down_up,im_down_up1,im_down_up2,im_down_up3;
	// 排序方式 默认为0
	public static int sortID=0;
	// 按照“综合”、“价格”、“出版时间”排序
	private TextView comprehensive, price, time;
	private UserService userService = new UserService();
	private TextView txt_back;
	private ImageView ig_scan;
	private EditText searchET;
	private int flag=0;
	/**
	 * flag1 and flag2 pick the order for price and publish-date sorting: 0 means descending, any
	 * other value ascending.
	 */
	private int flag1=0;
	@Override
	public void onClick(View arg0) {
		// Only the scan icon is handled; it opens MipcaActivityCapture.
		switch (arg0.getId()) {
			case R.id.ig_scan:
				Tools.gotoActivity(this,MipcaActivityCapture.class, true);
				break;
	
			default:
				break;
		}
	}
	private int flag2=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xcbor);
		mContext = this;
		// initView must run first, because initEven uses the listview and initData reads the
		// search box that it looks up.
		initView();
		initEven();
		initData();
	}

	private void initView() {
		ig_scan=(ImageView) findViewById(R.id.ig_scan);
		searchET = (EditText) findViewById(R.id.yunread_search_et);
		searchET.requestFocus();
		// 可以下拉刷新的listview
		listview = (PullToRefreshListView) findViewById(R.id.list_view_search);
		// BOTH enables pull-down for refresh and pull-up for load more; the two callbacks are set
		// in initEven.
		listview.setMode(Mode.BOTH);
		listview.setOnItemClickListener(getListClickListener());
		TipUtil.ShowTipMsg(XCBorrowActivity.this, getWindow().getDecorView(),"请输入关键字");
		ig_scan.setOnClickListener(this);
		// 键盘上的搜索：按输入的关键字从第一页重新查找
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
				// Clearing booksParam and resetting COUNT makes a new keyword start from page 1
				// with an empty list; returning true consumes the action for any action ID or key
				// event.
				booksParam.clear();
				COUNT = 1;
				scarchBook();
				return true;
			}
		});
	}

	private void initEven() {
		listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refresh runs the keyword saved in content again from page 1, after the task's
				// delay.
				new GetDataTask(ISREFRESH).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetDataTask(ISLOADMORE).execute();
			}

		});
	}

	private void initData() {
		// Runs with the search box's current text, which may be empty.
		scarchBook();
	}

	private void scarchBook() {
		// The keyword is saved in content so that refresh and load more reuse it instead of
		// rereading the box.
		content = searchET.getText().toString();
		// firstResult is never changed in this class, so every scarchBook call fetches page 1.
		getSearchResults(firstResult, maxResults,false, content, new MyCallback<CollectBook>() {

			@Override
			public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
				if (callbackReturn.getCode()==401){
					TipUtil.ShowNoReturn(XCBorrowActivity.this, getWindow().getDecorView(),getTryAgainListener());
				}else if(callbackReturn.getCode()==200){
					TipUtil.hideTipLayout(getWindow().getDecorView());
				}else if(callbackReturn.getCode()==402){
					TipUtil.ShowTipMsg(XCBorrowActivity.this,getWindow().getDecorView(),"没有搜索到图书！");
				}else if (callbackReturn.getCode()==403){
					TipUtil.ShowExceptionTip(XCBorrowActivity.this, getWindow().getDecorView(),getTryAgainListener());
				}
			}
		});
	}
	/**
	 * Fetches one page and fills the list. firstResult is passed as a page counter starting at 1,
	 * not a row offset; only page 1 shows and hides the loading tip.
	 */
	public void getSearchResults(final int firstResult,final int maxResults,final boolean flag,String content,final MyCallback callback) {
		if (firstResult==1){
			TipUtil.ShowloadingTip(XCBorrowActivity.this, getWindow().getDecorView());
		}
		// The current reader's library id is sent with every query.
		int lib = Reader.getInstance(mContext).getLibraryid();
		// sortID 0 sends an empty sort key, 1 sorts by BOOKPRICE and 2 by PUBLISHDATE; any other
		// value leaves sort null.
		String sort =null;
		if (sortID==0){
			sort ="";
		}else if (sortID==1){
			if (flag1==0){
				sort ="BOOKPRICE:desc:int";
			}else{
				sort ="BOOKPRICE:asc:int";
			}
		}else if (sortID==2){
			if (flag2==0){
				sort ="PUBLISHDATE:desc:date";
			}else{
				sort ="PUBLISHDATE:asc:date";
			}
		}
		// The reply arrives in NetCallback.onCallback, and every list update happens there.
		XCBorrowActivity.this.userService. getYtgXCBList(mContext, lib,firstResult, maxResults, content, sort, new NetCallback() {
			@Override
			public void onCallback(String result) {
				if (firstResult==1){
					TipUtil.hideTipLayout(getWindow().getDecorView());
				}
					// An empty reply is treated as no hits, and the list is left as it is.
					if (result.isEmpty()) {
						TipUtil.ShowEmptyBook(mContext, getWindow().getDecorView(),"没有找到相关的搜索结果！");
					} else {
	
					try {
						JSONObject jsonObject = new JSONObject(result);
						// 获取包含图书信息的json串
						int totalnum = jsonObject.getInt("total");
						// With no hits, the empty tip is shown and any existing adapter is
						// refreshed; booksParam is not cleared here.
						if (totalnum==0){
							TipUtil.ShowEmptyBook(mContext, getWindow().getDecorView(),"没有找到相关的搜索结果！");
							if (adpter != null) {
								adpter.notifyDataSetChanged();
							}
						}
						// COUNT*COUNT_NUMBER is how many rows the pages requested so far can hold.
						// With total 40, page 1 gives 40 > 15 and goes to the else branch, while
						// page 3 gives 40 <= 45 and takes this branch as the last page. Both
						// branches parse docs the same way; only the else branch reads docs
						// without checking for it and always calls notifyDataSetChanged.
						if (totalnum<=COUNT*COUNT_NUMBER&&totalnum>0) {
								if (jsonObject.has("docs")) {
									String json = jsonObject.getString("docs");
									JSONArray jsonArray = new JSONArray(json);
									if (jsonArray.length() != 0) {
										// 循环解析json串
										for (int i = 0; i < jsonArray.length(); i++) {
											BookInfo params = new BookInfo();
											JSONObject jsonObject1 = jsonArray
													.getJSONObject(i);
			
											// Each doc has a numeric id, which is later used to
											// open the detail page, and a list field that holds
											// the book's fields as nested JSON text.
											int redid = jsonObject1.getInt("id");
											params.setRecordid(redid);
											String list = jsonObject1.getString("list");
											JSONObject json1 = new JSONObject(list);
											// 设置bookinfo属性
			
											params.setAuthor(json1.getString("AUTHOR"));
											// AUTHOR, BOOKTITLE, PICFILE and BOOKPRICE are
											// required. A missing one throws JSONException, which
											// stops parsing this page; rows added before it stay
											// in booksParam or the adapter.
											params.setBookTitle(json1
													.getString("BOOKTITLE"));
											params.setPicfile(json1
													.getString("PICFILE"));
											params.setBookprice(json1
													.getDouble("BOOKPRICE"));
											// BOOKDESC and PUBLISH are optional and default to an
											// empty string.
											if (json1.has("BOOKDESC")) {
												params.setAbstrast(json1
														.getString("BOOKDESC"));
											} else {
												params.setAbstrast("");
											}
											if (json1.has("PUBLISH")) {
												params.setPublish(json1
														.getString("PUBLISH"));
											} else {
												params.setPublish("");
											}
											// With flag false the rows go into booksParam and a
											// new adapter is built below; with flag true they are
											// appended through the existing adapter, or go into
											// booksParam when no adapter exists yet.
											if (!flag || adpter == null) {
												booksParam.add(params);
											} else {
												adpter.addNewsItem(params);
											}
										}
					
									}
									if (!flag || adpter == null) {
										adpter= new HotListAdapter(booksParam,
										mContext);
										listview.setAdapter(adpter);
									}

							}

						}else if(totalnum>COUNT*COUNT_NUMBER){
							// 没有到达底部
							String json = jsonObject.getString("docs");
							JSONArray jsonArray = new JSONArray(json);
							if (jsonArray.length() != 0) {
								// 循环解析json串
								for (int i = 0; i < jsonArray.length(); i++) {
									BookInfo params = new BookInfo();
									JSONObject jsonObject1 = jsonArray
											.getJSONObject(i);

									int redid = jsonObject1.getInt("id");
									params.setRecordid(redid);
									String list = jsonObject1.getString("list");
									JSONObject json1 = new JSONObject(list);
									// 设置bookinfo属性

									params.setAuthor(json1.getString("AUTHOR"));
									params.setBookTitle(json1
											.getString("BOOKTITLE"));
									params.setPicfile(json1
											.getString("PICFILE"));
									params.setBookprice(json1
											.getDouble("BOOKPRICE"));
									if (json1.has("BOOKDESC")) {
										params.setAbstrast(json1
												.getString("BOOKDESC"));
									} else {
										params.setAbstrast("");
									}
									if (json1.has("PUBLISH")) {
										params.setPublish(json1
												.getString("PUBLISH"));
									} else {
										params.setPublish("");
									}
									if (!flag || adpter == null) {
										booksParam.add(params);
									} else {
										adpter.addNewsItem(params);
									}
								}

							}
							if (!flag || adpter == null) {
								adpter= new HotListAdapter(booksParam,
										mContext);
								listview.setAdapter(adpter);
							}
							// adpter is non-null by this point, either kept or just built, so this
							// call cannot hit null.
							adpter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						// A malformed reply is only logged, and the list keeps what it had.
						e.printStackTrace();
					}
					}
				}

		});
	}

	/**
	 * Waits about two seconds off the main thread, then in onPostExecute on the main thread starts
	 * the real fetch and ends the pull gesture; num is ISREFRESH or ISLOADMORE.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		int num;

		public GetDataTask(int i) {
			this.num = i;

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				// Do nothing
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Refresh empties booksParam at once, before the new page has been requested.
			if (num==1){
				booksParam.clear();
			}
			// loadData only starts the request; its rows arrive later in the getSearchResults
			// callback, so the notify below shows the list as it is now.
			loadData(num);
			// 首次搜索无结果时适配器尚未创建
			if (adpter != null) {
				adpter.notifyDataSetChanged();
			}
			// Ends the pull animation right away, not when the data arrives.
			listview.onRefreshComplete();
		}
	}

	private void loadData(int type) {
		// 每次获取15条
		if (type == ISLOADMORE) {
			// Load more asks for the next page, for example from COUNT 1 to 2, with flag true, so
			// rows are appended instead of the adapter being replaced.
			COUNT++;
			// 通过互联网加载信息到列表
			getSearchResults(COUNT, maxResults, true, content, new MyCallback<CollectBook>() {

				@Override
				public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
					if (callbackReturn.getCode()==401){
						TipUtil.ShowNoReturn(XCBorrowActivity.this, getWindow().getDecorView(),getTryAgainListener());
					}else if(callbackReturn.getCode()==200){
						TipUtil.hideTipLayout(getWindow().getDecorView());
					}else if(callbackReturn.getCode()==402){
						TipUtil.ShowTipMsg(XCBorrowActivity.this,getWindow().getDecorView(),"没有搜索到图书！");
					}else if (callbackReturn.getCode()==403){
						TipUtil.ShowExceptionTip(XCBorrowActivity.this, getWindow().getDecorView(),getTryAgainListener());
					}
				}
			});
		} else {
			// Any other type goes back to page 1 with flag false, so the adapter is rebuilt over
			// booksParam.
			COUNT = 1;
			// 从头开始加载数据
			getSearchResults(COUNT, maxResults, false, content, new MyCallback<CollectBook>() {
				@Override
				public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
					if (callbackReturn.getCode()==401){
						TipUtil.ShowNoReturn(XCBorrowActivity.this, getWindow().getDecorView(),getTryAgainListener());
					}else if(callbackReturn.getCode()==200){
						TipUtil.hideTipLayout(getWindow().getDecorView());
					}else if(callbackReturn.getCode()==402){
						TipUtil.ShowTipMsg(XCBorrowActivity.this,getWindow().getDecorView(),"没有搜索到图书！");
					}else if (callbackReturn.getCode()==403){
						TipUtil.ShowExceptionTip(XCBorrowActivity.this, getWindow().getDecorView(),getTryAgainListener());
					}
				}
			});
		}
	
	}

	private OnClickListener getTryAgainListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry shows the no-network toast and searches again for page 1 with the box's
				// current text.
				Tools.showNoNetToast(XCBorrowActivity.this);
				scarchBook();
			}
		};
	}

	// 通过列表的id号查找列表数据
	OnItemClickListener getListClickListener() {

		return new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Taps do nothing when Tools.checkNet reports no network.
				if (Tools.checkNet(mContext)) {
					// The row id is used as an index into booksParam, and that book's record id
					// opens the detail screen.
					BookInfo bookInfo = booksParam.get((int) id);
					Tools.gotoXCPaperbookInfo(mContext,bookInfo.getRecordid());
				}
			}
		};

	}



	public void back(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
