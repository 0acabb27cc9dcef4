/*
 * Lists the current reader's book recommendations of one type (booktype 0 for paper books, any
 * other value for e-books) in a pull-to-refresh list, fetched from the server 15 rows at a time.
 * LoadListDate posts the paging request, parses the reply into redLists or the adapter, and
 * reports an outcome code (401 empty reply, 402 nothing recommended, 200 more pages remain, 300
 * everything loaded, 403 bad JSON) to a callback that updates tips and ends the list's spinner.
 * COUNT, firstResult and isLoadMore carry the paging state between refresh and load-more calls. A
 * long press asks for confirmation, then cancels the recommendation on the server, drops the row
 * and updates the locally stored book record.
 */
package com.md.yuntaigou.app.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.RecommendAdapter;
import com.md.yuntaigou.app.database.BookInforDao;
import com.md.yuntaigou.app.model.BookInfo;
import com.md.yuntaigou.app.model.BookInfor;
import com.md.yuntaigou.app.model.CallbackReturn;
import com.md.yuntaigou.app.model.CollectBook;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.pullrefresh.CustomListView;
import com.md.yuntaigou.app.service.ConfirmDialogCallback;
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

@SuppressLint({ "NewApi", "ValidFragment" })
public class RecommendFragment extends Fragment {
	
	private static final String TAG = "RecommendFragment";
	private Activity mActivity;
	
	
	private List<BookInfo> redLists = new ArrayList<BookInfo>();
	private CustomListView listView;
	private RecommendAdapter adapter;
	// One-based number of the last page requested; LoadListDate compares the server total with
	// COUNT * COUNT_NUMBER to decide whether more pages remain.
	private int COUNT = 1;
	private int firstResult = 0;
	private int maxResults = 15;
	private static int ISREFRESH = 0;
	private static int ISLOADMORE = 1;
	private static final int COUNT_NUMBER = 15;
	private UserService userService = new UserService();
	private View loadMoreAllEndView;
	private TextView showNomoretv;
	// True once every row the server reports has been loaded (or there were none); onLoadMore only
	// fetches when this is false.
	private boolean isLoadMore=true;
	private BookInforDao dao;
	private int booktype = 0;

	public RecommendFragment() {
	}

