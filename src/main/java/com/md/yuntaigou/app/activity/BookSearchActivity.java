/*
 * Runs a keyword book search with paged results in a pull-to-refresh list. onCreate reads the book
 * type from the launching intent to pick the title, then wires the views. Confirming the keyboard
 * action resets paging and calls scarchBook, which checks the keyword and network before
 * getSearchResults sends the request through UserService. getSearchResults parses the JSON reply
 * into BookInfo items, adds them to booksParam or the adapter, and reports a status code (200,
 * 300, 401, 402, 403) to a MyCallback. Pull-down and pull-up gestures reach loadData through the
 * XListView listener methods and share the paging state in COUNT and firstResult.
 */
package com.md.yuntaigou.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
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
import com.md.yuntaigou.app.refresh.XListView;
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
 *  图书搜索页面
 *
 */
@SuppressLint("NewApi")
public class BookSearchActivity extends Activity   implements XListView.IXListViewListener{
	

	private final static  String  TAG="BookSearchActivity";
	/**
	 * The initial 1 is replaced in onCreate by the intent extra. The click handler opens
	 * electronic-book details for 1, paper-book details for 0, and shows an error toast for any
	 * other value.
	 */
	private int  booktype=1;
	private String sortName="";  //查询类型的标题
	private TextView sortNameTV; 
	private TextView config_hidden; //隐藏的TextView
	private EditText  searchET;
	private XListView  searchLV;
	private BookListAdapter  searchEbookAdapter; 
	/**
	 * Offset of the first record to request. A value of 0 also makes getSearchResults show and
	 * then hide the loading tip.
	 */
	private Integer firstResult=0;// 搜索结果列表开始的结果参数
	private Integer maxResults=15;//每次读取的结果条数
	/**
	 * Backing list handed to the adapter. It is cleared before every new keyword search and every
	 * pull-down refresh.
	 */
	private List<BookInfo> booksParam=new ArrayList<BookInfo>();
	private UserService userService=new UserService();
	private String content=null;//关键字监字
	private Handler handler = new Handler();  
	boolean flag = false;
	private boolean isLoadMore = true;
	private boolean isSearch = true;
	/**
	 * Current page number. It is static, so all instances of the activity share it.
	 * getSearchResults compares COUNT*COUNT_NUMBER with the server's total to decide whether more
	 * pages remain.
	 */
	private static int  COUNT=1; //搜索结果页数
	private final static int COUNT_NUMBER=15; //搜索结果每页条数
    /**
     * Selector values passed to loadData to choose between reloading from offset 0 and fetching
     * the next page.
     */
    private static int ISREFRESH=0;// 是否刷新界面
    private static int  ISLOADMORE=1;//是否加载更多数据
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_search_activity);	
		goPageResult();//根据图书类型设置标题
		initViews();//初始化相关变量
	}
	

	/**
	 * 根据图书类型设置搜索标题
	 */
	public void goPageResult(){
		// A missing extra yields 0 and the paper-book title. Any nonzero value yields the
		// electronic-book title.
		booktype=getIntent().getIntExtra("booktype", 0);
		if(booktype==0){
			sortName="纸本书搜索";
		}else{
			sortName="电子书搜索";
		}
	}
	/**
	 * 返回上一页按钮点击事件
	 * @param v
	 */
	public void back(View v){
		finish();
	}
	
	private View.OnClickListener getTryAgainListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tools.showNoNetToast(BookSearchActivity.this);
				// The retry reruns the keyword and network checks using whatever offset
				// firstResult holds at that moment.
				scarchBook();
				
			}
		};
	}
	
	/**
	 * 检查关键字和网络后搜索图书
	 */
	private void scarchBook(){
		content=searchET.getText().toString();//关键字监字
		// With an empty keyword, only a tip is shown and no request is sent.
		if(content.isEmpty()){
			TipUtil.ShowTipMsg(BookSearchActivity.this, getWindow().getDecorView(), "请输入关键字");
		}else{
			if (!Tools.getNetState(BookSearchActivity.this)) {
		TipUtil.ShowNoNet(BookSearchActivity.this,getWindow().getDecorView(),
				getTryAgainListener());
			} else {
					
		// With flag false, results go into booksParam and the list gets a new adapter. The codes
		// mean: 401 empty reply, 200 results with more pages, 402 nothing found, 403 unparsable
		// reply. Code 300 (last page) matches no branch here, so the tip layout stays as
		// getSearchResults left it.
		getSearchResults(firstResult, maxResults, false, content, new MyCallback<CollectBook>(){
			
			@Override
			public void onCallback(
					CallbackReturn<CollectBook> callbackReturn) {
				if(callbackReturn.getCode()==401){
					TipUtil.ShowNoReturn(BookSearchActivity.this,getWindow().getDecorView(),
							getTryAgainListener());
				}else if(callbackReturn.getCode()==200){
					TipUtil.hideTipLayout(getWindow()
							.getDecorView());
				}else if(callbackReturn.getCode()==402){
					TipUtil.ShowTipMsg(BookSearchActivity.this, getWindow().getDecorView(),"没有搜索到图书！");
				}else if(callbackReturn.getCode()==403){
					TipUtil.ShowExceptionTip(BookSearchActivity.this,getWindow().getDecorView(), 
							getTryAgainListener());
				}
			}
		});
			}
		}
	}
	
	
	
	/**
	 * 初始化
	 */
	private void initViews(){
		sortNameTV=(TextView)findViewById(R.id.sort_type_name);
		sortNameTV.setText(sortName);		
		 config_hidden=(TextView)findViewById(R.id.config_hidden);
		 config_hidden.requestFocus();
		searchET=(EditText)findViewById(R.id.paper_search_et);
		searchET.requestFocus();
		InputMethodManager imm = (InputMethodManager)searchET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's visibility, so the keyboard opens together with the
		// page.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		searchLV=(XListView)findViewById(R.id.paper_search_book_lv);
		searchEbookAdapter = new BookListAdapter(booksParam, BookSearchActivity.this);
		searchLV.setAdapter(searchEbookAdapter);
		
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			  @Override
			  public boolean onEditorAction(TextView v, int actionId, KeyEvent    event){
				  // Paging is reset before searching so the new keyword starts at offset 0 and
				  // page 1, with no rows left over from the previous search.
				  if (booksParam != null) {
						booksParam.clear();
						searchEbookAdapter.notifyDataSetChanged();
						COUNT=1;
						firstResult=0;
					}
					InputMethodManager imm = (InputMethodManager)searchET.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE); 
					// The keyboard is closed using the window token of whichever view currently
					// holds focus.
					imm.hideSoftInputFromWindow(BookSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
					scarchBook();//搜索图书
			   // Returning true consumes every editor action, so any action key starts a search.
			   return true;
			  }
			});
		
		// Load-more starts enabled. getSearchResults later turns its second argument on or off
		// depending on whether the total exceeds the pages loaded so far.
		searchLV.setPullLoadEnable(true, true);
		searchLV.setXListViewListener(this);
		searchLV.setOnItemClickListener(getListClickListener());
	}

	AdapterView.OnItemClickListener getListClickListener(){
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, cast to int, is used directly as the index into booksParam.
				BookInfo bookInfo=booksParam.get((int)id);
				long bookID=bookInfo.getRecordid();
				if (booktype == 1) {
					Tools.gotoEbookInfo(BookSearchActivity.this,bookID);// 跳转到电子书详情界面
				} else if (booktype == 0) {
					Tools.gotoPaperbookInfo(BookSearchActivity.this, bookID);// 跳转到纸质书详情界面
				} else {
					Tools.showToast(BookSearchActivity.this,"搜索图书类型有问题！");
				}
			}
		};
	}
	
	
	


