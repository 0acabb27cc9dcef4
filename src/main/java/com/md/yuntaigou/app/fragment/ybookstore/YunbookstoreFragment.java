/*
 * Builds the bookstore home screen. initViews binds the layout and sends every tappable view to
 * this fragment's onClick. It also builds an auto-advancing three-page banner and a two-page pager
 * of rule buttons, then fires the network requests in getResult. Each UserService callback parses
 * a JSON reply, writes it into fragment state (the hot books, the rule types, the recommended
 * books and two cover URLs) and then updates views. onClick reads that state by index behind size
 * checks, and the grid listener reads booksParam by the tapped row's id. onResume refreshes the
 * cart count and the borrow entries from the Reader singleton each time the screen returns, and
 * onDestroy stops the banner timer and its messages.
 */
package com.md.yuntaigou.app.fragment.ybookstore;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.activity.HotBookListActivity;
import com.md.yuntaigou.app.activity.LoginActivity;
import com.md.yuntaigou.app.activity.NewBookListActivity;
import com.md.yuntaigou.app.activity.SearchActivity;
import com.md.yuntaigou.app.activity.ShopCarInfoActivity;
import com.md.yuntaigou.app.activity.TitleToSubjectActivity;
import com.md.yuntaigou.app.activity.XCBorrowActivity;
import com.md.yuntaigou.app.activity.YydSearchActivity;
import com.md.yuntaigou.app.adapter.HotBookAdapter;
import com.md.yuntaigou.app.fragment.BaseFragment;
import com.md.yuntaigou.app.model.BookType;
import com.md.yuntaigou.app.model.HotBook;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.model.YBookInfo;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;
import com.md.yuntaigou.app.widget.SeGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YunbookstoreFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * Returned by getFragmentName and used as the log tag when the cart reply is empty.
     */
    private static final String TAG = "YunbookstoreFragment";
    private ViewPager mTopViewPager; // banner图
    private ViewPager mViewPager; // 添加规则
    private ImageView mTopPage0; // banner图下标 小
    private ImageView mTopPage1;
    private ImageView mTopPage2;
    private ImageView mPage0; // 规则下标
    private ImageView mPage1; // 规则下标
    ImageView top_page1;
    private int currIndex = 0;

    private ImageView paperbook_search_right_img;

    private TextView more_list_1, more_list_2, tv_bottom, txt_name_1,
            txt_asd_1, txt_publish_1, xp_price_1, xp_price_1_zk, txt_name_2,
            txt_asd_2, txt_publish_2, xp_price_2, xp_price_2_zk, price_all;

    private ImageView img_1, img_2, img_3, img_4;
    private SeGridView hotBook_gv;
    private LinearLayout title_xc_bor, title_0_bor, category_types;
    private LinearLayout ll_hotbook_1, ll_hotbook_2, ll_list_hot,
            ll_list_read, ll_add_shop_1, ll_add_shop_2, ll_layout_ver;


    private RelativeLayout shopcar; // 购物车

    private LinearLayout hottagTV, xkflfTV, ztflgTV, ytgTV, ShaoTV, DaTV,
            zxfTV, asdTV;

    private HotBookAdapter adpter; // 首页推荐图书数据适配器

    /**
     * Host activity captured in onAttach. Every inflater, service call and navigation helper here
     * uses it, so none of the view building below may run before onAttach.
     */
    private Activity mActivity;

    /**
     * Set by the two ranking callbacks in getResult. Each holds the PICFILE of the last entry in
     * its reply and is then loaded into img_3 or img_4.
     */
    private String hot_pic, read_pic;// 热门图书和阅读排行榜的封面

    private List<HotBook> book = new ArrayList<HotBook>();// 热门好书

    /**
     * Passed to a new HotBookAdapter each time the recommended list arrives. The grid item
     * listener then looks entries up in it by row id.
     */
    private List<YBookInfo> booksParam = new ArrayList<YBookInfo>();// 首页推荐图书

    /**
     * One service instance issues every request in this fragment: the four home-page lists, the
     * type list and the cart list.
     */
    private UserService userService = new UserService();

    /**
     * Its size also decides whether the all-books section is shown; see getbooktype.
     */
    private List<BookType> typeList = new ArrayList<BookType>();// 首页显示的规则名称

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself. Passing the container still lets the root's layout params be resolved.
        View view = inflater.inflate(R.layout.bookstore_layout2, container,
                false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up here, once the inflated tree exists. By this point mActivity is
        // already set from onAttach, which initViews needs for its inflaters and requests.
        initViews(view);
    }

    /**
     * 初始化页面元素
     */
    private void initViews(View view) {
        paperbook_search_right_img = (ImageView) view.findViewById(R.id.paperbook_search_right_img); // 搜索
        shopcar = (RelativeLayout) view.findViewById(R.id.shopcar); // 购物车

        ll_layout_ver = (LinearLayout) view.findViewById(R.id.ll_layout_ver); // 全部图书 和无规则
        category_types = (LinearLayout) view.findViewById(R.id.category_types); // 全部图书
        price_all = (TextView) view.findViewById(R.id.price_all); // 购物车数量

        // Must run before getResult, because the hot-book callback writes into the text and image
        // views that mediaView binds.
        mediaView(view);  //媒资图书

        more_list_1 = (TextView) view.findViewById(R.id.more_list_1); // 更多
        more_list_2 = (TextView) view.findViewById(R.id.more_list_2); // 更多
        tv_bottom = (TextView) view.findViewById(R.id.tv_bottom); // 查看图书列表

        ll_list_hot = (LinearLayout) view.findViewById(R.id.ll_list_hot); // 热门图书排行榜
        ll_list_read = (LinearLayout) view.findViewById(R.id.ll_list_read); // 阅读排行榜
        img_3 = (ImageView) view.findViewById(R.id.img_3);
        img_4 = (ImageView) view.findViewById(R.id.img_4);
        title_xc_bor = (LinearLayout) view.findViewById(R.id.title_xc_bor); // 乡村图书借阅
        title_xc_bor.setOnClickListener(this);
        hotBook_gv = (SeGridView) view.findViewById(R.id.hotBook_gv);
        hotBook_gv.setFocusable(false);
        // Grid taps use a separate item listener rather than onClick, since the result depends on
        // which row was tapped.
        hotBook_gv.setOnItemClickListener(getListClickListeners());

        paperbook_search_right_img.setOnClickListener(this);
        shopcar.setOnClickListener(this);
        more_list_1.setOnClickListener(this);
        more_list_2.setOnClickListener(this);
        tv_bottom.setOnClickListener(this);
        ll_list_hot.setOnClickListener(this);
        ll_list_read.setOnClickListener(this);

        title_0_bor = (LinearLayout) view.findViewById(R.id.title_0_bor);
        title_0_bor.setOnClickListener(this);

        // The order matters. getTopTypeView starts the banner timer, getTypeView binds the rule
        // buttons that onClick maps onto typeList, and getResult then fills the lists that those
        // handlers read.
        getTopTypeView(view); // 顶部
        getTypeView(view); // 规则
        getResult();
    }

    /**
     * 首页 - banner图 轮播图等
     */
    private void getTopTypeView(View view) {
        mTopViewPager = (ViewPager) view.findViewById(R.id.whatsnew_topviewpager); // banner图的布局
        mTopViewPager
                .setOnPageChangeListener(new MyOnTopPageChangeListener());
        mTopPage0 = (ImageView) view.findViewById(R.id.top_page0); // 小点
        mTopPage1 = (ImageView) view.findViewById(R.id.top_page1);
        mTopPage2 = (ImageView) view.findViewById(R.id.top_page2);

        LayoutInflater mLi = LayoutInflater.from(mActivity);
        // The three banner pages are inflated once and kept in the views list below. The adapter
        // only attaches and detaches these same views and never inflates again.
        View view0 = mLi.inflate(R.layout.type_top_page0, null); // 轮播图可以放多广告
        View view1 = mLi.inflate(R.layout.type_top_page1, null);
        View view2 = mLi.inflate(R.layout.type_top_page2, null);

        top_page1 = (ImageView) view0.findViewById(R.id.top_pages1);
        // Only the second banner page reacts to taps. It opens the hot list with code 4, a code no
        // other control here passes.
        ImageView top_page2 = (ImageView) view1.findViewById(R.id.top_page2);

        top_page2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Tools.gotoHotActivity(mActivity, HotBookListActivity.class, 4);
            }
        });

        final ArrayList<View> views = new ArrayList<View>();
        views.add(view0);
        views.add(view1);
        views.add(view2);

        // Serves the prebuilt pages. instantiateItem attaches the view for a position and returns
        // that view as its key, which is why isViewFromObject compares by identity. destroyItem
        // detaches the same view so it can be attached again later.
        PagerAdapter mPagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(views.get(position));
                return views.get(position);
            }
        };

        mTopViewPager.setAdapter(mPagerAdapter);
        // Any earlier timer is cancelled first, so a repeated call cannot leave two timers both
        // advancing the banner.
        if (timer != null) {
            timer.cancel();
        }
        // A Timer runs its tasks on its own background thread, so the task below only sends a
        // message. The page change itself happens in handler.
        timer = new Timer();

        // 每5秒自动切换一次banner
        timer.scheduleAtFixedRate(new TimerTask() {

            public void run() {

                handler.sendEmptyMessage(0);

            }

        }, 5000, 5000);

    }

    /**
     * Created in getTopTypeView, replaced there on re-entry, and cancelled in onDestroy.
     */
    private Timer timer;
    /**
     * Built with the fragment, so it handles messages on the looper of the thread that constructs
     * the fragment, where the ViewPager may be changed. It is the bridge from the timer thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Skips the step while the pager has no child pages attached, so a tick that arrives
            // before the pages exist does nothing.
            if (mTopViewPager.getChildCount() > 0) {
                int current = mTopViewPager.getCurrentItem();
                // Wraps from the last banner page back to the first, so the pages cycle 0, 1, 2,
                // 0. The 2 matches the three pages built in getTopTypeView.
                if (current == 2) {
                    mTopViewPager.setCurrentItem(0);
                } else {
                    mTopViewPager.setCurrentItem(current + 1);
                }
            }
        }
    };

    /**
     * Keeps the three banner dots in step with the page. The selected index gets page_now and the
     * other two get page, and any index outside 0 to 2 leaves the dots as they are.
     */
    public class MyOnTopPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            switch (arg0) {
                case 0:
                    mTopPage0.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_now));
                    mTopPage1.setImageDrawable(getResources().getDrawable(
                            R.drawable.page));
                    mTopPage2.setImageDrawable(getResources().getDrawable(
                            R.drawable.page));
                    break;
                case 1:
                    mTopPage1.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_now));
                    mTopPage0.setImageDrawable(getResources().getDrawable(
                            R.drawable.page));
                    mTopPage2.setImageDrawable(getResources().getDrawable(
                            R.drawable.page));
                    break;
                case 2:
                    mTopPage2.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_now));
                    mTopPage1.setImageDrawable(getResources().getDrawable(
                            R.drawable.page));
                    mTopPage0.setImageDrawable(getResources().getDrawable(
                            R.drawable.page));
                    break;
            }
            currIndex = arg0;

        }

    }

    /**
     * 首页 - 规则按钮等
     */

    private void getTypeView(View view) {
        // Same layout as the banner but with two pages and no timer, so these pages change only
        // when the user swipes.
        mViewPager = (ViewPager) view.findViewById(R.id.whatsnew_viewpager);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mPage0 = (ImageView) view.findViewById(R.id.page0); // 规则下标 大
        mPage1 = (ImageView) view.findViewById(R.id.page1);

        LayoutInflater mLi = LayoutInflater.from(mActivity);
        // Page one holds the buttons for typeList indexes 0 to 3 and page two holds those for
        // indexes 4 to 7; onClick does the mapping.
        View view0 = mLi.inflate(R.layout.type_page0, null); // 添加两页规则
        View view1 = mLi.inflate(R.layout.type_page1, null);

        // 第一页
        hottagTV = (LinearLayout) view0.findViewById(R.id.hottagTV);
        xkflfTV = (LinearLayout) view0.findViewById(R.id.xkflfTV);
        ztflgTV = (LinearLayout) view0.findViewById(R.id.ztflgTV);
        ytgTV = (LinearLayout) view0.findViewById(R.id.ytgTV);
        // 第二页
        ShaoTV = (LinearLayout) view1.findViewById(R.id.ShaoTV);
        DaTV = (LinearLayout) view1.findViewById(R.id.DaTV);
        zxfTV = (LinearLayout) view1.findViewById(R.id.zxfTV);
        asdTV = (LinearLayout) view1.findViewById(R.id.asdTV);

        hottagTV.setOnClickListener(this);
        xkflfTV.setOnClickListener(this);
        ztflgTV.setOnClickListener(this);
        ytgTV.setOnClickListener(this);
        ShaoTV.setOnClickListener(this);
        DaTV.setOnClickListener(this);
        zxfTV.setOnClickListener(this);
        asdTV.setOnClickListener(this);

        final ArrayList<View> views = new ArrayList<View>();
        views.add(view0);
        views.add(view1);

        // The same prebuilt-view adapter as the banner, this time over the two rule pages.
        PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(views.get(position));
                return views.get(position);
            }

        };
        mViewPager.setAdapter(mPagerAdapter);
    }

    /**
     * 首页 - 获取热门图书等
     */
    private void getResult() {
        // The type request is sent first, but nothing in this method waits for one reply before
        // sending the next request. The five callbacks can therefore come back in any order and
        // each touches only its own state.
        getbooktype();
        // The loading tip shown here is hidden only in the recommended-list callback. The other
        // replies neither show nor hide it.
        TipUtil.ShowloadingTip(mActivity, getView());
        // 热门好书
        userService.getHotListData(1, 2, 1, new NetCallback() {
            @Override
            public void onCallback(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String docs = jsonObject.getString("docs");
                    JSONArray jsonArray = new JSONArray(docs);
                    // If parsing fails part-way, the list keeps the entries added so far and
                    // initdata is not called. The panels then keep their previous text, while the
                    // panel taps read the partial list.
                    book.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HotBook params = new HotBook();

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        int redid = jsonObject1.getInt("id");
                        params.setRecordid(redid);

                        params.setAuthor(jsonObject1.getString("AUTHOR"));
                        params.setBookTitle(jsonObject1.getString("BOOKTITLE"));
                        params.setPicfile(jsonObject1.getString("PICFILE"));
                        params.setBookprice(jsonObject1.getString("BOOKPRICE"));
                        params.setPublish(jsonObject1.getString("PUBLISH"));
                        // Books are appended to the shared list, cleared before each reply,
                        // which initdata and the two hot-book clicks read by index 0 and 1.
                        book.add(params);
                    }
                    initdata(book);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // 热门图书排行榜
        userService.getHotListData(1, 1, 2, new NetCallback() {
            @Override
            public void onCallback(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String docs = jsonObject.getString("docs");
                    JSONArray jsonArray = new JSONArray(docs);

                    // Only the last entry's PICFILE survives the loop. With an empty array,
                    // hot_pic keeps its earlier value (null on the first load) and is still passed
                    // to initLoadPic.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        hot_pic = jsonObject1.getString("PICFILE");
                    }
                    Tools.initLoadPic(mActivity, img_3, hot_pic);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // 阅读排行榜
        userService.getHotListData(1, 1, 3, new NetCallback() {
            @Override
            public void onCallback(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String docs = jsonObject.getString("docs");
                    JSONArray jsonArray = new JSONArray(docs);

                    // The same last-entry rule as the ranking cover above, applied to the reading
                    // ranking and img_4.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        read_pic = jsonObject1.getString("PICFILE");
                    }
                    Tools.initLoadPic(mActivity, img_4, read_pic);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // 首页推荐列表
        userService.getHompageList(1, 6, new NetCallback() {
            @Override
            public void onCallback(String result) {
                // The tip is hidden before parsing, so the loading tip goes away even when the
                // reply cannot be parsed.
                TipUtil.hideTipLayout(getView());
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Without a docs key, neither booksParam nor the grid adapter is touched. With
                    // an empty docs array, the list is cleared and the grid gets an adapter over
                    // the now-empty list.
                    if (jsonObject.has("docs")) {
                        String json = jsonObject.getString("docs");
                        JSONArray jsonArray = new JSONArray(json);
                        booksParam.clear();
                        if (jsonArray.length() != 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {

                                YBookInfo params = new YBookInfo();

                                JSONObject jsonObject1 = jsonArray
                                        .getJSONObject(i);
                                int redid = jsonObject1.getInt("id");
                                params.setRecordid(redid);

                                // Each doc nests its book fields under a list value that is itself
                                // a JSON string, so that value is parsed a second time.
                                String list = jsonObject1.getString("list");
                                JSONObject json1 = new JSONObject(list);

                                params.setAuthor(json1.getString("AUTHOR"));
                                params.setBookTitle(json1
                                        .getString("BOOKTITLE"));
                                params.setPicfile(json1.getString("PICFILE"));
                                params.setBookprice(json1
                                        .getString("BOOKPRICE"));
                                params.setPublish(json1.getString("PUBLISH"));
                                params.setLocknumber(json1
                                        .getString("LOCKNUMBER"));
                                // Appended to the list, which is cleared before each reply is
                                // read.
                                booksParam.add(params);
                            }
                        }
                        // A new adapter is built for each reply rather than notifying the previous
                        // one that its data changed.
                        adpter = new HotBookAdapter(booksParam, mActivity);
                        hotBook_gv.setAdapter(adpter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

    }

    // 全部图书 字段
    private void getbooktype() {
        // groupid is read once and captured for the callback, where it decides the exactly-six
        // case.
        Reader reader = Reader.getInstance(mActivity);
        final int groupid = reader.getGroupid();  // 获取用户组ID
        // The type list fills typeList in server order, and onClick maps the eight rule buttons to
        // indexes 0 to 7 of it, so a button whose index the reply does not reach does nothing.
        userService.getbooktype(groupid + "", 1, "", new NetCallback() {

            @Override
            public void onCallback(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("typelist")) {
                        String json = jsonObject.getString("typelist");

                        JSONArray jsonArray = new JSONArray(json);
                        typeList.clear();
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                BookType params = new BookType();
                                JSONObject jsonObject1 = jsonArray
                                        .getJSONObject(i);
                                params.setTypename(Tools.findValue(jsonObject1
                                        , "typename"));
                                params.setTypedm(Tools.findValue(jsonObject1,
                                        "typedm"));
                                // Entries are appended to the list, which is cleared before
                                // each reply is read.
                                typeList.add(params);
                            }

                        }

                        //全部图书是否为6个以上。否：不显示全部图书。是：显示
                        if (typeList.size() > 6) {
                            // Seven or more types: both the rule area and the all-books entry are
                            // shown.
                            ll_layout_ver.setVisibility(View.VISIBLE); // 无规则界面
                            category_types.setVisibility(View.VISIBLE); // 全部图书
                        } else if (typeList.size() < 6) {
                            // Zero to five types: the rule area is shown but the all-books entry
                            // is removed from layout.
                            ll_layout_ver.setVisibility(View.VISIBLE);
                            category_types.setVisibility(View.GONE);
                        } else {
                            // Exactly six types: both are made visible only when groupid is 0. For
                            // any other group, both keep whatever visibility they already had.
                            if (groupid == 0) {
                                ll_layout_ver.setVisibility(View.VISIBLE);
                                category_types.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Reads indexes 0 and 1; the hot-book request asks for two items, and a reply with fewer
     * fills only the panels it reaches.
     */
    private void initdata(List<HotBook> book) {
        // An empty reply leaves both panels untouched, so whatever text the layout or an earlier
        // reply put there stays.
        if (book.isEmpty()) {
            return;
        }
        txt_name_1.setText(book.get(0).getBookTitle());
        txt_asd_1.setText(book.get(0).getAuthor());
        txt_publish_1.setText(book.get(0).getPublish());
        xp_price_1.setText("\uffe5" + book.get(0).getBookprice());

        Tools.initLoadPic(mActivity, img_1, book.get(0).getPicfile());

        if (book.size() > 1) {
            txt_name_2.setText(book.get(1).getBookTitle());
            txt_asd_2.setText(book.get(1).getAuthor());
            txt_publish_2.setText(book.get(1).getPublish());
            xp_price_2.setText("\uffe5" + book.get(1).getBookprice());
            Tools.initLoadPic(mActivity, img_2, book.get(1).getPicfile());
        }
    }

    // 初始化媒资图书
    private void mediaView(final View view) {
        ll_hotbook_1 = (LinearLayout) view.findViewById(R.id.ll_hotbook_1);
        img_1 = (ImageView) view.findViewById(R.id.img_1);
        txt_name_1 = (TextView) view.findViewById(R.id.txt_name_1);
        txt_asd_1 = (TextView) view.findViewById(R.id.txt_asd_1);
        txt_publish_1 = (TextView) view.findViewById(R.id.txt_publish_1);
        xp_price_1 = (TextView) view.findViewById(R.id.xp_price_1);
        xp_price_1_zk = (TextView) view.findViewById(R.id.xp_price_1_zk);
        // These price views draw their text struck through. Nothing in this class sets their text.
        xp_price_1_zk.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ll_add_shop_1 = (LinearLayout) view.findViewById(R.id.ll_add_shop_1);

        ll_hotbook_2 = (LinearLayout) view.findViewById(R.id.ll_hotbook_2);
        img_2 = (ImageView) view.findViewById(R.id.img_2);
        txt_name_2 = (TextView) view.findViewById(R.id.txt_name_2);
        txt_asd_2 = (TextView) view.findViewById(R.id.txt_asd_2);
        txt_publish_2 = (TextView) view.findViewById(R.id.txt_publish_2);
        xp_price_2 = (TextView) view.findViewById(R.id.xp_price_2);
        xp_price_2_zk = (TextView) view.findViewById(R.id.xp_price_2_zk);
        xp_price_2_zk.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ll_add_shop_2 = (LinearLayout) view.findViewById(R.id.ll_add_shop_2);

        // Panel taps go through onClick, which opens the book at the same index in book once the
        // hot-book reply has filled it.
        ll_hotbook_1.setOnClickListener(this);
        ll_add_shop_1.setOnClickListener(this);
        ll_hotbook_2.setOnClickListener(this);
        ll_add_shop_2.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetched on every resume, so the count follows any cart change made while another
        // screen was in front.
        initPrice();
        // A user flag of "2" hides both borrow entries. Otherwise general borrowing is shown, and
        // local borrowing is shown only when islocaleborrow is 1 or 2. For example, a value of 0
        // hides it.
        if (Reader.getInstance(mActivity).getUserflag().equals("2")) {
            title_xc_bor.setVisibility(View.GONE);
            title_0_bor.setVisibility(View.GONE);
        } else {
            title_0_bor.setVisibility(View.VISIBLE);
            if (Reader.getInstance(mActivity).getIslocaleborrow() == 1
                    || Reader.getInstance(mActivity).getIslocaleborrow() == 2) {
                title_xc_bor.setVisibility(View.VISIBLE);
            } else {
                title_xc_bor.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Two-dot version of the banner listener for the rule pager. Any index other than 0 or 1
     * leaves both dots unchanged.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            switch (arg0) {
                case 0:
                    mPage0.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_now));
                    mPage1.setImageDrawable(getResources().getDrawable(
                            R.drawable.page));
                    break;
                case 1:
                    mPage1.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_now));
                    mPage0.setImageDrawable(getResources().getDrawable(
                            R.drawable.page));
                    break;
            }
            currIndex = arg0;
        }

    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before the queue is cleared, so no later scheduled run can post
        // after the removal. A null token removes every pending message and callback.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Does nothing when Tools.checkNet reports no network. With a network, a valid token opens the
     * book's details and an invalid one opens the login screen.
     */
    AdapterView.OnItemClickListener getListClickListeners() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Reader reader = Reader.getInstance(mActivity);
                if (Tools.checkNet(mActivity)) {
                    if (reader.checkToken()) {
                        // 点击图片调转到纸书详情页，并传递该纸书的唯一标识recordid
                        YBookInfo bookInfo = booksParam.get((int) id);
                        Tools.gotoPaperbookInfo(mActivity, bookInfo.getRecordid());
                    } else {
                        // 未登陆时调转到登录页面
                        Tools.gotoActivity(mActivity, LoginActivity.class, true);
                    }
                }
            }
        };
    }

    private void initPrice() {
        // The reader id is sent as a string. The badge then shows the total of copynum over every
        // cart entry in the reply.
        String userid = String.valueOf((Reader.getInstance(mActivity).getReaderid()));
        userService.getShopcarlist(mActivity, userid, new NetCallback() {
            @Override
            public void onCallback(String result) {
                // An empty reply is only logged, and the badge keeps its previous text.
                if (result.isEmpty()) {
                    Log.e(TAG, "购物车为空");
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String json = jsonObject.getString("borrowcartlist");
                        JSONArray jsonArray = new JSONArray(json);

                        if (jsonArray.length() != 0) {
                            // Copies are summed across entries. For example, entries with copynum
                            // 2 and 3 show "5", and an empty borrowcartlist shows "0".
                            int price = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                int p = Integer.valueOf(jsonObject1.getInt("copynum"));
                                jsonObject1.getInt("buytype");
                                price += p;
                            }
                            price_all.setText(price + "");
                        } else {
                            price_all.setText("0");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // Views registered with setOnClickListener(this) in initViews, mediaView and getTypeView
        // are dispatched here by id. An id with no case is ignored.
        switch (v.getId()) {
            case R.id.paperbook_search_right_img: // 搜索
                Tools.gotoActivity(mActivity, SearchActivity.class);
                break;
            case R.id.shopcar: // 购物车
                Tools.gotoActivity(mActivity, ShopCarInfoActivity.class);
                break;
            case R.id.hottagTV:
                // Until the type reply has arrived, typeList is empty, so every rule tap is
                // ignored. Each button's check uses its own index, from 0 here to 7 for asdTV.
                if (typeList.size() > 0) {
                    Tools.PTgotoActivity(mActivity, TitleToSubjectActivity.class,
                            typeList.get(0).getTypedm(), true);
                }
                break;
            case R.id.xkflfTV:
                if (typeList.size() > 1) {
                    Tools.PTgotoActivity(mActivity, TitleToSubjectActivity.class,
                            typeList.get(1).getTypedm(), true);
                }
                break;
            case R.id.ztflgTV:

                if (typeList.size() > 2) {
                    Tools.PTgotoActivity(mActivity, TitleToSubjectActivity.class,
                            typeList.get(2).getTypedm(), true);
                }
                break;
            case R.id.ytgTV:
                if (typeList.size() > 3) {
                    Tools.PTgotoActivity(mActivity, TitleToSubjectActivity.class,
                            typeList.get(3).getTypedm(), true);
                }
                break;
            case R.id.ShaoTV:
                if (typeList.size() > 4) {
                    Tools.PTgotoActivity(mActivity, TitleToSubjectActivity.class,
                            typeList.get(4).getTypedm(), true);
                }
                break;
            case R.id.DaTV:
                if (typeList.size() > 5) {
                    Tools.PTgotoActivity(mActivity, TitleToSubjectActivity.class,
                            typeList.get(5).getTypedm(), true);
                }
                break;
            case R.id.zxfTV:

                if (typeList.size() > 6) {
                    Tools.PTgotoActivity(mActivity, TitleToSubjectActivity.class,
                            typeList.get(6).getTypedm(), true);
                }
                break;
            case R.id.asdTV:
                if (typeList.size() > 7) {
                    Tools.PTgotoActivity(mActivity, TitleToSubjectActivity.class,
                            typeList.get(7).getTypedm(), true);
                }
                break;
            case R.id.ll_hotbook_1:

                // The size check means a tap before the hot-book reply, or after an empty reply,
                // does nothing.
                if (book.size() > 0) {
                    Tools.gotoPaperbookInfo(mActivity, book.get(0).getRecordid());
                }
                break;
            // The codes 1, 2 and 3 passed to HotBookListActivity match the last argument of the
            // three getHotListData requests in getResult.
            case R.id.more_list_1:// 热门好书
                Tools.gotoHotActivity(mActivity, HotBookListActivity.class, 1);
                break;
            case R.id.ll_hotbook_2:

                // The second panel needs at least two entries, so after a one-entry reply this tap
                // is ignored while the first panel still works.
                if (book.size() > 1) {
                    Tools.gotoPaperbookInfo(mActivity, book.get(1).getRecordid());
                }
                break;
            case R.id.ll_list_hot: // 热门图书排行榜
                Tools.gotoHotActivity(mActivity, HotBookListActivity.class, 2);
                break;
            case R.id.ll_list_read: // 阅读排行榜
                Tools.gotoHotActivity(mActivity, HotBookListActivity.class, 3);
                break;
            case R.id.more_list_2: // 最新好书
                Tools.gotoActivity(mActivity, NewBookListActivity.class);
                break;
            case R.id.title_xc_bor: // 乡村图书借阅
                Tools.gotoActivity(mActivity, XCBorrowActivity.class, true);
                break;
            case R.id.title_0_bor: // 图书借阅
                Tools.gotoActivity(mActivity, YydSearchActivity.class, true);
                break;
            case R.id.tv_bottom: // 更多
                Tools.gotoActivity(mActivity, NewBookListActivity.class);
                break;
        }
    }
}
