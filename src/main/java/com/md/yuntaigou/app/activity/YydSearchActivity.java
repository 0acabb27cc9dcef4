/*
 * Runs a paged book search for the reader's library and shows the hits in a pull-to-refresh list.
 * A keyboard search, a sort-tab tap or the first launch goes through scarchBook, while pulling
 * down or up goes through GetDataTask and loadData. Every path ends in getSearchResults. That
 * method builds a sort key from sortID and the direction flags, asks UserService for one page, and
 * parses the JSON reply into BookInfo rows. booksParam, adpter and COUNT are shared by all these
 * paths, and a row tap reads booksParam to open that book's detail page.
 */
package com.md.yuntaigou.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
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

public class YydSearchActivity extends Activity implements View.OnClickListener {

	private static final String TAG =YydSearchActivity.class.getSimpleName();
	/**
	 * Page size. Each request asks for this many rows, and COUNT times this value is compared with
	 * the server's total to tell whether more pages remain.
	 */
	private static final int COUNT_NUMBER = 15;
	private List<BookInfo> booksParam;
	private Context mContext;
	private TextView comprehensive,price, time,txt_back;
	private ImageView im_down_up,im_down_up1,im_down_up2,im_down_up3;
	private EditText searchET;
	private PullToRefreshListView listview;
	/**
	 * The page last asked for; it must be reset to 1 whenever the list restarts from the first
	 * page.
	 */
	private  int COUNT = 1;
	/**
	 * Modes passed to GetDataTask. onPostExecute clears the list only for the value 1, which is
	 * ISREFRESH.
	 */
	private static int ISREFRESH = 1;
	private static int ISLOADMORE = 2;
	/**
	 * firstResult is only ever set to 1 here, so scarchBook always fetches the first page.
	 * maxResults stays at COUNT_NUMBER.
	 */
	private Integer firstResult;
	private Integer maxResults ;
	
