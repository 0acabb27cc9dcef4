/*
 * Shows the reader's cards in a pull-to-refresh list. On first display it checks the network, asks
 * UserService for the card list, parses the JSON reply into Cardlist items and binds them through
 * MyDueCardAdapter. getNewEbookResult does the request and parsing and reduces the outcome to a
 * code (200, 401, 402 or 403). A callback supplied by the caller turns that code into a tip or a
 * list update. Pull-down refresh and load-more go through loadData, which moves the static page
 * counter and offset before calling the same fetch. Parsed cards pile up in the shared Param list,
 * which only onRefresh empties.
 */
package com.md.yuntaigou.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.MyDueCardAdapter;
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

/**
 * @desc 即将到期会员卡界面
 */
public class DueCardFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView listView;
    private Handler mHandler;
    private MyDueCardAdapter newEbookAdapter;
    /**
     * Row offset of the page being asked for; 0 means the first page, which is also what makes
     * getNewEbookResult show the loading tip.
     */
    private Integer firstResult = 0;
    private final static int COUNT_NUMBER = 15;//每页加载的数量
    private Integer maxResults = COUNT_NUMBER;
    private boolean IsLoadOver = true;
    /**
     * Backing list handed to every MyDueCardAdapter this class creates; replies append to it and
     * only onRefresh clears it.
     */
    private List<Cardlist> Param = new ArrayList<>();
    private UserService userService = new UserService();
    private int mIndex = 0;
    private int mRefreshIndex = 0;
    private View loadMoreAllEndView;
    /**
     * Static, so the page count is shared by every instance of this fragment and survives the
     * fragment being recreated; loadData is the only place that changes it.
     */
    private static int COUNT = 1; // 记录加载的总次数
    private static int ISREFRESH = 0;
    private static int ISLOADMORE = 1;
    /**
     * Set in onAttach and used as the Context for the network check, the tips and the Reader
     * lookup, so those calls need the fragment to be attached.
     */
    private Activity mActivity;

    public DueCardFragment() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain an XListView with id newBook_lv, which initViews looks up.
        View view = inflater.inflate(R.layout.fragment_ebook_tab_newbook, container,
                false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreate because initViews needs getView() and getActivity(),
        // both set by now.
        initViews();
    }

    /**
     * 初始化时的页面加载
     */
    private void initViews() {
        listView = (XListView) getView().findViewById(R.id.newBook_lv);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mHandler = new Handler();
        // 首先不允许加载更多
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        listView.setXListViewListener(this);
        // Seeds the "last refreshed" label with the current time; onLoad updates it after each
        // reply.
        listView.setRefreshTime(getTime());

        // firstResult is still 0 here, so this first load shows the loading tip.
        getNewEbookResultCallBack();
    }

    private String getTime() {
        // Month-day hour:minute with zero padding, for example 09:05 rather than 9:5, formatted
        // with the Chinese locale.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * 加载更多,加载中重读的事件处理机制 上拉加载下拉刷新
     *
     * @param index
     */
    private void loadData(int index) {
        if (index == ISLOADMORE) { // 上拉加载
            COUNT++;
            // Offset is derived from the counter: the first load-more moves COUNT from 1 to 2 and
            // gives 15, the next gives 3 and 30.
            firstResult = (COUNT - 1) * COUNT_NUMBER;
            getNewEbookResultMoreCallBack(firstResult, true);
        } else if (index == ISREFRESH) { // 下拉刷新
            // Refresh restarts paging, so the next load-more again asks from offset 15.
            firstResult = 0;
            COUNT = 1;
            getNewEbookResultMoreCallBack(firstResult, false);
        }
    }


    /**
     * 新书正在加载点击事件回调处理
     */
    private View.OnClickListener getTryAgainListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the whole first-load path, including the network check, each time the
                // tip's button is tapped.
                getNewEbookResultCallBack();
            }
        };
    }

    /**
     * 加载新书增加回调函数，解决异步问题【首次进入调用】
     */
    public void getNewEbookResultCallBack() {
        // With no network nothing is requested; the no-network tip carries a retry listener that
        // calls this method again.
        if(!Tools.getNetState(mActivity)) {
            Tools.showNoNetToast(mActivity);
            TipUtil.ShowNoNet(mActivity, getView(), getTryAgainListener());
        }else{
            getNewEbookResult(firstResult, maxResults, false, new MyCallback<CollectBook>() {
                @Override
                public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
                    // Stops the refresh and load-more indicators whatever the code is, before any
                    // tip is chosen.
                    DueCardFragment.this.onLoad();
                    // Code 200 means at least one card was parsed, 401 an empty reply, 402 no
                    // cards and 403 a reply that failed to parse.
                    if (callbackReturn.getCode() == 200) {
                        TipUtil.hideTipLayout(getView());
                    } else if (callbackReturn.getCode() == 401) {
                        TipUtil.ShowNoReturn(mActivity, getView(), getTryAgainListener());
                    } else if (callbackReturn.getCode() == 402) {
                        TipUtil.ShowEmptyBook(mActivity, getView(), "暂无新书！");
                    } else if (callbackReturn.getCode() == 403) {
                        TipUtil.ShowExceptionTip(mActivity, getView(), getTryAgainListener());
                    }
                }
            });
        }

    }

    /**
     * 加载新书增加回调函数，解决异步问题 【分页加载时用的回调函数】
     *
     * @param fs
     * @param flag 判断是刷新还是加载更多
     */
    public void getNewEbookResultMoreCallBack(int fs, final boolean flag) {
        // Always asks for COUNT_NUMBER rows regardless of maxResults; newEbookAdapter is null
        // until a response with cards has arrived: the 402 branch checks for that, the 403 and
        // 300 branches dereference it.
        getNewEbookResult(fs, COUNT_NUMBER, flag, new MyCallback<CollectBook>() {
            @Override
            public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
                // The indicators are stopped here on every reply; the 401 and 200 branches below
                // only repeat that stop.
                DueCardFragment.this.onLoad();
                if (callbackReturn.getCode() == 401) {
                    DueCardFragment.this.onLoad();
                } else if (callbackReturn.getCode() == 200) {
                    DueCardFragment.this.onLoad();
                } else if (callbackReturn.getCode() == 402 && newEbookAdapter != null) {

                    // Both sides of flag notify the adapter, so refresh and load-more end the same
                    // way.
                    if (flag) { // 加载更多中加载
                        newEbookAdapter.notifyDataSetChanged();
                    } else {
                        newEbookAdapter.notifyDataSetChanged();
                    }

                } else if (callbackReturn.getCode() == 403) {
                    if (flag) { // 加载更多中加载
                        newEbookAdapter.notifyDataSetChanged();
                    } else {
                        newEbookAdapter.notifyDataSetChanged();
                    }
                } else if (callbackReturn.getCode() == 300) { // 加载不完整
                    if (flag) { // 加载更多中加载
                        newEbookAdapter.notifyDataSetChanged();
                    } else {
                        newEbookAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 获取新书 【分页获取新书的方法】
     *
     * @param firstResult
     * @param maxResult
     * @param flag        flag 是否为刷新 true为加载更多中，false为刷新
     * @param callback
     */
    public void getNewEbookResult(int firstResult, int maxResult,
                                  final boolean flag, final MyCallback callback) {
        // Only the first page covers the screen with the loading tip, so a load-more keeps the
        // current rows visible.
        if (firstResult == 0) {
            TipUtil.ShowloadingTip(mActivity, getView());
        }
        // The reader id comes from the Reader singleton; the request carries it and the fixed
        // value 3, while the paging arguments only decide on the loading tip.
        String userid = String.valueOf(Reader.getInstance(mActivity).getReaderid());
        //当前页面，传值为3
        userService.getCardList(userid, 3,new NetCallback() {
            @Override
            public void onCallback(String str) {
                CallbackReturn callbackReturn = new CallbackReturn();
                // Hides the loading tip before parsing; the callback then shows the tip for an
                // empty or failed reply.
                TipUtil.hideTipLayout(getView());
                try {
                    JSONObject obj = new JSONObject(str);
                    // getInt throws if "cardcount" is missing, which lands in the catch (403); a
                    // count of 0 or less skips the list entirely (402) and keeps the old adapter.
                    int totalnum = obj.getInt("cardcount");
                    // Set before any parsing so that a zero count, a missing "cardlist" or an
                    // empty array all report 402.
                    callbackReturn.setCode(402);
                    if (totalnum>0){
                        if (obj.has("cardlist")) {
                            String arrayList = obj.getString("cardlist");

                            JSONArray array = new JSONArray(arrayList);
                            if (array.length()!=0){
                                // Upgraded only when the array holds at least one entry.
                                callbackReturn.setCode(200);
                                for (int i = 0; i < array.length(); i++) {
                                    Cardlist cardparams = new Cardlist();
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    // Each get call throws if its key is missing or has the wrong
                                    // type. Parsing then jumps to the catch with code 403, and
                                    // cards added before the bad entry stay in Param.
                                    cardparams.setAddtime(jsonObject.getString("addtime") );
                                    cardparams.setCardname(jsonObject.getString("cardname"));
                                    cardparams.setAcid(jsonObject.getInt("acid"));
                                    cardparams.setYumoney(jsonObject.getDouble("yumoney"));
                                    cardparams.setMoney(jsonObject.getDouble("money"));
                                    cardparams.setCardnumber((jsonObject.getString("cardnumber")));
                                    cardparams.setLimittime(jsonObject.getString("limittime"));
                                    Param.add(cardparams);
                                }
                            }
                            // A new adapter is built over the same Param list and attached
                            // whenever "cardlist" is present, even when it is empty. The list
                            // therefore shows everything collected since the last refresh.
                            newEbookAdapter=new MyDueCardAdapter(Param,mActivity);
                            listView.setAdapter(newEbookAdapter);
                            newEbookAdapter.notifyDataSetChanged();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // An empty reply string gives 401 (no-return tip on first load); any other
                    // unparsable reply gives 403.
                    callbackReturn.setCode(str.isEmpty() ? 401 : 403);
                }
                // Reached on every path, so the caller's callback always runs once per reply.
                callback.onCallback(callbackReturn);
            }
        });
    }


    private void onLoad() {
        // Stops both indicators, since this is shared by the refresh and load-more paths.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getTime());
    }

    @Override
    public void onRefresh() {
        // The reload is delayed by one second on the Handler created in initViews, so it runs on
        // that handler's thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //刷新页面
                Param.clear();
                if (newEbookAdapter != null) {
                    // Notifying at once empties the visible list while the reply is pending.
                    newEbookAdapter.notifyDataSetChanged();
                }
                loadData(ISREFRESH);
                // Stops the indicator right after the request is sent; the reply's callback calls
                // onLoad again when it arrives.
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load-more is turned off in initViews and nothing in this class turns it back on;
                // when this runs, it moves COUNT forward before fetching.
                loadData(ISLOADMORE);
                onLoad();
            }
        }, 1000);
    }

    @Override
    public String getFragmentName() {
        return null;
    }
}
