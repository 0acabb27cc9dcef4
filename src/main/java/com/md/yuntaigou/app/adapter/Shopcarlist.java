/*
 * Drives the rows of a cart list: getView binds each Borrowcartlist to a recycled MyHolder, shows
 * its cover, price and copy count, and wires the minus and plus buttons, the borrow/buy selector
 * and the checkbox. Count changes go to the server through upcartcopynum, and switching to
 * purchase fetches a discounted price through getbookrebate; their callbacks change the item and
 * send what=10 to mHandler with a "sum,count" string from getTotalPriceAndCount. Checkbox changes
 * write the static isSelected map and the item's choosed flag, then send what=10 and what=11 with
 * the all-selected result. Each bind also starts getCheckbuy, and starts getFalse when userflag is
 * "1"; both callbacks write flags onto the item that the click handlers read later.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.activity.ShopCarInfoActivity;
import com.md.yuntaigou.app.model.Borrowcartlist;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.net.OkHttpClientUtil;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.DoubleUtil;
import com.md.yuntaigou.app.util.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Shopcarlist extends BaseAdapter {
    private int kc;
    /**
     * Items are changed in place (copynum, buytype, rebate, choosed, kexuan), so the caller's list
     * objects carry the cart state that the totals are built from.
     */
    private List<Borrowcartlist> list;
    private Context mContext;
    private ShopCarInfoActivity activity;
    /**
     * Gets what=10 with the "sum,count" price string and what=11 with a Boolean telling whether
     * every row is checked.
     */
    private Handler mHandler; //处理勾选操作
    /**
     * Static and keyed by row position: one map serves the class, and every constructor call
     * replaces it with a fresh map.
     */
    private static HashMap<Integer, Boolean> isSelected;// 用来控制CheckBox的选中状态

    public Shopcarlist(List<Borrowcartlist> list, Context mContext, ShopCarInfoActivity activity, Handler handler) {
        this.list = list;
        this.mContext = mContext;
        this.activity = activity;
        // The map must exist before initDate, which writes into it through getIsSelected.
        isSelected = new HashMap<Integer, Boolean>();
        this.mHandler = handler;
        // 初始化数据
        initDate();
    }

    /**
     * 初始化isSelected的数据
     */
    private void initDate() {
        // getView and isAllSelected unbox the Boolean stored for a position, so each position from
        // 0 to size-1 needs an entry; entries are made only for the items present at construction.
        for (int i = 0; i < list.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * A replacement map must hold an entry for every position, or the unboxing in getView throws
     * NullPointerException.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        Shopcarlist.isSelected = isSelected;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // holder is reassigned in both branches, so it is copied into holder1 further down for the
        // anonymous listeners to capture.
        MyHolder holder = null;
        MyHolder holder1;
        // A null convertView means a new row: inflate it, find every child view once and keep them
        // in the holder stored as the view's tag.
        if (convertView == null) {
            holder = new MyHolder();
            convertView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.shopcar_listitem, null);
            holder.xuanze = (CheckBox) convertView.findViewById(R.id.xuanze);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.picview = (ImageView) convertView.findViewById(R.id.picview);
            holder.booktitle = (TextView) convertView.findViewById(R.id.booktitle);
            holder.author = (TextView) convertView.findViewById(R.id.author);
            holder.bookprice = (TextView) convertView.findViewById(R.id.bookprice);
            holder.clearTXT = (TextView) convertView.findViewById(R.id.clearTXT);

            holder.num_of_jj = (LinearLayout) convertView.findViewById(R.id.num_of_jj);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.num_jian = (Button) convertView.findViewById(R.id.num_jian);
            holder.num_jia = (Button) convertView.findViewById(R.id.num_jia);
            holder.choose_zijie = (ImageView) convertView.findViewById(R.id.choose_zijie);
            holder.book_price_h = (TextView) convertView.findViewById(R.id.book_price_h);
            holder.pic_zx = (ImageView) convertView.findViewById(R.id.pic_zx);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // data is reassigned on every bind, so a recycled holder always points to the item it
        // shows now; callbacks compare holder.data with the item they captured.
        holder.data = list.get(position);
        // 是否显示自借
        if(Reader.getInstance(mContext).getUserflag().equals("2")){
            holder.choose_zijie.setVisibility(View.GONE);
        }else{
            // The borrow/buy selector is hidden for userflag "2" and otherwise shown only when
            // isyunread and isbuybook are both 1.
            if(Reader.getInstance(mContext).getIsyunread() == 1 && Reader.getInstance(mContext).getIsbuybook() == 1){
                holder.choose_zijie.setVisibility(View.VISIBLE);
            }else{
                holder.choose_zijie.setVisibility(View.GONE);
            }
        }
        // 是否针对性荐购
        if (holder.data.getGcid()>0){
            // Items with gcid above zero get the extra marker image.
            holder.pic_zx.setVisibility(View.VISIBLE);
        }else{
            holder.pic_zx.setVisibility(View.GONE);
        }
        // 显示图片
        String str_img = holder.data.getPicfile();
        // A null picfile shows the loading drawable as background instead of loading a cover.
        if (null != str_img) {
            Tools.initLoadPic(mContext, holder.picview, str_img);
        } else {
            holder.picview.setBackgroundResource(R.drawable.loading1);
        }
        // 书名
        holder.booktitle.setText(holder.data.getBooktitle());
        // 作者
        holder.author.setText(holder.data.getAuthor());
        // 复本数
        int num = holder.data.getCopynum();
        holder.num.setText(num + "");
        // The minus button is greyed when the count is 1 or less, since it cannot go lower.
        if (num > 1) {
            holder.num_jian.setTextColor(Color.BLACK);
        } else {
            holder.num_jian.setTextColor(Color.GRAY);
        }

        // buytype 0 marks the selector as selected, forces rebate to 100 and hides the stepper;
        // buytype 1 shows the stepper. Any other value leaves these views as the recycled row had
        // them.
        if (holder.data.getBuytype() == 0) {
            // 判定是否是借购
            holder.choose_zijie.setSelected(true);
            // The currency-sign prefix is followed by the item's rebateprice in both branches.
            holder.bookprice.setText("\uffe5" + holder.data.getRebateprice());
            holder.data.setRebate(100);
            holder.num_of_jj.setVisibility(View.GONE);
        } else if (holder.data.getBuytype() == 1) {
            holder.choose_zijie.setSelected(false);
            holder.bookprice.setText("\uffe5" + holder.data.getRebateprice());
            holder.num_of_jj.setVisibility(View.VISIBLE);
        }
        // 限购
        getCheckbuy(holder);
        // 图书原价
        holder.book_price_h.setText("\uffe5" + holder.data.getBookprice());
        // 中划线
        holder.book_price_h.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Assigned once so the listeners can capture it; they read views and data through it at
        // click time, so they act on whichever item the holder shows then.
        holder1 = holder;
        // Parses the label rather than reading copynum, so it counts from the value already shown.
        // For example, "3" becomes 2 and is sent, "2" becomes 1, greys the button and is sent, and
        // "1" only greys.
        holder.num_jian.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.valueOf(holder1.num.getText().toString());
                if (num <= 1) {
                    holder1.num_jian.setTextColor(Color.GRAY);
                } else if (num > 1) {
                    --num;
                    if (num <= 1) {
                        holder1.num_jian.setTextColor(Color.GRAY);
                        holder1.num.setText(num + "");
                        // The label is updated before the server confirms; copynum on the item
                        // changes only in the callback when returnflag is true, and a rejected
                        // change puts the label back to the stored count.
                        upcartcopynum(holder1.data.getCartid(), num, holder1);
                    } else {
                        holder1.num.setText(num + "");
                        upcartcopynum(holder1.data.getCartid(), num, holder1);
                    }
                }
            }
        });

        // Raises the count by one within a limit and sends it to the server; nothing changes when
        // the count is already at the limit.
        holder.num_jia.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // 借购不可
                if(holder1.choose_zijie.isSelected()){
                    // A selected selector means buytype 0, which keeps a single copy.
                    Tools.showToast(mContext, "借购不可添加多本！");
                }else{
                    int num = Integer.valueOf(holder1.num.getText().toString());
                    //获取规定复本数
                    int maxcopynum = Reader.getInstance(mContext).getMaxcopynum();
                    //获取库存
                    int kc = holder1.data.getKcnum();

                    int maxkc;
                    //规定复本数（不为0）与库存数中取较小者作为上限
                    if (maxcopynum <= kc && maxcopynum != 0) {
                        maxkc = maxcopynum;
                    } else {
                        maxkc = kc;
                    }

                    // 在上限之内
                    if (num < maxkc) {
                        ++num;

                        //根据规定的最大复本数判定
                        int max = Reader.getInstance(mContext).getMaxcopynum();
                        // With no reader cap the new count is shown and sent at once, and the
                        // minus button turns black because the count is now at least 2.
                        if (max == 0) {
                            holder1.num_jian.setTextColor(Color.BLACK);
                            holder1.num.setText(num + "");
                            upcartcopynum(holder1.data.getCartid(), num, holder1);
                        } else {
                            if (num <= max) {
                                holder1.num_jian.setTextColor(Color.BLACK);
                                holder1.num.setText(num + "");
                                upcartcopynum(holder1.data.getCartid(), num, holder1);
                            } else {
                                Tools.showToast(mContext, "不可超出最大复本数！");
                            }
                        }
                    }
                }
            }
        });

        //复选框
        holder.xuanze.setTag(position);
        // The tag is set before setChecked, so a listener left from the row's earlier use, fired
        // by setChecked, writes to this row's position with the value already stored there.
        holder.xuanze.setChecked(getIsSelected().get(position));
        holder.xuanze.setSelected(getIsSelected().get(position));
        //点击CheckBox改变isSelected状态
        holder.xuanze.setOnCheckedChangeListener(new CheckBoxChangedListener());
        //点击图片跳转
        holder.picview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover opens the book detail for the item's recordid.
                Tools.gotoPaperbookInfo(activity, holder1.data.getRecordid());
            }
        });
        // 点击自借
        holder.choose_zijie.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only readers with userflag "1" and isbuybook 1 can switch between borrow and
                // purchase.
                if (Reader.getInstance(mContext).getUserflag().equals("1")) {
                    if (Reader.getInstance(mContext).getIsbuybook() == 1) {
                        // 初始为特借点击为购买
                        if (holder1.choose_zijie.isSelected()) {
                            // Borrow to purchase: buytype 1, the stepper comes back, and
                            // getbookrebate replaces the price; the count is kept.
                            holder1.choose_zijie.setSelected(false);
                            holder1.data.setBuytype(1);
                            holder1.num_of_jj.setVisibility(View.VISIBLE);
                            getbookrebate(holder1);
                        } else {
                            // choose_false is set to 1 by getFalse when the server's cytype is not
                            // "0", which blocks switching to borrow.
                            if (holder1.data.getChoose_false() != 1) {
                                // 购买点击为自借
                                holder1.choose_zijie.setSelected(true);
                                holder1.data.setBuytype(0);
                                holder1.bookprice.setText("\uffe50.00");
                                holder1.data.setRebateprice(0.0);
                                holder1.data.setRebate(100);
                                holder1.num.setText("1");
                                holder1.num_of_jj.setVisibility(View.GONE);
                                // Borrow forces one copy, so the label is reset and the server is
                                // told the count is 1; copynum itself changes only if that call
                                // returns true.
                                upcartcopynum(holder1.data.getCartid(), 1, holder1);
                            }
                        }
                    }
                }
            }
        });
     // getFalse runs on every bind for these readers, so choose_false follows the latest reply;
     // kexuan is also written by the getCheckbuy callback.
     if(Reader.getInstance(mContext).getUserflag().equals("1")){
         getFalse(holder);
         holder.data.setKexuan(true);
     }

        return convertView;
    }
    // 接口请求服务
    private void getCheckbuy(MyHolder holder) {
        String url = "https://www.bookshop.example/mobile/checkbuybook.action?";
        final Borrowcartlist item = holder.data;
        Map<String, String> map = new HashMap<String, String>();
        map.put("recordid", String.valueOf(holder.data.getRecordid()));
        map.put("userid", String.valueOf(Reader.getInstance(mContext).getReaderid()));

        NetBaseService base = new NetBaseService(url, map, new NetCallback() {
            @Override
            public void onCallback(String data) {
                // An empty reply changes nothing. A missing "result" key throws JSONException,
                // which is caught and printed.
                if (!data.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String cytype = jsonObject.getString("result");
                        String errorStr = "";

                        if (jsonObject.has("message")) {
                            errorStr = jsonObject.getString("message");
                        }
                        // Both branches show the checkbox and the stepper, which also reveals a
                        // stepper hidden earlier for buytype 0; only the "error" branch shows the
                        // purchase-limit label and clears kexuan.
                        if (cytype.equals("error")) {
                            item.setKexuan(false);
                            holder.xuanze.setVisibility(View.VISIBLE);
                            holder.clearTXT.setVisibility(View.VISIBLE);
                            holder.num_of_jj.setVisibility(View.VISIBLE);
                            holder.clearTXT.setText("限购");

                        } else {
                            item.setKexuan(true);
                            holder.xuanze.setVisibility(View.VISIBLE);
                            holder.clearTXT.setVisibility(View.GONE);
                            holder.num_of_jj.setVisibility(View.VISIBLE);
                            holder.clearTXT.setText("限购");
                        }

                        // kcnum is optional; when present it updates the stock that the plus
                        // button uses as its limit.
                        if(jsonObject.has("kcnum")){
                            int kcnum = jsonObject.getInt("kcnum");
                            item.setKcnum(kcnum);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        base.post();
    }

    /**
     * 修改复本数的接口
     *
     * @param cartid 借书车id
     * @param num 数量
     */
    private void upcartcopynum(int cartid, final int num, final MyHolder holder) {
        String url = "https://www.bookshop.example/mobile/upcartcopynum.action?";
        // The item is captured now so the reply updates the item that was edited, even if the
        // holder is reused for another row meanwhile.
        final Borrowcartlist item = holder.data;
        Map<String, String> params = new HashMap<String, String>();
        params.put("cartid", cartid + "");
        params.put("copynum", num + "");
        params.put("userid", Reader.getInstance(mContext).getReaderid() + "");

        NetBaseService base = new NetBaseService(url, params, new NetCallback() {

            @Override
            public void onCallback(String data) {
                if (!data.isEmpty()) {
                    try {
                        JSONObject json = new JSONObject(data);
                        // true commits num to the item before the totals are recomputed, so the
                        // "sum,count" message includes the new count.
                        boolean cyresult = json.getBoolean("returnflag");
                        if (cyresult) {
                            item.setCopynum(num);
                            mHandler.sendMessage(mHandler.obtainMessage(10, getTotalPriceAndCount()));

                        } else {
                            Tools.showToast(mContext, "库存不足!");
                            // The label is put back only if the holder still shows this item. For
                            // example, a stored count of 2, a label raised to 3 and a refusal give
                            // back "2" with a black minus button.
                            if (holder.data == item) {
                                holder.num.setText(item.getCopynum() + "");
                                holder.num_jian.setTextColor(item.getCopynum() > 1 ? Color.BLACK : Color.GRAY);
                            }
                            // The totals are resent even on refusal; copynum is unchanged, so the
                            // sum matches the previous one.
                            mHandler.sendMessage(mHandler.obtainMessage(10, getTotalPriceAndCount()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

        });
        base.post();
    }

    // 接口请求服务
    private void getFalse(MyHolder holder) {
        String url = "https://www.bookshop.example/admin/CybookInfoAction.action?";
        final Borrowcartlist item = holder.data;
        Map<String, String> map = new HashMap<String, String>();
        map.put("recordid", String.valueOf(holder.data.getRecordid()));
        map.put("userid", String.valueOf(Reader.getInstance(mContext).getReaderid()));

        NetBaseService base = new NetBaseService(url, map, new NetCallback() {

            @Override
            public void onCallback(String data) {
                if (!data.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String cyresult = jsonObject.getString("cytype");
                        String errorStr = "";
                        if (jsonObject.has("errorStr")) {
                            errorStr = jsonObject.getString("errorStr");
                        }

                        // cytype "0" allows switching to borrow; any other value sets choose_false
                        // to 1 and blocks it.
                        if (cyresult.equals("0")) {
                            item.setChoose_false(0);
                        } else {
                            item.setChoose_false(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        base.post();
    }

    // 接口请求服务
    private void getbookrebate(MyHolder holder) {
        String url = "https://api.bookshop.example/md/ytgapi/bookrebate";
        final Borrowcartlist item = holder.data;
        String params = "userid=" + Reader.getInstance(mContext).getReaderid()
                + "&recordid=" + String.valueOf(holder.data.getRecordid());
        OkHttpClientUtil util = new OkHttpClientUtil(url, params, new NetCallback() {

            @Override
            public void onCallback(String data) {
                // An empty reply shows an error toast and leaves the price and buytype as they
                // were.
                if (data.isEmpty()) {
                    Toast.makeText(mContext, "数据异常！", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject json;
                    try {
                        json = new JSONObject(data);
                        // Missing kcnum, fhzk or zkbookprice keys throw JSONException, which is
                        // caught, so nothing is updated.
                        int kcnum = json.getInt("kcnum");
                        int fhzk = json.getInt("fhzk");
                        double zk = DoubleUtil.div(fhzk, 100.0, 2);
                        double zkbookprice = json.getDouble("zkbookprice");
                        // buytype is read again when the reply arrives because the user may have
                        // switched back to borrow; only purchase takes the discounted price and
                        // fhzk as rebate and resends the totals.
                        if (item.getBuytype() == 0) {
                            holder.bookprice.setText("\uffe50.00");
                            item.setRebateprice(0.0);
                            item.setRebate(100);
                        } else if (item.getBuytype() == 1) {
                            holder.bookprice.setText("\uffe5" + zkbookprice);
                            item.setRebateprice(zkbookprice);
                            item.setRebate(fhzk);
                            mHandler.sendMessage(mHandler.obtainMessage(10, getTotalPriceAndCount()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        util.getStr();
    }

    /**
     * Renders the price from values already on the item without a request, with the same rules as
     * the getbookrebate callback.
     */
    private void stargetRebate(MyHolder holder) {
        if (holder.data.getBuytype() == 0) {
            holder.bookprice.setText("\uffe50.00");
            holder.data.setRebateprice(0.0);
            holder.data.setRebate(100);
        } else if (holder.data.getBuytype() == 1) {
            holder.bookprice.setText("\uffe5" + holder.data.getRebateprice());
            holder.data.setRebateprice(holder.data.getRebateprice());
            holder.data.setRebate(holder.data.getRebate());
        }

    }

    /**
     * Sums copynum times list price bookprice over checked items in float, counting buytype 0 as
     * free. For example, 2 copies at 10 plus a borrowed copy give 20.
     */
    private float getTotalPrice()
    {
        float sumPrice = 0;
        for (int i = 0;i<list.size();i++)
        {
            Borrowcartlist bean = list.get(i);
            if (bean.isChoosed())
            {
                sumPrice += bean.getCopynum() * (bean.getBuytype()==0?0:bean.getBookprice());
            }
        }
        return sumPrice;
    }

    /**
     * Uses rebateprice through DoubleUtil, and the count is the number of checked items, not
     * copies. For example, a checked purchase of 2 copies at 12.5 and a checked borrow give
     * "25.0,2".
     */
    private String getTotalPriceAndCount(){
        double sumPrice = 0;
        int sumNum = 0;
        for (int i = 0;i<list.size();i++)
        {
            Borrowcartlist bean = list.get(i);
            if (bean.isChoosed())
            {
                double price = (bean.getBuytype()==0?0:bean.getRebateprice());
                double p1 = DoubleUtil.mul(price, bean.getCopynum());
                double p2 = DoubleUtil.sum(sumPrice, p1);
                sumPrice =  p2;
                sumNum++;
            }
        }
        return  sumPrice+","+sumNum;
    }

    /**
     * Returns true for an empty list; otherwise it stops at the first position whose stored value
     * is false.
     */
    private boolean isAllSelected()
    {
        boolean isAllSelected = true;
        for (int i = 0;i<list.size();i++)
        {
            if (!isSelected.get(i))
            {
                isAllSelected = false;
                break;
            }
        }
        return isAllSelected;
    }

    /**
     * 复选框状态改变
     */
    private final class CheckBoxChangedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
            // The position comes from the tag set in getView; the map is written before
            // isAllSelected reads it for the what=11 message.
            int position = (Integer) cb.getTag();
            getIsSelected().put(position, isChecked);

            Borrowcartlist bean = list.get(position);
            bean.setChoosed(isChecked);
            cb.setSelected(isChecked);

            mHandler.sendMessage(mHandler.obtainMessage(10, getTotalPriceAndCount()));
            mHandler.sendMessage(mHandler.obtainMessage(11, isAllSelected()));

        }
    }


    /**
     * Holds a row's child views, found once at inflation, together with the item currently bound
     * to that row.
     */
    public class MyHolder {
        Borrowcartlist data;
        CheckBox xuanze;// 选择框
        LinearLayout ll_item;// 父布局
        ImageView picview;// 封面
        TextView booktitle, author, bookprice, clearTXT; // 书名 作者 图书价格

        LinearLayout num_of_jj; // 加减器的布局

        /**
         * Its selected state stands for buytype 0 and is what the plus button checks.
         */
        ImageView choose_zijie; // 判定自己借还是购买的选择器
        TextView book_price_h; // 图书原价 ，中间为横线
        ImageView pic_zx;

        TextView num; // 复本加减
        Button num_jian, num_jia;
    }
}
