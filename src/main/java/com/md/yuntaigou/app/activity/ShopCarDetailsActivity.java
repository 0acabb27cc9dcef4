/*
 * Builds and submits the order for books already chosen in the cart, then shows a confirmation
 * dialog or moves on to payment. onCreate binds the widgets and then initData runs. initData reads
 * the chosen cart positions, adds up prices and copies into allPrice, ori_allPrice and count, and
 * fills the shared OrderModel. It then starts four async requests: the shipping rule, the
 * addresses, the red packets and the cards. Their callbacks write into shared fields and into
 * money_ns, whose text is the payable total that later steps read back. The address, card and
 * red-packet pickers report back through onActivityResult and the Handler, and the submit click
 * posts the order through changeZG or takeJson.
 */
package com.md.yuntaigou.app.activity;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

/**
 * 购物车下单页
 */
public class ShopCarDetailsActivity extends Activity {
	private static final String TAG = "ShopCarDetailsActivity";
	private View contentView;
	private PopupWindow popupWindow;
	private Context 				context;
	private TextView txt_yf,user_name,user_ph,user_address,order_kdf;
	private RelativeLayout express_fee;
	private LinearLayout ll_address,bt_allbor;
	private List<Address>			addressesParam;
	//商品详情列表框
	private SeListView             list_view;
	/**
	 * Adapter for booksParam; it shows every chosen cart row, including rows that are left out of
	 * the totals.
	 */
	private Shopinfo_listadapter adapter;
	private List<Borrowcartlist> booksParam;
	private TextView ifadid,peisongsure,money_ns;
	private RelativeLayout mail_pay,choose_invoice,choose_card,choose_redbag;
	private Bundle 					 bundle;
	/**
	 * Sum of rebate price times copies over selectable items only; shipping, card and red-packet
	 * logic all measure against it.
	 */
	private double allPrice = 0;
	/**
	 * Same sum as allPrice but using the list price; used for the free-shipping check when
	 * allPrice is 0 and as the order amount for users whose flag is not "2".
	 */
	private double ori_allPrice = 0;
	/**
	 * Total copies across selectable items, shown as the book count.
	 */
	private int count = 0;
	private TextView allbooks_num,allbooks_pay;
	private TextView card_num,red_bagnum;
	private TextView textView6,textView8;
	private String cartids ;//购物车ID
	private String addid;//地址ID
	private String provice,rocrdids;
	/**
	 * Card and red-packet amounts currently applied; showCard subtracts red_money and showRed
	 * subtracts card_money, so each discount is computed after the other.
	 */
	private double card_money,red_money;
	/**
	 * The switch in onActivityResult uses the literals 1, 2 and 3, which match these three request
	 * codes, so changing a constant means changing that switch too.
	 */
	private static int REQUESTCODE = 1;  
	private static int REQUESTCODE_CARD = 2;  //优惠卡请求码
	private static int REQUESTCODE_RED = 3; //红包请求码
	private CustomDialog selfDialog;
	private String resString;
	private BookService bookService;
	/**
	 * Chosen at submit time from the money_ns value, and read in changeZG to decide between the
	 * payment screen and a plain result dialog.
	 */
	private int payif = 0; //1:需要付款 0:无需付款
	/**
	 * Set by getAddressIF; a value of 1 blocks submission in the click handler.
	 */
	private int bt_if = 0; //0:地址可配送 1:地址不可配送
	private double money;
	private Activity mActivity;
	/**
	 * Shared order payload; initData, showInfo, showCard, showRed, ifemailget and the submit click
	 * each fill part of it, and changeZG or takeJson sends it.
	 */
	private OrderModel order;
	private UserService userService = new UserService();
	private List<Order_Books> listsBooks = new ArrayList<Order_Books>();
	private UserInfo Info = new UserInfo();
	/**
	 * Free-shipping threshold and default fee from the shipping rule; both stay 0 until
	 * getmailmoney's callback parses them.
	 */
	private int otherfreemaxmoney;
	private int otheremailmoney;
	/**
	 * Fee returned by the province check in ifemailget; it stays 0 until that returns, and
	 * showCard and showRed add it when allPrice is not above the threshold.
	 */
	private int mailmoneys;
	/**
	 * Last applied card and red-packet indexes; the handler ignores a repeat of the same index,
	 * and ifemailget resets cardflag to -1 so the same card can be applied again.
	 */
	private int cardflag,redflag;//判断用户是否改变

	/**
	 * The "flag" extra: "b" takes the changeZG path with no address or shipping rows, and "s"
	 * takes the takeJson path.
	 */
	private String string;

