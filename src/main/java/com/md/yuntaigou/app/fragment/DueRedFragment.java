/*
 * Shows the reader's red packets in a pull-to-refresh list. It works the same way as the card
 * list: it checks the network, asks UserService for the red-packet list and parses the JSON into
 * RedBag items bound through DueRedAdapter. getNewEbookResult turns the reply into a code (200,
 * 401, 402 or 403). The caller's callback turns that code into a tip or an adapter refresh.
 * Refresh and load-more go through loadData, which moves the static page counter and offset.
 * Parsed packets build up in Param until onRefresh clears it.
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
import com.md.yuntaigou.app.adapter.DueRedAdapter;
import com.md.yuntaigou.app.model.CallbackReturn;
import com.md.yuntaigou.app.model.CollectBook;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.model.RedBag;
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
 * Listens to its own XListView for pull-down refresh and load-more callbacks.
 */
public class DueRedFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView listView;
    private Handler mHandler;
    private DueRedAdapter newEbookAdapter;
    /**
     * Offset of the requested page; 0 marks the first page and triggers the loading tip.
     */
    private Integer firstResult = 0;
    private final static int COUNT_NUMBER = 15;//每页加载的数量
    private Integer maxResults = COUNT_NUMBER;
    private boolean IsLoadOver = true;
    /**
     * Backing list shared with each DueRedAdapter built here; replies append and only onRefresh
     * clears.
     */
    private List<RedBag> Param = new ArrayList<>();
    private UserService userService = new UserService();
    private int mIndex = 0;
    private int mRefreshIndex = 0;
    private View loadMoreAllEndView;
    /**
     * Static, so every instance of this fragment shares one page counter; only loadData changes
     * it.
     */
    private static int COUNT = 1; // 记录加载的总次数
    private static int ISREFRESH = 0;
    private static int ISLOADMORE = 1;
    private Activity mActivity;



    public DueRedFragment() {
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the Context for the network check, tips and Reader lookup, so those calls need
        // the fragment attached.
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The red-packet layout must still hold an XListView with id newBook_lv for initViews.
        View view = inflater.inflate(R.layout.fragment_red_bag, container,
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
        // Placed here because initViews needs getView() and getActivity(), which are both set by
        // this point.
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
        listView.setRefreshTime(getTime());

        // firstResult is 0 on this first call, so the loading tip is shown.
        getNewEbookResultCallBack();
    }

    private String getTime() {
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
            // Example: COUNT goes 1 to 2 giving offset 15, then 2 to 3 giving 30.
            firstResult = (COUNT - 1) * COUNT_NUMBER;
            getNewEbookResultMoreCallBack(firstResult, true);
        } else if (index == ISREFRESH) { // 下拉刷新
            // Refresh resets paging so the next load-more starts again at offset 15.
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
                getNewEbookResultCallBack();
            }
        };
    }

    /**
     * 加载新书增加回调函数，解决异步问题【首次进入调用】
     */
    public void getNewEbookResultCallBack() {
        // Without network no request is sent; the tip's retry button calls this method again.
        if(!Tools.getNetState(mActivity)) {
            Tools.showNoNetToast(mActivity);
            TipUtil.ShowNoNet(mActivity, getView(), getTryAgainListener());
        }else{
            getNewEbookResult(firstResult, maxResults, false, new MyCallback<CollectBook>() {
                @Override
                public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
                    // The indicators stop on every reply before the code picks a tip.
                    DueRedFragment.this.onLoad();
                    // 200 means packets were parsed, 401 an empty reply, 402 no packets and 403 an
                    // unparsable reply; each non-200 code swaps in the matching tip.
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
        getNewEbookResult(fs, COUNT_NUMBER, flag, new MyCallback<CollectBook>() {
            @Override
            public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
                // Indicators are stopped first for every code; the 401 and 200 branches repeat
                // that stop.
                DueRedFragment.this.onLoad();
                if (callbackReturn.getCode() == 401) {
                    DueRedFragment.this.onLoad();
                } else if (callbackReturn.getCode() == 200) {
                    DueRedFragment.this.onLoad();
                } else if (callbackReturn.getCode() == 402) {

                    // The adapter is dereferenced here without a check, so it is expected to exist
                    // whenever a later reply reports 402.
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
        // The loading tip appears only for the first page, not for load-more.
        if (firstResult == 0) {
            TipUtil.ShowloadingTip(mActivity, getView());
        }
        // The request sends the reader id and the fixed value 3; the paging arguments only control
        // the loading tip.
        String userid = String.valueOf(Reader.getInstance(mActivity).getReaderid());
        //当前页面，传值为3
        userService.getRedList(userid, 3,new NetCallback() {
            @Override
            public void onCallback(String str) {
                CallbackReturn callbackReturn = new CallbackReturn();
                // Tip is hidden before parsing; the callback then shows the tip for a malformed
                // reply or one without red packets.
                TipUtil.hideTipLayout(getView());
                try {
                    JSONObject obj = new JSONObject(str);
                    // Defaults to 402 before parsing, so a missing "redpacklist" or an empty array
                    // both mean no packets.
                    callbackReturn.setCode(402);
                    if (obj.has("redpacklist")) {
                        String arrayList = obj.getString("redpacklist");

                        JSONArray array = new JSONArray(arrayList);
                        if (array.length()!=0) {
                            // Set only when the array has at least one entry.
                            callbackReturn.setCode(200);
                            for (int i = 0; i < array.length(); i++) {
                                RedBag cardparams = new RedBag();
                                JSONObject jsonObject = array.getJSONObject(i);
                                // A missing or mistyped key throws, ending in the catch with 403;
                                // packets already added stay in Param.
                                cardparams.setAddtime(jsonObject.getString("addtime"));
                                cardparams.setRedpackname(jsonObject.getString("redpackname"));
                                cardparams.setIsuser(jsonObject.getInt("isuser"));
                                cardparams.setMoney(jsonObject.getDouble("money"));
                                cardparams.setLimittime((jsonObject.getString("limittime")));
                                cardparams.setRpid(jsonObject.getInt("rpid"));
                                Param.add(cardparams);
                            }

                        }
                        // A new adapter over the same Param is attached whenever "redpacklist"
                        // exists, even if it is empty. Unlike the card list, no
                        // notifyDataSetChanged follows, so setAdapter alone draws the rows.
                        newEbookAdapter=new DueRedAdapter(Param,mActivity);
                        listView.setAdapter(newEbookAdapter);
                    }




                } catch (JSONException e) {
                    e.printStackTrace();
                    // An empty reply gives 401 and any other parse failure gives 403.
                    callbackReturn.setCode(str.isEmpty() ? 401 : 403);
                }
                // Runs on every path, so the caller sees exactly one code per reply.
                callback.onCallback(callbackReturn);
            }
        });
    }


    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getTime());
    }

    @Override
    public void onRefresh() {
        // Delays the reload by one second on the Handler made in initViews.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing first makes the refreshed reply replace the old packets; notifying
                // empties the view while waiting.
                Param.clear();
                if (newEbookAdapter != null) {
                    newEbookAdapter.notifyDataSetChanged();
                }
                loadData(ISREFRESH);
                // Stops the indicator as soon as the request is sent; the reply's callback stops
                // it again later.
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load-more is disabled in initViews and nothing here enables it; when it does
                // run, it moves COUNT on before fetching.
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