/**
 * 加载数据
 * @param type
 */
private void loadData(int type) {
	if (type == ISLOADMORE) {
		// Advance one page before computing the offset. For example, COUNT goes from 1 to 2, so
		// firstResult becomes 15 and rows 15 to 29 are requested.
		COUNT++;
		// 加载更多
		firstResult = (COUNT-1) * COUNT_NUMBER;
	
		getSearchResults(firstResult, COUNT_NUMBER, true,content,
		new MyCallback<CollectBook>(){

			@Override
			public void onCallback(
					CallbackReturn<CollectBook> callbackReturn) {
			// Every status code ends the same way: the adapter is refreshed and onLoad stops the
			// footer spinner. A failed page still leaves COUNT advanced.
			if(callbackReturn.getCode()==401){
				searchEbookAdapter.notifyDataSetChanged();
				onLoad();
			}else if(callbackReturn.getCode()==200){
				searchEbookAdapter.notifyDataSetChanged();
				onLoad();
			}else if(callbackReturn.getCode()==402){
				onLoad();
				searchEbookAdapter.notifyDataSetChanged();
			}else if(callbackReturn.getCode()==403){
				onLoad();
				searchEbookAdapter.notifyDataSetChanged();
			}else if(callbackReturn.getCode()==300){
				onLoad();
				searchEbookAdapter.notifyDataSetChanged();
			}
			}
		});
	} else if (type == ISREFRESH) {
		// A refresh requests the first page with flag false. onRefresh has already cleared
		// booksParam and set COUNT to 1.
		firstResult = 0;
		getSearchResults(firstResult, COUNT_NUMBER,false,content,new MyCallback<CollectBook>(){
			@Override
			public void onCallback(
					CallbackReturn<CollectBook> callbackReturn) {
				if(callbackReturn.getCode()==401){
					onLoad();
					searchEbookAdapter.notifyDataSetChanged();
				}else if(callbackReturn.getCode()==200){
					onLoad();
					searchEbookAdapter.notifyDataSetChanged();
				}else if(callbackReturn.getCode()==402){
					onLoad();
					searchEbookAdapter.notifyDataSetChanged();
				}else if(callbackReturn.getCode()==403){
					onLoad();
					searchEbookAdapter.notifyDataSetChanged();
				}else if(callbackReturn.getCode()==300){
					onLoad();
					searchEbookAdapter.notifyDataSetChanged();
				}
			}
		});		
	}
}
	public String getFragmentName() {
		return TAG;
	}
	
	
	
	/**
	 * 获取图书信息，放入搜索结果的数组里面
	 * 
	 * @param firstResult
	 *            从第几条开始读取结果
	 * @param maxResults
	 *            读取的结果条数
	 */