	/**
	 * Province of the displayed address, used for the province shipping check.
	 */
	private String pro;
	/**
	 * Set when the shipping rule arrives before any address is shown; showInfo clears it and runs
	 * the pending province check.
	 */
	private boolean mailPendingPro;
	private LinearLayout invoice_layout,ly_noinvoice_vis;
	private CheckBox cb_true,cb_false;
	private CheckBox cb_him,cb_company;
	private LinearLayout ly_invoice_chose;
	private TextView mail_txt,tv_invoice_companyname,invoice_company_num;
	/**
	 * Saved invoices; index 0 fills the company labels by default, and the popup list is backed by
	 * it.
	 */
	private List<Invoice> Param = new ArrayList<Invoice>();
	private TextView addinvoice;
	private InvoiceItemAdapter ioadapter;
	private TextView add_invoice_to,tv_invoice_money;
	/**
	 * Creates the BookService on first call and returns the same instance afterwards.
	 */
	private BookService getBookService(){
		if(bookService == null){
			bookService = new BookService();
		}
		return bookService;
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopcarorder);
		mActivity = ShopCarDetailsActivity.this;
		context = this;
		// The order must exist before initData, because initData and every callback it starts
		// write into it.
		order = new OrderModel();
		// initView runs first because the callbacks started by initData write into these views.
		initView();
		initData();

	}


	/**
	 * 初始化控件
	 */
	private void initView() {
		list_view=(SeListView)findViewById(R.id.list_view);
		money_ns=(TextView)findViewById(R.id.money_ns);
		ll_address=(LinearLayout)findViewById(R.id.ll_address);
		user_name=(TextView)findViewById(R.id.user_name);
		user_ph=(TextView)findViewById(R.id.user_ph);
		user_address=(TextView)findViewById(R.id.user_address);
		peisongsure=(TextView)findViewById(R.id.peisongsure);
		express_fee=(RelativeLayout)findViewById(R.id.express_fee);
		ifadid=(TextView)findViewById(R.id.ifadid);
		ll_address.setOnClickListener(new ClickListener());
		peisongsure.setOnClickListener(new ClickListener());
		bt_allbor = (LinearLayout)findViewById(R.id.bt_allbor);
		mail_pay=(RelativeLayout) findViewById(R.id.mail_pay);
		choose_invoice = (RelativeLayout) findViewById(R.id.choose_invoice);
		choose_card=(RelativeLayout) findViewById(R.id.choose_card);
		card_num=(TextView)findViewById(R.id.card_num);
		choose_redbag=(RelativeLayout) findViewById(R.id.choose_redbag);
		red_bagnum=(TextView)findViewById(R.id.red_bagnum);
		allbooks_num=(TextView)findViewById(R.id.allbooks_num);
		allbooks_pay=(TextView)findViewById(R.id.allbooks_pay);
		order_kdf=(TextView)findViewById(R.id.order_kdf);
		cb_false = (CheckBox)findViewById(R.id.cb_false);
		// Submission reads isSelected(), not isChecked(), so the selected state is the real
		// invoice choice; "no invoice" starts selected.
		cb_false.setSelected(true);
		cb_true = (CheckBox)findViewById(R.id.cb_true);
		invoice_layout = (LinearLayout) findViewById(R.id.invoice_layout);
		mail_txt = (TextView)findViewById(R.id.mail_txt);
		tv_invoice_companyname = (TextView) findViewById(R.id.tv_invoice_companyname);
		invoice_company_num = (TextView) findViewById(R.id.tv_invoice_companynum);
		tv_invoice_money = (TextView) findViewById(R.id.tv_invoice_money);
		addinvoice = (TextView) findViewById(R.id.addinvoice);
		ly_noinvoice_vis = (LinearLayout) findViewById(R.id.ly_noinvoice_vis);
		add_invoice_to =(TextView) findViewById(R.id.add_invoice_to);
		add_invoice_to.setOnClickListener(new ClickListener());
		choose_card.setOnClickListener(new ClickListener());
		choose_redbag.setOnClickListener(new ClickListener());
		addinvoice.setOnClickListener(new ClickListener());

		// In both branches this marks "no invoice" selected, unmarks the invoice option and hides
		// the invoice details.
		cb_false.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton bt, boolean isChecked) {
				bt.setSelected(isChecked);
				if(isChecked){
					cb_false.setSelected(true);
					cb_true.setSelected(false);
					invoice_layout.setVisibility(View.GONE);
				}else{
					cb_false.setSelected(true);
					cb_true.setSelected(false);
					invoice_layout.setVisibility(View.GONE);
				}
			}
		});
		// When checked, this shows the invoice details and an invoice amount taken from the
		// money_ns text.
		cb_true.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				buttonView.setSelected(isChecked);
				if(isChecked){
					cb_false.setSelected(false);
					cb_true.setSelected(true);
					invoice_layout.setVisibility(View.VISIBLE);
					double money = Double.valueOf(money_ns.getText().toString());
					// Above the free-shipping threshold the whole payable amount is invoiced;
					// otherwise the shipping shown in order_kdf is taken off, e.g. money_ns "58.0"
					// and order_kdf "8.00" give ￥50.0.
					if (allPrice > otherfreemaxmoney) {
						tv_invoice_money.setText("￥" + money);
					} else {
						double yf = Double.valueOf(order_kdf.getText().toString());
						double mp = money - yf;
						tv_invoice_money.setText("￥" + mp);
					}
				}else{
					cb_false.setSelected(false);
					cb_true.setSelected(true);
					invoice_layout.setVisibility(View.VISIBLE);
				}
			}
		});
		cb_him = (CheckBox) findViewById(R.id.cb_him);
		cb_company = (CheckBox) findViewById(R.id.cb_company);
		// Personal invoice starts selected, with the company rows hidden until the company option
		// is picked.
		cb_him.setSelected(true);
		ly_invoice_chose = (LinearLayout) findViewById(R.id.ly_invoice_chose);
		ly_invoice_chose.setVisibility(View.GONE);
		cb_him.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton bt, boolean isChecked) {
				bt.setSelected(isChecked);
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
		// Picking the company option fills the labels from the first saved invoice; with no saved
		// invoices it shows the "none yet" prompt instead. Both branches do the same thing.
		cb_company.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				buttonView.setSelected(isChecked);
				if(isChecked){
					cb_him.setSelected(false);
					cb_company.setSelected(true);

					if(Param.size() == 0){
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

					if(Param.size() == 0){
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


	/**
	 * 初始化数据
	 */
	private void initData() {
		// The loading tip is hidden again at the end of this method, right after the requests are
		// started.
		TipUtil.ShowloadingTip(this, getWindow().getDecorView());
		booksParam = new ArrayList<Borrowcartlist>();
		bundle = new Bundle();
		// The new Bundle is replaced at once by the intent extras; "shopIndex" and "flag" must
		// both be present.
		bundle = getIntent().getExtras();
		String shopIndex = bundle.getString("shopIndex");
		// shopIndex is a comma-separated list of positions into ShoppingCanst.list, e.g. "0,2";
		// each must parse as an int and be in range.
		String[] indexs=shopIndex.split(",");
		StringBuffer sb = new StringBuffer();
		for (String s : indexs) {
			int position = Integer.valueOf(s);
			Borrowcartlist bean = ShoppingCanst.list.get(position);
			sb.append(bean.getRecordid());
			sb.append(",");
			// Only selectable items count toward the totals and the order's book list. For price
			// 20, rebate price 15 and 2 copies: ori_allPrice += 40, allPrice += 30, count += 2.
			if(bean.isKexuan()){
				ori_allPrice += DoubleUtil.mul(bean.getBookprice(),bean.getCopynum());
				allPrice += DoubleUtil.mul(Double.valueOf(bean.getRebateprice()),Double.valueOf(bean.getCopynum()));
				count+=bean.getCopynum();
				Order_Books books = new Order_Books();
				books.setCopynum(bean.getCopynum() + "");
				books.setRecordid(bean.getRecordid()+"");
				books.setRebateprice(bean.getRebateprice()+"");
				books.setRebate(bean.getRebate());
				books.setBuytype(bean.getBuytype());
				this.listsBooks.add(books);
			}
			order.setList(this.listsBooks);
			// Every row is added for display, whether or not it is selectable.
			booksParam.add(bean);
			//判断下单类型
			string = bundle.getString("flag");
			// In "b" mode the lock and order numbers are copied from each row, so the last row's
			// values remain. The address, shipping, red-packet and mail rows are hidden.
			if(string.equals("b")){
				order.setOrdernum(bean.getOrdernum());
				order.setLocknumber(bean.getLocknumber());
				order.setLockordernumber(bean.getLockordernumber());
				ll_address.setVisibility(View.GONE);
				express_fee.setVisibility(View.GONE);
				choose_redbag.setVisibility(View.GONE);
				mail_pay.setVisibility(View.GONE);

			}
		}
		// Starting payable amount before discounts; showRed refuses red packets while it is 0 and
		// overwrites it after each discount.
		order.setStart_one_allprice(allPrice);
		//初始化运费
		getmailmoney();
		//初始化地址
		getAddressData();
		//初始化红包信息
		getRedBagList();
		//初始化会员卡信息
		getCardList();
		TipUtil.hideTipLayout(getWindow().getDecorView());
		adapter = new Shopinfo_listadapter(this,booksParam,0);
		list_view.setAdapter(adapter);
	}

	/**
	 * Fetches the free-shipping threshold and default fee, then sets the shipping label, the
	 * payable total and the summary lines.
	 */
	private void getmailmoney() {
		String url = "http://www.shop.example/mobile/buyrule.action?";
		Map<String,String> map = new HashMap<String,String>();
		// Users with flag "1" send their library id so the rule is scoped to it.
		if(Reader.getInstance(context).getUserflag().equals("1")){
			map.put("libraryid", String.valueOf(Reader.getInstance(context).getLibraryid()));
		}
		new NetBaseService(url,map,new NetCallback() {

			@Override
			public void onCallback(String result) {
				if(!result.isEmpty()){
					try {
						JSONObject jsonObject = new JSONObject(result);
						otherfreemaxmoney = jsonObject.getInt("otherfreemaxmoney");
						otheremailmoney = jsonObject.getInt("otheremailmoney");
						order_kdf.setText(otheremailmoney+".00");
						mail_txt.setText("订单满" + otherfreemaxmoney + "可免邮费");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Zero selectable total: payable shows 0, and shipping is free only if the
					// list-price total is above the threshold; otherwise the province check
					// decides.
					if(allPrice == 0){
						money_ns.setText("0");
						allbooks_num.setText("共"+count+"本书");
						allbooks_pay.setText("共计：￥"+0);
						if (ori_allPrice > otherfreemaxmoney) {
							order_kdf.setText("0.00" + "(已包邮)");
							order_kdf.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
							order.setEmailmoney("0");
						}else if(pro == null && !string.equals("b")){
							mailPendingPro = true;
						}else{
							ifemailget(pro);
						}
					} else if (allPrice > otherfreemaxmoney) {
						order_kdf.setText("0.00"+"(已包邮)");
						order_kdf.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						money_ns.setText(allPrice + "");
						allbooks_num.setText("共"+count+"本书");
						double price = DoubleUtil.sum(allPrice,0);
						allbooks_pay.setText("共计：￥"+price);
						money = Tools.doublemix(allPrice,0);
						order.setEmailmoney("0");
					}else{
						if(pro == null && !string.equals("b")){
							mailPendingPro = true;
						}else{
							ifemailget(pro);
						}
						double price = DoubleUtil.sum(allPrice,otheremailmoney);
						money_ns.setText(price + "");
						allbooks_num.setText("共"+count+"本书");
						double psyprice = DoubleUtil.sum(allPrice,0);
						allbooks_pay.setText("共计：￥"+psyprice);
					}
				}
			}
		}).post();
	}

	//获取收货地址
	private void getAddressData() {
			String url = "http://www.shop.example/admin/CyaddressAction.action?";
			Map<String, String> map = new HashMap<String, String>();
			map.put("userid", String.valueOf(Reader.getInstance(context).getReaderid()));
			new NetBaseService(url, map, new NetCallback() {
				@Override
				public void onCallback(String result) {
					if (!result.isEmpty()) {
						try {
							addressesParam = new ArrayList<Address>();
							// The shared list is rebuilt, because showInfo and the address
							// picker's returned index both refer to it.
							ShoppingCanst.addressList = new ArrayList<Address>();
							JSONArray array = new JSONArray(result);
							for (int i = 0; i < array.length(); i++) {
								Address info = new Address();
								JSONObject object = (JSONObject) array.get(i);
								info.setId(Tools.findValue(object, "id"));
								info.setZipcode(Tools.findValue(object, "zipcode"));
								info.setPrivince(Tools.findValue(object, "province"));
								info.setTelnum(Tools.findValue(object, "telnum"));
								info.setDistrict(Tools.findValue(object, "district"));
								info.setRecipient(Tools.findValue(object, "recipient"));
								info.setCity(Tools.findValue(object, "city"));
								info.setDetailaddress(Tools.findValue(object, "detailaddress"));
								addressesParam.add(info);
								ShoppingCanst.addressList.add(info);
							}
							// With an empty array showInfo does nothing, so no address, province
							// or address check is set.
							showInfo(0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}).post();

	}


	//获取红包
	private void getRedBagList() {
		String url = "http://www.shop.example/mobile/myredpacklist.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", String.valueOf(Reader.getInstance(context).getReaderid()));
		map.put("flag","2");
		new NetBaseService(url, map, new NetCallback() {
			@Override
			public void onCallback(String result) {
				if (!result.isEmpty()) {
					try {
						// The list is rebuilt on each call; a response without "redpacklist"
						// leaves it empty, so the count shows 0.
						param_red = new ArrayList<RedBag>();
						RedBag cardparams = null;
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.has("redpacklist")) {
							String json = jsonObject.getString("redpacklist");
							JSONArray jsonArray = new JSONArray(json);
							if (jsonArray.length() != 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									cardparams = new RedBag();
									JSONObject jsonObject1 = jsonArray.getJSONObject(i);
									cardparams.setAddtime(jsonObject1.getString("addtime"));
									cardparams.setRedpackname(jsonObject1.getString("redpackname"));
									cardparams.setIsuser(jsonObject1.getInt("isuser"));
									cardparams.setMoney(jsonObject1.getDouble("money"));
									cardparams.setLimittime(jsonObject1.getString("limittime"));
									cardparams.setRpid(jsonObject1.getInt("rpid"));
									param_red.add(cardparams);
								}
							}
						}
						showRednum(0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).post();
	}
	//红包列表
	private List<RedBag> param_red;
	//会员卡列表
	private List<Cardlist> param;
	/**
	 * Loads the user's cards with flag "2" and shows their count. ifemailget calls it again after
	 * each province check.
	 */
	private void getCardList() {

		String url = "http://www.shop.example/mobile/mycardlist.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", String.valueOf(Reader.getInstance(context).getReaderid()));
		map.put("flag","2");
		new NetBaseService(url, map, new NetCallback() {
			@Override
			public void onCallback(String result) {
				if (!result.isEmpty()) {
					try {
						param = new ArrayList<Cardlist>();
						Cardlist cardparams = null;
						JSONObject jsonObject = new JSONObject(result);
						int totalnum = jsonObject.getInt("cardcount");
						// Cards are parsed only when "cardcount" is positive; otherwise the list
						// stays empty and the count shows 0.
						if (totalnum > 0) {
							if (jsonObject.has("cardlist")) {
								String json = jsonObject.getString("cardlist");
								JSONArray jsonArray = new JSONArray(json);
								if (jsonArray.length() != 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										cardparams = new Cardlist();
										JSONObject jsonObject1 = jsonArray.getJSONObject(i);
										cardparams.setAddtime(jsonObject1.getString("addtime"));
										cardparams.setCardname(jsonObject1.getString("cardname"));
										cardparams.setAcid(jsonObject1.getInt("acid"));
										// The discount applied by showCard is this yumoney value,
										// not money.
										cardparams.setYumoney(jsonObject1.getDouble("yumoney"));
										cardparams.setMoney(jsonObject1.getDouble("money"));
										cardparams.setCardnumber(jsonObject1.getString("cardnumber"));
										cardparams.setLimittime(jsonObject1.getString("limittime"));
										param.add(cardparams);
									}
								}
							}
						}
						showCardnum(0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).post();
	}
	/**
	 * Opens the red-packet picker; the choice comes back as "redp" through onActivityResult.
	 */
	private void chooseRed() {
		Intent intent = new Intent(this,RedBagBookActivity.class);
		startActivityForResult(intent, REQUESTCODE_RED);

	}

	//选择优惠卡
	private void chooseCard(){
		Intent intent = new Intent(this,CardBookActivity.class);
		startActivityForResult(intent, REQUESTCODE_CARD);
	}

	/**
	 * Opens address management; the choice comes back as "addressIndex", an index into
	 * ShoppingCanst.addressList.
	 */
	private void updateAddress() {
		Intent intent = new Intent(this,AddressManegeActivity.class);
		startActivityForResult(intent, REQUESTCODE);
	}

	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers are ignored. Each result is posted to the handler, so the update runs
		// later on the main thread's message loop.
		if (resultCode == RESULT_OK) {  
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
			}
		}   
	}  

	/**
	 * Message codes match the request codes: 1 shows an address, 2 applies a card and 3 applies a
	 * red packet. Card and red-packet indexes are 1-based, because showCard and showRed read index
	 * minus 1.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				int tempIndex = (Integer) msg.obj;
				showInfo(tempIndex);
			}else if (msg.what == 2) {
				int tempIndex = (Integer) msg.obj;
				if (cardflag != tempIndex) {
					// A card result of 1002 reloads the red packets instead of applying a card,
					// and leaves cardflag unchanged.
					if (tempIndex == 1002) {
						getRedBagList();
					}else {
						showCard(tempIndex);
						cardflag = tempIndex;
					}
				}
			}else if (msg.what == 3) {
				int tempIndex = (Integer) msg.obj;
				if (redflag != tempIndex) {
					// A red-packet result of 1001 is ignored and leaves redflag unchanged.
					if (tempIndex != 1001) {
						showRed(tempIndex);
						redflag = tempIndex;
					}
				}
			}
		}
	};
	/**
	 * 红包更新显示
	 * @param tempIndex
	 */
	//红包
	private void showRed(int tempIndex) {

		Log.e("adsadsad",order.getStart_one_allprice()+"");
		double pay_money = order.getStart_one_allprice(); //支付金额
		// A zero starting amount blocks red packets with a toast and changes nothing.
		if (pay_money == 0) {
			Tools.showToast(context, "支付金额为0，不允许使用红包！");
		}else {
			double moneys = Tools.doublesub(allPrice, card_money);
			double red_money = param_red.get(tempIndex-1).getMoney();
			double y_money = Tools.doublesub(moneys,red_money);
			if (y_money > 0) {
				if(allPrice > otherfreemaxmoney){
					y_money += 0;
				}else{
					y_money += mailmoneys;
				}
				red_bagnum.setText("- "+red_money+"");
				money_ns.setText(y_money+"");
				order.setRedpackmoney(red_money+"");
				this.red_money = red_money;
			}else {
				y_money = 0;
				if(allPrice > otherfreemaxmoney){
					y_money += 0;
				}else{
					y_money += mailmoneys;
				}
				red_bagnum.setText("- "+moneys+"");
				order.setRedpackmoney(moneys+"");
				this.red_money = moneys;
				money_ns.setText(y_money+"");
			}
			order.setStart_one_allprice(y_money);
			// The chosen packet's rpid is sent with the order.
			order.setRpid(String.valueOf(param_red.get(tempIndex-1).getRpid()));
		}
	}
	/**
	 * 优惠卡
	 * @param tempIndex
	 */
	private void showCard(int tempIndex) {

		Log.e("adsadsad",order.getStart_one_allprice()+"");
		double moneys = Tools.doublesub(allPrice, red_money);
		double  money_ss= Double.valueOf(money_ns.getText().toString()).doubleValue();
		double  card_money = param.get(tempIndex-1).getYumoney();
		double  y_money = Tools.doublesub(moneys,card_money);
		if (y_money > 0) {
			if(allPrice > otherfreemaxmoney){
				y_money += 0;
			}else{
				y_money += mailmoneys;
			}
			card_num.setText("- "+card_money+"");
			order.setCardmoney(card_money+"");
			this.card_money = card_money;
			money_ns.setText(y_money+"");
		}else {
			y_money = 0;
			if(allPrice > otherfreemaxmoney){
				y_money += 0;
			}else{
				y_money += mailmoneys;
			}

			// After clamping, y_money equals mailmoneys whenever the fee was added or the fee is
			// 0, and then the card is recorded as 0. Otherwise it is capped at moneys: allPrice
			// 120 above threshold 99, fee 8 and card 150 give card 120 and payable 0.
			if(y_money == mailmoneys){
				card_num.setText("- "+0+".00");
				order.setCardmoney("0");
				this.card_money = 0;
			}else{
				card_num.setText("- "+moneys+"");
				order.setCardmoney(moneys+"");
				this.card_money = moneys;
			}
			money_ns.setText(y_money+"");
		}
		// Card number and resulting amount go into the order for submission.
		order.setStart_one_allprice(y_money);
		order.setCardnumber(param.get(tempIndex-1).getCardnumber());

	}

	/**
	 * "b" mode submission: posts the locked order with zero red packet and card, using the amount
	 * from the click as both pricmoney and paymoney.
	 */
	private void changeZG() {
		JSONObject docsobj = new JSONObject();
		try {
			docsobj.put("userid",order.getUserid()+"");
			docsobj.put("redpackmoney","0");
			docsobj.put("cardmoney","0");
			docsobj.put("pricmoney",order.getPricmoney());
			docsobj.put("paymoney",order.getPricmoney());
			docsobj.put("rpid","0");
			docsobj.put("cardnumber","");
			docsobj.put("ordernum",order.getOrdernum());
			docsobj.put("id",order.getLocknumber());
			docsobj.put("lockordernum",order.getLockordernumber());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new OkHttpClientUtil("https://api.shop.example/md/ytgapi/borrowtobuy", docsobj, new NetCallback() {
			@Override
			public void onCallback(String result) {
				if (!result.isEmpty()) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.has("message")) {
							String resu = jsonObject.getString("message");
							if(jsonObject.has("status")){
								String status = jsonObject.getString("status");
							}
							// ordernum is read before the success check; if it is absent,
							// getString throws and the JSONException catch ends handling.
							final String ordernums = jsonObject.getString("ordernum");
							if(resu.equals("下单成功")){
								// Per-book outcomes come either in "bookinfo" (result "success")
								// or in "successbooklist" (returnstr "下单成功"); each successful
								// record is removed from the cart.
								if(jsonObject.has("bookinfo")){
									String bookinfo = jsonObject.getString("bookinfo");
									JSONArray jsonArray = new JSONArray(bookinfo);
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject object = jsonArray.getJSONObject(i);
										String status = object.getString("result");
										String recordid = object.getString("recordid");
										if(status.equals("success")){
											delrecordid(recordid);
										}
									}
									// When payment is due, this opens the payment screen with the
									// order number and the money_ns text and closes this screen.
									// For a zero amount it shows the raw response in a dialog that
									// closes the screen on OK.
									if(payif == 1){
										Intent intent = new Intent(mActivity, PayActionActivity.class);
										Bundle bundle =new Bundle();
										bundle.putString("ordernum", ordernums);
										String money = money_ns.getText().toString();
										bundle.putString("paymoney",money);
										intent.putExtras(bundle);
										startActivity(intent);
										mActivity.finish();
									}else if(payif == 0){
										resString = result;
										selfDialog = new CustomDialog(ShopCarDetailsActivity.this);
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
									String bookinfo = jsonObject.getString("successbooklist");
									JSONArray jsonArray = new JSONArray(bookinfo);
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject object = jsonArray.getJSONObject(i);
										String status = object.getString("returnstr");
										String recordid = object.getString("recordid");
										if(status.equals("下单成功") ){
											delrecordid(recordid);
										}
									}
									if(payif == 1){
										Intent intent = new Intent(mActivity, PayActionActivity.class);
										Bundle bundle =new Bundle();
										bundle.putString("ordernum", ordernums);
										String money = money_ns.getText().toString();
										bundle.putString("paymoney",money);
										intent.putExtras(bundle);
										startActivity(intent);
										mActivity.finish();
									}else if(payif == 0){
										resString = result;
										selfDialog = new CustomDialog(ShopCarDetailsActivity.this);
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
							}else{
								// On a failure message it still goes to payment after the tip,
								// passing the first book's record id and zg "1".
								String errorstr = jsonObject.getString("message");
								Tools.showTipDialog(context, errorstr, context.getString(R.string.dialogOKBotton), new TipDialogCallback() {
									@Override
									public void onCallback() {
										Intent intent = new Intent(mActivity, PayActionActivity.class);
										Bundle bundle =new Bundle();
										bundle.putString("ordernum", ordernums);
										String money = money_ns.getText().toString();
										bundle.putString("paymoney",money);
										bundle.putString("recordid", order.getList().get(0).getRecordid());
										bundle.putString("zg","1");
										intent.putExtras(bundle);
										startActivity(intent);
										mActivity.finish();
									}
								});
							}
						} else {
							// A response without "message" only shows its "errorstr" in a tip.
							String result2 = jsonObject.getString("result");
							String errorstr = jsonObject.getString("errorstr");
							Tools.showTipDialog(context, errorstr, context.getString(R.string.dialogOKBotton), new TipDialogCallback() {
								@Override
								public void onCallback() {
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).post();
	}

	/**
	 * 提交订单
	 */
	private void takeJson() {
		JSONObject docsobj = new JSONObject();
		try {
			docsobj.put("userid",order.getUserid()+"");
			docsobj.put("addressid",order.getAddressid()+"");
			docsobj.put("redpackmoney",order.getRedpackmoney());
			docsobj.put("cardmoney",order.getCardmoney());
			docsobj.put("emailmoney",order.getEmailmoney());
			docsobj.put("pricmoney",order.getPricmoney());
			docsobj.put("rpid",order.getRpid());
			docsobj.put("cardnumber",order.getCardnumber());
			docsobj.put("orderfrom",order.getOrderfrom());
			docsobj.put("drawbilltype",order.getDrawbilltype());
			docsobj.put("invoicetitle",order.getInvoicetitle());
			docsobj.put("invoicenumber",order.getInvoicenumber());
			JSONObject bookobj;
			JSONArray booklistArray = new JSONArray();
			for (int i = 0; i < order.getList().size(); i++) {
				bookobj = new JSONObject();
				bookobj.put("recordid", order.getList().get(i).getRecordid());
				bookobj.put("copynum", order.getList().get(i).getCopynum());
				bookobj.put("rebateprice", order.getList().get(i).getRebateprice()+"");
				bookobj.put("rebate", order.getList().get(i).getRebate()+"");
				// buytype is read from listsBooks at the same index; initData passes that list to
				// order.setList, so the indexes line up.
				bookobj.put("buytype", listsBooks.get(i).getBuytype()+"");
				booklistArray.put(bookobj);

			}
			docsobj.put("booklist",booklistArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new OkHttpClientUtil("https://api.shop.example/md/ytgapi/addorderinfo", docsobj, new NetCallback() {
			@Override
			public void
			onCallback(String result) {
				if (!result.isEmpty()) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.has("message")) {
							String resu = jsonObject.getString("message");
							if(jsonObject.has("status")){
								String status = jsonObject.getString("status");
							}
							// On success, records the server reports as placed are removed from
							// the cart, and the raw response is shown in a dialog that closes the
							// screen on OK.
							if(resu.equals("下单成功")){
								if(jsonObject.has("bookinfo")){
									String bookinfo = jsonObject.getString("bookinfo");
									JSONArray jsonArray = new JSONArray(bookinfo);
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject object = jsonArray.getJSONObject(i);
										String status = object.getString("result");
										String recordid = object.getString("recordid");
										if(status.equals("success") ){
											delrecordid(recordid);
										}
									}
									resString = result;
									selfDialog = new CustomDialog(ShopCarDetailsActivity.this);
									selfDialog.setMessage(resString);
									selfDialog.setYesOnclickListener("确定", new onYesOnclickListener() {
										@Override
										public void onYesClick() {
											finish();
											selfDialog.dismiss();
										}
									});
									selfDialog.show();
								}else{
									String bookinfo = jsonObject.getString("successbooklist");
									JSONArray jsonArray = new JSONArray(bookinfo);
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject object = jsonArray.getJSONObject(i);
										String status = object.getString("returnstr");
										String recordid = object.getString("recordid");
										if(status.equals("下单成功")){
											delrecordid(recordid);
										}
									}
									resString = result;
									selfDialog = new CustomDialog(ShopCarDetailsActivity.this);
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
								String errorstr = jsonObject.getString("message");
								// For "此书正在借阅" a dialog appears only if the response has
								// "booklist"; without it nothing is shown.
								if(errorstr.equals("此书正在借阅")){
									if (jsonObject.has("booklist")) {
										resString = result;
										selfDialog = new CustomDialog(ShopCarDetailsActivity.this);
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
									// On any other message, after the tip every record in the
									// order is removed from the cart and the payment screen opens
									// with zg "0".
									final String ordernums = jsonObject.getString("ordernum");
									Tools.showTipDialog(context, errorstr, context.getString(R.string.dialogOKBotton), new TipDialogCallback() {
										@Override
										public void onCallback() {
											for (int i = 0; i < order.getList().size(); i++) {
												delrecordid(order.getList().get(i).getRecordid());
											}
											Intent intent = new Intent(mActivity, PayActionActivity.class);
											Bundle bundle =new Bundle();
											bundle.putString("ordernum", ordernums);
											String money = money_ns.getText().toString();
											bundle.putString("paymoney",money);
											bundle.putString("zg","0");
											intent.putExtras(bundle);
											startActivity(intent);
											mActivity.finish();
										}
									});
								}
							}
						} else {
							String result2 = jsonObject.getString("result");
							String errorstr = jsonObject.getString("errorstr");
							Tools.showTipDialog(context, errorstr, context.getString(R.string.dialogOKBotton), new TipDialogCallback() {
								@Override
								public void onCallback() {
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).post();


	}






	/**
	 * 根据省份判断是否可包邮
	 */
	private void ifemailget(String pro) {

		String url = "http://www.shop.example/mobile/checkmailmoney.action?";
		Map<String,String> map = new HashMap<String,String>();
		map.put("provice",pro);
		if(Reader.getInstance(mActivity).getUserflag().equals("2")){
			map.put("ordermoney",allPrice+"");
		}else{
			map.put("ordermoney",ori_allPrice+"");
		}
		new NetBaseService(url,map,new NetCallback() {

			@Override
			public void onCallback(String result) {
				if(!result.isEmpty()){
					try {
						JSONObject jsonObject = new JSONObject(result);
						int mailmoney = jsonObject.getInt("mailmoney");
						// Kept in mailmoneys so later card and red-packet recalculations add this
						// fee.
						mailmoneys = mailmoney;
						if (mailmoney == 0) {
							order_kdf.setText("0.00"+"(已包邮)");
							order_kdf.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						} else {
							order_kdf.setText(mailmoney+".00");
							// setFlags(0) replaces all paint flags, which removes the
							// strike-through set for free shipping.
							order_kdf.getPaint().setFlags(0);
						}
						order.setEmailmoney(mailmoney+"");
						double sum = DoubleUtil.sum(allPrice,mailmoney);
						money = Tools.doublemix(allPrice,mailmoney);
						// "b" mode shows allPrice without the fee. Otherwise money_ns becomes
						// allPrice plus the fee, with no card or red-packet amounts included.
						if(string.equals("b")){
							money_ns.setText(allPrice+"");
						}else{
							money_ns.setText(sum+"");
						}
						// The card list and its count are reloaded, and cardflag is reset so any
						// card can be applied again against the new total.
						getCardList();
						cardflag=-1;

					}catch (JSONException e){
						e.printStackTrace();
					}
				}
			}
		}).post();
	}



	/**
	 * 显示收货人信息
	 */
	private void showInfo(int index) {
		if (ShoppingCanst.addressList.size() >= 1) {
			Address bean = ShoppingCanst.addressList.get(index);
			// For flag "1" users, deliverability is checked once if any book has buytype 0.
			if (Reader.getInstance(context).getUserflag().equals("1")) {
				for (int i = 0; i < booksParam.size(); i++) {
					if (booksParam.get(i).getBuytype() == 0) {
						getAddressIF(bean.getId());
						break;
					}
				}
			}
			user_name.setText(bean.getRecipient());
			user_ph.setText(bean.getTelnum());
			String address = bean.getPrivince() + bean.getCity()
					+ bean.getDistrict() + bean.getDetailaddress();
			user_address.setText(address);
			addid = bean.getId() ;
			order.setAddressid(bean.getId());
			order.setUserid(String.valueOf(Reader.getInstance(context).getReaderid()));
			pro = bean.getPrivince();
			// Runs the province check that getmailmoney deferred when it finished before any
			// address was loaded.
			if(mailPendingPro){
				mailPendingPro = false;
				ifemailget(pro);
			}
		}

	}
	//获取红包数量
	private void showRednum(int i) {

		if (i ==0) {
			int len_red = param_red.size();
			red_bagnum.setText(len_red+"个可用");
		}
	}

	//获取优惠卡数量
	private void showCardnum(int type) {
		if(type == 0){
			int len = param.size();
			card_num.setText(len+"张可用");
		}
	}

	/**
	 * Removes one cart record on the server; an empty response shows a toast and the reply is only
	 * logged.
	 */
	private void delrecordid(String recordid) {
		String url = "http://www.shop.example/mobile/delborrowcart_1.action?";
		Map<String,String> map = new HashMap<String,String>();
		map.put("recordid",recordid+"");
		map.put("userid",String.valueOf(Reader.getInstance(context).getReaderid()));
		new NetBaseService(url,map,new NetCallback() {

			@Override
			public void onCallback(String result) {
				if(result.isEmpty()){
					Toast.makeText(context, "数据异常！", Toast.LENGTH_SHORT).show();
				}else{
					Log.e("log", result);
				}
			}
		}).post();
	}


	private final class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.peisongsure:
				// Submission needs the button area enabled, at least one book and a deliverable
				// address (bt_if not 1).
				if (bt_allbor.isEnabled()) {
					if(booksParam.size() > 0){
						if(bt_if != 1){
							// The payable text decides payif: "43.0" gives payif 1 and pricmoney
							// "43.0", while "0" gives payif 0. A negative value leaves both
							// unchanged.
							double money = Double.valueOf(money_ns.getText().toString());
							if(money > 0){
								payif = 1;
								order.setPricmoney(money+"");
							}else if(money == 0){
								payif = 0;
								order.setPricmoney("0");
							}
							// "b" mode submits at once, without the address confirmation.
							if(string.equals("b")){
								changeZG();
							}else{
								String address = user_address.getText().toString();
								Tools.showConDialog(context, "确定配送到此地址？", address,
										getString(R.string.dialogCancelBotton),getString(R.string.dialogOKBotton), new ConfirmDialogCallback() {
											@Override
											public void onLeftCallback() {
												bt_allbor.setEnabled(true);
											}
											@Override
											public void onRightCallback() {
												// The button area is disabled before sending to
												// block a second submission; only the cancel branch
												// turns it back on.
												bt_allbor.setEnabled(false);
												// Flag "1" users never get an invoice. Others get
												// drawbilltype -1, 0 or 1 from the selected state,
												// checked in that order, with the company title and
												// number taken from the labels.
												if(Reader.getInstance(context).getUserflag().equals("1")){//代购
													order.setDrawbilltype("-1");
													order.setInvoicetitle("");
													order.setInvoicenumber("");
													if(string.equals("s")){
														takeJson();
													}
												}else{
													if(cb_false.isSelected()){
														order.setDrawbilltype("-1");
														order.setInvoicetitle("");
														order.setInvoicenumber("");

													}else if(cb_him.isSelected()){
														order.setDrawbilltype("0");
														order.setInvoicetitle("");
														order.setInvoicenumber("");

													}else if(cb_company.isSelected()){
														order.setDrawbilltype("1");
														String title = tv_invoice_companyname.getText().toString();
														String num = invoice_company_num.getText().toString();
														order.setInvoicetitle(title);
														order.setInvoicenumber(num);
													}
													if(string.equals("s")){
														takeJson();
													}
												}
											}
										});
							}
						}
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
			// Both invoice links open AddInvoiceActivity; onResume then reloads the invoice list
			// when this screen returns.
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

	/**
	 * Has the public single-View signature Android requires for an android:onClick handler, and
	 * just finishes the activity.
	 */
	public void back(View v){
		this.finish();
	}

	//判断是用户还是代购人员
	@Override
	protected void onResume() {
		// Runs on every resume, so the invoice list and popup are rebuilt after returning from
		// AddInvoiceActivity.
		super.onResume();
		isUserFlag();
	}

	//用户进行判断
	private void isUserFlag() {
		// Flag "2" users see the card and invoice rows, and each resume resets the choice to no
		// invoice and personal before fetching invoices. Others have both rows hidden.
		if(Reader.getInstance(mActivity).getUserflag().equals("2")){//用户
			choose_card.setVisibility(View.VISIBLE);
			choose_invoice.setVisibility(View.VISIBLE);
			cb_false.setSelected(true);
			cb_true.setSelected(false);
			invoice_layout.setVisibility(View.GONE);
			cb_him.setSelected(true);
			cb_company.setSelected(false);
			ly_invoice_chose.setVisibility(View.GONE);
			ly_noinvoice_vis.setVisibility(View.GONE);
			getinvoice();
		}else{//代购
			choose_card.setVisibility(View.GONE);
			choose_invoice.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces Param with the user's invoices, prefills the company labels from the first entry,
	 * and rebuilds the popup with the new list.
	 */
	private void getinvoice() {
		userService.getinvoicelist(String.valueOf(Reader.getInstance(context).getReaderid()), new NetCallback() {
			@Override
			public void onCallback(String result) {
				if(!result.isEmpty()){
					try {
						Param = new ArrayList<Invoice>();
						JSONObject jsonObject = new JSONObject(result);
						String blist = jsonObject.getString("blist");
						JSONArray array = new JSONArray(blist);
						for (int i = 0; i < array.length(); i++) {
							Invoice info = new Invoice();
							JSONObject object = (JSONObject) array.get(i);
							info.setBillid(Tools.findValueOfInt(object, "billid"));
							info.setInvoicetitle(Tools.findValue(object, "invoicetitle"));
							info.setInvoicenumber(Tools.findValue(object, "invoicenumber"));
							Param.add(info);
						}
						// Whether or not the list is empty, the company details stay hidden; the
						// "none yet" prompt appears only when personal is not selected.
						if(array.length() == 0){
							if(cb_him.isSelected()){
								ly_invoice_chose.setVisibility(View.GONE);
								ly_noinvoice_vis.setVisibility(View.GONE);
							}else{
								ly_invoice_chose.setVisibility(View.GONE);
								ly_noinvoice_vis.setVisibility(View.VISIBLE);
							}
						}else{
							if(cb_him.isSelected()){
								ly_invoice_chose.setVisibility(View.GONE);
								ly_noinvoice_vis.setVisibility(View.GONE);
							}else{
								ly_invoice_chose.setVisibility(View.GONE);
								ly_noinvoice_vis.setVisibility(View.VISIBLE);
							}
							String company = Param.get(0).getInvoicetitle();
							String companynum = Param.get(0).getInvoicenumber();
							tv_invoice_companyname.setText(company);
							invoice_company_num.setText(companynum);
						}
						showPopwindow();

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 选择发票
	 * @param v
     */

	public void pop_chooseinvoice(View v){
		popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * 选择发票
	 */
	private int backgroundPop = 0xa0000000;
	private void showPopwindow() {
		contentView = LayoutInflater.from(context).inflate(R.layout.invoice_popwindow,null);
		ListView lv_iinvoice = (ListView) contentView.findViewById(R.id.list_invoice);
		ioadapter = new InvoiceItemAdapter(context,Param);
		lv_iinvoice.setAdapter(ioadapter);

		popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(backgroundPop));
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);
		// Focusable, so the popup receives key events, and the back key on the list dismisses it.
		popupWindow.setFocusable(true);
		lv_iinvoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int p, long id) {
				// Picking an entry copies its title and number into the company labels, which the
				// submit click reads.
				String title = Param.get(p).getInvoicetitle();
				String num = Param.get(p).getInvoicenumber();
				tv_invoice_companyname.setText(title);
				invoice_company_num.setText(num);
				popupWindow.dismiss();
			}
		});
		lv_iinvoice.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if( event.getKeyCode() == KeyEvent.KEYCODE_BACK && popupWindow != null && popupWindow.isShowing() ){
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Checks whether address id string can be delivered to for this user and library. A result of
	 * "error" sets bt_if to 1, shows the warning and disables submission; any other result turns
	 * submission back on.
	 */
	private void getAddressIF(String string) {
		String url = "http://www.shop.example/mobile/ChecksendAddress.action?";
		Map<String,String> map = new HashMap<String,String>();
		map.put("userid",Reader.getInstance(context).getReaderid()+"");
		map.put("libid",Reader.getInstance(context).getLibraryid()+"");
		map.put("addressid",string);
		new NetBaseService(url,map,new NetCallback() {

			@Override
			public void onCallback(String result) {
				if(result.isEmpty()){
					Toast.makeText(context, "数据异常！", Toast.LENGTH_SHORT).show();
				}else{
					try {
						JSONObject json = new JSONObject(result);
						String results = json.getString("result");
						if(!results.equals("error")){
							bt_allbor.setEnabled(true);
							ifadid.setVisibility(View.GONE);
							bt_if = 0;
						}else{
							bt_if = 1;
							ifadid.setVisibility(View.VISIBLE);
							bt_allbor.setEnabled(false);
						}
					} catch (JSONException e) {
						// A parse failure is only logged and leaves bt_if and the button state as
						// they were.
						MyLog.d("ShopCarDetailsActivity","应用出现异常！");
						e.printStackTrace();
					}
				}
			}


		}).post();
	}
}