	private UserService userService;
	private HotListAdapter adpter;
	/**
	 * Selected sort tab: 0 is none, 1 is price, 2 is publish date. Because the field is static,
	 * its value is kept across instances, so a new search screen starts with the last tab chosen.
	 */
	public static int sortID = 0;
	/**排序标志*/
	private int flag = 0;
	/**
	 * flag1 and flag2 choose descending (0) or ascending (1) for price and date. flag only
	 * switches the arrow icon on the comprehensive tab.
	 */
	private int flag1= 0;
	private int flag2 =0;
	private String content = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yyd_searchlayout);
		
		booksParam = new ArrayList<BookInfo>();
		
		mContext=this;
		userService = new UserService();
		
		firstResult = 1;
		maxResults = COUNT_NUMBER;
		
		// initView must run first, because initEven and initData use listview and searchET.
		// initData then runs the first search with whatever text the box holds.
		initView();
		initEven();
		initData();
	}

	private void initEven() {
		
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Both directions just start a GetDataTask; the paging work happens in its
				// onPostExecute on the UI thread.
				new GetDataTask(ISREFRESH).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				new GetDataTask(ISLOADMORE).execute();
			}
		});
		
	}

	private void initView() {
		comprehensive = (TextView) findViewById(R.id.comprehensive);
		price = (TextView) findViewById(R.id.price);
		time = (TextView) findViewById(R.id.time);
		txt_back = (TextView) findViewById(R.id.txt_back);
		
		im_down_up = (ImageView) findViewById(R.id.im_down_up);
		im_down_up1= (ImageView) findViewById(R.id.im_down_up1);
		im_down_up2= (ImageView) findViewById(R.id.im_down_up2);
		
		searchET = (EditText) findViewById(R.id.yunread_search_et);
		searchET.requestFocus();
		listview = (PullToRefreshListView) findViewById(R.id.list_view_search);
		// BOTH enables pull-down refresh and pull-up load-more, matching the two callbacks set in
		// initEven.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		
		listview.setOnItemClickListener(getListClickListener());
		
		TipUtil.ShowTipMsg(this, this.getWindow().getDecorView(), "请输入关键字");
		// 键盘上的搜索：按输入的关键字从第一页重新查找
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
				booksParam.clear();
				COUNT = 1;
				scarchBook();
				return true;
			}
		});
		comprehensive.setOnClickListener(this);
		price.setOnClickListener(this);
		time.setOnClickListener(this);
		txt_back.setOnClickListener(this);
	}
	private void initData() {
		scarchBook();
	}
	/**
	 * Reads the box text into content, which loadData reuses on later pulls. It then asks for the
	 * page in firstResult with flag false, so the adapter is rebuilt over booksParam. The editor
	 * and sort handlers clear booksParam before calling this.
	 */
	private void scarchBook() {
		content = searchET.getText().toString();
		getSearchResults(firstResult, maxResults, false, content, new MyCallback<CollectBook>() {

			@Override
			public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
				// 401 and 403 show tips with a retry button, 200 hides the tip layout, and 402
				// reports that no books were found. Any other code changes nothing.
				if(callbackReturn.getCode() == 401){//失败
					TipUtil.ShowNoReturn(YydSearchActivity.this, getWindow().getDecorView(),getTryAgainListener());
				} else if(callbackReturn.getCode() == 200){
					TipUtil.hideTipLayout(getWindow().getDecorView());
				} else if(callbackReturn.getCode() == 402){
					TipUtil.ShowTipMsg(YydSearchActivity.this, getWindow().getDecorView(), "没有搜索到图书！");
				} else if(callbackReturn.getCode() == 403){
					TipUtil.ShowExceptionTip(YydSearchActivity.this, getWindow().getDecorView(),getTryAgainListener());
				}
				
			}
		});
	}
	/**
	 * flag false rebuilds the adapter over booksParam; flag true appends through
	 * adpter.addNewsItem, or rebuilds as for false while adpter is still null.
	 * The callback argument is never invoked here.
	 */
	public void getSearchResults(int firstResult,int maxResults,final boolean flag,String content,MyCallback callback) {
		// The loading tip is shown only for page 1 and is hidden again in the reply under the same
		// test, so load-more pages run without an overlay.
		if (firstResult==1) {
			TipUtil.ShowloadingTip(this, this.getWindow().getDecorView());
		}
		int lib =  Reader.getInstance(mContext).getLibraryid() ;
		// Example: the first tap on the price tab turns flag1 from 0 to 1 before searching, so
		// sort is "BOOKPRICE:asc:int", and a second tap gives "BOOKPRICE:desc:int". When sortID is
		// 0, an empty sort string is sent.
		String sort = null;
		if (sortID == 0) {
			sort = "";
		}else if (sortID == 1) {
			if (flag1 == 0) {
				sort = "BOOKPRICE:desc:int";
			}else {
				sort = "BOOKPRICE:asc:int";
			}
		}else if (sortID == 2) {
			if (flag2 == 0) {
				sort = "PUBLISHDATE:desc:date";
			}else {
				sort = "PUBLISHDATE:asc:date";
			}
		}
		userService.getYtgSearchList(mContext,lib,firstResult,maxResults,content,sort, new NetCallback() {
			@Override
			public void onCallback(String result) {
				
				if (firstResult==1) {
					TipUtil.hideTipLayout(getWindow().getDecorView());
				}
				// An empty reply string shows the empty-result tip and leaves the list as it was.
				if (result.isEmpty()) {
					/**无图书*/
					TipUtil.ShowEmptyBook(mContext, getWindow().getDecorView(), "没有找到相关的搜索结果！");
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						int totalnum = jsonObject.getInt("total");
						// A total of 0 shows the empty tip. Neither branch below matches in that
						// case, so no rows are added.
						if (totalnum==0) {
							TipUtil.ShowEmptyBook(mContext, getWindow().getDecorView(), "没有找到相关的搜索结果！");
							if (adpter != null) {
								adpter.notifyDataSetChanged();
							}
						}
						// The page just fetched is the last one when the total fits within COUNT
						// pages. Example with a total of 40: COUNT 3 gives 45, so this branch
						// runs; COUNT 2 gives 30, so the next branch runs instead.
						if (totalnum<=COUNT*COUNT_NUMBER && totalnum>0) {
							
							if (jsonObject.has("docs")) {
								String json = jsonObject.getString("docs");
								JSONArray jsonArray = new JSONArray(json);
								if(jsonArray.length()!=0){
									for (int i = 0; i <jsonArray.length() ; i++) {
										BookInfo params = new BookInfo();
										JSONObject jsonObject1 =  jsonArray.getJSONObject(i);
										int redid =jsonObject1.getInt("id");
										params.setRecordid(redid);
										
										// Each doc holds its fields as a JSON string under "list".
										// AUTHOR, BOOKTITLE, PICFILE and BOOKPRICE must be
										// present, or getString/getDouble throws and parsing stops
										// at that doc. BOOKDESC and PUBLISH fall back to an empty
										// string.
										String list =jsonObject1.getString("list");
										JSONObject json1 = new JSONObject(list);
										
										params.setAuthor(json1.getString("AUTHOR"));
										params.setBookTitle(json1.getString("BOOKTITLE"));
										
										params.setPicfile(json1.getString("PICFILE"));
										params.setBookprice(json1.getDouble("BOOKPRICE"));
										if (json1.has("BOOKDESC")) {
											params.setAbstrast(json1.getString("BOOKDESC"));
										}else {
											params.setAbstrast("");
										}
										if (json1.has("PUBLISH")) {
											params.setPublish(json1.getString("PUBLISH"));
										}else {
											params.setPublish("");
										}
										if (!flag || adpter == null) {
											booksParam.add(params);
										}else {
											// Once the adapter exists, appended rows go to it, not directly into
											// booksParam; the item click lookup by id assumes the
											// two stay in step.
											adpter.addNewsItem(params);
										}
										
									}
								}
								// On a fresh search or refresh, a new HotListAdapter wraps
								// booksParam; on load-more, the existing adapter is kept.
								if (!flag || adpter == null) {
									adpter = new HotListAdapter(booksParam, mContext);
									listview.setAdapter(adpter);
								}
								
							}
							
						}else if (totalnum>COUNT*COUNT_NUMBER) {
							// Unlike the branch above, this one does not check for "docs" first,
							// so a missing key throws JSONException, which is caught below.
							String json = jsonObject.getString("docs");
							JSONArray jsonArray = new JSONArray(json);
							if(jsonArray.length()!=0){
								for (int i = 0; i <jsonArray.length() ; i++) {
									BookInfo params = new BookInfo();
									JSONObject jsonObject1 =  jsonArray.getJSONObject(i);
									int redid =jsonObject1.getInt("id");
									params.setRecordid(redid);
									
									String list =jsonObject1.getString("list");
									JSONObject json1 = new JSONObject(list);
									
									params.setAuthor(json1.getString("AUTHOR"));
									params.setBookTitle(json1.getString("BOOKTITLE"));
									
									params.setPicfile(json1.getString("PICFILE"));
									params.setBookprice(json1.getDouble("BOOKPRICE"));
									if (json1.has("BOOKDESC")) {
										params.setAbstrast(json1.getString("BOOKDESC"));
									}else {
										params.setAbstrast("");
									}
									if (json1.has("PUBLISH")) {
										params.setPublish(json1.getString("PUBLISH"));
									}else {
										params.setPublish("");
									}
									
									if (!flag || adpter == null) {
										booksParam.add(params);
									}else {
										adpter.addNewsItem(params);
									}
									
								}
							}
							if (!flag || adpter == null) {
								adpter = new HotListAdapter(booksParam, mContext);
								listview.setAdapter(adpter);
							}
							// Of the two parsing branches, notifyDataSetChanged is only called in this one; in the first
							// branch a new adapter or addNewsItem has to refresh the list.
							adpter.notifyDataSetChanged();
						}
						
					} catch (JSONException e) {
						// JSON errors are only printed; rows parsed before the error stay in the
						// list.
						e.printStackTrace();
					}
					
				
				}
				
			}
		});

	}

	/**
	 * Waits two seconds off the UI thread. Then, in onPostExecute, it starts the page request for
	 * the chosen mode and ends the pull animation.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		int num;
		public GetDataTask(int i) {
			num = i;
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Simulates a background job.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if(num == 1){
				// Clearing here, before loadData, lets the refreshed first page replace the old
				// rows instead of being added after them.
				booksParam.clear();
			}
			loadData(num);
								
			if (adpter != null) {
				// Redraws the list after the clear above. This is skipped while no adapter has
				// been created yet.
				adpter.notifyDataSetChanged();
			}

			// Call onRefreshComplete when the list has been refreshed.
			listview.onRefreshComplete();
		}
	}

	/**
	 * Load-more advances COUNT and passes it as the page number with flag true, so rows are
	 * appended. Refresh resets COUNT to 1 and rebuilds. Example: after two pull-ups, COUNT is 3
	 * and the request asks for page 3 of 15 rows. Both modes reuse content from the last search,
	 * not the box's current text.
	 */
	private void loadData(int type) {
		if (type == ISLOADMORE) {
			COUNT ++;
			getSearchResults(COUNT, maxResults, true, content, new MyCallback<CollectBook>() {
				@Override
				public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
					if(callbackReturn.getCode() == 401){//失败
						TipUtil.ShowNoReturn(YydSearchActivity.this, getWindow().getDecorView(),getTryAgainListener());
					} else if(callbackReturn.getCode() == 200){
						TipUtil.hideTipLayout(getWindow().getDecorView());
					} else if(callbackReturn.getCode() == 402){
						TipUtil.ShowTipMsg(YydSearchActivity.this, getWindow().getDecorView(), "没有搜索到图书！");
					} else if(callbackReturn.getCode() == 403){
						TipUtil.ShowExceptionTip(YydSearchActivity.this, getWindow().getDecorView(),getTryAgainListener());
					}
				}
			});
			
		} else {
			COUNT = 1;
			getSearchResults(COUNT, maxResults, false, content, new MyCallback<CollectBook>() {
				@Override
				public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
					if(callbackReturn.getCode() == 401){//失败
						TipUtil.ShowNoReturn(YydSearchActivity.this, getWindow().getDecorView(),getTryAgainListener());
					} else if(callbackReturn.getCode() == 200){
						TipUtil.hideTipLayout(getWindow().getDecorView());
					} else if(callbackReturn.getCode() == 402){
						TipUtil.ShowTipMsg(YydSearchActivity.this, getWindow().getDecorView(), "没有搜索到图书！");
					} else if(callbackReturn.getCode() == 403){
						TipUtil.ShowExceptionTip(YydSearchActivity.this, getWindow().getDecorView(),getTryAgainListener());
					}
				}
			});
		}
	}
	
	/**
	 * The retry button shows the no-network toast and then reruns scarchBook, which reads the box
	 * text again.
	 */
	private View.OnClickListener getTryAgainListener () {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.showNoNetToast(YydSearchActivity.this);
				scarchBook();
			}
		};
		
	}
	
	AdapterView.OnItemClickListener getListClickListener() {
		return new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				/*
				 * 1.判断网络 2.根据书的id,查找对应的书，并跳转（Activity）
				 */
				if(Tools.checkNet(mContext)){
					// If Tools.checkNet returns false, the tap does nothing. Otherwise the row id
					// is used as an index into booksParam.
					BookInfo bookInfo = booksParam.get((int)id);
					Tools.gotoPaperbookInfo(mContext, bookInfo.getRecordid());
				}
			}
		};
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		
		// Each sort tab marks itself with the selected color and the others grey, and shows only
		// its own arrow. It then clears the list, resets firstResult and COUNT, flips its
		// direction flag and icon, and searches again.
		switch (v.getId()) {
		case R.id.txt_back:
			
			finish();
			
			break;
		case R.id.comprehensive:
			sortID = 0;
			comprehensive.setTextColor(Color.parseColor("#289de0"));
			price.setTextColor(Color.parseColor("#8E8E8E"));
			time.setTextColor(Color.parseColor("#8E8E8E"));
			
			im_down_up.setVisibility(View.VISIBLE);
			im_down_up1.setVisibility(View.GONE);
			im_down_up2.setVisibility(View.GONE);
			
			booksParam.clear();
			firstResult = 1;
			COUNT = 1;
			
			
			// For the comprehensive tab, the flag changes only the icon, because sortID 0 always
			// sends an empty sort.
			if (flag==0) {
				flag = 1;
				im_down_up.setImageResource(R.drawable.blue_up2down);
			}else {
				flag = 0;
				im_down_up.setImageResource(R.drawable.blue_down);

			}
			
			scarchBook();
			
			
			
			break;
		case R.id.price:
			sortID = 1;
			comprehensive.setTextColor(Color.parseColor("#8E8E8E"));
			price.setTextColor(Color.parseColor("#289de0"));
			time.setTextColor(Color.parseColor("#8E8E8E"));
			
			im_down_up.setVisibility(View.GONE);
			im_down_up1.setVisibility(View.VISIBLE);
			im_down_up2.setVisibility(View.GONE);
			
			booksParam.clear();
			firstResult = 1;
			COUNT = 1;
			
			if (flag1==0) {
				flag1 = 1;
				
				
				im_down_up1.setImageResource(R.drawable.blue_up2down);
			}else {
				flag1 = 0;
				im_down_up1.setImageResource(R.drawable.blue_down);

			
			}
			scarchBook();

			break;
		case R.id.time:
			sortID = 2;
			comprehensive.setTextColor(Color.parseColor("#8E8E8E"));
			price.setTextColor(Color.parseColor("#8E8E8E"));
			time.setTextColor(Color.parseColor("#289de0"));
			
			im_down_up.setVisibility(View.GONE);
			im_down_up1.setVisibility(View.GONE);
			im_down_up2.setVisibility(View.VISIBLE);
			
			booksParam.clear();
			firstResult = 1;
			COUNT = 1;
			if (flag2==0) {
				flag2 = 1;
				im_down_up2.setImageResource(R.drawable.blue_up2down);
			}else {
				flag2 = 0;
				im_down_up2.setImageResource(R.drawable.blue_down);
			}
			scarchBook();

			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Has the same effect as tapping txt_back.
	 */
	public void back(View v) {
		finish();
	}
}