	public RecommendFragment(int booktype){
		this.booktype = booktype;
		// Kept in the arguments too, so a fragment that the system restores keeps its type.
		Bundle args = new Bundle();
		args.putInt("booktype", booktype);
		setArguments(args);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the type back from the arguments, so a fragment rebuilt by the system gets the
		// type set by the one-argument constructor.
		booktype = getArguments().getInt("booktype");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.my_recommend_book, container, false);
		return mainView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews is run here rather than in onCreateView because it uses getView() and
		// getActivity(), which are both available by this point.
		initViews();
	}
	
	private View.OnClickListener getTryAgainListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The retry button shows the no-network toast and then reloads the first page from
				// scratch.
				Tools.showNoNetToast(mActivity);
				firstLoadListDate();
			}
		};
	}
	
	// Resets paging to the first page before loading; without a connection it shows the no-network
	// tip with a retry button and sends no request. Code 300 needs no branch because the loading
	// tip was already hidden when the reply arrived.
	private void firstLoadListDate()
	{
		if(!Tools.getNetState(mActivity))
		{
			TipUtil.ShowNoNet(mActivity,getView(),getTryAgainListener());
		}else{
			firstResult = 0;
			COUNT = 1;
			LoadListDate(firstResult,maxResults,false,new MyCallback<CollectBook>(){

				@Override
				public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
					if(callbackReturn.getCode()==401)
					{
						TipUtil.ShowNoReturn(mActivity, mActivity.getWindow().getDecorView(), getTryAgainListener());
					}
					else if(callbackReturn.getCode()==200)
					{
						TipUtil.hideTipLayout(mActivity.getWindow().getDecorView());
					}else if(callbackReturn.getCode()==402){
						showEmptyTipByBookType();
					}else if(callbackReturn.getCode()==403)
					{
						TipUtil.ShowExceptionTip(mActivity, mActivity.getWindow().getDecorView(), getTryAgainListener());
					}
				}});
		}
	}

	// The empty tip text depends on booktype, matching the paper-book/e-book split used for item
	// clicks.
	private void showEmptyTipByBookType() {
		if (booktype == 0) {
			TipUtil.ShowEmptyBook(mActivity, getView(), "您还没有荐购的纸本书！");
		}else{
			TipUtil.ShowEmptyBook(mActivity, getView(), "您还没有荐购的电子书！");
		}
	}

	private void initViews() {
		dao = new BookInforDao(mActivity);
		listView = (CustomListView)getView().findViewById(R.id.recommend_book_listview);		
		LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The "no more" footer is inflated once and reused; it is removed before each refresh or
		// load-more so it is never attached twice.
		loadMoreAllEndView = mInflater.inflate(R.layout.load_no_more, null);
		showNomoretv = (TextView) loadMoreAllEndView.findViewById(R.id.tvShow_info);
		showNomoretv.setText(R.string.show_nomore);
		
		firstLoadListDate();
		listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				listView.removeFooterView(loadMoreAllEndView);
				loadData(ISREFRESH);
			}
		});

		listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Fetches only while pages remain; otherwise it just ends the load-more spinner so
				// the list does not stay stuck.
				if(!isLoadMore)
				{
					listView.removeFooterView(loadMoreAllEndView);
					loadData(ISLOADMORE);
				}else{
					listView.onLoadMoreComplete();
				}
			}
		});
		listView.setOnItemClickListener(getListClickListener());
		listView.setOnItemLongClickListener(getListLongClickListener());
	}
	
	private void initDisplay() {
		
	}
	
	public String getFragmentName() {
		return TAG;
	}
	
	AdapterView.OnItemClickListener getListClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BookInfo bookinfo = redLists.get((int)id);
				if (booktype == 0) {//• 纸本书 '0'        • 电子书 '1'        
					Tools.gotoPaperbookInfo(mActivity, bookinfo.getRecordid());
				}else{
					Tools.gotoEbookInfo(mActivity, bookinfo.getRecordid());
				}
			}
		};
	}
	
	private AdapterView.OnItemLongClickListener getListLongClickListener() {
		return new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				BookInfo bookinfo = redLists.get((int)id);
				CancelRecom(bookinfo);
				return true;
			}
		};
	}
	
	// The cancel request is sent only after the reader confirms with the right-hand button and a
	// network check passes; the left-hand button does nothing.
	public void CancelRecom(final BookInfo bookInfo){
		Tools.showConfirmDialog(mActivity, "确定取消荐购吗？", getString(R.string.dialogCancelBotton), getString(R.string.dialogOKBotton), new ConfirmDialogCallback() {
			@Override
			public void onRightCallback() {
				if (Tools.checkNet(mActivity)) {
					cancelRecommendBook(bookInfo);
				}
			}
			@Override
			public void onLeftCallback() {
			}
		});
	}
	
	// Posts the recommendation id (redid, not recordid) to the server. A returnflag of 0 removes
	// the row from the adapter and shows the empty tip if none are left. It then looks up the
	// local record for this book, reader and type, sets its status to "3", clears its borrow time
	// and writes it back through dao.insert. Any other flag shows a failure dialog, and
	// unparseable JSON is only logged.
	public void cancelRecommendBook(final BookInfo bookInfo) {
		String str_bookid = ""+bookInfo.getRedid();
		Map<String, String> itemList = new HashMap<String, String>();
		itemList.put("redid", str_bookid);
		String url = "http://www.bookshop.example/mobile/cancelRecommendBook4Mobile.action?";
		new NetBaseService(url, itemList, new NetCallback() {

			@Override
			public void onCallback(String result) {
				if(result.isEmpty())
				{
					Tools.showTipDialog(mActivity,"获取信息失败");
				}
				else
				{
					int returnInt;
					try {
						JSONObject jsonObject = new JSONObject(result);
						returnInt = jsonObject.getInt("returnflag");
						if(returnInt == 0)
						{
							adapter.deleteItem(bookInfo);
							adapter.notifyDataSetChanged();
							if (adapter.getCount() == 0) {
								showEmptyTipByBookType();
							}
							BookInfor curbook = dao.getBookByrecorId(String.valueOf(bookInfo.getRecordid()), String.valueOf(Reader.getInstance(mActivity).getReaderid()),String.valueOf(booktype));
							if (curbook != null) {
								curbook.IsEbookStatus = "3";
								curbook.borrowTime = "";
								dao.insert(curbook);
							}
							Tools.showToast(mActivity, "取消荐购成功！");
						}else {
							Tools.showTipDialog(mActivity,"取消荐购失败");
						}
					}catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).post();
	}



	// Load-more moves to the next page before computing the offset: with COUNT at 1, it becomes 2
	// and firstResult becomes (2 - 1) * 15 = 15. Refresh goes back to offset 0 and page 1 and
	// replaces the list.
	private void loadData(int ScrollState) {
		if (ScrollState == ISLOADMORE) {
			++COUNT;
			firstResult = (COUNT - 1) * COUNT_NUMBER;
			getMoreOrRefreshDatas(firstResult, COUNT_NUMBER, true);
		} else if (ScrollState == ISREFRESH) {
			firstResult = 0;
			COUNT = 1;
			getMoreOrRefreshDatas(firstResult, COUNT_NUMBER, false);
		}
	}
	
	// flag is true for load-more and false for refresh; every handled outcome ends the matching
	// spinner, and 200, 300 and 403 also redraw the adapter so appended or replaced rows show up.
	public void getMoreOrRefreshDatas(int firstResult, int cout,boolean flag) {
		LoadListDate(firstResult,cout,flag,new MyCallback<CollectBook>(){
			@Override
			public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
				if(callbackReturn.getCode()==401)
				{
					TipUtil.ShowNoReturn(mActivity, mActivity.getWindow().getDecorView(), getTryAgainListener());
					if(flag)
					{
						listView.onLoadMoreComplete();
					}else{
						listView.onRefreshComplete();
					}
				}
				else if(callbackReturn.getCode()==200)
				{
					TipUtil.hideTipLayout(mActivity.getWindow().getDecorView());
					if(flag)
					{
						adapter.notifyDataSetChanged();
						listView.onLoadMoreComplete();
					}else{
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
				
				}else if(callbackReturn.getCode()==402){
					showEmptyTipByBookType();
					if(flag)
					{
						listView.onLoadMoreComplete();
					}else{
						listView.onRefreshComplete();
					}
				}else if(callbackReturn.getCode()==403)
				{
					TipUtil.ShowExceptionTip(mActivity, mActivity.getWindow().getDecorView(), getTryAgainListener());
					if(flag)
					{
						listView.onLoadMoreComplete();
						adapter.notifyDataSetChanged();
					}else{
						listView.onRefreshComplete();
						adapter.notifyDataSetChanged();
					}
				}else if(callbackReturn.getCode()==300){
					if(flag)
					{
						listView.onLoadMoreComplete();
						adapter.notifyDataSetChanged();
					}else{
						listView.onRefreshComplete();
						adapter.notifyDataSetChanged();
					}
				}
			}});
		
	}
	
	// The loading tip is shown and hidden only for the first page, so paging further does not
	// cover the list.
	public  void LoadListDate(final int firstResult,int maxResults, final boolean flag,final MyCallback callback) {
		if(firstResult == 0)
		{
			TipUtil.ShowloadingTip(mActivity,getView());
		}
		long userid = Reader.getInstance(mActivity).getReaderid();
		String url = "http://www.bookshop.example/mobile/myRecommends4Mobile.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("firstResult", String.valueOf(firstResult));
		map.put("maxResults", String.valueOf(maxResults));
		map.put("userID", String.valueOf(userid));
		map.put("booktype", String.valueOf(booktype));
		new NetBaseService(url, map, new NetCallback() {

			@Override
			public void onCallback(String result) {
				CallbackReturn<CollectBook> callbackReturn = new CallbackReturn<CollectBook>();
				if(firstResult == 0)
				{
					TipUtil.hideTipLayout(getView());
				}
				if(result.isEmpty()){
					callbackReturn.setCode(401);
					callbackReturn.setMsg("返回数据为空！");
				}
				else
				{
					try {
						JSONObject jsonObject = new JSONObject(result);
						int totalnum = jsonObject.getInt("totalnum");
						// An empty total yields 402 only on the first page; on later pages no code
						// is set here.
						if(totalnum <= 0)
						{
							if( firstResult == 0 )
							{								
								isLoadMore = true;
								callbackReturn.setCode(402);
							}
						}
						else if(totalnum>COUNT*COUNT_NUMBER)
						{
							isLoadMore = false;
							callbackReturn.setCode(200);
							ParseJsonDatas(result,flag);
							// On refresh, or when no adapter exists yet, a new adapter is built
							// over redLists after it has been refilled; on load-more the existing
							// adapter already received the new rows.
							if(!flag || adapter == null)
							{
								adapter = new RecommendAdapter(redLists, mActivity);
								listView.setAdapter(adapter);
							}
						}else if(totalnum<=COUNT*COUNT_NUMBER && totalnum > 0)
						{
							isLoadMore = true;
							// Removing before adding keeps a single footer even if this branch
							// runs on several replies in a row.
							listView.removeFooterView(loadMoreAllEndView);
							listView.addFooterView(loadMoreAllEndView);
							callbackReturn.setCode(300);
							if(jsonObject.has("recommendList"))
							{
								ParseJsonDatas(result,flag);
								if(!flag || adapter == null)
								{
									adapter = new RecommendAdapter(redLists, mActivity);
									listView.setAdapter(adapter);
								}
							}							
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A JSON error can arrive after isLoadMore or the list has already been
						// changed, and is reported as 403.
						callbackReturn.setCode(403);
					}
				}
				callback.onCallback(callbackReturn);
			}
		}).post();
	}

	// A refresh (flag false) clears redLists first so the new first page replaces the old rows.
	// Each JSON row becomes a BookInfo with its title and status trimmed. Rows go straight into
	// redLists when a new adapter will be built afterwards, and through adapter.addNewsItem when
	// load-more is appending to the existing adapter.
	public void ParseJsonDatas(final String result,boolean flag) throws JSONException
	{
		if(!flag)
		{
			redLists.clear();
		}
		JSONObject jsonObject = new JSONObject(result);
		String json = jsonObject.getString("recommendList");
		JSONArray jsonArray = new JSONArray(json);
		if(jsonArray.length()==0){
		
		}else{
			for (int i = 0; i < jsonArray.length(); i++) 
			{
				BookInfo params = new BookInfo();	
				JSONObject jsonObject1 = jsonArray.getJSONObject(i);
				String booktitle = Tools.findValue(jsonObject1,"booktitle");
				int recordid = Tools.findValueOfInt(jsonObject1,"recordid");
				int redid = Tools.findValueOfInt(jsonObject1, "redid");
				String recommendtime = Tools.findValue(jsonObject1,"recommendtime");
				String status = Tools.findValue(jsonObject1,"status");
				String picfile = Tools.findValue(jsonObject1,"picfile");
				String recommendLibraryid = Tools.findValue(jsonObject1, "libraryid"); 
				String recommendLibraryname = Tools.findValue(jsonObject1,"libraryname"); 
				params.setRecommendLibraryid(recommendLibraryid);
				params.setRecommendLibraryname(recommendLibraryname);
				params.setBookTitle(booktitle.toString().trim());
				params.setRecordid(recordid);
				params.setRedid(redid);				
				params.setRecommendtime(recommendtime);
				params.setStatus(status.trim());
				params.setPicfile(picfile);
				if(!flag || adapter == null)
				{
					redLists.add(params);
				}else{
					adapter.addNewsItem(params);
				}			
			}	
		}
	}
}
