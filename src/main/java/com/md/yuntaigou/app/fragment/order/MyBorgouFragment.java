/*
 * Fetches the current reader's borrow-purchase orders from a server page by page and shows them in
 * a pull-to-refresh list through CyBorgouAdapter. onResume (after a token check) and onCallback(0)
 * clear the rows and request page 1. Pull-down and pull-up each start GetDataTask, which waits in
 * the background and then calls loadData on the UI thread. loadData resets or advances the static
 * page counter and calls initData. initData posts the user id and paging values, and its callback
 * parses each order and its nested item list into JGOrderInfo and JGInfojson objects. Those are
 * appended to list_order before an adapter is built over it, or pushed through adapter.addNewsItem
 * on a load-more.
 */
package com.md.yuntaigou.app.fragment.order;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.CyBorgouAdapter;
import com.md.yuntaigou.app.fragment.BaseFragment;
import com.md.yuntaigou.app.model.JGInfojson;
import com.md.yuntaigou.app.model.JGOrderInfo;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.net.OkHttpClientUtil;
import com.md.yuntaigou.app.service.CallBackRefresh;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.MyLog;
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 借购订单
 */
public class MyBorgouFragment extends BaseFragment implements CallBackRefresh {

    private static final String TAG = "MyBorgouFragment";
    private Activity mActivity;
    /**
     * Points to this fragment itself. It is passed to CyBorgouAdapter as the third constructor
     * argument, and this same object's onCallback(0) reloads page 1.
     */
    private MyBorgouFragment mContext;
    /**
     * Replaced with a new list for each parsed order, so every JGOrderInfo gets its own item list
     * rather than a shared one.
     */
    private List<JGInfojson> list_json;
    /**
     * Static page counter, shared by every instance of this class. loadData sets it to 1 on a
     * refresh and adds 1 on a load-more. The parser compares COUNT * pagesize against the server's
     * total.
     */
    private static int COUNT = 1;
    /**
     * pagesize is sent as the page length and used in the total comparison. curpage is always set
     * equal to COUNT before a request.
     */
    private static int pagesize = 10,curpage=1;
    /**
     * Passed to GetDataTask to choose the action. onPostExecute compares against the literal 1,
     * which equals ISREFRESH.
     */
    private static int ISREFRESH = 1;
    private static int ISLOADMORE = 2;
    private PullToRefreshListView mListView;
    private CyBorgouAdapter adapter;
    /**
     * Collects parsed rows before an adapter exists and is handed to each new CyBorgouAdapter.
     * Refresh paths clear it before page 1 is requested.
     */
    private List<JGOrderInfo> list_order = new ArrayList<JGOrderInfo>();
    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        this.mContext = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myborgou_fragment, container,
                false);
        return view;
    }

    /**
     * initView must come first, because initEven attaches the refresh listener to mListView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initEven();
    }

    private void initView(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.listV_order);
        // BOTH turns on pull-down and pull-up together, which drive the two callbacks set in
        // initEven.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

    }

    /**
     * cur is the page number to request. flag is true only for a load-more, which tells the
     * callback to append through an existing adapter instead of building a new one.
     */
    private void initData(final int cur,final boolean flag) {
        // The loading tip covers only page-1 loads, and the callback hides it under the same cur
        // == 1 test.
        if(cur==1){
           
            TipUtil.ShowloadingTip(mActivity, mActivity.getWindow().getDecorView());
        }
        // Form-encoded body. Example: reader id 42 on page 3 gives
        // "userid=42&curpage=3&pagesize=10".
        String postData = "userid="
                + Reader.getInstance(mActivity).getReaderid() + "&curpage="
                + cur + "&pagesize=" + pagesize;
        // The callback below runs when the request made by getStr returns. cur and flag are final
        // so the anonymous callback can use them.
        OkHttpClientUtil mOkHttp = new OkHttpClientUtil("https://api.bookshop.example/md/api/BlanketOrderAction",
                postData, new NetCallback() {

                    @Override
                    public void onCallback(String result) {
                        if(cur==1){
                        TipUtil.hideTipLayout(mActivity.getWindow().getDecorView());
                        }
                        // An empty reply is only logged. The list, the adapter and any tip shown
                        // stay as they are.
                        if (result.isEmpty()) {

                            MyLog.e(TAG, "no");

                        } else {
                            try {
                                // 获取json对象
                                JSONObject json = new JSONObject(result);

                                // pagemap is read as text and parsed again as an object. Its
                                // totalnum field is the server's count of all orders, not only
                                // this page.
                                String pagermap = json.getString("pagemap");

                                JSONObject map = new JSONObject(pagermap);
                                // 总条数
                                int totalnum = map.getInt("totalnum");
                                
                                // With zero orders the empty tip appears and both branches below
                                // are skipped, since each needs totalnum above zero, so the
                                // current rows remain.
                                if(totalnum==0){
                                    TipUtil.ShowYJGEmptyBook(mActivity, getView(),"");
                                }
                                
                                // Chooses a branch by comparing the total with COUNT * pagesize.
                                // Example with pagesize 10: on page 1 a total of 7 takes this
                                // branch and 25 takes the next. On page 3 a total of 25 takes this
                                // branch, since 25 <= 30. The branches parse the same fields,
                                // except that this one also reads lockordernum and only the other
                                // calls notifyDataSetChanged at the end.
                                if (totalnum <= COUNT * pagesize
                                        && totalnum > 0) {

                                    // Like pagemap, orderList is read as text and parsed again as
                                    // an array.
                                    String orderlist = json
                                            .getString("orderList");
                                    JSONArray array = new JSONArray(orderlist);

                                    // An empty orderList adds no rows, but the adapter step after
                                    // the loop still runs.
                                    if (array.length() != 0) {

                                        for (int i = 0; i < array.length(); i++) {
                                            JGOrderInfo info = new JGOrderInfo();
                                            JSONObject object = (JSONObject) array
                                                    .get(i);

                                            info.setMoneycount(Tools
                                                    .findValueOfDouble(object,
                                                            "moneycount"));
                                            info.setAddtime(Tools.findValue(
                                                    object, "addtime"));
                                            info.setPrice(Tools.findValue(
                                                    object, "price"));
                                            info.setPayredpack(Tools
                                                    .findValueOfDouble(object,
                                                            "payredpack"));
                                            info.setPaycard(Tools
                                                    .findValueOfDouble(object,
                                                            "paycard"));
                                            info.setStatus(Tools
                                                    .findValueOfInt(object,
                                                            "status"));
                                            // lockpaynum is copied only when the key exists;
                                            // otherwise the new JGOrderInfo keeps whatever its
                                            // constructor leaves.
                                            if(object.has("lockpaynum")){
                                                info.setLockpaynum(Tools
                                                        .findValue(object,
                                                                "lockpaynum"));
                                            }
                                            
                                            info.setOrdernum(Tools
                                                    .findValueOfLong(object,
                                                            "ordernum"));
                                            info.setUserid(Tools
                                                    .findValueOfLong(object,
                                                            "userid"));
                                            info.setBooknum(Tools
                                                    .findValueOfInt(object,
                                                            "booknum"));
                                            info.setOrderid(Tools
                                                    .findValueOfInt(object,
                                                            "orderid"));
                                            info.setLockordernum(Tools
                                                    .findValue(object,
                                                            "lockordernum"));
                                            info.setOrderstatusstr(Tools
                                                    .findValue(object,
                                                            "orderstatusstr"));
                                            info.setPaymailmoney(Tools
                                                    .findValueOfInt(object,
                                                            "paymailmoney"));
                                            info.setPaymoney(Tools
                                                    .findValueOfDouble(
                                                            object,
                                                            "paymoney"));

                                            // infojson is required. org.json's getString throws
                                            // JSONException when the key is missing, which ends
                                            // parsing at the catch and shows the empty tip.
                                            String infojson = object
                                                    .getString("infojson");
                                            JSONArray arraylist = new JSONArray(
                                                    infojson);
                                            // A fresh list per order keeps earlier orders' items
                                            // from being mixed in.
                                            list_json = new ArrayList<JGInfojson>();
                                            for (int j = 0; j < arraylist
                                                    .length(); j++) {
                                                JGInfojson jsoninfo = new JGInfojson();
                                                JSONObject object1 = (JSONObject) arraylist
                                                        .get(j);
                                                jsoninfo.setStatus(Tools
                                                        .findValueOfInt(
                                                                object1,
                                                                "status"));
                                                jsoninfo.setOrdernum(Tools
                                                        .findValueOfLong(
                                                                object1,
                                                                "ordernum"));
                                                jsoninfo.setBooktitle(Tools
                                                        .findValue(object1,
                                                                "booktitle"));
                                                jsoninfo.setCancelstatus(Tools
                                                        .findValueOfInt(
                                                                object1,
                                                                "cancelstatus"));
                                                jsoninfo.setCancelstatusstr(Tools
                                                        .findValue(
                                                                object1,
                                                                "cancelstatusstr"));
                                                jsoninfo.setOrderstatusstr(Tools
                                                        .findValue(
                                                                object1,
                                                                "orderstatusstr"));
                                                jsoninfo.setRecipient(Tools
                                                        .findValue(object1,
                                                                "recipient"));
                                                jsoninfo.setPaymoney(Tools
                                                        .findValueOfDouble(
                                                                object1,
                                                                "paymoney"));
                                                jsoninfo.setCreatetime(Tools
                                                        .findValue(object1,
                                                                "createtime"));
                                                jsoninfo.setOrderdescid(Tools
                                                        .findValueOfLong(
                                                                object1,
                                                                "orderdescid"));
                                                jsoninfo.setPrice(Tools
                                                        .findValue(object1,
                                                                "price"));
                                                jsoninfo.setBuytype(Tools
                                                        .findValueOfInt(
                                                                object1,
                                                                "buytype"));

                                                jsoninfo.setIsbn(Tools
                                                        .findValue(object1,
                                                                "isbn"));
                                                jsoninfo.setCopynum(Tools
                                                        .findValueOfInt(
                                                                object1,
                                                                "copynum"));
                                                jsoninfo.setPicfile(Tools
                                                        .findValue(object1,
                                                                "picfile"));
                                                jsoninfo.setSytime(Tools
                                                        .findValue(object1,
                                                                "sytime"));
                                                jsoninfo.setRecordid(Tools
                                                        .findValueOfLong(
                                                                object1,
                                                                "recordid"));
                                                list_json.add(jsoninfo);
                                            }

                                            info.setList(list_json);
                                            // On load-more rows go through the adapter once an
                                            // earlier page-1 load has created it.
                                            if (!flag || adapter == null) {
                                                list_order.add(info);
                                            } else {
                                                adapter.addNewsItem(info);
                                            }

                                        }
                                    }
                                    // On a refresh or first load this builds a new adapter over
                                    // list_order and sets it on the list, replacing any earlier
                                    // one. On a load-more that already has an adapter, the rows
                                    // were appended through addNewsItem above and the adapter is
                                    // kept.
                                    if (!flag || adapter == null) {
                                        adapter = new CyBorgouAdapter(
                                                list_order, mActivity, mContext);
                                        mListView.setAdapter(adapter);
                                    }
                                } else if (totalnum > COUNT * pagesize) {

                                    // This branch runs when more orders remain beyond the pages
                                    // loaded so far. Example: total 25 with COUNT 1 and pagesize
                                    // 10.
                                    String orderlist = json
                                            .getString("orderList");
                                    JSONArray array = new JSONArray(orderlist);
                                    if (array.length() != 0) {

                                        for (int i = 0; i < array.length(); i++) {
                                            JGOrderInfo info = new JGOrderInfo();
                                            JSONObject object = (JSONObject) array
                                                    .get(i);
                                            info.setMoneycount(Tools
                                                    .findValueOfDouble(object,
                                                            "moneycount"));
                                            info.setAddtime(Tools.findValue(
                                                    object, "addtime"));
                                            info.setPrice(Tools.findValue(
                                                    object, "price"));
                                            info.setPayredpack(Tools
                                                    .findValueOfDouble(object,
                                                            "payredpack"));
                                            info.setPaycard(Tools
                                                    .findValueOfDouble(object,
                                                            "paycard"));
                                            info.setStatus(Tools
                                                    .findValueOfInt(object,
                                                            "status"));
                                            // As above, lockpaynum is set only when present.
                                            if(object.has("lockpaynum")){
                                                info.setLockpaynum(Tools
                                                        .findValue(object,
                                                                "lockpaynum"));
                                            }
                                            info.setOrdernum(Tools
                                                    .findValueOfLong(object,
                                                            "ordernum"));
                                            info.setUserid(Tools
                                                    .findValueOfLong(object,
                                                            "userid"));
                                            info.setBooknum(Tools
                                                    .findValueOfInt(object,
                                                            "booknum"));
                                            info.setOrderid(Tools
                                                    .findValueOfInt(object,
                                                            "orderid"));

                                            info.setOrderstatusstr(Tools
                                                    .findValue(object,
                                                            "orderstatusstr"));
                                            info.setPaymailmoney(Tools
                                                    .findValueOfInt(object,
                                                            "paymailmoney"));
                                            info.setPaymoney(Tools
                                                    .findValueOfDouble(
                                                            object,
                                                            "paymoney"));

                                            // A missing infojson ends parsing here too, through
                                            // the catch block.
                                            String infojson = object
                                                    .getString("infojson");
                                            JSONArray arraylist = new JSONArray(
                                                    infojson);
                                            // New item list per order, as in the branch above.
                                            list_json = new ArrayList<JGInfojson>();
                                            for (int j = 0; j < arraylist
                                                    .length(); j++) {
                                                JGInfojson jsoninfo = new JGInfojson();
                                                JSONObject object1 = (JSONObject) arraylist
                                                        .get(j);
                                                jsoninfo.setStatus(Tools
                                                        .findValueOfInt(
                                                                object1,
                                                                "status"));
                                                jsoninfo.setOrdernum(Tools
                                                        .findValueOfLong(
                                                                object1,
                                                                "ordernum"));
                                                jsoninfo.setBooktitle(Tools
                                                        .findValue(object1,
                                                                "booktitle"));
                                                jsoninfo.setCancelstatus(Tools
                                                        .findValueOfInt(
                                                                object1,
                                                                "cancelstatus"));
                                                jsoninfo.setCancelstatusstr(Tools
                                                        .findValue(
                                                                object1,
                                                                "cancelstatusstr"));
                                                jsoninfo.setOrderstatusstr(Tools
                                                        .findValue(
                                                                object1,
                                                                "orderstatusstr"));
                                                jsoninfo.setRecipient(Tools
                                                        .findValue(object1,
                                                                "recipient"));
                                                jsoninfo.setPaymoney(Tools
                                                        .findValueOfDouble(
                                                                object1,
                                                                "paymoney"));
                                                jsoninfo.setCreatetime(Tools
                                                        .findValue(object1,
                                                                "createtime"));
                                                jsoninfo.setOrderdescid(Tools
                                                        .findValueOfLong(
                                                                object1,
                                                                "orderdescid"));
                                                jsoninfo.setPrice(Tools
                                                        .findValue(object1,
                                                                "price"));
                                                jsoninfo.setBuytype(Tools
                                                        .findValueOfInt(
                                                                object1,
                                                                "buytype"));
                                                jsoninfo.setIsbn(Tools
                                                        .findValue(object1,
                                                                "isbn"));
                                                jsoninfo.setCopynum(Tools
                                                        .findValueOfInt(
                                                                object1,
                                                                "copynum"));
                                                jsoninfo.setPicfile(Tools
                                                        .findValue(object1,
                                                                "picfile"));
                                                jsoninfo.setSytime(Tools
                                                        .findValue(object1,
                                                                "sytime"));
                                                jsoninfo.setRecordid(Tools
                                                        .findValueOfLong(
                                                                object1,
                                                                "recordid"));

                                                list_json.add(jsoninfo);
                                            }
                                            info.setList(list_json);
                                            // Same rule as the other branch: stage in list_order
                                            // unless this is a load-more with an adapter already
                                            // in place.
                                            if (!flag || adapter == null) {
                                                list_order.add(info);
                                            } else {
                                                adapter.addNewsItem(info);
                                            }
                                        }
                                    }
                                    // Builds and sets a new adapter except on a load-more that
                                    // already has one.
                                    if (!flag || adapter == null) {
                                        adapter = new CyBorgouAdapter(
                                                list_order, mActivity, mContext);
                                        mListView.setAdapter(adapter);
                                    }
                                    // Redraws the list after new rows arrive, whichever adapter
                                    // path was taken.
                                    adapter.notifyDataSetChanged();
                                }

                            } catch (JSONException e) {
                                // Any JSONException in either branch shows the empty tip with a
                                // message, even when some orders of this page were already added
                                // before the failure.
                                TipUtil.ShowYJGEmptyBook(mActivity, getView(),"暂时没有借购书籍！");
                                e.printStackTrace();
                            }
                        }
                    }
                });

        // Starts the request. initData returns at once, and everything above runs later in the
        // callback.
        mOkHttp.getStr();

    }

    /**
     * Pull-down maps to ISREFRESH and pull-up to ISLOADMORE. Both go through GetDataTask instead
     * of calling loadData directly.
     */
    private void initEven() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase refreshView) {
                // 下拉刷新
                new GetDataTask(ISREFRESH).execute();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase refreshView) {
                // 上拉加载
                new GetDataTask(ISLOADMORE).execute();

            }
        });

    }

    /**
     * Example: after a refresh COUNT is 1. The first pull-up makes it 2 and requests page 2 with
     * flag true, and the next makes it 3. Any type other than ISLOADMORE sets it back to 1 and
     * requests page 1 with flag false.
     */
    private void loadData(int type) {

        if (type == ISLOADMORE) {
            COUNT++;
            curpage=COUNT;
            initData(curpage,true);
        } else {
            COUNT = 1;
            curpage=COUNT;
            initData(curpage,false);
        }

    }

    /**
     * Delays the reload by about a second off the UI thread and then runs the reload in
     * onPostExecute, which AsyncTask runs on the UI thread. num carries ISREFRESH or ISLOADMORE.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        int num;

        public GetDataTask(int i) {
            this.num = i;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // Simulate network access.
            try {
                // An interrupted sleep is ignored and the task goes on to onPostExecute as normal.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }

            // The result is unused, since onPostExecute only reads num.
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {

            // A refresh empties the rows first, so that page 1 is not added after the old rows.
            if (num == 1) {
                list_order.clear();
            }
            loadData(num);
            // This runs before the new request answers, so it redraws the current list once a
            // page-1 load with orders has created an adapter.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Ends the pull indicator as soon as the request is sent, without waiting for the
            // server's reply.
            mListView.onRefreshComplete();


        }
    }

    /**
     * Runs on every resume. Without a valid token only the login tip is shown and no request is
     * made. With one the rows are cleared and page 1 is loaded, which resets the shared page
     * counter.
     */
    @Override
    public void onResume() {

        super.onResume();
        if (!Reader.getInstance(mActivity).checkToken()) {
            TipUtil.ShowLoginTip(mActivity, getView());
        } else {
            TipUtil.hideTipLayout(getView());
            list_order.clear();
            // 1 equals ISREFRESH, so this takes loadData's reset path: COUNT goes back to 1 and
            // flag is false.
            loadData(1);
        }
    }

    /**
     * Only state 0 reloads, clearing the rows and fetching page 1. Any other state is ignored.
     */
    @Override
    public void onCallback(int state) {
        if (state == 0) {
            list_order.clear();
            loadData(1);
        }

    }
}
