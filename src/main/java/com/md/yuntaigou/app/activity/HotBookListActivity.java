/*
 * Shows a paged, pull-to-refresh list of hot books for one category chosen by the launching
 * intent, and opens a book's detail screen on tap. The first load goes through
 * getHotbookResultCallBack, which adds no-network and error tips. Refresh and load-more go through
 * loadData and getNewEbookResultMoreCallBack. Both paths end in getHotbookResult, which asks
 * UserService for 15 rows, parses the JSON, fills booksParam or the adapter, and reports a status
 * code (200, 300, 401, 402 or 403) to a callback. The static COUNT page counter ties these
 * together: it is sent as the request position and also bounds the total when deciding whether
 * more pages remain.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.HotBorListAdapter;
import com.md.yuntaigou.app.model.CallbackReturn;
import com.md.yuntaigou.app.model.CollectBook;
import com.md.yuntaigou.app.model.HotBook;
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

public class HotBookListActivity extends Activity implements XListView.IXListViewListener{
	private XListView listView;
	private View loadMoreAllEndView;
	private Handler mHandler;
	/**
	 * Rows requested per page; it is also multiplied by COUNT when judging whether the server
	 * holds more rows.
	 */
	private final static int COUNT_NUMBER=15;
	/**
	 * Static, so the page counter is shared by every instance; a newly opened screen and a
	 * refresh reset it to 1.
	 */
	private static int COUNT=1;
	/**
	 * Mode flags for loadData: ISREFRESH restarts from page 1, and ISLOADMORE advances one page.
	 */
	private static int ISREFRESH=0;
	private static int ISLOADMORE=1;
	private Activity mActivity;

	/**
	 * Position sent with each request. It mirrors COUNT, so it takes the values 1, 2, 3 as pages
	 * load rather than a record offset.
	 */
	private Integer firstResult=1;

	private HotBorListAdapter adapter;
	private List<HotBook> booksParam = new ArrayList<HotBook>();

	private UserService userService = new UserService();
	private TextView textView1;
	/**
	 * Category read from the intent; it picks the title and is passed unchanged to the service.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotbook);
		mActivity=this;
		initView();
		initData();
	}

	private void initView(){
		textView1=(TextView) findViewById(R.id.textView1);
		listView =(XListView) findViewById(R.id.list_view_bor);
		mHandler=new Handler();
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setAutoLoadEnable(true);
		// Pull and scroll-end gestures call back onRefresh and onLoadMore below.
		listView.setXListViewListener(this);
		listView.setRefreshTime(getTime());
	}

	/**
	 * Formats the current time as month-day hour:minute, shown as the list's last refresh time.
	 */
	private String getTime(){
		SimpleDateFormat formatter=new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		return formatter.format(new Date());	
	}

	private void initData(){
		// The launching intent must carry extras. A missing "type" key reads as 0, which leaves
		// the layout's own title text in place.
		type=getIntent().getExtras().getInt("type");
		if(type==1){
			textView1.setText("媒体推荐");
		}else if(type==2){
			textView1.setText("书店热销"); 
		}else if(type==3){
			textView1.setText("网络热点");
		}else if(type==4){
			textView1.setText("中信出版社专场");
		}
		// Reset because COUNT is static and may still hold the page reached on an earlier visit to
		// this screen.
		COUNT=1;
		getHotbookResultCallBack();
		listView.setOnItemClickListener(getListClickListener());

	}

	private void loadData(int type){
		if(type==ISLOADMORE){
			// Example: after the first page COUNT is 1. One load-more makes it 2 and requests
			// position 2 with flag true, so the rows are appended.
			COUNT++;
			firstResult=COUNT;
			getNewEbookResultMoreCallBack(firstResult, true);		
		}else if(type==ISREFRESH){
			firstResult=1;
			COUNT=1;
			getNewEbookResultMoreCallBack(firstResult, false);
		}
	}
	AdapterView.OnItemClickListener getListClickListener(){
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Nothing happens when Tools.checkNet reports no network. The row id is used as
				// the index into booksParam.
				if(Tools.checkNet(mActivity)){
					HotBook bookInfo=booksParam.get((int)id);
					long bookID=bookInfo.getRecordid();
					Tools.gotoPaperbookInfo(mActivity, bookID);
				}				
			}
		};		
	}

	public void getHotbookResultCallBack(){
		// Without a network the request is skipped and a tip with a retry button is shown; retry
		// re-enters this method.
		if (!Tools.getNetState(mActivity)) {
			Tools.showNoNetToast(mActivity);
			TipUtil.ShowNoNet(mActivity, getWindow().getDecorView(), getTryAgainListener());
		}else{
			getHotbookResult(firstResult, type, false, new MyCallback<CollectBook>() {
				@Override
				public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
					// Code 200 hides the tip layout. Code 300 (last page) matches no branch, so it
					// changes no tip and only the spinners stop.
					onLoad();
					if (callbackReturn.getCode() == 200) {
						TipUtil.hideTipLayout(getWindow().getDecorView());						
					}else if(callbackReturn.getCode() == 401){
						TipUtil.ShowNoReturn(mActivity, getWindow().getDecorView(), getTryAgainListener()); 
					}else if(callbackReturn.getCode() == 402){
						TipUtil.ShowEmptyBook(mActivity,getWindow().getDecorView(), "暂无新书！");
					}else if(callbackReturn.getCode() == 403){
						TipUtil.ShowExceptionTip(mActivity, getWindow().getDecorView(), getTryAgainListener());
					}
				}
			});							
		}
	}

	private View.OnClickListener getTryAgainListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getHotbookResultCallBack();
			}
		};
	}
	/**
	 * 
	 * @param firstResult   表示初始查询记录位置
	 * @param type       查询类型(1-媒体新书2―书店新书3―网络热点)
	 * @param callback  回调
	 */
	public void getHotbookResult(int firstResult , int type , boolean flag ,final MyCallback callback){
		if(firstResult==0){
			TipUtil.ShowloadingTip(mActivity,getWindow().getDecorView());			
		}
		// The reply arrives in onCallback. Its JSON must hold an int "total", and rows need a
		// "docs" array of objects with id, AUTHOR, BOOKTITLE, PICFILE, BOOKPRICE and PUBLISH;
		// otherwise a JSONException yields code 403.
		this.userService.getHotListData(firstResult,COUNT_NUMBER,type, new NetCallback() {

			@Override
			public void onCallback(String result) {
				CallbackReturn callbackReturn = new CallbackReturn();
				if(firstResult==0){
					TipUtil.hideTipLayout(getWindow().getDecorView());
				}
				// An empty reply gives code 401 and touches no list state.
				if (result.isEmpty()) {
					callbackReturn.setCode(401);
					callbackReturn.setMsg("返回数据为空！");
				}else{
					try {				 				 	
						final JSONObject jsonObject = new JSONObject(result);
						int totalnum = jsonObject.getInt("total");
						// A total of 0 gives 402; neither branch below matches, so no rows are
						// added.
						if (totalnum==0) {
							callbackReturn.setCode(402);
							callbackReturn.setMsg("暂无新书！");
						}
						// Last page: the total fits within the COUNT pages requested so far.
						// Example with 15 per page: a total of 40 at COUNT 3 gives 40 <= 45, so
						// the rows are added and code 300 is returned.
						if(totalnum<=COUNT*COUNT_NUMBER && totalnum>0){
							if(jsonObject.has("docs")){
								String json = jsonObject.getString("docs");
								JSONArray jsonArray = new JSONArray(json);
								if (jsonArray.length() != 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										final HotBook params = new HotBook();                           
										final JSONObject jsonObject1 = jsonArray.getJSONObject(i);
										int redid = jsonObject1.getInt("id");
										params.setRecordid(redid);
										params.setAuthor(jsonObject1.getString("AUTHOR"));
										params.setBookTitle(jsonObject1.getString("BOOKTITLE"));
										params.setPicfile(jsonObject1.getString("PICFILE"));
										params.setBookprice(jsonObject1.getString("BOOKPRICE"));
										params.setPublish(jsonObject1.getString("PUBLISH"));				
										// flag false means a first load or refresh: rows go into
										// booksParam and a new adapter is built over it. flag true
										// appends through the existing adapter, or does as above
										// when none is set yet.
										if(flag == false || adapter == null)
											booksParam.add(params);
										else
											adapter.addNewsItem(params);
									}
								}
								// A first load or refresh builds a fresh adapter over booksParam,
								// so the new rows replace what was shown.
								if(flag == false || adapter == null){
									adapter = new HotBorListAdapter(booksParam,mActivity);
									listView.setAdapter(adapter);
								}
								adapter.notifyDataSetChanged();

							}
							callbackReturn.setCode(300);
							callbackReturn.setMsg("没有更多最新电子书！");
						}else if(totalnum>COUNT*COUNT_NUMBER){
							callbackReturn.setCode(200);
							callbackReturn.setMsg("获取最新电子书成功！"); 						 	   				 	
							String json = jsonObject.getString("docs");		
							JSONArray jsonArray = new JSONArray(json);
							if (jsonArray.length() != 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									final HotBook params = new HotBook();                           
									final JSONObject jsonObject1 = jsonArray.getJSONObject(i);
									int redid = jsonObject1.getInt("id");
									params.setRecordid(redid);
									params.setAuthor(jsonObject1.getString("AUTHOR"));
									params.setBookTitle(jsonObject1.getString("BOOKTITLE"));
									params.setPicfile(jsonObject1.getString("PICFILE"));
									params.setBookprice(jsonObject1.getString("BOOKPRICE"));
									params.setPublish(jsonObject1.getString("PUBLISH"));				
									if(flag == false || adapter == null)
										booksParam.add(params);
									else
										adapter.addNewsItem(params);
								}
							}
							if(flag == false || adapter == null){
								adapter = new HotBorListAdapter(booksParam,mActivity);
								listView.setAdapter(adapter);
							}
							adapter.notifyDataSetChanged();

						}
					} catch (JSONException e) {
						callbackReturn.setCode(403);
						callbackReturn.setMsg("解析获得新书图书列表接口时出现异常！");
						e.printStackTrace();
					}					
				}
				// Runs once per reply, after any list update, with whatever code was set above.
				callback.onCallback(callbackReturn);
			}

		});

	}

	public void getNewEbookResultMoreCallBack(int firstResult , final boolean flag){
		getHotbookResult(firstResult, type, flag, new MyCallback<CollectBook>() {
			@Override
			public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
				// Stops the refresh and load-more spinners whatever the code.
				onLoad();
				if (callbackReturn.getCode() == 401) {
					onLoad();
				}else if(callbackReturn.getCode() == 200){	
					onLoad();						
				}else if(callbackReturn.getCode() == 402){									
					// Both branches do the same; nothing is done while no list has loaded yet.
					if(adapter == null) return;
					if(flag){
						adapter.notifyDataSetChanged();
					}else{						
						adapter.notifyDataSetChanged();
					}	
				}else if(callbackReturn.getCode() == 403){									
					if(flag){
						adapter.notifyDataSetChanged();
					}else{						
						adapter.notifyDataSetChanged();
					}	
				}else if(callbackReturn.getCode() == 300){									
					if(flag){
						adapter.notifyDataSetChanged();
					}else{						
						adapter.notifyDataSetChanged();
					}									
				}
			}
		});					
	}

	/**
	 * Ends both XListView animations and stamps the new refresh time. It is called right after a
	 * request starts in onRefresh or onLoadMore, and again when the reply arrives.
	 */
	private void onLoad(){
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getTime());
	}

	@Override
	public void onRefresh() {
		// After a one-second delay the list is emptied and the view notified before page 1 is
		// requested with flag false, so old rows do not show beside the new ones.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				booksParam.clear();
				if(adapter != null) adapter.notifyDataSetChanged();
				loadData(ISREFRESH);	
				onLoad();	
			}
		}, 1000); 
	}

	@Override
	public void onLoadMore() {
		// After a one-second delay, requests the next page. onLoad runs at once rather than
		// waiting for the reply.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadData(ISLOADMORE);
				onLoad();	
			}
		}, 1000);
	}


	/**
	 * Bound from the layout; closes the screen.
	 */
	public void back(View v){
		finish();
	}

}
