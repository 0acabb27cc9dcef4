/*
 * Runs the order-confirmation screen for entries picked from the shared cart list
 * `ShoppingCanst.list`. `onCreate` builds the views, then `initData` totals the chosen entries
 * into an `OrderModel`. That starts a chain of requests: the free-shipping rule (`getmailmoney`),
 * then the address list (`getAddressData`), then postage for the chosen province (`ifemailget`),
 * plus the user's cards and red packets. Choices made in the address, card and red-packet screens
 * come back through `onActivityResult` to a `Handler`. The handler reapplies them via `showInfo`,
 * `showCard` or `showRed`, and those call `calculaRedAndCard`, which writes the payable amount
 * into both `money_ns` and the order. Several steps parse `money_ns` back with `Double.valueOf`,
 * so it must hold a plain number whenever they run. Confirming sends either a new order
 * (`takeJson`, flag "s") or a borrow-to-buy conversion (`changeZG`, flag "b"), and each record the
 * server accepts is then removed from the cart.
 */
package com.md.yuntaigou.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.InvoiceItemAdapter;
import com.md.yuntaigou.app.adapter.Shopinfo_listadapter;
import com.md.yuntaigou.app.model.Address;
import com.md.yuntaigou.app.model.Borrowcartlist;
import com.md.yuntaigou.app.model.Cardlist;
import com.md.yuntaigou.app.model.Invoice;
import com.md.yuntaigou.app.model.OrderModel;
import com.md.yuntaigou.app.model.Order_Books;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.model.RedBag;
import com.md.yuntaigou.app.model.ShoppingCanst;
import com.md.yuntaigou.app.model.UserInfo;
import com.md.yuntaigou.app.net.OkHttpClientUtil;
import com.md.yuntaigou.app.service.BookService;
import com.md.yuntaigou.app.service.ConfirmDialogCallback;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.TipDialogCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.service.onYesOnclickListener;
import com.md.yuntaigou.app.util.DoubleUtil;
import com.md.yuntaigou.app.util.MyLog;
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;
import com.md.yuntaigou.app.widget.CustomDialog;
import com.md.yuntaigou.app.widget.SeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCarOrderActivity extends Activity {
	private TextView user_name, user_ph,user_address;
	private TextView order_kdf;
	private String addid;
	private String pro;
	private String provice;
	private RelativeLayout express_fee,choose_card,choose_redbag;
	private LinearLayout ll_address,bt_allbor,invoice_layout;
	private SeListView list_view;
	private TextView textView6,textView8,peisongsure;
	private List<Borrowcartlist> booksParam;
	/**
	 * `allPrice` adds rebate price times copies for every selectable entry. `ori_allPrice` adds
	 * list price times copies. `zg_jgallprice` uses the rebate price only when buytype is 1 and
	 * the list price otherwise. Example: an entry with buytype 0, list price 20, rebate price 15
	 * and 2 copies adds 30 to `allPrice`, 40 to `ori_allPrice` and 40 to `zg_jgallprice`.
	 */
	private double allPrice = 0.00,ori_allPrice= 0.00,zg_jgallprice= 0.00;//用于存储总价格
	private String resString;
	/**
	 * For buytype 1 this adds the number of copies; for any other buytype it adds 1 per entry,
	 * whatever the copy count.
	 */
	private int count = 0;//用于存储总书数
	private List<Address> addressesParam;
	/**
	 * Comma-joined record ids rebuilt by `getrecod` just before submitting; it is an empty string
	 * when no entry is selectable.
	 */
	private String rocrdids;
	private Shopinfo_listadapter adapter;
	private OrderModel order;
	private TextView ifadid;
	/**
	 * Set to 1 when the address check returns "error"; the confirm handler refuses to proceed
	 * while it is 1.
	 */
	private int bt_if = 0;
	private int mailmoneys;
	private Context context;
	private TextView money_ns;
	/**
	 * Position of the last card (`cardflag`) and red packet (`redflag`) the handler applied. The
	 * handler skips a selection equal to the stored value. `ifemailget` resets both to -1, so
	 * after a postage refresh the same choice is applied again.
	 */
	private int cardflag,redflag;
	/**
	 * When true, `calculaRedAndCard` rewrites the red-packet label (`hasred`) or the card label
	 * (`hascard`) with the amounts it settled on.
	 */
	private boolean hasred = false,hascard = false;//标记是否已经选红包
	private TextView red_bagnum,card_num;
	/**
	 * Card and red-packet lists from the server. Selection screens return 1-based positions into
	 * them (read as `pos-1`); 1002 means "no card" and 1001 means "no red packet".
	 */
	private List<Cardlist> param;
	private List<RedBag> param_red;
	private TextView mail_txt;
	private TextView allbooks_num,allbooks_pay;
	private RelativeLayout mail_pay;
	/**
	 * Holds only the selectable entries, and `initData` stores this same list in `order`.
	 * `takeJson` reads buytype from here by the same index it uses on `order.getList()`.
	 */
	private List<Order_Books> listsBooks = new ArrayList<Order_Books>();
	private CheckBox cb_false,cb_true,cb_him,cb_company;
	private RelativeLayout choose_invoice;
	private TextView tv_invoice_companyname,invoice_company_num,addinvoice,tv_invoice_money;
	private UserInfo Info = new UserInfo();
	private double money,card_money,red_money;
	private LinearLayout ly_invoice_chose,ly_noinvoice_vis;
	private PopupWindow popupWindow;
	private View contentView;
	private InvoiceItemAdapter ioadapter;
	/**
	 * Saved invoice titles; `getinvoice` replaces the list on each response and rebuilds the popup
	 * so its adapter sees the new list.
	 */
	private List<Invoice> Param = new ArrayList<Invoice>();
	private TextView add_invoice_to;
	private UserService userService = new UserService(); 
	/**
	 * Default postage (`otheremailmoney`) and free-shipping threshold (`otherfreemaxmoney`) from
	 * the buy-rule request.
	 */
	private int otheremailmoney,otherfreemaxmoney;
	private Activity mActivity;
	/**
	 * True while the chosen card is a type-1 card with book numbers and an untouched balance;
	 * `takeJson` then requires the order to contain every book listed on the card.
	 */
	private boolean ydmoneyflag = false;
	private CustomDialog selfDialog;
	private Bundle bundle;
	/**
	 * The "flag" extra: "b" converts an existing borrow into a purchase, and "s" places a new
	 * order.
	 */
	private String string;
	private static final String TAG="ShopCarOrderActivity";
	/**
	 * `onActivityResult` switches on the literals 1, 2 and 3, which must stay equal to these three
	 * request codes.
	 */
	private static int REQUESTCODE = 1;
	private static int REQUESTCODE_CARD = 2;
	private static int REQUESTCODE_RED = 3;
	private String cartids;
	/**
	 * 1 when the payable amount is above zero and 0 when it is exactly zero; `changeZG` uses it to
	 * choose between the payment screen and a result dialog.
	 */
	private int payif = 0;
	/**
	 * Comma-separated book numbers of the chosen card, compared against each order entry in
	 * `takeJson`.
	 */
	private String nums;
	private BookService bookService;
	private BookService getBookService() {
		if (bookService == null) {
			bookService = new BookService();
		}
		return bookService;
	}
	/**
	 * ARGB colour for the invoice popup background, a semi-transparent black.
	 */
	private int backgroundPop = 0xa0000000;
	Runnable test = new Runnable() {
		@Override
		public void run() {
			takeorder();
		}
	};
	/**
	 * `order` must exist before `initData` fills it. `initView` must run first because `initData`
	 * hides views and sets the list adapter.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopcarorder);
		mActivity = this;
		context = this;
		order = new OrderModel();
		initView();
		initData();
	}

	/**
	 * Reads the cart indices and flag from the intent extras, builds the totals and the order's
	 * book list, then starts the request chain with `getmailmoney`.
	 */
	private void initData() {
		// Shows a loading overlay; it is hidden in the address response callback.
		TipUtil.ShowloadingTip(this,getWindow().getDecorView());
		booksParam = new ArrayList<>();
		bundle = new Bundle();
		bundle = this.getIntent().getExtras();
		// `shopIndex` is a comma-separated list of positions in `ShoppingCanst.list`, for example
		// "0,2" selects the first and third entries. A non-numeric part makes `Integer.valueOf`
		// throw.
		String[] shopIndexs=bundle.getString("shopIndex").split(",");
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<shopIndexs.length;i++){
			int position=Integer.valueOf(shopIndexs[i]);
			Borrowcartlist bean=ShoppingCanst.list.get(position);
			sb.append(bean.getRecordid());
			sb.append(",");
			// Only selectable entries count toward the totals and the order. Every indexed entry
			// still goes into `booksParam` and appears in the list.
			if(bean.isKexuan()){
				double borandbuyprice;
				if(bean.getBuytype()==1){
					count = count+bean.getCopynum();
					borandbuyprice=DoubleUtil.mul(bean.getRebateprice(), bean.getCopynum());
				}else{
					count++;
					borandbuyprice=DoubleUtil.mul(bean.getBookprice(), bean.getCopynum());
				}
				zg_jgallprice=DoubleUtil.sum(zg_jgallprice, borandbuyprice);//折购价格总计
				ori_allPrice=DoubleUtil.sum(ori_allPrice, DoubleUtil.mul(bean.getBookprice(), bean.getCopynum()));//定价总计
				this.allPrice = DoubleUtil.sum(allPrice, DoubleUtil.mul(bean.getRebateprice(),bean.getCopynum()));//折购后价格总计
				Order_Books books = new Order_Books();
				books.setCopynum(bean.getCopynum()+"");
				books.setRecordid(bean.getRecordid()+"");
				books.setRebateprice(bean.getRebateprice()+"");
				books.setRebate(bean.getRebate());
				books.setBuytype(bean.getBuytype());
				books.setBooknum(bean.getBooknum());
				listsBooks.add(books);
		   }
			// Sets the same list object again on each pass, so the order sees every entry added so
			// far.
			order.setList(listsBooks);
			booksParam.add(bean);
		   // For "b", the order number and lock numbers are copied from each entry in turn, so the
		   // last entry's values remain. The address, postage, red-packet and postage-rule rows
		   // are hidden because this path submits none of them.
		   string = bundle.getString("flag");
		   if(string.equals("b")) {
			   order.setOrdernum(bean.getOrdernum());
			   order.setLocknumber(bean.getLocknumber());
			   order.setLockordernumber(bean.getLockordernumber());
			   ll_address.setVisibility(View.GONE);
			   express_fee.setVisibility(View.GONE);
			   choose_redbag.setVisibility(View.GONE);
			   mail_pay.setVisibility(View.GONE);
		   }
		}
		
		// Snapshot of the goods total; card and red-packet deductions are measured from this
		// value, not from the current `money_ns`.
		order.setStart_one_allprice(allPrice);		
		getmailmoney();
		 
		adapter = new Shopinfo_listadapter(ShopCarOrderActivity.this, booksParam,0);
		list_view.setAdapter(adapter);
	}
	
	/**
	 * Fetches the reader's saved invoices into `Param`. Both visibility branches keep the chooser
	 * hidden and show the "no invoice" hint only while personal invoicing is not selected. When
	 * the list is not empty, its first entry prefills the company title and number. An empty
	 * response leaves everything unchanged.
	 */
	private  void getinvoice() {
		userService.getinvoicelist(String.valueOf(Reader.getInstance(context).getReaderid()), new NetCallback() {
			@Override
			public void onCallback(String result) {
				if(!result.isEmpty()) {
					try {
						Param = new ArrayList<Invoice>();
						 JSONObject jsonObject = new JSONObject(result);
						 String blist = jsonObject.getString("blist");
						   JSONArray array=new JSONArray(blist);
				            for (int i=0;i<array.length();i++) {
				            	Invoice info=new Invoice();
				                JSONObject object = (JSONObject) array.get(i);
				                info.setBillid(Tools.findValueOfInt(object, "billid"));
				                info.setInvoicetitle( Tools.findValue(object,  "invoicetitle"));
				                info.setInvoicenumber( Tools.findValue(object,  "invoicenumber"));
				                Param.add(info);
				            }
							if(array.length() == 0) {
								if(cb_him.isSelected()) {
									ly_invoice_chose.setVisibility(View.GONE);
									ly_noinvoice_vis.setVisibility(View.GONE);
								}else {
									ly_invoice_chose.setVisibility(View.GONE);
									ly_noinvoice_vis.setVisibility(View.VISIBLE);
								}
							}
							else {
								if(cb_him.isSelected()) {
									ly_invoice_chose.setVisibility(View.GONE);
									ly_noinvoice_vis.setVisibility(View.GONE);
								}else {
									ly_invoice_chose.setVisibility(View.GONE);
									ly_noinvoice_vis.setVisibility(View.VISIBLE);
								}
								String company = Param.get(0).getInvoicetitle();
								String companynum = Param.get(0).getInvoicenumber();
								tv_invoice_companyname.setText(company);
								invoice_company_num.setText(companynum);
							}
							// Rebuilt on every response, since the adapter is created with
							// whatever list `Param` refers to at that moment.
							showPopwindow();//初始化发票pop
					}catch(JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}	
	/**
	 * Needs `popupWindow` to exist, which happens only after the first invoice response has run
	 * `showPopwindow`.
	 */
	public void pop_chooseinvoice(View v) {//展示发票
		popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
	}

	//发票信息
	private void showPopwindow() {
		// Inflated with no parent because the view is handed straight to the `PopupWindow`.
		contentView = LayoutInflater.from(context).inflate(R.layout.invoice_popwindow, null);
		ListView lv_iinvoice = (ListView) contentView.findViewById(R.id.list_invoice);
		ioadapter = new InvoiceItemAdapter(context, Param);
		lv_iinvoice.setAdapter(ioadapter);
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(backgroundPop));
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);
		// Focusable so that key events, including Back, reach the list's key listener below.
		popupWindow.setFocusable(true);
		lv_iinvoice.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int p, long id) {
				// `p` indexes the same `Param` list the adapter was built with, so the tapped
				// row's title and number fill the company fields.
				String title = Param.get(p).getInvoicetitle();
				String num = Param.get(p).getInvoicenumber();
				tv_invoice_companyname.setText(title);
				invoice_company_num.setText(num);
				popupWindow.dismiss();
			}
		});
		// Closes the popup on Back instead of letting the activity finish.
		lv_iinvoice.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
	}	
	
	/**
	 * Asks the server for postage to province `pro`. The order amount sent is `allPrice` when
	 * userflag is "2" and `zg_jgallprice` otherwise. The response sets the postage label, the
	 * order's postage fields and `money_ns`, then refetches cards and red packets.
	 */
	private void ifemailget (String pro) {
		String url = "http://www.bookshop.example/mobile/checkmailmoney.action?";
		Map<String,String> map = new HashMap<>();
		map.put("provice",pro);
		if(Reader.getInstance(mActivity).getUserflag().equals("2")) {
			map.put("ordermoney",allPrice+"");
		}
		else {
			map.put("ordermoney",zg_jgallprice+"");
		}
		map.put("userid",Reader.getInstance(mActivity).getReaderid()+"");
		new NetBaseService(url,map,new NetCallback() {
			
			@Override
			public void onCallback(String result) {
				if(!result.isEmpty()) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						int freemaxmoney = jsonObject.getInt("freemaxmoney");
						int mailmoney = jsonObject.getInt("mailmoney");
						// `freemaxmoney` here replaces the threshold text set by `getmailmoney`,
						// but `otherfreemaxmoney` keeps the buy-rule value.
						mail_txt.setText("订单满"+ freemaxmoney + "可免邮费");
						mailmoneys = mailmoney;
						// Zero postage gets a struck-through label. `setFlags` replaces all paint
						// flags, which is why the other branch passes 0 to clear it.
						if(mailmoney == 0) {
							order_kdf.setText("0.00(已包邮)");
							order_kdf.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间画横线
						}
						else {
							order_kdf.setText(mailmoney+".00");
							order_kdf.getPaint().setFlags(0);
						}
						// `emailmoney` must be a numeric string, because `showRed`, `showCard` and
						// `calculaRedAndCard` parse it with `Double.valueOf`.
						order.setEmailmoney(mailmoney+"");
						order.setSjyf(mailmoney);
						// Example: `allPrice` 30.5 and postage 6 give a payable of 36.5. On the
						// "b" path postage is ignored and 30.5 is shown.
						double sum = DoubleUtil.sum(allPrice,  mailmoney);
						money = Tools.doublemix(allPrice,  mailmoney);
						if(string.equals("b")) {
							money_ns.setText(allPrice+"");
						}
						else {
							money_ns.setText(sum+"");
						}
						
						//获取卡数量
						getCardList(1);
						//获取红包数量				
						getRedBagList();
						// Reset after the fetches are posted; their callbacks run later, so a
						// single-card auto-apply through `showCard(1)` also leaves `cardflag` at
						// -1.
						cardflag = -1;
						redflag = -1;
					}catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).post();
	}
	
	
	/**
	 * Binds the views and wires the invoice checkboxes. These track state with `isSelected()`
	 * rather than the checked state, and the confirm handler reads `isSelected()` as well.
	 */
	private void initView() {
		list_view = (SeListView) findViewById(R.id.list_view);
		money_ns = (TextView) findViewById(R.id.money_ns);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		user_name = (TextView) findViewById(R.id.user_name);
		user_ph = (TextView) findViewById(R.id.user_ph);
		user_address = (TextView) findViewById(R.id.user_address);
		peisongsure = (TextView) findViewById(R.id.peisongsure);
		express_fee = (RelativeLayout) findViewById(R.id.express_fee);
		ifadid = (TextView) findViewById(R.id.ifadid);
		ll_address.setOnClickListener(new ClickListener());
		peisongsure.setOnClickListener(new ClickListener());
		bt_allbor = (LinearLayout) findViewById(R.id.bt_allbor);
		mail_pay = (RelativeLayout) findViewById(R.id.mail_pay);
		choose_invoice = (RelativeLayout) findViewById(R.id.choose_invoice);
		choose_card = (RelativeLayout) findViewById(R.id.choose_card);
		card_num = (TextView) findViewById(R.id.card_num);
		choose_redbag = (RelativeLayout) findViewById(R.id.choose_redbag);
		red_bagnum = (TextView) findViewById(R.id.red_bagnum);
		allbooks_num = (TextView) findViewById(R.id.allbooks_num);
		allbooks_pay = (TextView) findViewById(R.id.allbooks_pay);
		order_kdf = (TextView) findViewById(R.id.order_kdf);
		cb_false = (CheckBox) findViewById(R.id.cb_false);
		// "No invoice" is the starting choice.
		cb_false.setSelected(true);
		cb_true = (CheckBox) findViewById(R.id.cb_true);
		invoice_layout = (LinearLayout) findViewById(R.id.invoice_layout);
		mail_txt = (TextView) findViewById(R.id.mail_txt);
		tv_invoice_companyname = (TextView) findViewById(R.id.tv_invoice_companyname);
		invoice_company_num = (TextView) findViewById(R.id.tv_invoice_companynum);
		tv_invoice_money = (TextView) findViewById(R.id.tv_invoice_money);
		addinvoice = (TextView) findViewById(R.id.addinvoice);
		ly_noinvoice_vis = (LinearLayout) findViewById(R.id.ly_noinvoice_vis);
		add_invoice_to = (TextView) findViewById(R.id.add_invoice_to);
		add_invoice_to.setOnClickListener(new ClickListener());
		choose_card.setOnClickListener(new ClickListener());
		choose_redbag.setOnClickListener(new ClickListener());
		addinvoice.setOnClickListener(new ClickListener());
		// Both branches leave "no invoice" selected and the invoice form hidden, so any change to
		// this box returns to the no-invoice state.
		cb_false.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				buttonView.setSelected(isChecked);
				if(isChecked) {
					cb_false.setSelected(true);
					cb_true.setSelected(false);
					invoice_layout.setVisibility(View.GONE);
				}
				else {
					cb_false.setSelected(true);
					cb_true.setSelected(false);
					invoice_layout.setVisibility(View.GONE);
				}
			}
		});
		// Shows the invoice amount: the whole payable when `allPrice` exceeds `otherfreemaxmoney`,
		// otherwise the payable minus the postage shown, clamped at 0. Example: payable 36.5 and a
		// postage label of "6.00" give 30.5.
		cb_true.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				cb_true.setSelected(true);
				if(cb_true.isSelected()) {
					cb_false.setSelected(false);
					invoice_layout.setVisibility(View.VISIBLE);
					double money = Double.valueOf(money_ns.getText().toString());
					double yf = 0;
					double mp;
					if(allPrice > otherfreemaxmoney) {
						tv_invoice_money.setText("￥" + money );
					}
					else {
						// The free-shipping label is not numeric, so it must be matched exactly as
						// the other methods write it before the postage text is parsed.
						if(order_kdf.getText().toString().equals("0.00(已包邮)")) {
							yf = Double.valueOf(0.00);
						}
						else {
							yf = Double.valueOf(order_kdf.getText().toString());
						}
						mp = DoubleUtil.sub(money, yf);
						if(mp < 0) {
							tv_invoice_money.setText("￥" + 0);
						}
						else {
							tv_invoice_money.setText("￥" + mp);
						}
					}					
				}
			}
		});
		
		cb_him = (CheckBox) findViewById(R.id.cb_him);
		cb_company = (CheckBox) findViewById(R.id.cb_company);
		cb_him.setSelected(true);
		ly_invoice_chose = (LinearLayout) findViewById(R.id.ly_invoice_chose);
		ly_invoice_chose.setVisibility(View.GONE);
		// Personal invoice: both branches end with it selected and the company chooser and hint
		// hidden.
		cb_him.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				buttonView.setSelected(isChecked);
				if(isChecked){
					cb_him.setSelected(true);
					cb_company.setSelected(false);
					ly_invoice_chose.setVisibility(View.GONE);
					ly_noinvoice_vis.setVisibility(View.GONE);
				}else{
					cb_him.setSelected(true);
					cb_company.setSelected(false);
					ly_invoice_chose.setVisibility(View.GONE);
					ly_noinvoice_vis.setVisibility(View.GONE);
				}
			}
		});
		// Company invoice: with no saved titles it shows the "add one" hint; otherwise it shows
		// the chooser prefilled from the first saved title. Both branches end with the company box
		// selected.
		cb_company.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				buttonView.setSelected(isChecked);
				if(isChecked){
					cb_him.setSelected(false);
					cb_company.setSelected(true);
					if(Param.size()==0){
						ly_invoice_chose.setVisibility(View.GONE);
						ly_noinvoice_vis.setVisibility(View.VISIBLE);
					}else{
						ly_invoice_chose.setVisibility(View.VISIBLE);
						ly_noinvoice_vis.setVisibility(View.GONE);
						String company = Param.get(0).getInvoicetitle();
						String companynum = Param.get(0).getInvoicenumber();
						tv_invoice_companyname.setText(company);
						invoice_company_num.setText(companynum);
					}
				}else{
					cb_him.setSelected(false);
					cb_company.setSelected(true);
					if(Param.size()==0){
						ly_invoice_chose.setVisibility(View.GONE);
						ly_noinvoice_vis.setVisibility(View.VISIBLE);
					}else{
						ly_invoice_chose.setVisibility(View.VISIBLE);
						ly_noinvoice_vis.setVisibility(View.GONE);
						String company = Param.get(0).getInvoicetitle();
						String companynum = Param.get(0).getInvoicenumber();
						tv_invoice_companyname.setText(company);
						invoice_company_num.setText(companynum);
					}
				}
			}
		});
	}	

	@Override
	protected void onResume() {
		super.onResume();
		
		isUserFlag();

	}

	/**
	 * Fetches the default postage and free-shipping threshold; the library id is sent only when
	 * userflag is "1". It then decides whether shipping is free or province postage must be
	 * fetched, and finally continues with the address list.
	 */
	@SuppressLint("ResourceAsColor")
	private void getmailmoney() {
		String url = "http://www.bookshop.example/mobile/buyrule.action?";
		Map<String,String> map = new HashMap<>();
		if(Reader.getInstance(context).getUserflag().equals("1")) {
			map.put("libraryid",Reader.getInstance(context).getLibraryid()+"");
		}
		
		new NetBaseService(url,map,new NetCallback() {
			
			@Override
			public void onCallback(String result) {
				if(!result.isEmpty()) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						otherfreemaxmoney = jsonObject.getInt("otherfreemaxmoney");
						otheremailmoney = jsonObject.getInt("otheremailmoney");
						order_kdf.setText(otheremailmoney+".00");
						mail_txt.setText("订单满"+otherfreemaxmoney+"可免邮费");
					}
					catch(JSONException e) {
						e.printStackTrace();
					}
					// An `allPrice` of 0 means every selectable entry has a rebate price of 0, or
					// no entry is selectable. In that case the list-price total decides free
					// shipping instead.
					if(allPrice == 0) {
						allbooks_num.setText("共" + count + "本书");
						allbooks_pay.setText("共计：￥0");
						if(ori_allPrice > otherfreemaxmoney) {
							money_ns.setText("0");
							order_kdf.setText("0.00(已包邮)");
							order_kdf.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间画横线
							order.setEmailmoney("0");
							order.setSjyf(0.0);
						}else {
							ifemailget(pro);
						}
					}else {
						// Example: threshold 99 and `allPrice` 120 give free shipping and a
						// payable of 120.0. With 80, the postage for the province is fetched
						// instead.
						if(allPrice > otherfreemaxmoney) {
							order_kdf.setText("0.00(已包邮)");
							order_kdf.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间画横线
							money_ns.setText(allPrice+"");
							allbooks_num.setText("共" + count + "本书");
							double price = DoubleUtil.sum(allPrice, 0);
							allbooks_pay.setText("共计：￥" + price);
							money = Tools.doublemix(allPrice,0);
							order.setEmailmoney("0");
							order.setSjyf(0.0);
						}else {
							ifemailget(pro);
							DoubleUtil.sum(allPrice, otheremailmoney);
							allbooks_num.setText("共" + count + "本书");
							double psyprice = DoubleUtil.sum(allPrice, 0);
							allbooks_pay.setText("共计：￥" + psyprice);
						}
					}
				}
				// 邮费规则回来后再取地址、卡和红包：它们算出的应付金额不再被这里的结果覆盖
				getAddressData();
			}
		}).post();
	}
	
	/**
	 * Sets which rows appear for the user type. Userflag "2" shows both card and invoice rows.
	 * Other users never see the card row and see the invoice row only when `getIsbuybook()` is 1.
	 * Every branch resets the invoice choice; every branch then fetches the saved invoices.
	 */
	private void isUserFlag() {
		if(Reader.getInstance(mActivity).getUserflag().equals("2")) {
			choose_card.setVisibility(View.VISIBLE);
			choose_invoice.setVisibility(View.VISIBLE);
			
			cb_false.setSelected(true);
			cb_true.setSelected(false);
			tv_invoice_money.setText("￥0.0");
			
			invoice_layout.setVisibility(View.GONE);			
			
			cb_him.setSelected(true);
			cb_company.setSelected(false);
			ly_invoice_chose.setVisibility(View.GONE);
			ly_noinvoice_vis.setVisibility(View.GONE);
			getinvoice();
		}else {
			if(Reader.getInstance(mActivity).getIsbuybook() == 1) {
				choose_card.setVisibility(View.GONE);
				choose_invoice.setVisibility(View.VISIBLE);
				cb_false.setSelected(true);
				cb_true.setSelected(false);
				tv_invoice_money.setText("￥0.0");
				
				invoice_layout.setVisibility(View.GONE);
				
				
				cb_him.setSelected(true);
				cb_company.setSelected(false);
				ly_invoice_chose.setVisibility(View.GONE);
				ly_noinvoice_vis.setVisibility(View.GONE);
			}else {
				choose_card.setVisibility(View.GONE);
				choose_invoice.setVisibility(View.GONE);
				cb_false.setSelected(true);
				cb_true.setSelected(false);
				tv_invoice_money.setText("￥0.0");
				
				invoice_layout.setVisibility(View.GONE);
				
				
				cb_him.setSelected(true);
				cb_company.setSelected(false);
				ly_invoice_chose.setVisibility(View.GONE);
				ly_noinvoice_vis.setVisibility(View.GONE);
			}
			
			
			getinvoice();
		}
	}
	
	
	/**
	 * Loads the reader's cards into `param`, replacing the old list even when the response has
	 * none. The label reads "none available" when `yuncount` is 0. With `tempIndex` 1 and exactly
	 * one card, that card is applied at once through `showCard(1)`, bypassing the handler's
	 * duplicate check.
	 */
	private void getCardList(final int tempIndex) {
		
		String url = "http://www.bookshop.example/mobile/mycardlist.action?";
		Map<String,String> map = new HashMap<>();
		map.put("userid",String.valueOf(Reader.getInstance(context).getReaderid()));
		map.put("flag","2");
		new NetBaseService(url,map,new NetCallback() {
			
			@Override
			public void onCallback(String result) {
				if(!result.isEmpty()) {
					try {
						param = new ArrayList<>();
						JSONObject jsonObject = new JSONObject(result);
						int totalnum = jsonObject.getInt("cardcount");
						int ydcount = Tools.findValueOfInt(jsonObject,   "yuncount");
						// Cards are parsed only when `cardcount` is positive and the list key is
						// present, but the label depends on `yuncount`. The two counts can
						// disagree.
						if(totalnum>0 && jsonObject.has("cardlist")) {
							String json=jsonObject.getString("cardlist");
					        JSONArray jsonArray = new JSONArray(json);
					        if(jsonArray.length()!=0){
					        	for (int i=0;i<jsonArray.length();i++){
					                Cardlist cardparams = new Cardlist();
					                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
					                cardparams.setAddtime(jsonObject1.getString("addtime"));//添加时间
					                cardparams.setCardname(jsonObject1.getString("cardname"));//卡名字
					                cardparams.setAcid(jsonObject1.getInt("acid"));
					                cardparams.setYumoney(jsonObject1.getDouble("yumoney"));
					                cardparams.setMoney(jsonObject1.getDouble("money"));
					                cardparams.setCardnumber(jsonObject1.getString("cardnumber"));
					                cardparams.setLimittime(jsonObject1.getString("limittime"));
					                cardparams.setCardtype(jsonObject1.getInt("cardtype"));
					                cardparams.setBooknums(jsonObject1.getString("booknums"));
					                cardparams.setNotuse(jsonObject1.getInt("notuse"));
					                cardparams.setFloatrange(jsonObject1.getInt("floatrange"));
					                cardparams.setLimitflag(jsonObject1.getInt("limitflag"));
					                cardparams.setGcid(jsonObject1.getInt("gcid"));
					                param.add(cardparams);
					        	}
					        }
						}
						if(ydcount==0){
                        	card_num.setText("暂无可用");
                        }else{

                            card_num.setText("可用");
                            if (param.size() == 1 && tempIndex==1) {
                                showCard(1);
                            }

                        }
					}catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).post();
	}

    private void showCardnum(int tempIndex){
		if(tempIndex==0) {
			param.size();
		}
	}
	//获取红包数量
	private void getRedBagList() {
		String url = "http://www.bookshop.example/mobile/myredpacklist.action?";
		Map<String,String> map = new HashMap<>();
		map.put("userid",Reader.getInstance(context).getReaderid()+"");
		map.put("flag","2");
		new NetBaseService(url,map,new NetCallback() {
			
			@Override
			public void onCallback(String result) {
				if(!result.isEmpty()) {
					try {
						param_red = new ArrayList<>();
						JSONObject jsonObject = new JSONObject(result);
						if(jsonObject.has("redpacklist")) {
							String json=jsonObject.getString("redpacklist");
					        JSONArray jsonArray = new JSONArray(json);
					        if(jsonArray.length()!=0){
					        	for (int i=0;i<jsonArray.length();i++){
					                RedBag cardparams = new RedBag();
					                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
					                cardparams.setAddtime(jsonObject1.getString("addtime"));//添加时间
					                cardparams.setRedpackname(jsonObject1.getString("redpackname"));//红包名字
					                cardparams.setIsuser(jsonObject1.getInt("isuser"));
					                cardparams.setMoney(jsonObject1.getDouble("money"));
					                cardparams.setLimittime(jsonObject1.getString("limittime"));
					                cardparams.setRpid(jsonObject1.getInt("rpid"));
					                param_red.add(cardparams);
					        	}
					        }
						}
						showRednum(0);
					}catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).post();
	}
	
	
	
	/**
	 * Only argument 0 updates the label with the list size.
	 */
	private void showRednum(int i) {
		if(i==0) {
			int len_red = param_red.size();
			red_bagnum.setText(len_red+"个可用");
		}
	}
	/**
	 * Fetches the reader's addresses, which arrive as a bare JSON array. It replaces both the
	 * local list and `ShoppingCanst.addressList` and applies the first address. The red-packet and
	 * card fetches below are posted right away, alongside the address request, and `ifemailget`
	 * posts them again once postage is known.
	 */
	private void getAddressData() {
		String url = "http://www.bookshop.example/admin/CyaddressAction.action?";
		Map<String,String> map = new HashMap<>();
		map.put("userid", String.valueOf(Reader.getInstance(context).getReaderid()));
		new NetBaseService(url,map,new NetCallback() {
			
			@Override
			public void onCallback(String result) {
				if(!result.isEmpty()) {
					try {
						// Hides the overlay shown by `initData`, but only when the response is not
						// empty.
						TipUtil.hideTipLayout(getWindow().getDecorView());
						addressesParam = new ArrayList<Address>();
						ShoppingCanst.addressList = new ArrayList<>();
						JSONArray array=new JSONArray(result);
			            for (int i=0;i<array.length();i++) {
			                Address info=new Address();
			                JSONObject object = (JSONObject) array.get(i);
			                info.setId(Tools.findValue(object, "id"));
			                info.setZipcode( Tools.findValue(object,  "zipcode"));
			                info.setPrivince(Tools.findValue(object,  "province"));
			                info.setTelnum( Tools.findValue(object,  "telnum"));
			                info.setDistrict( Tools.findValue(object,  "district"));
			                info.setRecipient( Tools.findValue(object,  "recipient"));
			                info.setCity( Tools.findValue(object,  "city"));
			                info.setDetailaddress( Tools.findValue(object,  "detailaddress"));
			                addressesParam.add(info);
			                ShoppingCanst.addressList.add(info);
			            }
			            showInfo(0);
					}catch(JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).post();
		//获取红包数量
		getRedBagList();
		
		//获取卡数量
		getCardList(1);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				int tempIndex=(int)msg.obj;
				showInfo(tempIndex);
			}else if(msg.what==2){
			    int tempIndex=(int)msg.obj;
			    //判断选取卡项目是否不同 不同则执行 否则不执行
                if(cardflag!=tempIndex){
                    showCard(tempIndex);
                    cardflag= tempIndex;
                }
			}else if(msg.what==3){
				int tempIndex=(int)msg.obj;
				//判断选取红包项目是否不同 不同则执行 否则不执行
                if(redflag!=tempIndex){
                    showRed(tempIndex);
                    redflag= tempIndex;
                }
			}
		};
	};
	
	/**
	 * Applies address `tempIndex` from `ShoppingCanst.addressList`, which must be in range, and
	 * does nothing when the list is empty. For userflag "1" with at least one buytype-0 entry, it
	 * first checks deliverability once. It then fills the labels and the order's address and user
	 * id, and refreshes postage for the address's province.
	 */
	private void showInfo(int tempIndex) {
		if(ShoppingCanst.addressList.size()>=1){
			Address bean=ShoppingCanst.addressList.get(tempIndex);
			if(Reader.getInstance(context).getUserflag().equals("1")) {
				for(int i =0;i<booksParam.size();i++) {
					if(booksParam.get(i).getBuytype() == 0) {
						this.getAddressIF(bean.getId());
						break;
					}
				}
			}
			user_name.setText(bean.getRecipient());
			user_ph.setText(bean.getTelnum());
			String address= bean.getPrivince()+bean.getCity()+bean.getDistrict()+bean.getDetailaddress();
			user_address.setText(address);
			addid = bean.getId();
			order.setAddressid(bean.getId());
			order.setUserid(Reader.getInstance(context).getReaderid()+"");
			pro = bean.getPrivince();
			ifemailget(pro);
 		}
	}

	
	/**
	 * Checks whether the library can deliver to the address. "error" sets `bt_if`, shows the
	 * warning and disables the confirm row; any other result clears all three.
	 */
	private void getAddressIF(String string) {
		String url = "http://www.bookshop.example/mobile/ChecksendAddress.action?";
		Map<String,String> map = new HashMap<>();
		map.put("userid",Reader.getInstance(context).getReaderid()+"");
		map.put("libid",Reader.getInstance(context).getLibraryid()+"");
		map.put("addressid",string);
		new NetBaseService(url,map,new NetCallback() {
			
			@Override
			public void onCallback(String result) {
				if(result.isEmpty()) {
					Toast.makeText(context, "数据异常！", Toast.LENGTH_SHORT).show();
				}
				else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String message = jsonObject.getString("result");
						if(message.equals("error")) {
							bt_if = 1;
							ifadid.setVisibility(View.VISIBLE);
							bt_allbor.setEnabled(false);
						}
						else {
							bt_allbor.setEnabled(true);
							ifadid.setVisibility(View.GONE);
							bt_if = 0;
						}
					}
					catch(JSONException e) {
						MyLog.d(TAG, "应用出现异常！");
						e.printStackTrace();
					}
				}
			}
		}).post();
	}

    /**
     * Closes the screen without submitting.
     */
    public void back(View v) {
		finish();
	}
	
	/**
	 * One class handles every clickable row, dispatching on the view id.
	 */
	private final class ClickListener implements OnClickListener{
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.peisongsure:
				
				// Requires an enabled confirm row, at least one entry, and a deliverable address.
				if(bt_allbor.isEnabled() && booksParam.size() > 0 && bt_if != 1) {
					// A negative amount matches neither branch, so `payif` and the order's
					// `pricmoney` keep their earlier values.
					double paymoney = Double.valueOf(money_ns.getText().toString());
					if(paymoney > 0) {
						payif = 1;
						order.setPricmoney(paymoney+"");
					}else if(paymoney == 0){
						payif = 0;
						order.setPricmoney("0");
					}
					// The borrow-to-buy path skips the address confirmation and submits at once.
					if(string.equals("b")) {
						changeZG();
					}
					else {
						String address = user_address.getText().toString();
						Tools.showConDialog(context, "确定配送到此地址？", address, getString(R.string.dialogCancelBotton),
								getString(R.string.dialogOKBotton), new ConfirmDialogCallback() {
							
							@Override
							public void onRightCallback() {
								// Disabled before submitting so the order cannot be sent twice;
								// only Cancel re-enables it.
								bt_allbor.setEnabled(false);
								getrecod();
								// Userflag "1" orders never carry an invoice, so `drawbilltype` is
								// "-1" with an empty title and number.
								if(Reader.getInstance(context).getUserflag().equals("1")) {
									order.setDrawbilltype("-1");
									order.setInvoicetitle("");
									order.setInvoicenumber("");
									// An empty `rocrdids` means no entry is selectable; the tip
									// then closes the screen.
									if(string.equals("s")) {
										if(rocrdids.length()>1){
										     takeJson();
                                        }else{
										    Tools.showTipDialog(context,"您当前所选书籍已失效，请重新选择！", context.getString(R.string.dialogOKBotton), new TipDialogCallback(){
                                                @Override
                                                public void onCallback() {
                                                    mActivity.finish();
                                                }
                                            });
										}
									}
								}
								else {
									// Checked in this order: none gives "-1", personal "0",
									// company "1" with the title and number shown in the chooser.
									if(cb_false.isSelected()) {
										order.setDrawbilltype("-1");
										order.setInvoicetitle("");
										order.setInvoicenumber("");
									}
									else if(cb_him.isSelected()) {
										order.setDrawbilltype("0");
										order.setInvoicetitle("");
										order.setInvoicenumber("");
									}
									else if(cb_company.isSelected()) {
										order.setDrawbilltype("1");
										String title = tv_invoice_companyname.getText().toString();
										String num = invoice_company_num.getText().toString();
										order.setInvoicetitle(title);
										order.setInvoicenumber(num);
									}
									if(string.equals("s")) {
                                        if(rocrdids.length()>1){
                                            takeJson();
                                        }else{
                                            Tools.showTipDialog(context,"您当前所选书籍已失效，请重新选择！", context.getString(R.string.dialogOKBotton), new TipDialogCallback(){
                                                @Override
                                                public void onCallback() {
                                                    mActivity.finish();
                                                }
                                            });
                                        }
									}
								}
							}
							@Override
							public void onLeftCallback() {
								bt_allbor.setEnabled(true);
							}
						});
					}
					
				}
				break;
				
			case R.id.ll_address:
				updateAddress();
				break;
			case R.id.choose_redbag:
				chooseRed();
				break;
			case R.id.choose_card:
				chooseCard();
				break;
			case R.id.addinvoice:
				Tools.gotoActivity(context, AddInvoiceActivity.class, true);
				break;
			case R.id.add_invoice_to:
				Tools.gotoActivity(context, AddInvoiceActivity.class, true);
				break;
			default:
				break;
			}
		}
	}
	private void takeorder() {
		takeJson();
	}

	/**
	 * Builds the order JSON from `order` plus one object per book, then submits it. When a card
	 * requires specific books, it first stops unless each card book is present. `zxcount` counts
	 * entries whose booknum appears anywhere in `nums`. Example: `nums` "A1,B2" and entries A1 and
	 * B2 give 2, which matches the 2 card books, so the order is sent.
	 */
	private void takeJson() {
		JSONObject docsobj = new JSONObject();
		int zxcount = 0;
		try {
			docsobj.put("userid",order.getUserid()+"");
			docsobj.put("addressid", order.getAddressid()+"");
			docsobj.put("redpackmoney", order.getRedpackmoney());
			docsobj.put("cardmoney", order.getCardmoney());
			docsobj.put("emailmoney",order.getEmailmoney());
			docsobj.put("pricmoney", order.getPricmoney());
			docsobj.put("rpid", order.getRpid());
			docsobj.put("cardnumber", order.getCardnumber());
			docsobj.put("orderfrom", order.getOrderfrom());
			docsobj.put("sjyf", order.getSjyf());
			docsobj.put("drawbilltype", order.getDrawbilltype());
			docsobj.put("invoicetitle", order.getInvoicetitle());
			docsobj.put("invoicenumber", order.getInvoicenumber());
			JSONArray booklistArray = new JSONArray();
			for(int i = 0;i < order.getList().size();i++) {
				JSONObject bookobj = new JSONObject();
				bookobj.put("recordid",order.getList().get(i).getRecordid());
				bookobj.put("copynum",order.getList().get(i).getCopynum());
				String booknum = order.getList().get(i).getBooknum();
				if(null!=booknum&&null!=nums&&nums.indexOf(booknum)>=0){
					zxcount=zxcount+1;
				}
				bookobj.put("rebateprice",order.getList().get(i).getRebateprice()+"");
				bookobj.put("rebate",order.getList().get(i).getRebate()+"");
				bookobj.put("buytype",listsBooks.get(i).getBuytype()+"");
				booklistArray.put(bookobj);
			}
			docsobj.put("booklist", booklistArray);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		// 指定书籍卡要求订单包含卡上的全部书籍
		boolean flag=true;
		if(ydmoneyflag){
			String[] booknumarry =nums.split(",");
			int zx=booknumarry.length;
			if(zx!=zxcount){
				flag=false;
			}
		}
		// The dialog has no message, and confirming it closes the screen without submitting.
		if(!flag){
			selfDialog=new CustomDialog(this);
			selfDialog.setMessage(null);
			selfDialog.setYesOnclickListener("确定", new onYesOnclickListener() {
				@Override
				public void onYesClick() {


					finish();

					selfDialog.dismiss();
				}
			});
			selfDialog.show();
		}else{
			new OkHttpClientUtil("https://api.bookshop.example/api/addorderinfo",docsobj,new NetCallback(){

				@Override
				public void onCallback(String results) {
					if(!results.isEmpty()) {
						try {
							JSONObject jsonObject = new JSONObject(results);
							if(jsonObject.has("message")) {
                                String result = jsonObject.getString("message");
                                if(jsonObject.has("status")){
                                    jsonObject.getString("status");
                                }
								// On success, records reported under "bookinfo" with result
								// "success" are removed from the cart. The raw response is shown
								// and the method returns. Without "bookinfo" the response must
								// hold "successbooklist" or "errorbooklist", or a `JSONException`
								// stops processing before any dialog appears.
								if(result.equals("下单成功")) {
									if(jsonObject.has("bookinfo")) {
										String bookinfo = jsonObject.getString("bookinfo");
										JSONArray jsonArray = new JSONArray(bookinfo);
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject object = jsonArray.getJSONObject(i);
											String status = object.getString("result");
											String recordid = object.getString("recordid");
											if (status.equals("success")) {
												delrecordid(recordid);
											}
										}
										resString = results;
										selfDialog = new CustomDialog(ShopCarOrderActivity.this);
										selfDialog.setMessage(resString);
										selfDialog.setYesOnclickListener("确定", new onYesOnclickListener() {
											@Override
											public void onYesClick() {
												finish();
												selfDialog.dismiss();
											}
										});
										selfDialog.show();
										return;
									}
									if(jsonObject.has("successbooklist")) {
										String bookinfo = jsonObject.getString("successbooklist");
										JSONArray jsonArray = new JSONArray(bookinfo);
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject object = jsonArray.getJSONObject(i);
											String status = object.getString("returnstr");
											String recordid = object.getString("recordid");
											if (status.equals("下单成功")) {
												delrecordid(recordid);
											}
										}
									}else{
										String bookinfo = jsonObject.getString("errorbooklist");
										JSONArray jsonArray = new JSONArray(bookinfo);
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject object = jsonArray.getJSONObject(i);
                                            object.getString("returnstr");
                                            object.getString("recordid");
										}
									}
									resString = results;
									selfDialog = new CustomDialog(ShopCarOrderActivity.this);
									selfDialog.setMessage(resString);
									selfDialog.setYesOnclickListener("确定", new onYesOnclickListener() {
										@Override
										public void onYesClick() {
											finish();
											selfDialog.dismiss();
										}
									});
									selfDialog.show();
								}
								else {
									String errorstr = jsonObject.getString("message");
									// These two borrow errors show the raw response only when it
									// includes "booklist"; otherwise nothing is shown.
									if(errorstr.equals("此书正在借阅")) {
										if(jsonObject.has("booklist")) {
											resString = results;
											selfDialog = new CustomDialog(ShopCarOrderActivity.this);
											selfDialog.setMessage(resString);
											selfDialog.setYesOnclickListener("确定", new onYesOnclickListener() {
												@Override
												public void onYesClick() {
													finish();
													selfDialog.dismiss();
												}
											});
											selfDialog.show();
										}
									}else if(errorstr.equals("此书籍不在芸书单内,无法借阅")) {
										if(jsonObject.has("booklist")) {
											resString = results;
											selfDialog = new CustomDialog(ShopCarOrderActivity.this);
											selfDialog.setMessage(resString);
											selfDialog.setYesOnclickListener("确定", new onYesOnclickListener() {
												@Override
												public void onYesClick() {
													finish();
													selfDialog.dismiss();
												}
											});
											selfDialog.show();
										}
									}else{
                                        // Any other failure message must come with "ordernum".
                                        // Confirming the tip removes every order record from the
                                        // cart and opens payment with zg "0".
                                        String ordernums = jsonObject.getString("ordernum");
										Tools.showTipDialog(context, errorstr,
												context.getString(R.string.dialogOKBotton),
												new TipDialogCallback(){
													@Override
													public void onCallback() {
														for (int i = 0; i < order.getList().size(); i++) {
															delrecordid(order.getList().get(i).getRecordid());
														}
														Intent intent=new Intent(mActivity,PayActionActivity.class);
														Bundle bundle=new Bundle();
														bundle.putString("ordernum", ordernums);
														String money = money_ns.getText().toString();
														bundle.putString("paymoney", money);
														bundle.putString("zg", "0");
														intent.putExtras(bundle);
														startActivity(intent);
														mActivity.finish();
													}
												});
									}
								}
							}
							else {
								// A response without "message" must carry both "result" and
								// "errorstr"; "errorstr" is the text shown.
								String errorstr = jsonObject.getString("result");
								errorstr = jsonObject.getString("errorstr");


								Tools.showTipDialog(context, errorstr,
										context.getString(R.string.dialogOKBotton),
										new TipDialogCallback(){
											@Override
											public void onCallback() {
											}
										});
							}
						}catch(JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}).post();
		}
	}

	/**
	 * Converts a borrow into a purchase. It sends the order number, lock id and lock order number
	 * with zero card and red-packet amounts, and the same value for `pricmoney` and `paymoney`.
	 * Each response that has "message" must also have "ordernum", because it is read before the
	 * success check.
	 */
	private void changeZG() {
		JSONObject docsobj = new JSONObject();
		try {
			docsobj.put("userid",order.getUserid()+"");
			docsobj.put("redpackmoney", "0");
			docsobj.put("cardmoney", "0");
			docsobj.put("pricmoney", order.getPricmoney());
			docsobj.put("paymoney", order.getPricmoney());
			docsobj.put("rpid", "0");
			docsobj.put("cardnumber", "");
			docsobj.put("ordernum", order.getOrdernum());
			docsobj.put("id", order.getLocknumber());
			docsobj.put("lockordernum", order.getLockordernumber());
		}catch(JSONException e) {
			e.printStackTrace();

		}
		new OkHttpClientUtil("https://api.bookshop.example/api/borrowtobuy",docsobj,new NetCallback() {

			@Override
			public void onCallback(String result) {
				if(!result.isEmpty()) {

					try {
						JSONObject jsonObject = new JSONObject(result);
						if(jsonObject.has("message")){
							String messages = jsonObject.getString("message");
							if(jsonObject.has("status")){
								jsonObject.getString("status");
							}
							String ordernums = jsonObject.getString("ordernum");
							if(messages.equals("下单成功")) {
								if(jsonObject.has("bookinfo")) {
									String bookinfo = jsonObject.getString("bookinfo");
									JSONArray jsonArray = new JSONArray(bookinfo);
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject object = jsonArray.getJSONObject(i);
										String status = object.getString("result");
										String recordid = object.getString("recordid");
										if (status.equals("success")) {
											delrecordid(recordid);
										}
									}
									// `payif` 1 opens payment with the order number and the shown
									// payable; 0 shows the raw response and closes on confirm.
									if(payif == 1) {
										Intent intent=new Intent(mActivity,PayActionActivity.class);
										Bundle bundle=new Bundle();
										bundle.putString("ordernum", ordernums);
										String money = money_ns.getText().toString();
										bundle.putString("paymoney", money);
										intent.putExtras(bundle);
										startActivity(intent);
										mActivity.finish();
									}
									else if(payif == 0) {
										resString = result;
										selfDialog = new CustomDialog(ShopCarOrderActivity.this);
										selfDialog.setMessage(resString);
										selfDialog.setYesOnclickListener("确定", new onYesOnclickListener() {
											@Override
											public void onYesClick() {
												finish();
												selfDialog.dismiss();
											}
										});
										selfDialog.show();
									}
								}
								else {
									// Without "bookinfo", "successbooklist" must be present;
									// entries whose return text is the success message are removed
									// from the cart.
									String bookinfo = jsonObject.getString("successbooklist");
									JSONArray jsonArray = new JSONArray(bookinfo);
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject object = jsonArray.getJSONObject(i);
										String status = object.getString("returnstr");
										String recordid = object.getString("recordid");
										if (status.equals("下单成功")) {
											delrecordid(recordid);
										}
									}
									if(payif == 1) {
										Intent intent=new Intent(mActivity,PayActionActivity.class);
										Bundle bundle=new Bundle();
										bundle.putString("ordernum", ordernums);
										String money = money_ns.getText().toString();
										bundle.putString("paymoney", money);
										intent.putExtras(bundle);
										startActivity(intent);
										mActivity.finish();
									}
									else if(payif == 0) {
										resString = result;
										selfDialog = new CustomDialog(ShopCarOrderActivity.this);
										selfDialog.setMessage(resString);
										selfDialog.setYesOnclickListener("确定", new onYesOnclickListener() {
											@Override
											public void onYesClick() {
												finish();
												selfDialog.dismiss();
											}
										});
										selfDialog.show();
									}
								}

							}
							else {
								// Even on a failure message, confirming the tip opens payment with
								// zg "1" and the first entry's record id.
								String errorstr = jsonObject.getString("message");
								Tools.showTipDialog(context, errorstr,
										context.getString(R.string.dialogOKBotton),
										new TipDialogCallback(){
											@Override
											public void onCallback() {
												Intent intent=new Intent(mActivity,PayActionActivity.class);
												Bundle bundle=new Bundle();
												bundle.putString("ordernum",ordernums);
												String money = money_ns.getText().toString();
												bundle.putString("paymoney",money);
												bundle.putString("recordid",order.getList().get(0).getRecordid());
												bundle.putString("zg","1");
												intent.putExtras(bundle);
												startActivity(intent);
												mActivity.finish();
											}
										});

							}
						}
						else {
							String errorstr = jsonObject.getString("result");
							errorstr = jsonObject.getString("errorstr");
							Tools.showTipDialog(context, errorstr,
									context.getString(R.string.dialogOKBotton),
									new TipDialogCallback(){
										@Override
										public void onCallback() {
										}
									});
						}
					}catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).post();
	}
	
	private void getPeisong() {
		getrecod();
		if(rocrdids.length()>1){
            String url = "http://www.bookshop.example/mobile/ShoppingDeliveryAction.action?";
            Map<String,String> map = new HashMap<>();
            map.put("addressid",addid);
            map.put("recordid",rocrdids);
            map.put("libid",String.valueOf(Reader.getInstance(context).getLibraryid()));
            map.put("userid",String.valueOf(Reader.getInstance(context).getReaderid()));
            map.put("orderfrom","2");
            if(payif == 1){
                map.put("paymoney","5");
            }
            new NetBaseService(url,map,new NetCallback() {

                @Override
                public void onCallback(String result) {
                    if(!result.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String message = jsonObject.getString("result");
                            if(!message.equals("error")) {
                                String ordernum = jsonObject.getString("ordernum");
                                String bookinfo = jsonObject.getString("bookinfo");
                                JSONArray jsonArray = new JSONArray(bookinfo);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String status = object.getString("status");
                                    String recordid = object.getString("recordid");
                                    if (status.equals("success")) {
                                        delrecordid(recordid);
                                    }
                                }
                                if(payif == 1) {
                                    Intent intent=new Intent(mActivity,PayActionActivity.class);
                                    Bundle bundle=new Bundle();
                                    bundle.putString("ordernum", ordernum);
                                    bundle.putString("paymoney", "5");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    mActivity.finish();
                                }
                                else if(payif == 0) {
                                    resString = result;
                                    selfDialog = new CustomDialog(ShopCarOrderActivity.this);
                                    selfDialog.setMessage(resString);
                                    selfDialog.setYesOnclickListener("确定", new onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            finish();
                                            selfDialog.dismiss();
                                        }
                                    });
                                    selfDialog.show();
                                }
                            }
                            else {
                                String errorstr = jsonObject.getString("errorstr");
                                Tools.showTipDialog(context, errorstr,
                                        context.getString(R.string.dialogOKBotton),
                                        new TipDialogCallback(){
                                            @Override
                                            public void onCallback() {
                                            }
                                        });
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).post();
        }else{
            Tools.showTipDialog(context,"您当前所选书籍已失效，请重新选择！", context.getString(R.string.dialogOKBotton), new TipDialogCallback(){
                @Override
                public void onCallback() {
                    mActivity.finish();
                }
            });
        }

	}


	/**
	 * The chosen position returns through `onActivityResult` under request code 3, as extra
	 * "redp".
	 */
	private void chooseRed() {
		Intent intent=new Intent(this, RedBagBookActivity.class);
		startActivityForResult(intent, REQUESTCODE_RED);
	}
	
	/**
	 * The chosen position returns under request code 2, as extra "cardp".
	 */
	private void chooseCard() { 
		Intent intent=new Intent(this, CardBookActivity.class);
		startActivityForResult(intent, REQUESTCODE_CARD);
	}

	/**更新收货地址*/
	private void updateAddress() {
		// The chosen address index returns under request code 1, as extra "addressIndex".
		Intent intent=new Intent(this, AddressManegeActivity.class);
		startActivityForResult(intent, REQUESTCODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) { 
			switch (requestCode) {
			case 1:
				Bundle bundle = data.getExtras();
				handler.sendMessage(handler.obtainMessage(1, bundle.getInt("addressIndex")));
				break;
			
			case 2:
			    Bundle bundle2 = data.getExtras();
				handler.sendMessage(handler.obtainMessage(2, bundle2.getInt("cardp"))); 
				break;

			case 3:
				Bundle bundle3 = data.getExtras();
				handler.sendMessage(handler.obtainMessage(3, bundle3.getInt("redp"))); 
				break;

			default:
				break;
			}
				
		}
	}
	/**
	 * Applies red packet `pos`, where 1001 means none. For a real packet, the remainder is the
	 * goods total minus the red packet and the card balance; a positive remainder labels the
	 * packet amount, while zero or less labels the whole goods total. Example: goods 30, red 10,
	 * card 25 give -5, so the remainder becomes 0 and `redpackmoney` becomes "30.0".
	 * `calculaRedAndCard` then sets the final payable.
	 */
	private void showRed(int pos) { 
		//如果选择不用红包。
		if(pos==1001) {
			hasred = false;
			order.setRed_price(0.0);
			order.setRed_ded_allprice(0.0);
			order.setRedpackmoney("");
			order.setRpid("0");
			getRedBagList();//重新获取可用红包
			// Interim payable only; `calculaRedAndCard` overwrites `money_ns` before this method
			// returns.
			if(order.getCard_price() != 0.0) {
				double jcard_price = DoubleUtil.sub(allPrice, order.getCard_price());
				money_ns.setText(jcard_price+"");
			}else {
				double price = DoubleUtil.sum(allPrice, Double.valueOf(order.getEmailmoney()));
				money_ns.setText(price+"");
			}
		}else {
			hasred = true;
			double money = Double.valueOf(money_ns.getText().toString());
			double moneys = order.getStart_one_allprice();
			double red_money = param_red.get(pos-1).getMoney();
			order.setRed_price(red_money);//pos-1的下标
			double money_red = Tools.doublesub(moneys, red_money);
			double y_money = Tools.doublesub(money_red, order.getCard_price());
			
			
			if(y_money > 0) {
				red_bagnum.setText("- " +red_money+"");
				order.setRedpackmoney(red_money+"");
			}else {
				y_money = 0.0;
				red_bagnum.setText("- " +moneys+"");
				order.setRedpackmoney(moneys+"");
			}
			order.setRed_ded_allprice(y_money);
			order.setRpid(param_red.get(pos-1).getRpid()+"");
		}
		calculaRedAndCard(1,pos);
	}
	
	/**
	 * Applies card `pos`, where 1002 means none; "none" clears the card fields and refetches cards
	 * with no auto-apply. A type-1 card with book numbers sets `ydmoneyflag` only when its balance
	 * equals its face value. If that card's balance is lower, the flag keeps its previous value;
	 * any other card clears it.
	 */
	private void showCard(int pos) { 
		
		if(pos==1002) {//如果选择不用卡。
			hascard = false;
			ydmoneyflag = false;
			order.setCardmoney("0");
			order.setCardnumber("");
			order.setCard_ded_allprice(0.0);
			order.setCard_price(0.0);
			getCardList(pos);//重新获取可用卡
			if(order.getRed_price() != 0.0) {
				double jred_price = DoubleUtil.sub(allPrice, order.getRed_price());
				money_ns.setText(jred_price+"");
			}else {
				money_ns.setText(allPrice+"");
			}
		}else {
			hascard = true;
			double pay_money = Double.valueOf(money_ns.getText().toString());
			nums = param.get(pos-1).getBooknums();
			if(param.get(pos-1).getCardtype() == 1&&!nums.isEmpty()) {//区分是否是指定书籍卡
				if(param.get(pos-1).getMoney() == param.get(pos-1).getYumoney()){
					ydmoneyflag = true;
				}
			}else{
				ydmoneyflag=false;
			}
			// When the payable equals the postage alone, the balance is kept as `card_price` but
			// the order sends card amount "0" and no card number.
			if(pay_money == Double.valueOf(order.getEmailmoney())) {//付款金额等于邮费时

				double card_money = param.get(pos-1).getYumoney();
				order.setCard_price(card_money);//拿到余额
				card_num.setText("- " + "0.0");
				order.setCardmoney("0");
				order.setCard_ded_allprice(0.0);//为0
				order.setCardnumber("");
			}else {
				// Same remainder rule as `showRed`. Example: goods 40, card 50, no red give -10,
				// so `cardmoney` becomes "40.0" and the label shows 40.0.
				double moneys = order.getStart_one_allprice();
				double card_money = param.get(pos-1).getYumoney();
				order.setCard_price(card_money);
				double money_card = Tools.doublesub(moneys, card_money);
				double y_money = Tools.doublesub(money_card, order.getRed_price());
				if(y_money > 0) {
					card_num.setText("- " + card_money+"");
					order.setCardmoney(card_money+"");
				}else {
					y_money = 0.0;
					card_num.setText("- " + moneys+"");
					order.setCardmoney(moneys+"");
				}
				order.setCard_ded_allprice(y_money);
				order.setCardnumber(param.get(pos-1).getCardnumber());
			}
		}

		calculaRedAndCard(2,pos);
	}

	/**
	 * Works out the final payable and remaining postage from the goods total, postage, red packet
	 * and card balance. `emailmoney` must already be numeric. `flag` 1 comes from `showRed` and 2
	 * from `showCard`, with `pos` as chosen.
	 */
	private void calculaRedAndCard(int flag,int pos) {
		double card = order.getCard_price();
		double orderpricecount=order.getStart_one_allprice();
		double totalprice = DoubleUtil.sum(order.getStart_one_allprice(), Double.valueOf(order.getEmailmoney()));
		double selredmoney = order.getRed_price();
		double selcarmoney = order.getCard_price();
		double youfei= Double.valueOf(order.getEmailmoney());
		// The red packet pays postage first. If it covers postage, the surplus reduces the goods
		// and no postage is left. Otherwise the shortfall remains as postage (`sjyf`). Example:
		// goods 40, postage 6, red 10, card 20 give 40 − 4 − 20 = 16 with `sjyf` 0.
		double useredmoney=DoubleUtil.sub(selredmoney,youfei);
		double prices ;
		double sjyf;
		if(useredmoney>=0){
			prices = DoubleUtil.sub(DoubleUtil.sub(orderpricecount,useredmoney),selcarmoney);
			sjyf=0;
		}else{
			prices = DoubleUtil.sub(DoubleUtil.sub(totalprice,selredmoney),selcarmoney);
			sjyf=-useredmoney;
		}
		// Clamps at 0. When the red packet alone exceeds goods plus postage, it is recorded in
		// full. Otherwise the card amount shrinks to what was left to pay. Example: goods 40,
		// postage 6, red 5, card 50 give −9, so the card covers 40 and the payable becomes the
		// remaining postage of 1.
		if(prices<0){
			prices=0;
			if(totalprice < selredmoney){
				order.setRedpackmoney(selredmoney+"");
			}else{
				double selcardmoney = orderpricecount;
				if(useredmoney>=0){
					selcardmoney=DoubleUtil.sub(orderpricecount,useredmoney);
				}else{
					prices = sjyf;
				}
				order.setCardmoney(selcardmoney+"");
				card = selcardmoney;
			}
		}

		double payprice = prices;

		// Removing a card shows the card amount as settled above. Removing a red packet shows the
		// card amount only when a card balance is set, and sends red-packet amount "0".
		if(flag == 2 && pos == 1002){
			card_num.setText("- " + card);
		}else if(pos == 1001 && flag ==1){
			if(order.getCard_price() > 0.0) {
				card_num.setText("- " + card);
			}
			order.setRedpackmoney("0");
		}
		if(hasred){
			red_bagnum.setText(selredmoney+"");
		}
		if(hascard){
			card_num.setText("- " + card);
		}
		// Both the label and the order get the same value, which the confirm handler later
		// re-reads from the label.
		money_ns.setText(payprice+"");
		order.setPricmoney(payprice+"");
		order.setSjyf(sjyf);
	}
 
	/**
	 * Joins the record ids of selectable entries with commas and drops the trailing comma, for
	 * example "12,15". The result is empty when no entry is selectable.
	 */
	private void getrecod() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < booksParam.size(); i++) {
			Borrowcartlist bean = booksParam.get(i);
			if (bean.isKexuan()) {
				sb.append(bean.getRecordid());
				sb.append(",");
			}
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		rocrdids = sb.toString();
	}
	/**
	 * Asks the server to drop one cart record for this reader; the local cart lists are not
	 * changed. An empty response shows a toast, and anything else is logged.
	 */
	private void delrecordid(String recordid) {
		String url = "http://www.bookshop.example/mobile/delborrowcart_1.action?";
		Map<String,String> map = new HashMap<>();
		map.put("recordid",recordid+"");
		map.put("userid", String.valueOf(Reader.getInstance(context).getReaderid()));
		new NetBaseService(url,map,new NetCallback() {
			
			@Override
			public void onCallback(String result) {
				if(result.isEmpty()) {
					Toast.makeText(context, "数据异常！", Toast.LENGTH_SHORT).show();
				}
				else {
					Log.e("log", result);
				}
			}
		}).post();
	}
}
