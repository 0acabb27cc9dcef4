/*
 * Shows the reader's book cart and lets them select, delete or check out entries. A cart request
 * fills booksParam and the shared ShoppingCanst.list with the same parsed entries, then binds
 * booksParam to a Shopcarlist adapter. Selection is kept in the adapter's static isSelected map,
 * keyed by list position. deleteOrCheckOutShop turns that map into a comma-separated index string
 * and a `list` of chosen entries, which the delete dialog and checkout use. The adapter reports
 * the selected total and select-all state back through `handler`. onResume reloads the cart and
 * purchase rules, then either borrowing counts or online card status, depending on userflag.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.Shopcarlist;
import com.md.yuntaigou.app.model.Borrowcartlist;
import com.md.yuntaigou.app.model.MyCardList;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.model.ShoppingCanst;
import com.md.yuntaigou.app.model.UserInfo;
import com.md.yuntaigou.app.net.OkHttpClientUtil;
import com.md.yuntaigou.app.service.BookService;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UserCall;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;
import com.md.yuntaigou.app.widget.SeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCarInfoActivity extends Activity {
	private final static String TAG = "ShopCarInfoActivity";
	private ImageView img_xx;
	private Context context;
	private ShopCarInfoActivity activity;
	private SeListView list_view;
	/**
	 * Selected entries, rebuilt from scratch by every deleteOrCheckOutShop call; it stays null
	 * until the first delete or checkout tap.
	 */
	private List<Borrowcartlist> list; // 选中listview 条目
	/** 金额 */
	private TextView money_num;
	/** 运费 */
	private TextView youfei;
	private TextView xuanzhong_txt,zg_txt,jg_txt;

	/** 全选 */
	private CheckBox iten_quanxuan;
	private TextView quanxuan,textView5;
	private TextView item_del;
	/** 结算 */
	private TextView jiegou_jx;
	private TextView jieyue_num, jieyue_rule;
	private LinearLayout ll_rule,ll_shopcar_jiezi,ll_shopcar_zxsq;
	/**
	 * Cart entries in display order; position i here is the key i in Shopcarlist.getIsSelected()
	 * and the number written into the index strings.
	 */
	private List<Borrowcartlist> booksParam = new ArrayList<Borrowcartlist>();
	private TextView jx_books;

	private UserService userService = new UserService();
	private UserInfo Info = new UserInfo();
	/** 全选or全不选标识符 */
	private boolean flag = true;
	/**
	 * Created only inside the cart callback, so it is null until the first load that parses
	 * without error.
	 */
	private Shopcarlist adapter;
	private BookService bookService;
	/**
	 * Filled by getZX; getZXintoCar reads only its first card.
	 */
	private MyCardList model;
	private LinearLayout scroll_ll;
	private RelativeLayout rl_youfei;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopcarinfo);
		context = this;
		activity = this;
		initView();
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// Counters are reset before each reload because the adapter is rebuilt and all earlier
		// selection totals no longer apply.
		xuanzhong_txt.setText("已选中0种书");
		money_num.setText("0");
		/** 请求购物车列表 */
		String userid = String.valueOf(Reader.getInstance(context).getReaderid());
		// The loading tip stays up until the cart callback hides it.
		TipUtil.ShowloadingTip(this, getWindow().getDecorView());
		userService.getShopcarlist(context, userid, new NetCallback() {
			@Override
			public void onCallback(String result) {
				TipUtil.hideTipLayout(getWindow().getDecorView());
				// An empty reply only logs, so the previous adapter and rows stay on screen.
				if (result.isEmpty()) {
					Log.e(TAG, "购物车为空");
				} else {
					try {
						String json = new JSONObject(result).getString("borrowcartlist");
						JSONArray jsonArray = new JSONArray(json);
						// Both lists are replaced, not cleared, and each parsed entry is added to
						// both, so they hold the same objects in the same order.
						booksParam = new ArrayList<Borrowcartlist>();
						
						ShoppingCanst.list = new ArrayList<Borrowcartlist>();
						// An empty array still reaches the adapter creation below with an empty
						// list, so old rows disappear behind the empty-cart tip.
						if (jsonArray.length() == 0) {
							//显示空购物车提示信息
							TipUtil.ShowEmptyShopCar(context, getWindow().getDecorView(), "");
						} else {
							for (int i = 0; i < jsonArray.length(); i++) {
								Borrowcartlist params = new Borrowcartlist();
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								params.setAuthor(Tools.findValue(jsonObject,"author"));
								params.setCartid(jsonObject.getInt("cartid"));
								params.setBuytype(jsonObject.getInt("buytype"));
								params.setCopynum(jsonObject.getInt("copynum"));
								params.setPicfile(jsonObject.getString("picfile"));
								params.setBooknum(jsonObject.getString("booknum"));
								params.setBooktitle(jsonObject.getString("booktitle"));
								params.setBookprice(jsonObject.getDouble("bookprice"));
								params.setRecordid(jsonObject.getLong("recordid"));
								params.setGcid(jsonObject.getInt("gcid"));
								//折扣
								if (!jsonObject.has("fhzk")){
									params.setRebate(100);
									params.setRebateprice(jsonObject.getDouble("bookprice"));
								}else{
									params.setRebate(jsonObject.getInt("fhzk"));
									params.setRebateprice(jsonObject.getDouble("zkbookprice"));
								}
								booksParam.add(params);
								ShoppingCanst.list.add(params);
							}
						}
						// The adapter gets `handler` so it can post what=10 (total and count) and
						// what=11 (select-all state) back here.
						adapter = new Shopcarlist(booksParam, context, activity, handler);
						list_view.setAdapter(adapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * The local flag hides the field of the same name and starts at 0, so the test means
	 * "booksParam has at least one entry". A non-empty list starts one rebate request per entry;
	 * an empty one only redraws the adapter.
	 */
	private void getrebate() {
		int flag=0;
		Log.e("bean.getBuytype()", booksParam.size()+"  "+(flag+1));
		if ((flag+1) <= booksParam.size()) {
			for (int i = 0; i < booksParam.size(); i++) {
					getbookrebate(booksParam.get(i));
					flag++;
			}
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Posts the entry's recordid with the reader id. Any result other than "success" sets xgflag
	 * to 1, and "success" sets it to 0. An empty reply or a parse error leaves xgflag as it was,
	 * and nothing is redrawn here.
	 */
	private void getCheckbuy(final Borrowcartlist borrowcartlist) {
		String url = "http://www.bookcart.example/mobile/checkbuybook.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("recordid", borrowcartlist.getRecordid()+"");
		map.put("userid", String.valueOf(Reader.getInstance(context).getReaderid()));
		new NetBaseService(url, map, new NetCallback() {
			@Override
			public void onCallback(String result) {
				if (!result.isEmpty()) {
					try {
						JSONObject json = new JSONObject(result);
						
						if (!json.getString("result").equals("success")) {
							borrowcartlist.setXgflag(1);
						}else {
							borrowcartlist.setXgflag(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).post();
	}
	
	/**
	 * Sends recordid and userid as a query string and writes fhzk and zkbookprice into both the
	 * current and the old_ rebate fields of the same entry object. The adapter is not refreshed
	 * from here.
	 */
	private void getbookrebate(final Borrowcartlist borrowcartlist) {
		String url="https://api.bookcart.example/md/api/bookrebate";
		String params="userid="+Reader.getInstance(context).getReaderid()+"&recordid="+borrowcartlist.getRecordid();
		new OkHttpClientUtil(url, params, new NetCallback() {
			@Override
			public void onCallback(String result) {
				if (result.isEmpty()) {
					Toast.makeText(context, "数据异常！", Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject json=new JSONObject(result);
						int fhzk=json.getInt("fhzk");
						double zkbookprice=json.getDouble("zkbookprice");
						borrowcartlist.setOld_rebate(fhzk);
						borrowcartlist.setOld_rebateprice(zkbookprice);
						borrowcartlist.setRebateprice(zkbookprice);
						borrowcartlist.setRebate(fhzk);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).getStr();
	}

	/**
	 * libraryid is sent only when userflag is "1". The three limits are stored on the shared
	 * Reader, and the handler later compares totals against otherfreemaxmoney.
	 */
	private void getbuyrule() {
		String url = "http://www.bookcart.example/mobile/buyrule.action?";
		Map<String, String> map = new HashMap<String, String>();
		if (Reader.getInstance(context).getUserflag().equals("1")) {
			map.put("libraryid", String.valueOf(Reader.getInstance(context).getLibraryid()));
		}
		new NetBaseService(url, map, new NetCallback() {
			@Override
			public void onCallback(String result) {
				if (!result.isEmpty()) {
					try {
						JSONObject json = new JSONObject(result);
						int otherfreemaxmoney = json.getInt("otherfreemaxmoney");
						int maxcopynum = json.getInt("maxcopynum");
						int otheremailmoney = json.getInt("otheremailmoney");
						
						Reader.getInstance(context).setOtherfreemaxmoney(otherfreemaxmoney);
						Reader.getInstance(context).setMaxcopynum(maxcopynum);
						Reader.getInstance(context).setOtheremailmoney(otheremailmoney);
						
						textView5.setText("订单满"+otherfreemaxmoney+"可包邮");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).post();
	}

	/**
	 * Runs after onCreate as well, so on first start initData is called twice; afterwards it
	 * refreshes the cart each time the screen returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
		getbuyrule();
		// With userflag "1", the combinations that include reading fetch borrowing counts, and
		// pure buying clears the text. If both flags are 0, jieyue_num is left unchanged.
		if (Reader.getInstance(context).getUserflag().equals("1")) {
			ll_shopcar_jiezi.setVisibility(View.VISIBLE);
			if (Reader.getInstance(context).getIsbuybook() == 1 && Reader.getInstance(context).getIsyunread() == 1) {
				// 购阅一体
				getRule();
			} else if (Reader.getInstance(context).getIsbuybook() == 0 && Reader.getInstance(context).getIsyunread() == 1) {
				// 纯阅读
				getRule();
			} else if (Reader.getInstance(context).getIsbuybook() == 1 && Reader.getInstance(context).getIsyunread() == 0) {
				// 纯购买
				jieyue_num.setText("");
			}
		}else{
			// Other users get no borrowing bar; getZX decides whether the online card renewal
			// panel is shown.
			ll_shopcar_jiezi.setVisibility(View.GONE);
			getZX();
		}
		
		// After a reload nothing is selected, so flag is true and the next select-all tap selects
		// everything.
		iten_quanxuan.setSelected(false);
		flag = true;
	}
	
	/**
	 * Created as a field of the activity, so it runs on the main thread and may touch views
	 * directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// obj is "price,count", e.g. "45.5,3", which shows 45.5 and "已选中3种书". The test is
			// strict: with otherfreemaxmoney 99, a total of exactly 99 still shows "(需自付邮费)".
			if (msg.what == 10) {
				String[] delShopIndex = ((String) msg.obj).split(",");
				double price = Double.valueOf(delShopIndex[0]);
				String count = delShopIndex[1];
				money_num.setText(price + "");
				xuanzhong_txt.setText("已选中" + count + "种书");
				//运费
				if (price>Reader.getInstance(context).getOtherfreemaxmoney()) {
					youfei.setText("(已免邮)");
				}else {
					youfei.setText("(需自付邮费)");
				}
			} else if (msg.what == 11) {
				// obj is a Boolean selected state; flag is set to its opposite, so the next
				// select-all tap reverses it.
				flag = !(boolean) msg.obj;
				iten_quanxuan.setChecked((boolean) msg.obj);
				iten_quanxuan.setSelected((boolean) msg.obj);
			}
		}
	};

	/**
	 * 初始化控件
	 */
	private void initView() {
		scroll_ll=(LinearLayout)findViewById(R.id.scroll_ll);
		list_view = (SeListView) findViewById(R.id.list_view);
		money_num = (TextView) findViewById(R.id.money_num);
		youfei = (TextView) findViewById(R.id.youfei);
		iten_quanxuan = (CheckBox) findViewById(R.id.iten_quanxuan);
		item_del = (TextView) findViewById(R.id.item_del);
		jiegou_jx = (TextView) findViewById(R.id.jiegou_jx);
		jieyue_num = (TextView) findViewById(R.id.jieyue_num);
		jieyue_rule = (TextView) findViewById(R.id.jieyue_rule);
		textView5 = (TextView) findViewById(R.id.textView5);
		xuanzhong_txt = (TextView) findViewById(R.id.xuanzhong_txt);
		ll_rule = (LinearLayout) findViewById(R.id.ll_rule);
		ll_shopcar_jiezi = (LinearLayout) findViewById(R.id.ll_shopcar_jiezi);
		ll_shopcar_zxsq=(LinearLayout)findViewById(R.id.ll_shopcar_zxsq);
		
		// The list is not focusable, which keeps it from taking focus inside the layout.
		list_view.setFocusable(false);
		img_xx = (ImageView) findViewById(R.id.img_xx);
		zg_txt = (TextView) findViewById(R.id.zg_txt);
		jg_txt = (TextView) findViewById(R.id.jg_txt);
		// Listeners are attached only after every view above has been found.
		initEven();
	}

	/**
	 * 初始化监听器
	 */
	private void initEven() {
		// Each view gets its own ClickListener instance; they all dispatch on the view id.
		iten_quanxuan.setOnClickListener(new ClickListener()); // 全选按钮点击事件
		item_del.setOnClickListener(new ClickListener()); // 批量删除按钮
		jiegou_jx.setOnClickListener(new ClickListener()); // 结算/继续购物按钮
		jieyue_rule.setOnClickListener(new ClickListener()); // 借阅规则
		ll_shopcar_jiezi.setOnClickListener(new ClickListener()); // 借阅状态栏
		ll_shopcar_zxsq.setOnClickListener(new ClickListener());//在线申请续阅读卡
		img_xx.setOnClickListener(new ClickListener());
		zg_txt.setOnClickListener(new ClickListener());//zg_txt 规则
	}

	/**
	 * 复选框点击事件监听器
	 */
	private final class CheckBoxChangedListener implements CompoundButton.OnCheckedChangeListener {
		/**
		 * Ignores the checked value it receives and always runs selectedAll, which applies the
		 * current flag.
		 */
		@Override
		public void onCheckedChanged(CompoundButton cb, boolean flag) {
			selectedAll();
		}
	}
	
	/**
	 * 点击事件监听器
	 */
	private final class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.zg_txt://规则
				Tools.gotoActivity(context, BorABuyPromptActivity.class, true);
				break;
			case R.id.ll_shopcar_zxsq:
				getZXintoCar();
				break;
			// Hides the borrowing status bar until the next onResume shows it again.
			case R.id.img_xx: // 借阅状态
				ll_shopcar_jiezi.setVisibility(View.GONE);
				break;
			// Pure reading and combined mode open the same rule id, while pure buying opens the
			// prompt screen. With neither flag set, nothing happens.
			case R.id.jieyue_rule: // 借阅规则跳转
				if (Reader.getInstance(context).getIsbuybook() == 1 && Reader.getInstance(context).getIsyunread() == 1) {
					// 购阅一体
					Tools.gotoRule(context, 3102822L, true);
				} else if (Reader.getInstance(context).getIsbuybook() == 1 && Reader.getInstance(context).getIsyunread() == 0) {
					// 纯购买
					Tools.gotoActivity(context, BorABuyPromptActivity.class, true);
				} else if (Reader.getInstance(context).getIsbuybook() == 0 && Reader.getInstance(context).getIsyunread() == 1) {
					// 纯阅读
					Tools.gotoRule(context, 3102822L, true);
				}
				break;
			case R.id.iten_quanxuan: // 全选
				selectedAll();
				break;
			// deleteOrCheckOutShop rebuilds `list`, and the dialog opens only when at least one
			// entry is selected.
			case R.id.item_del: // 删除
				double money=Double.valueOf(money_num.getText().toString().trim());
				String shopIndex = deleteOrCheckOutShop();// 获取选中条目下标字符串
				if (list.size() > 0) {
					showDialogDelete(shopIndex);
				}
				break;


			// goCheckOut builds its own index string; the call here only fills `list` for the
			// emptiness check.
			case R.id.jiegou_jx: // 结算
				double money1=Double.valueOf(money_num.getText().toString().trim());
				String shopIndex1 = deleteOrCheckOutShop();// 获取选中条目下标字符串
				if (list.size() <= 0) {
					Tools.showTipDialog(context, "请添加或选择书籍！");
				} else {
					goCheckOut();
				}
				break;
			}
		}
	}
	
	/**
	 * 在线续阅读卡书籍加入购物车
	 */
	private void getZXintoCar() {
		// Requires `model` from getZX. The panel that triggers this is made visible only when a
		// first card exists.
		String userids=String.valueOf(Reader.getInstance(context).getReaderid());
		String booknums = model.getCardlist().get(0).getBooknums();
		String groudid = String.valueOf(Reader.getInstance(context).getGroupid());
		String gcid = String.valueOf(model.getCardlist().get(0).getGcid());
		userService.addzxbooks(userids, booknums, groudid, gcid, new NetCallback() {
			@Override
			public void onCallback(String result) {
				try {
					JSONObject json=new JSONObject(result);
					String resutlstr=json.getString("resutlstr");
					boolean returnflag=json.getBoolean("returnflag");
					// A true returnflag reloads the cart so the added books appear. A false one,
					// or a parse error, changes nothing on screen.
					if (returnflag) {
						initData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 在线续阅读卡
	 */
	private void getZX() {
		String userid = String.valueOf(Reader.getInstance(context).getReaderid());
		// Requests card list type 4. If cards exist but the first is not cardtype 1, the panel's
		// visibility is left as it was.
		userService.getCardList(userid, 4, new NetCallback() {
			@Override
			public void onCallback(String result) {
				Gson gson = new Gson();
				model = gson.fromJson(result, MyCardList.class);
				if (model != null && model.getCardcount()>0) {
					if (model.getCardlist().get(0).getCardtype()== 1) {//可以续阅读卡
						ll_shopcar_zxsq.setVisibility(View.VISIBLE);
					}
				}else{
					ll_shopcar_zxsq.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * 借阅状态栏填充数据
	 */
	private void getRule() {
		// The remaining count is maxborrow minus borrow: max 10 with 3 borrowed shows
		// "已借购3本,还可借购7本". A null user leaves the text unchanged.
		getBookService().getCYUserInfo(context, new UserCall() {
			@Override
			public void onCallback(UserInfo userInfo) {
				if (userInfo != null) {
					Info = userInfo;
					int yijie = Info.getBorrow();
					int kejie = Info.getMaxborrow();
					int jk = kejie - yijie; // 剩余可借书的本数
					jieyue_num.setText("已借购" + yijie + "本,还可借购" + jk + "本");
				}
			}
		});
	}

	/**
	 * 结算
	 */
	private void goCheckOut() {
		// Passes flag "s" and indexes such as "0,2". Those positions match both booksParam and
		// ShoppingCanst.list, because the two lists are filled and trimmed together.
		String shopIndex1 = deleteOrCheckOutShop();
		Intent intent = new Intent(this, ShopCarOrderActivity.class);
		Bundle b = new Bundle();
		b.putString("flag", "s");
		b.putString("shopIndex", shopIndex1);
		intent.putExtras(b);
		startActivity(intent);
	}

	/**
	 * 选择or取消所有按钮
	 */
	private void selectedAll() {
		// Both branches set the same value, so the checkbox's selected state always ends up equal
		// to flag.
		if (!iten_quanxuan.isSelected()) {
			iten_quanxuan.setSelected(flag);
		} else {
			iten_quanxuan.setSelected(flag);
		}
		// Every current position gets flag. Only the handler's what=11 message and the delete
		// dialog change flag.
		for (int i = 0; i < booksParam.size(); i++) {
			Shopcarlist.getIsSelected().put(i, flag);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除或结算功能获取下标数组
	 * 
	 * @return
	 */
	private String deleteOrCheckOutShop() {
		// Positions 0 and 2 selected give "0,2" once the trailing comma is removed; no selection
		// gives "". Each position must have a key in isSelected, because get(i) is unboxed.
		StringBuffer sb = new StringBuffer();
		list = new ArrayList<Borrowcartlist>();
		for (int i = 0; i < booksParam.size(); i++) {
			// 如果是处于选中状态，则添加到数组里面
			if (Shopcarlist.getIsSelected().get(i)) {
				// 将选中的下标和条目保存到记录里
				sb.append(i);
				sb.append(",");
				Borrowcartlist bor = booksParam.get(i);
				list.add(bor);
			}
		}

		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	/**
	 * 删除购物车确认对话框
	 */
	private void showDialogDelete(String shopIndex) {
		// Splitting "0,2" gives 2, the count shown in the message. The dialog is only opened when
		// `list` is non-empty.
		final String[] delShopIndex = shopIndex.split(",");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定删除这" + delShopIndex.length + "种商品吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The first pass sends a delete for every entry in `list` and removes those
				// entries from both lists, then clears `list`. Later passes find it empty, so each
				// cart id is sent once.
				for (String position : delShopIndex) {
					Integer index = Integer.valueOf(position);
					for (int i = 0; i < list.size(); i++) {
						int cartid=list.get(i).getCartid();
						delitem(cartid);
					}
					// Removing from both lists keeps ShoppingCanst.list aligned with booksParam,
					// without waiting for the server replies.
					booksParam.removeAll(list);
					ShoppingCanst.list.removeAll(list);
					list.clear();
				}
				// Setting flag false makes selectedAll unselect every remaining position.
				// Restoring it to true means the next select-all tap selects again.
				flag = false;
				selectedAll();
				flag = true;

				xuanzhong_txt.setText("已选中0本书");
				money_num.setText("0.00");
			}
		});
		builder.setNegativeButton("取消", null);
		AlertDialog ad = builder.create();
		ad.show();
	}

	/**
	 * Deletes a single cart id per request. The result is only logged, and the local lists have
	 * already been changed by the caller.
	 */
	private void delitem(int cartid) {
		String url = "http://www.bookcart.example/mobile/delborrowcart.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("cartids", cartid+"");
		new NetBaseService(url, map, new NetCallback() {
			@Override
			public void onCallback(String result) {
				if (result.isEmpty()) {
					Toast.makeText(context, "数据异常！", Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject json=new JSONObject(result);
						boolean returnflag=json.getBoolean("returnflag");
						if (returnflag) {
							Log.d(TAG, "删除成功");
						}else {
							Log.d(TAG, "删除失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).post();
	}


	/**
	 * 获取书籍服务
	 */
	private BookService getBookService() {
		// Created on first use and then reused for every later getRule call.
		if (bookService == null) {
			bookService = new BookService();
		}
		return bookService;
	}

	/**
	 * 返回
	 */
	public void back(View view) {
		finish();
	}

}
