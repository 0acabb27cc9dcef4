/*
 * Builds a bookstore home screen with two hot-selling book cards, two banner images, a grid of the
 * newest books, up to eight category tiles and a shopping-cart total. Once the view exists,
 * initViews binds every widget and getResult starts several separate requests through one
 * UserService. Each callback parses JSON and writes either into a shared list (book, booksParam,
 * typeList) or straight into an image view. The click handlers then read those lists by fixed
 * index. No request waits for another, and onResume refetches the cart total every time the
 * fragment comes back to the front.
 */
package com.md.yuntaigou.app.fragment.ybookstore;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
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
import com.md.yuntaigou.app.activity.NewBookListActivity;
import com.md.yuntaigou.app.activity.SearchActivity;
import com.md.yuntaigou.app.activity.ShopCarInfoActivity;
import com.md.yuntaigou.app.activity.TitleToSubjectActivity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TitleTopViewPager extends BaseFragment implements View.OnClickListener{
    /**
     * Returned by getFragmentName and also used as the tag for the cart log message.
     */
    private static final String TAG = "YunbookstoreFragment";
    /**
     * Set in onAttach, which the fragment lifecycle runs before onViewCreated. It is the context
     * for every request, image load and screen change below.
     */
    private Activity mActivity;
    private ImageView paperbook_search_right_img;
    /**
     * Holds the cart total, rewritten by initPrice on each resume.
     */
    private TextView price_all;
    private ImageView img_1, img_2, img_3, img_4;
    private LinearLayout ll_hotbook_1, ll_hotbook_2, ll_add_shop_1, ll_add_shop_2, ll_list_hot, ll_list_read, ll_layout_ver;
    private TextView txt_name_1, txt_name_2;
    private RelativeLayout shopcar; //购物车
    private TextView txt_asd_1, txt_asd_2;
    private TextView txt_publish_1, txt_publish_2; //出版社
    private TextView xp_price_1, xp_price_1_zk; // 新品售价 原价
    private TextView xp_price_2, xp_price_2_zk;
    private TextView more_list_1, more_list_2; //更多
    /**
     * Its visibility is decided by the number of types that getbooktype receives.
     */
    private LinearLayout category_types;
    /**
     * Eight category tiles; onClick maps each one to a fixed position in typeList.
     */
    private LinearLayout hottagTV,xkflfTV,ztflgTV,ytgTV,ShaoTV,DaTV,zxfTV,asdTV;
    /**
     * Each holds the PICFILE of the last entry in its reply, and the value stays from the previous
     * reply when a new reply has no entries.
     */
    private String hot_pic, read_pic;
    private HotBookAdapter adpter;//适配器
    /**
     * Filled by the first hot-list callback; initdata and the two hot-card clicks read positions 0
     * and 1.
     */
    private List<HotBook> book = new ArrayList<>();//热销集合
    private SeGridView hotBook_gv; //热销列表
    /**
     * Backs the newest-books grid; the grid's item click uses the row id as the index into this
     * list.
     */
    private List<YBookInfo> booksParam = new ArrayList<>();
    /**
     * One shared instance sends every request this fragment makes.
     */
    private UserService userService = new UserService();
    private List<BookType> typeList = new ArrayList<>(); // 丛书
    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Passing false leaves it to the fragment manager to add the returned view to container.
        View view = inflater.inflate(R.layout.title_top_viewpager, container, false);
        return view;
    }

    /**
     * Runs after onCreateView has returned the inflated layout, so every lookup below finds its
     * widget; the bindings and all requests repeat whenever the view is recreated.
     */
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view){
        paperbook_search_right_img = (ImageView) view.findViewById(R.id.paperbook_search_right_img);
        shopcar = (RelativeLayout) view.findViewById(R.id.shopcar);
        ll_layout_ver = (LinearLayout) view.findViewById(R.id.ll_layout_ver);
        category_types = (LinearLayout)view.findViewById(R.id.category_types);
        price_all = (TextView) view.findViewById(R.id.price_all); //总价
        // Binds the two hot-book cards; it must run before getResult, because initdata writes into
        // the fields bound here.
        mediaView(view);
        more_list_1 = (TextView) view.findViewById(R.id.more_list_1);
        more_list_2 = (TextView) view.findViewById(R.id.more_list_2);
        ll_list_hot = (LinearLayout) view.findViewById(R.id.ll_list_hot);
        ll_list_read = (LinearLayout) view.findViewById(R.id.ll_list_read);
        img_3 = (ImageView) view.findViewById(R.id.img_3);
        img_4 = (ImageView) view.findViewById(R.id.img_4);
        hotBook_gv = (SeGridView) view.findViewById(R.id.hotBook_gv);
        hotBook_gv.setFocusable(false); //此GridView不会获取焦点
        // Grid taps open the detail of the matching booksParam entry; see getListClickListeners.
        hotBook_gv.setOnItemClickListener(getListClickListeners());
        paperbook_search_right_img.setOnClickListener(this);
        shopcar.setOnClickListener(this);
        more_list_1.setOnClickListener(this);
        more_list_2.setOnClickListener(this);
        ll_list_hot.setOnClickListener(this);
        ll_list_read.setOnClickListener(this);
        hottagTV= (LinearLayout) view.findViewById(R.id.hottagTV);
        xkflfTV= (LinearLayout) view.findViewById(R.id.xkflfTV);
        ztflgTV= (LinearLayout) view.findViewById(R.id.ztflgTV);
        ytgTV= (LinearLayout) view.findViewById(R.id.ytgTV);
        ShaoTV= (LinearLayout) view.findViewById(R.id.ShaoTV);
        DaTV= (LinearLayout) view.findViewById(R.id.DaTV);
        zxfTV= (LinearLayout) view.findViewById(R.id.zxfTV);
        asdTV= (LinearLayout) view.findViewById(R.id.asdTV);
        hottagTV.setOnClickListener(this);
        xkflfTV.setOnClickListener(this);
        ztflgTV.setOnClickListener(this);
        ytgTV.setOnClickListener(this);
        ShaoTV.setOnClickListener(this);
        DaTV.setOnClickListener(this);
        zxfTV.setOnClickListener(this);
        asdTV.setOnClickListener(this);

        // Called last, so every field a callback writes to has already been bound.
        getResult();
    }

    /*
    获取图书数据
    */
    private void getResult(){
        // The type request goes out first, but its result only sets category visibility and the
        // tile targets, so no other callback depends on it.
        getbooktype();
        // getView() is already set because this runs from onViewCreated. Only the newest-books
        // callback hides this tip, so the loading layer stays until that reply arrives.
        TipUtil.ShowloadingTip(mActivity, getView()); //显示加载界面
        //获取热销列表图书
        userService.getHotListData(1, 2, 1, new NetCallback() {
            @Override
            public void onCallback(String result){
                try{
                    JSONObject objectResult = new JSONObject(result);
                    // A reply without docs throws here, before book.clear(), so book and the two
                    // cards keep what they held from the last good reply.
                    String docs = objectResult.getString("docs");
                    JSONArray jsonArray = new JSONArray(docs);
                    book.clear();
                    for(int i = 0; i < jsonArray.length(); i++){
                        HotBook params = new HotBook();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // A missing or non-numeric id throws in the middle of the loop, leaving
                        // book partly filled and initdata not called.
                        int redid = jsonObject1.getInt("id");
                        params.setRecordid(redid);
                        params.setAuthor(jsonObject1.getString("AUTHOR"));
                        params.setBookTitle(jsonObject1.getString("BOOKTITLE"));
                        params.setPicfile(jsonObject1.getString("PICFILE"));
                        params.setBookprice(jsonObject1.getString("BOOKPRICE"));
                        params.setPublish(jsonObject1.getString("PUBLISH"));
                        // Entries are appended to the shared book list, cleared before each reply.
                        // onClick reads book.get(0) and get(1), so these positions must stay the
                        // first two results.
                        book.add(params);
                    }
                    // initdata reads indices 0 and 1, and fills only the cards that this reply
                    // reaches. The request above passes 2 as its second argument.
                    initdata(book);
                }catch(JSONException e){
                    // Parse failures are only printed, and the screen is left as it was.
                    e.printStackTrace();
                }
            }
        });

        //获取热销求购图片
        userService.getHotListData(1, 1, 2, new NetCallback() {
            @Override
            public void onCallback(String result){
                try {
                    JSONObject objectResult = new JSONObject(result);
                    String docs = objectResult.getString("docs");
                    JSONArray jsonArray = new JSONArray(docs);
                    // Each pass overwrites hot_pic, so with several entries only the last one's
                    // picture is loaded.
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        hot_pic = jsonObject1.getString("PICFILE");
                    }
                    // Runs even when the array is empty, and then hot_pic is still the earlier
                    // value, which is null on the first load.
                    Tools.initLoadPic(mActivity, img_3, hot_pic); //显示图片
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
        //获取我在读图片
        userService.getHotListData(1, 1, 3, new NetCallback() {
            @Override
            public void onCallback(String result){
                try{
                    JSONObject objectResult = new JSONObject(result);
                    String docs = objectResult.getString("docs");
                    JSONArray jsonArray = new JSONArray(docs);
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        read_pic = jsonObject1.getString("PICFILE");
                    }
                    Tools.initLoadPic(mActivity, img_4, read_pic); //显示图片
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
        //最新上架
        userService.getHompageList(1,6, new NetCallback() { //最新上架图书
            @Override
            public void onCallback(String result) {
                // Hidden before parsing, so the tip also goes away when this reply turns out to be
                // malformed.
                TipUtil.hideTipLayout(getView()); //加载完成后，隐藏加载控件
                try {
                    JSONObject objectResult = new JSONObject(result);
                    // Without docs, both booksParam and the grid are left untouched.
                    if (objectResult.has("docs")){
                        String json = objectResult.getString("docs");
                        JSONArray jsonArray = new JSONArray(json);
                        booksParam.clear();
                        // An empty array still falls through to a new adapter, so the grid shows
                        // no items.
                        if (jsonArray.length() != 0){
                            for (int i = 0; i < jsonArray.length(); i++){
                                YBookInfo params = new YBookInfo();
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                int redid = jsonObject1.getInt("id");
                                params.setRecordid(redid);
                                // The book fields sit under a nested list value that is parsed as
                                // its own object, while id comes from the outer entry.
                                String list = jsonObject1.getString("list");
                                JSONObject json1 = new JSONObject(list);
                                params.setAuthor(json1.getString("AUTHOR"));
                                params.setBookTitle(json1.getString("BOOKTITLE"));
                                params.setPicfile(json1.getString("PICFILE"));
                                params.setBookprice(json1.getString("BOOKPRICE"));
                                params.setPublish(json1.getString("PUBLISH"));
                                params.setLocknumber(json1.getString("LOCKNUMBER"));
                                booksParam.add(params);
                            }
                        }
                        // A new adapter is built on every successful response, and it wraps the
                        // same booksParam list, which is cleared before each reply is read.
                        adpter = new HotBookAdapter(booksParam, mActivity);
                        hotBook_gv.setAdapter(adpter);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        });
    }

    /*
    获取图书类型
   */

    private void getbooktype(){
        // The group id is sent as a string, and the callback also checks it against 0 when exactly
        // six types arrive.
        int groupid = Reader.getInstance(mActivity).getGroupid();
        userService.getbooktype(groupid + "", 1, "", new NetCallback() {
            @Override
            public void onCallback(String result){
                try{
                    JSONObject objectResult = new JSONObject(result);
                    // Without typelist, typeList and both visibilities stay as they were.
                    if(objectResult.has("typelist")){
                        String json = objectResult.getString("typelist");
                        JSONArray jsonArray = new JSONArray(json);
                        typeList.clear();
                        if(jsonArray.length() != 0){
                            for(int i = 0; i < jsonArray.length(); i++){
                                BookType params = new BookType();
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                params.setTypename(Tools.findValue(jsonObject1, "typename"));
                                params.setTypedm(Tools.findValue(jsonObject1, "typedm"));
                                // typeList is appended to, and cleared before each reply is read,
                                // so a recreated view does not add the fetched types again.
                                typeList.add(params);
                            }
                        }
                        // Rule by count: more than six types show both layouts, fewer than six
                        // show ll_layout_ver and hide category_types, and exactly six shows both
                        // only when groupid is 0. For example, 8 types show both, 3 types hide the
                        // tiles, and 6 types with groupid 2 leave the layout's own visibility.
                        if(typeList.size()>6){
                            ll_layout_ver.setVisibility(View.VISIBLE);
                            category_types.setVisibility(View.VISIBLE);

                        }else if(typeList.size()<6) {
                            ll_layout_ver.setVisibility(View.VISIBLE);
                            category_types.setVisibility(View.GONE);
                        }else if (groupid==0){
                            ll_layout_ver.setVisibility(View.VISIBLE);
                            category_types.setVisibility(View.VISIBLE);
                        }
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /*
    设置图书数据
     */
    private void initdata(List<HotBook> hotBooks){
        // An empty hot list leaves both cards with whatever text and images they last showed.
        if (hotBooks.isEmpty()) {
            return;
        }
        //----------第一本热销图书-------------------------
        txt_name_1.setText(hotBooks.get(0).getBookTitle()); //图书名称
        txt_asd_1.setText(hotBooks.get(0).getAuthor()); //作者
        txt_publish_1.setText(hotBooks.get(0).getPublish());//出版社
        // The server's price string is shown as-is after the yuan sign, with no number formatting.
        xp_price_1.setText("￥" + hotBooks.get(0).getBookprice());//售价
        Tools.initLoadPic(mActivity, img_1, hotBooks.get(0).getPicfile());//加载热销图片
        //----------第二本热销图书-------------------------
        if (hotBooks.size() > 1) {
            txt_name_2.setText(hotBooks.get(1).getBookTitle()); //图书名称
            txt_asd_2.setText(hotBooks.get(1).getAuthor()); //作者
            txt_publish_2.setText(hotBooks.get(1).getPublish());//出版社
            xp_price_2.setText("￥" + hotBooks.get(1).getBookprice());//售价
            Tools.initLoadPic(mActivity, img_2, hotBooks.get(1).getPicfile());
        }
    }

    /**
     * Binds the widgets of both hot cards and registers their click targets; initdata and onClick
     * rely on these fields.
     */
    private void mediaView(View view){
        ll_hotbook_1 = (LinearLayout) view.findViewById(R.id.ll_hotbook_1);
        img_1 = (ImageView) view.findViewById(R.id.img_1);
        txt_name_1 = (TextView) view.findViewById(R.id.txt_name_1);
        txt_asd_1 = (TextView) view.findViewById(R.id.txt_asd_1);
        txt_publish_1 = (TextView) view.findViewById(R.id.txt_publish_1); //出版社
        xp_price_1 = (TextView) view.findViewById(R.id.xp_price_1);
        xp_price_1_zk = (TextView) view.findViewById(R.id.xp_price_1_zk);
        xp_price_1_zk.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线
        ll_add_shop_1 = (LinearLayout) view.findViewById(R.id.ll_add_shop_1);

        ll_hotbook_2 = (LinearLayout) view.findViewById(R.id.ll_hotbook_2);
        img_2 = (ImageView) view.findViewById(R.id.img_2);
        txt_name_2 = (TextView) view.findViewById(R.id.txt_name_2);
        txt_asd_2 = (TextView) view.findViewById(R.id.txt_asd_2);
        txt_publish_2 = (TextView) view.findViewById(R.id.txt_publish_2); //出版社
        xp_price_2 = (TextView) view.findViewById(R.id.xp_price_2);
        xp_price_2_zk = (TextView) view.findViewById(R.id.xp_price_2_zk);
        xp_price_2_zk.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线
        ll_add_shop_2 = (LinearLayout) view.findViewById(R.id.ll_add_shop_2);

        // Tapping a card body opens that card's book through onClick.
        ll_hotbook_1.setOnClickListener(this);
        ll_add_shop_1.setOnClickListener(this);
        ll_hotbook_2.setOnClickListener(this);
        ll_add_shop_2.setOnClickListener(this);

    }

    @Override
    public void onResume(){
        super.onResume();
        initPrice();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * 最新上架图书的点击事件
     */
    AdapterView.OnItemClickListener getListClickListeners(){
        return new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                if(Tools.checkNet(mActivity)){
                    YBookInfo bookInfo = booksParam.get((int) id);
                    Tools.gotoPaperbookInfo(mActivity, bookInfo.getRecordid());
                }
            }
        };
    }

    /*
    计算购物车总价
     */
    private void initPrice(){
        // The cart request is keyed by the current reader's id, turned into a string.
        String userid = String.valueOf(Reader.getInstance(mActivity).getReaderid());
        userService.getShopcarlist(mActivity, userid, new NetCallback() {
            @Override
            public void onCallback(String result){
                // An empty reply is only logged, and price_all keeps its previous text.
                if (result.isEmpty()){
                    Log.e(TAG,"购物车为空");
                }else{
                    try{
                        JSONObject object = new JSONObject(result);
                        // A non-empty reply without borrowcartlist throws here, and the total is
                        // not changed.
                        String json = object.getString("borrowcartlist");
                        JSONArray jsonArray = new JSONArray(json);
                        if (jsonArray.length() != 0){
                            // The total is the sum of each entry's "bookprice". For
                            // example, prices 30.5 and 25 display as "￥55.5". getDouble throws
                            // JSONException for a non-numeric value, and then no total is written
                            // at all.
                            double price = 0;
                            for (int i = 0; i < jsonArray.length(); i++){
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                double p = jsonObject1.getDouble("bookprice");
                                price = price + p; //计算总价
                            }
                            // String concatenation of a double always shows a decimal part, so
                            // prices 30 and 25 display as "￥55.0".
                            price_all.setText("￥" + price);
                        }else{
                            // An empty cart list shows "￥0", with no decimal, because an int is
                            // concatenated here.
                            price_all.setText("￥" + 0);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v){
        // Any id not listed below falls through the switch and does nothing.
        switch(v.getId()){
            case R.id.paperbook_search_right_img:
                Tools.gotoActivity(mActivity, SearchActivity.class);
                break;
            case R.id.shopcar:
                Tools.gotoActivity(mActivity, ShopCarInfoActivity.class);
                break;
            // Each category tile maps to a fixed index in typeList, from 0 for hottagTV to 7 for
            // asdTV. The server's type order decides which subject each tile opens, and a tile
            // whose index the list does not reach does nothing.
            case R.id.hottagTV:
                if (typeList.size() > 0) {
                    Tools.PTgotoActivity(mActivity, TitleToSubjectActivity.class,typeList.get(0).getTypedm(), true);
                }
                break;
            case R.id.xkflfTV:
                if (typeList.size() > 1) {
                    Tools.PTgotoActivity(mActivity, TitleToSubjectActivity.class,typeList.get(1).getTypedm(), true);
                }
                break;
            case R.id.ztflgTV:
                if (typeList.size() > 2) {
                    Tools.PTgotoActivity(mActivity, TitleToSubjectActivity.class,typeList.get(2).getTypedm(), true);
                }
                break;
            case R.id.ytgTV:
                if (typeList.size() > 3) {
                    Tools.PTgotoActivity(mActivity, TitleToSubjectActivity.class,typeList.get(3).getTypedm(), true);
                }
                break;
            case R.id.ShaoTV:
                if (typeList.size() > 4) {
                    Tools.PTgotoActivity(mActivity, TitleToSubjectActivity.class,typeList.get(4).getTypedm(), true);
                }
                break;
            case R.id.DaTV:
                if (typeList.size() > 5) {
                    Tools.PTgotoActivity(mActivity, TitleToSubjectActivity.class,typeList.get(5).getTypedm(), true);
                }
                break;
            case R.id.zxfTV:
                if (typeList.size() > 6) {
                    Tools.PTgotoActivity(mActivity, TitleToSubjectActivity.class,typeList.get(6).getTypedm(), true);
                }
                break;
            case R.id.asdTV:
                if (typeList.size() > 7) {
                    Tools.PTgotoActivity(mActivity, TitleToSubjectActivity.class,typeList.get(7).getTypedm(), true);
                }
                break;
            case R.id.more_list_1: //热销更多
                // Opens the hot-list screen with mode 1, the same value passed as the third
                // argument of the request that fills the two hot cards.
                Tools.gotoHotActivity(mActivity, HotBookListActivity.class, 1);
                break;
            case R.id.ll_hotbook_1:
                // book holds the hot-selling results in server order, so tile 1 opens entry 0 and
                // tile 2 opens entry 1, when the list reaches it.
                if (book.size() > 0) {
                    Tools.gotoPaperbookInfo(mActivity, book.get(0).getRecordid());
                }
                break;
            case R.id.ll_hotbook_2:
                if (book.size() > 1) {
                    Tools.gotoPaperbookInfo(mActivity, book.get(1).getRecordid());
                }
                break;
            case R.id.ll_list_hot:
                // Passes 2, the same value given as the third argument of the request that loads
                // img_3.
                Tools.gotoHotActivity(mActivity, HotBookListActivity.class, 2);
                break;
            case R.id.ll_list_read:
                // Passes 3, matching the third argument of the request that loads img_4.
                Tools.gotoHotActivity(mActivity, HotBookListActivity.class, 3);
                break;
            case R.id.more_list_2: //新书上架
                // This "more" link opens the full new-book list, the same kind of data the grid
                // shows in part.
                Tools.gotoActivity(mActivity, NewBookListActivity.class, true);
                break;
        }
    }
}