public void getSearchResults(final int firstResult, int maxResults,final boolean flag,String content,final MyCallback callback) {
		// The loading tip appears only for a first-page request. Later pages rely on the list's
		// own footer indicator.
		if (firstResult == 0) {
			TipUtil.ShowloadingTip(BookSearchActivity.this, getWindow()
					.getDecorView());
		}
		
		userService.getSearchbook(firstResult, maxResults,booktype, content, new NetCallback(){

			@Override
			public void onCallback(String result) {
				final CallbackReturn callbackReturn= new CallbackReturn();
				/*********************隐藏首次进入显示的动画*********************************/
				if (firstResult == 0) {
					TipUtil.hideTipLayout(getWindow()
							.getDecorView());
				}
				// An empty reply string is reported as code 401 without any parsing.
				if(result.isEmpty()){
					callbackReturn.setCode(401);
					callbackReturn.setMsg("返回数据为空！");
				}else{
							try {
								JSONObject jsonObject = new JSONObject(result);
								 String totalnum=jsonObject.getString("totalnum");
								if (Integer.parseInt(totalnum) <= 0) {// 搜到的结果总数量为０
									// 没有搜索到数据
									callbackReturn.setCode(402);
								} else if (Integer.parseInt(totalnum)>COUNT*COUNT_NUMBER) {// 总数多于已加载的页数×每页条数
									searchLV.setPullLoadEnable(true, true);
									isLoadMore = false;
									TipUtil.hideTipLayout(getWindow()
											.getDecorView());
									// The code is set to 200 before the list is read, and becomes
									// 402 if ebooklist turns out to be empty.
									callbackReturn.setCode(200);// 找到想要的搜索条数
									// 把搜索到的结果放入结果数组
									
										String json = jsonObject.getString("ebooklist");
									
									JSONArray jsonArray = new JSONArray(json);
									if(jsonArray.length()!=0){
										for (int i = 0; i < jsonArray.length(); i++) {
											BookInfo params = new BookInfo();
											JSONObject jsonObject1 = jsonArray
													.getJSONObject(i);
											String booktitle = jsonObject1	.getString("booktitle");
											params.setBookTitle(booktitle	.toString()	.trim());
											int redid = jsonObject1.getInt("recordid");
											params.setRecordid(redid);
											params.setAuthor(Tools.findValue(jsonObject1,"author"));
											params.setPicfile(jsonObject1.getString("pilfile"));
											if(jsonObject1.has("publish")){
												params.setPublish(jsonObject1.getString("publish"));
											}else{
												params.setPublish("");
											}
											
											// flag false (first page or refresh) collects items in
											// booksParam. flag true (load-more) hands each item to
											// the existing adapter's addNewsItem.
											if (!flag) {
												booksParam.add(params);
											} else {
												
												searchEbookAdapter.addNewsItem(params);
											}
										}
								}else{
									callbackReturn.setCode(402);
								}
									// For a first-page or refresh load, a new adapter is built on
									// booksParam so the list shows the collected items.
									if (!flag) {
										searchEbookAdapter = new BookListAdapter(booksParam,
												BookSearchActivity.this);
										searchLV.setAdapter(searchEbookAdapter);
									}
						} else {//没有更多结果的情况
									// This is the last page, so pulling up no longer offers more
									// data.
									searchLV.setPullLoadEnable(true, false);
					
									callbackReturn.setCode(300);// 没有更多结果
									// If the reply has no ebooklist, the code stays 300 and no
									// items are added.
									if (jsonObject.has("ebooklist")) {
									String json = jsonObject	.getString("ebooklist");
										JSONArray jsonArray = new JSONArray(json);
										if(jsonArray.length()!=0){
										for (int i = 0; i < jsonArray.length(); i++) {
											BookInfo params = new BookInfo();
											JSONObject jsonObject1 = jsonArray.getJSONObject(i);
											String booktitle = jsonObject1	.getString("booktitle");
											params.setBookTitle(booktitle.toString().trim());
											int redid = jsonObject1.getInt("recordid");
											params.setRecordid(redid);
											params.setAuthor(Tools.findValue(jsonObject1,"author"));
											params.setPicfile(jsonObject1.getString("pilfile"));
											if(jsonObject1.has("publish")){
												params.setPublish(jsonObject1.getString("publish"));
											}else{
												params.setPublish("");
											}
											if(jsonObject1.has("bookdesc")){
												params.setAbstrast(jsonObject1.getString("bookdesc"));
											}
											
											if (!flag) {
												// In this branch, items that booksParam.contains
												// already reports as present are skipped. The branch
												// with more pages adds items without this check.
												if (!booksParam.contains(params)) {
													booksParam.add(params);
												}
											} else {
												
												searchEbookAdapter.addNewsItem(params);
											}
										}
							}else{
								callbackReturn.setCode(402);
							}
						if (!flag) {
							searchEbookAdapter = new BookListAdapter(booksParam,
									BookSearchActivity.this);
							searchLV.setAdapter(searchEbookAdapter);
						}
					}
					}
		} catch (JSONException e) {
			// A JSONException at any point becomes code 403. Items parsed before the failure
			// remain in booksParam or the adapter.
			callbackReturn.setCode(403);
			e.printStackTrace();
		}
				}
				// Runs after every path through the parsing, so each request produces exactly one
				// callback call.
				callback.onCallback(callbackReturn);
			}});
	}
/**
 * 停止刷新
 */
private void onLoad() {
	// Ends both the pull-down and the pull-up animations, whichever one started the load, and
	// updates the refresh-time label.
	searchLV.stopRefresh();
	searchLV.stopLoadMore();
	searchLV.setRefreshTime("刚刚");
}

@Override
public void onRefresh() {//下拉刷新事件
	
	// Clearing the list and notifying the adapter empties the screen before the reload. COUNT is
	// reset so the more-pages check starts again from page one.
	if (booksParam != null) {
		booksParam.clear();
		searchEbookAdapter.notifyDataSetChanged();
	}
	COUNT=1;
	// 重新加载数据
	loadData(ISREFRESH);
	

}
@Override
public void onLoadMore() {//上拉加载事件
	// Each pull-up fetches the next page through loadData, which advances COUNT.
	loadData(ISLOADMORE);
	
}



}
