/*
 * Shows a paged list of new books fetched through UserService.getHompageList, fifteen per page, in
 * an XListView with pull-to-refresh and automatic load-more. onCreate builds the view and initData
 * loads page 1. Refresh and load-more go through loadData, which updates the shared page counter
 * COUNT and calls getNewEbookResultMoreCallBack. Every path ends in getHotbookResult, which parses
 * the JSON reply into HotBook rows and puts them in booksParam or the adapter. It then reports a
 * status code (200 more pages, 300 last page, 401 empty reply, 402 no books, 403 parse error) to a
 * callback that stops the list's spinners or shows tips.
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

public class NewBookListActivity extends Activity implements XListView.IXListViewListener{

    /**
     * Page size sent to the server, also used with COUNT to decide whether more pages remain.
     */
    private static final int COUNT_NUMBER = 15;
    private Activity mActivity;
    private HotBorListAdapter adapter;
    /**
     * Backing list for rows from the first load or a refresh; the click listener looks rows up
     * here by their adapter id.
     */
    private List<HotBook> booksParam=new ArrayList<HotBook>();
    private TextView textView1;
    private XListView listView;
    private Handler mHandler;
    /**
     * Static, so the current page number is shared by every instance of this screen; a newly
     * opened screen and a refresh reset it to 1.
     */
    private static int COUNT = 1;
    /**
     * Mode values passed to loadData: 0 means refresh and 1 means load more.
     */
    private static int ISREFRESH = 0;
    private static int ISLOADMORE = 1;
    private UserService userService =new UserService();
    /**
     * Page requested from the server; it starts at 1 and loadData keeps it equal to COUNT.
     */
    private Integer firstResult=1;
    private int type;
    private View loadMoreAllEndView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotbook);
        mActivity=this;
        initView();
        initData();
    }

    private void initView() {
        textView1 =(TextView)findViewById(R.id.textView1);
        listView =(XListView) findViewById(R.id.list_view_bor);
        // Created on the main thread in onCreate, so the delayed refresh and load-more runnables
        // run there.
        mHandler = new Handler();
        // 设置xListView可以刷新
        listView.setPullRefreshEnable(true);
        //设置xListView有更多，可以加载
        listView.setPullLoadEnable(true);
        //设置xListView可以自动加载
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        // Seeds the header with the current time; onLoad stamps it again after each request.
        listView.setRefreshTime(getTime());
	}

    private String getTime() {
        // Formats the current time as month-day hour:minute for the list header.
        return    new SimpleDateFormat("MM-dd HH:mm",Locale.CHINA).format(new Date());
    }

    private void initData() {
        // Resets the shared page counter, since an earlier instance of this screen may have left
        // it higher.
        COUNT = 1;
        getHotbookResultCallBack();
        listView.setOnItemClickListener(getListClickListener());
    }

    /**
     * 加载更多或刷新数据方法
     * @param type
     */
    private void loadData(int type) {
        // Load more advances the page. With COUNT at 1 it becomes 2, and page 2 is requested with
        // flag true, so the new rows are appended through the adapter.
        if (type == ISLOADMORE) {
            COUNT++;
            firstResult=COUNT;
            getNewEbookResultMoreCallBack(firstResult,true);
        } else if (type == ISREFRESH) {
            // Refresh goes back to page 1 with flag false, so rows go into booksParam and a new
            // adapter is set.
            firstResult=1;
            COUNT=1;
            getNewEbookResultMoreCallBack(firstResult,false);
        }
    }

    /**
     * 图书listView 点击获取id，跳转到图书详情页面
     * @return
     */
    AdapterView.OnItemClickListener getListClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if(Tools.checkNet(mActivity)){
                    // The row id is cast to int and used as the index into booksParam. Without a
                    // network no lookup is made.
                    HotBook bookInfo = booksParam.get((int) id);
                    long bookID=bookInfo.getRecordid();
                    Tools.gotoPaperbookInfo(mActivity, bookID);
                }
            }
        };
    }

    /**
     * 获得最新电子书列表方法
     */
    public void getHotbookResultCallBack(){
        // Without a network, this shows a no-network tip whose retry button calls this method
        // again; otherwise it loads the firstResult page.
        if (!Tools.getNetState(mActivity)) {
            Tools.showNoNetToast(mActivity);
            TipUtil.ShowNoNet(mActivity,getWindow().getDecorView(),getTryAgainListener());
        }else {
            getHotbookResult(firstResult, type,false,new MyCallback<CollectBook>() {
                @Override
                public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
                    onLoad();
                    // Only codes 200, 401, 402 and 403 change the tip layout; a 300 reply leaves
                    // it as it is.
                    if(callbackReturn.getCode() == 200) {
                        //请求成功，获得新书列表
                        TipUtil.hideTipLayout(getWindow().getDecorView());
                    }
                    else if(callbackReturn.getCode() == 401) {
                        //server返回数据为空
                        TipUtil.ShowNoReturn(mActivity,getWindow().getDecorView(),getTryAgainListener());
                    }
                    else if(callbackReturn.getCode() == 402) {
                        //暂无新书！
                        TipUtil.ShowEmptyBook(mActivity,getWindow().getDecorView(), "暂无新书！");
                    }
                    else if(callbackReturn.getCode() == 403) {
                        //解析获得新书图书列表接口时出现异常
                        TipUtil.ShowExceptionTip(mActivity,getWindow().getDecorView(),getTryAgainListener());
                    }
                }
            });
        }
    }

    private View.OnClickListener getTryAgainListener() {
        // Each call builds a new listener that reruns the first-load request.
        View.OnClickListener listener =new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHotbookResultCallBack();
            }
        };
        return listener;
    }

    /**
     * 获得最新图书列表方法
     * @param firstResult 开始加载页
     * @param type 请求类型
     * @param flag true为加载更多，false为刷新数据
     * @param callback 回掉函数
     */
    public void getHotbookResult(final int firstResult, int type,final boolean flag, final MyCallback callback) {
        // The loading tip is shown and hidden only when page 0 is requested.
        if(firstResult==0){
            //显示加载文字
            TipUtil.ShowloadingTip(mActivity,getWindow().getDecorView());
        }
        // Requests page firstResult with COUNT_NUMBER rows; the reply text is parsed in the
        // callback below.
        userService.getHompageList(firstResult, COUNT_NUMBER, new NetCallback() {
            @Override
            public void onCallback(String result) {
                CallbackReturn callbackReturn=new CallbackReturn();
                if(firstResult==0){
                    TipUtil.hideTipLayout(getWindow().getDecorView());
                }
                // An empty reply string maps to 401 without any parsing.
                if(result.isEmpty()) {
                    callbackReturn.setCode(401);
                    callbackReturn.setMsg("返回数据为空！");
                }else{
                    try {
                        // 解析 json 对象
                        JSONObject jsonObject = new JSONObject(result);
                        // total is the server's book count. A value of 0 maps to 402, and neither
                        // page branch below runs.
                        int totalnum = jsonObject.getInt("total");
                        if(totalnum==0){
                            callbackReturn.setCode(402);
                            callbackReturn.setMsg("暂无新书！");
                        }
                        // If total fits within the pages loaded so far (COUNT × 15), this is the
                        // last page and the code is 300. For example, total 40 with COUNT 3 gives
                        // 45 ≥ 40. With COUNT 2, 30 < 40, so the next branch sets 200.
                        if (totalnum <= COUNT * COUNT_NUMBER && totalnum > 0) {
                            // In this branch docs is optional: when it is absent no rows are
                            // added, but 300 is still reported.
                            if (jsonObject.has("docs")) {
                                String json = jsonObject.getString("docs");
                                JSONArray jsonArray = new JSONArray(json);
                                if(jsonArray.length()!=0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        HotBook params = new HotBook();
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        int redid = jsonObject1.getInt("id");
                                        params.setRecordid(redid);
                                        // list is read as text and parsed again as an object. Each
                                        // of its upper-case keys must be present, or a
                                        // JSONException ends parsing with 403.
                                        String list = jsonObject1.getString("list");
                                        JSONObject json1 = new JSONObject(list);
                                        params.setAuthor(json1.getString("AUTHOR"));
                                        params.setBookTitle(json1.getString("BOOKTITLE"));
                                        params.setPicfile(json1.getString("PICFILE"));
                                        params.setBookprice(json1.getString("BOOKPRICE"));
                                        params.setPublish(json1.getString("PUBLISH"));
                                        // Rows go to booksParam on first load or refresh, or on
                                        // load more while no adapter exists yet; otherwise they go
                                        // through addNewsItem.
                                        if (!flag || adapter == null) {
                                            booksParam.add(params);
                                        } else {
                                            // 加载更多增加新对象
                                            adapter.addNewsItem(params);
                                        }
                                    }
                                }
                                // On refresh or first load, a new adapter is built over
                                // booksParam. On load more, rows are passed to addNewsItem, or a
                                // new adapter is built if none exists yet.
                                if (!flag || adapter == null)
                                {
                                    adapter = new HotBorListAdapter(booksParam, mActivity);
                                    listView.setAdapter(adapter);
                                }
                                adapter.notifyDataSetChanged();
                            }
                                callbackReturn.setCode(300);
                                callbackReturn.setMsg("没有更多最新电子书！");
                            } else if (totalnum > COUNT * COUNT_NUMBER) {
                                callbackReturn.setCode(200);
                                callbackReturn.setMsg("获取最新电子书成功！");
                                // Unlike the last-page branch, docs is required here; a missing
                                // key throws and becomes 403.
                                String json = jsonObject.getString("docs");
                                JSONArray jsonArray = new JSONArray(json);
                                if(jsonArray.length()!=0) {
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
                                        params.setPublish(json1.getString("PUBLISH"));
                                        if (!flag || adapter == null) {
                                            booksParam.add(params);
                                        } else {
                                            // 加载更多增加新对象
                                            adapter.addNewsItem(params);
                                        }
                                    }
                                }

                                if (!flag || adapter == null)
                                {
                                    adapter = new HotBorListAdapter(booksParam, mActivity);
                                    listView.setAdapter(adapter);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }catch(JSONException e){
                          // Rows parsed before the failing entry stay in booksParam or the
                          // adapter.
                          callbackReturn.setCode(403);
                          callbackReturn.setMsg("解析获得新书图书列表接口时出现异常！");
                          e.printStackTrace();
                        }
                }
                // The callback runs once per reply, with the code set above.
                callback.onCallback(callbackReturn);
            }
        });
    }

    /**
     * 加载更多或刷新最新图书
     * @param firstResult
     * @param flag true为加载更多，false为刷新数据
     */
    public void getNewEbookResultMoreCallBack(final int firstResult, final boolean flag) {
        // Used by refresh and load-more. It stops the spinners and refreshes the adapter for codes
        // 402 (only when an adapter exists), 403 and 300, making the same call for either flag
        // value.
        getHotbookResult(firstResult, type, flag, new MyCallback<CollectBook>() {
            @Override
            public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
                onLoad();
                if (callbackReturn.getCode() == 401) {
                    onLoad();
                }
                else if(callbackReturn.getCode() == 200){
                    onLoad();
                }
                else if(callbackReturn.getCode() == 402 && adapter != null) {
                    if (flag) {
                        adapter.notifyDataSetChanged();

                    } else {
                        adapter.notifyDataSetChanged();

                    }

                }
                else if(callbackReturn.getCode() == 403) {
                    if (flag) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                }else if(callbackReturn.getCode() == 300) {
                    if (flag) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void onLoad() {
        // Ends both the refresh and the load-more indicators and stamps the header time. It is
        // called right after a request is sent and again when its reply arrives.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getTime());
    }

    /**
     * XListView下拉刷新方法重写
     */
    @Override
    public void onRefresh() {
        // After a one-second delay on the main thread, clears the rows and reloads page 1.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // Empties the list before the page-1 request so the old rows disappear while it
                // runs.
                booksParam.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadData(ISREFRESH);
                onLoad();
            }
        }, 1000);
    }

    /**
     * XListView加载更多方法重写
     */
    @Override
    public void onLoadMore() {
        // After a one-second delay, requests the next page.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(ISLOADMORE);
                onLoad();
            }
        }, 1000);
    }

    /**
     * 返回
     * @param v
     */
	public void back(View v){
		// Public with a single View parameter, the shape a layout's android:onClick attribute
		// calls.
		finish();
	}

}
