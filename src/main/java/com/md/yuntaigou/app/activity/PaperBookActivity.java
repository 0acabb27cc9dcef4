/*
 * Shows the detail page of one paper book, identified by the "bookID" intent extra, and lets the
 * reader add it to the borrow cart, the bookshelf or a recommendation. onCreate wires the views
 * and a two-page pager for the synopsis and the table of contents, then initData requests the book
 * detail and, in the same pass, the cart check and the cart totals. When the detail response
 * arrives it is parsed into the shared bookInfo and copied into bean, the views are filled, and
 * judge() picks which price and borrow-status requests to run from the reader's user flag and
 * library settings. Those responses set flag_bt, the shown price and the stock text, and they may
 * disable the two borrow buttons, which the click handlers check before sending an add-to-cart
 * request. onResume repeats the visibility, price and cart refresh each time the screen returns.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.database.BookInforDao;
import com.md.yuntaigou.app.model.BookInfo;
import com.md.yuntaigou.app.model.BookInfor;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.net.OkHttpClientUtil;
import com.md.yuntaigou.app.service.BookCallback2;
import com.md.yuntaigou.app.service.BookInfoCYCallback;
import com.md.yuntaigou.app.service.BookService;
import com.md.yuntaigou.app.service.ConfirmDialogCallback;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.util.DoubleUtil;
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;
import com.md.yuntaigou.app.widget.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图书详情
 */
public class PaperBookActivity extends Activity implements OnClickListener {
	private static final String TAG = "PaperBookActivity";
	/**
	 * Local store that bean is written to after a successful recommendation.
	 */
	private BookInforDao dao;
	private TextView book_title;// 书名
	private TextView book_author;// 作者
	private TextView book_publish;// 出版社
	private TextView book_publishdate;// 出版日期
	private TextView book_isbn;// ISBN
	private TextView book_sortvalue;// 分类号
	private TextView book_pagenum;// 页数
	private TextView book_booksize;// 定价
	private TextView book_cwflname;// 图书分类
	private TextView book_languagetype;// 语种
	private TextView book_binding;// 装帧
	private TextView holdStateView;// 判断持有状态
	private ImageView book_picfile;// 封面
	private TextView price_all;// 图书总数
	private TextView price_txt;// 图书总价
	private TextView pay_email;// 包邮价格

	private LinearLayout noDateLayout;// execption view
	private Button bt_singlebor;// 单本借阅
	private LinearLayout bt_allbor;// 批量借阅
	private LinearLayout yyd_state;// 借阅状态
	private LinearLayout gc_state;// 判断是否共采
	private TextView yyd_state_txt;// 借阅状态文字
	private ImageView pic_off_jg;// 判断是否推荐
	public Context context;

	private ImageView pic_indit; // 购物车图标
	/**
	 * Starts as an empty object and is replaced by the parsed detail response; onResume checks
	 * getRecordid() > 0 before calling judge() on it.
	 */
	private BookInfo bookInfo = new BookInfo();
	/**
	 * Local-database row for this book, filled by initLocalData during parsing; addBookshelfBook
	 * and recommendBook set extra fields on it before inserting.
	 */
	private BookInfor bean = new BookInfor();
	private UserService userService = new UserService();

	private TextView book_price;// 现价
	private TextView book_price_h;// 折价
	private TextView book_num_;// 库存
	/**
	 * Read from the intent in initData; each request after that, and the parsed recordid, use this
	 * value.
	 */
	private long bookID;

	private RelativeLayout shopcars;
	private BookService bookService;
	private int kcnum;
	private FrameLayout animation_viewGroup;
	/**
	 * Reader id captured as a string once in initView and passed to getIFhavebook.
	 */
	private String userid = null;
	/**
	 * 0 means the book can be borrowed and 1 means it cannot; set by the borrow-status callback,
	 * then read by getbookrebate for the price and by caiyun/caiyunadd for the buytype.
	 */
	private int flag_bt = 0;
	/**
	 * Last discount percentage (fhzk) received from the rebate endpoint.
	 */
	private int fhzks = 0;// 全局绑定分回租扣
	public int fhzkss = 0;// 全局绑定分回卖扣
	private TextView tv_ml;
	private TextView tv_jj;
	private TextView tv_jianjie;
	private TextView tv_mulu;
	private WrapContentHeightViewPager mViewPager;// 页卡内容
	/**
	 * Index of the selected pager page, updated by MyOnPageChangeListener.
	 */
	private int currIndex = 0;// 当前页卡编号
	private LinearLayout ll_jj;
	private LinearLayout ll_ml;
	private int AnimationDuration = 1000;
	private int number = 0;
	private boolean isClean = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paperbook_);
		// context must be set before initView, because initView reads the reader through
		// Reader.getInstance(context).
		context = this;
		initView();
		initData();

	}

	private void initView() {

		dao = new BookInforDao(this);
		// Captured once, so later changes to the reader id do not reach this field.
		userid = String.valueOf(Reader.getInstance(context).getReaderid());
		noDateLayout = (LinearLayout) findViewById(R.id.noDateLayout);
		book_picfile = (ImageView) findViewById(R.id.book_picfile);
		book_title = (TextView) findViewById(R.id.book_title);
		book_author = (TextView) findViewById(R.id.book_author);
		book_price = (TextView) findViewById(R.id.book_price);
		book_price_h = (TextView) findViewById(R.id.book_price_h);
		book_isbn = (TextView) findViewById(R.id.book_isbn);
		book_publish = (TextView) findViewById(R.id.book_publish);
		book_publishdate = (TextView) findViewById(R.id.book_publishdate);
		book_sortvalue = (TextView) findViewById(R.id.book_sortvalue);
		book_pagenum = (TextView) findViewById(R.id.book_pagenum);
		book_booksize = (TextView) findViewById(R.id.book_booksize);
		book_cwflname = (TextView) findViewById(R.id.book_cwflname);
		book_languagetype = (TextView) findViewById(R.id.book_languagetype);
		book_binding = (TextView) findViewById(R.id.book_binding);

		price_all = (TextView) findViewById(R.id.price_all);
		price_txt = (TextView) findViewById(R.id.price_txt);
		bt_singlebor = (Button) findViewById(R.id.bt_singlebor);
		bt_allbor = (LinearLayout) findViewById(R.id.bt_allbor);
		pay_email = (TextView) findViewById(R.id.pay_email);
		yyd_state = (LinearLayout) findViewById(R.id.yyd_state);
		yyd_state_txt = (TextView) findViewById(R.id.yyd_state_txt);
		gc_state = (LinearLayout) findViewById(R.id.gc_state);
		holdStateView = (TextView) findViewById(R.id.holdStateView);
		pic_off_jg = (ImageView) findViewById(R.id.pic_off_jg);
		shopcars = (RelativeLayout) findViewById(R.id.shopcars);
		book_num_ = (TextView) findViewById(R.id.book_num_);
		pic_indit = (ImageView) findViewById(R.id.pic_indit);

		// title-内容
		tv_jianjie = (TextView) findViewById(R.id.jianjie);
		tv_mulu = (TextView) findViewById(R.id.mulu);
		tv_jianjie.setOnClickListener(this);
		tv_mulu.setOnClickListener(this);
		// title-内容
		mViewPager = (WrapContentHeightViewPager) findViewById(R.id.mViewPager);
		LayoutInflater mLi = LayoutInflater.from(this);
		// Pages are inflated without a parent so the pager adapter can attach them itself in
		// instantiateItem.
		View view0 = mLi.inflate(R.layout.vp_page0, null);
		View view1 = mLi.inflate(R.layout.vp_page1, null);
		ll_jj = (LinearLayout) view0.findViewById(R.id.ll_jj);
		ll_ml = (LinearLayout) view1.findViewById(R.id.ll_ml);
		tv_jj = (TextView) view0.findViewById(R.id.tv_txt);
		tv_ml = (TextView) view1.findViewById(R.id.tv_txts);
		// The list order fixes the page indices: 0 is the synopsis and 1 is the table of contents,
		// matching the tab clicks in onClick.
		final ArrayList<View> views = new ArrayList<View>();
		views.add(view0);
		views.add(view1);
		// The adapter uses each page view as its own key, so isViewFromObject compares by
		// identity, and both pages live in the list for the activity's lifetime.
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
	 * Retry runs the whole of initData again, so it also repeats the cart check and the cart-total
	 * request.
	 */
	private OnClickListener getTryAgainListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		};
	}

	private void initData() {
		// A missing extra falls back to 0, which the check below rejects.
		bookID = getIntent().getExtras().getLong("bookID", 0);
		// For example, when no extra is passed, bookID is 0, the tip reads "图书ID错误，bookID=0" and
		// no request is sent, including the cart and price calls at the end.
		if (bookID <= 0) {
			TipUtil.ShowTipMsg(PaperBookActivity.this, getWindow().getDecorView(), "图书ID错误，bookID=" + bookID);
			return;
		}

		String url = "http://www.bookshop.example/mobile/bookInfo4Mobile.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("bookID", String.valueOf(bookID));
		// 加载动画显示
		TipUtil.ShowloadingTip(PaperBookActivity.this, getWindow().getDecorView());

		// The cart check and price requests after post() are issued from initData itself, not from
		// this callback, so they do not wait for the detail response.
		new NetBaseService(url, map, new NetCallback() {
			@Override
			public void onCallback(String result) {
				TipUtil.hideTipLayout(getWindow().getDecorView());
				// An empty body is treated as a failed request and offers a retry.
				if (result.isEmpty()) {
					TipUtil.ShowNoReturn(PaperBookActivity.this, getWindow().getDecorView(), getTryAgainListener());

				} else {

					try {
						JSONObject jsonObject = new JSONObject(result);
						// A missing "returnflag" or "book" key throws JSONException and shows the
						// exception tip with retry; any code other than 0 shows a plain failure
						// tip without retry.
						int code = jsonObject.getInt("returnflag");
						if (code == 0) {
							TipUtil.hideTipLayout(getWindow().getDecorView());
							// 解析图书信息
							String bookJson = jsonObject.getString("book");
							// Replaces the shared field, which judge, getbookrebate, rebrate and
							// recommendBook all read afterwards.
							bookInfo = parseBookInfo(bookJson);
							initDateToView();

						} else {
							TipUtil.ShowTipMsg(PaperBookActivity.this, getWindow().getDecorView(), "获取图书信息失败！");
						}
					} catch (JSONException e) {
						TipUtil.ShowExceptionTip(PaperBookActivity.this, getWindow().getDecorView(),
								getTryAgainListener());
						e.printStackTrace();
					}

				}

			}

			/**
			 * 将获取到的图书详细数据填充到控件上
			 */
			private void initDateToView() {
				// Tools.parseString wraps every field before display; the label prefixes are fixed
				// text.
				book_title.setText(Tools.parseString(bookInfo.getBookTitle()));
				book_author.setText(Tools.parseString(bookInfo.getAuthor()));
				book_publish.setText("出版社:" + Tools.parseString(bookInfo.getPublish()));
				book_publishdate.setText("出版日期:" + Tools.parseString(bookInfo.getPublishdate()));
				book_isbn.setText("ISBN:" + Tools.parseString(bookInfo.getISBN()));
				book_sortvalue.setText("分类号:" + Tools.parseString(bookInfo.getSortvalues()));
				book_pagenum.setText("页数:" + Tools.parseString(bookInfo.getPagenum()));
				book_booksize.setText("定价:￥" + Tools.parseString(bookInfo.getprice()));
				book_cwflname.setText("图书分类:" + Tools.parseString(bookInfo.getCwflname()));
				book_languagetype.setText("语种:" + Tools.parseString(bookInfo.getLanguagetype()));
				book_binding.setText("装帧:" + Tools.parseString(bookInfo.getbinding()));

				String picfile = bookInfo.getPicfile();
				// An empty cover path shows the placeholder drawable instead of loading an image.
				if (picfile.isEmpty()) {
					book_picfile.setImageResource(R.drawable.loading1);
				} else {
					Tools.initLoadPic(context, book_picfile, picfile);
				}

				// 折价文字中间划线
				book_price_h.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				// 简介/目录
				String bookdesc = Tools.parseString(bookInfo.getBookdesc());// 简介
				String bookdir = Tools.parseString(bookInfo.getBookdir());// 目录

				// With no synopsis, the page is pushed down by 60 px and centred, and shows the
				// no-data background instead of text.
				if (bookdesc.isEmpty()) {
					ll_jj.setPadding(0, 60, 0, 0);
					ll_jj.setGravity(Gravity.CENTER);
					tv_jj.setBackgroundResource(R.drawable.nodata);
				} else {
					// The four tab characters act as a first-line indent.
					tv_jj.setText("\t\t\t\t" + bookdesc);
				}
				if (bookdir.isEmpty()) {
					ll_ml.setPadding(0, 60, 0, 0);
					ll_ml.setGravity(Gravity.CENTER);
					tv_ml.setBackgroundResource(R.drawable.nodata);
				} else {
					tv_ml.setText(bookdir);
				}
				// The page listener is attached only after data arrives, so before that, swiping
				// does not recolor the tab titles.
				mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

				// The first judge() call happens here, once bookInfo holds the parsed record;
				// later ones come from onResume.
				judge();
				// Only for user flag "1": an unbound reader gets no recommend icon, and a bound
				// reader with isrecommend 1 gets the icon plus a status request; other flags keep
				// the visibility set in onResume.
				if (Reader.getInstance(context).getUserflag().equals("1")) {
					if (!Reader.getInstance(PaperBookActivity.this).checkBind()) {
						pic_off_jg.setVisibility(View.GONE);
					} else {

						if (Reader.getInstance(context).getIsrecommend() == 1) {
							pic_off_jg.setVisibility(View.VISIBLE);
							initRecommendBtnState();// 初始化荐购按钮状态
						} else {
							pic_off_jg.setVisibility(View.GONE);
						}
					}
				}

				initButtonState();

			}

			// Fetches, for this record and reader, whether the book is already recommended and its
			// holding state (flowstatus), which drive the recommend icon and the holding text.
			private void initRecommendBtnState() {

				String url = "http://www.bookshop.example/mobile/getRecommendStautsMobile.action?";
				Map<String, String> map = new HashMap<String, String>();
				map.put("bookID", String.valueOf(bookInfo.getRecordid()));
				map.put("userID", String.valueOf(Reader.getInstance(PaperBookActivity.this).getReaderid()));
				map.put("booktype", "0");

				new NetBaseService(url, map, new NetCallback() {

					@Override
					public void onCallback(String result) {

						if (result.isEmpty()) {
							Tools.showTipDialog(PaperBookActivity.this, "获取馆藏信息失败！");
						} else {
							try {
								JSONObject jsonObject = new JSONObject(result);

								// Compared as the string "0" here; any other value leaves both the
								// icon and the holding text unchanged.
								if (jsonObject.getString("returnflag").equals("0")) {
									boolean recomendstatus = jsonObject.getBoolean("recomendstatus");
									if (recomendstatus) {
										setRecommendButton(true);
									} else {
										setRecommendButton(false);
									}

									// Mapping: an empty flowstatus gives state 0 (无馆藏), "1" or "2"
									// give 2 (正在购买), "3" or "5" give 1 (有馆藏), "4" gives 4 (退回),
									// and any other value leaves the view as it was.
									String flowstatus = jsonObject.getString("flowstatus");

									if (flowstatus.isEmpty()) {
										setHoldState(0);
									} else if (flowstatus.equals("1") || flowstatus.equals("2")) {
										setHoldState(2);
									} else if (flowstatus.equals("5") || flowstatus.equals("3")) {
										setHoldState(1);
									} else if (flowstatus.equals("4")) {
										setHoldState(4);
									}
								}
							} catch (JSONException e) {
								Tools.showTipDialog(PaperBookActivity.this, "解析验证馆藏接口返回信息时出现JSON异常！！");
								e.printStackTrace();
							}
						}

					}
				}).post();

			}

			// The selected state marks the book as already recommended; recommendBook selects it
			// the same way after a successful request.
			private void setRecommendButton(boolean state) {
				if (state) {
					pic_off_jg.setSelected(true);

				} else {
					pic_off_jg.setSelected(false);
				}

			}

			// 获取库存
			private void getStock() {
				String url = "http://www.bookshop.example/mobile/checkbuybook.action?";
				Map<String, String> map = new HashMap<String, String>();
				map.put("recordid", String.valueOf(bookInfo.getRecordid()));
				map.put("userid", String.valueOf(Reader.getInstance(context).getReaderid()));

				new NetBaseService(url, map, new NetCallback() {

					@Override
					public void onCallback(String result) {
						if (!result.isEmpty()) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								kcnum = jsonObject.getInt("kcnum");
								book_num_.setText("库存：" + kcnum + "件");
								if (kcnum == 0) {
									setButtonColor();// 缺货设置按钮状态
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}
				}).post();

			}

			private void initButtonState() {
				// 已登录且为绑定用户时校验绑定状态
				if (Reader.getInstance(PaperBookActivity.this).checkToken()
						&& Reader.getInstance(context).getUserflag().equals("1")) {
					Reader.getInstance(PaperBookActivity.this).checkBind();
				}

			}

			/**
			 * 解析图书信息JSON
			 */
			private BookInfo parseBookInfo(String bookJson) throws JSONException {
				JSONObject bookJsonObject = new JSONObject(bookJson);
				BookInfo bookInfo = new BookInfo();
				bookInfo.setBookTitle(Tools.findValue(bookJsonObject, "booktitle"));
				bookInfo.setAuthor(Tools.findValue(bookJsonObject, "author"));
				bookInfo.setISBN(Tools.findValue(bookJsonObject, "isbn"));
				bookInfo.setPicfile(Tools.findValue(bookJsonObject, "picfile"));
				bookInfo.setPublish(Tools.findValue(bookJsonObject, "publish"));
				bookInfo.setPublishdate(Tools.findValue(bookJsonObject, "publishdate"));

				bookInfo.setprice(Tools.findValue(bookJsonObject, "bookprice"));
				bookInfo.setSortvalues(Tools.findValue(bookJsonObject, "sortvalue"));
				bookInfo.setPagenum(Tools.findValue(bookJsonObject, "pagenum"));
				bookInfo.setBooksize(Tools.findValue(bookJsonObject, "booksize"));
				bookInfo.setCwflname(Tools.findValue(bookJsonObject, "cwflname"));
				bookInfo.setLanguagetype(Tools.findValue(bookJsonObject, "languagetype"));
				bookInfo.setbinding(Tools.findValue(bookJsonObject, "binding"));
				bookInfo.setEbookid(Tools.findValueOfInt(bookJsonObject, "ebookid"));
				// Fixed at "0"; addBookshelfBook later parses this with Integer.parseInt.
				bookInfo.setModuleID("0");
				String bookdesc = Tools.findValue(bookJsonObject, "bookdesc");
				if (bookdesc.isEmpty()) {
					bookInfo.setBookdesc("");
				} else {
					bookInfo.setBookdesc(bookdesc);
				}
				String bookdir = Tools.findValue(bookJsonObject, "bookdir");
				if (bookdir.isEmpty()) {
					bookInfo.setBookdir("");
				} else {
					bookInfo.setBookdir(bookdir);
				}
				bookInfo.setNosymbolisbn(Tools.findValue(bookJsonObject, "nosymbolisbn"));
				// Both numbers share one try, so if bookscore fails to parse, recommendcount is
				// not set either, and only the stack trace is printed.
				try {
					bookInfo.setBookscore(Double.parseDouble(Tools.findValue(bookJsonObject, "bookscore")));
					bookInfo.setRecommendcount(Integer.parseInt(Tools.findValue(bookJsonObject, "recommendcount")));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// The record id comes from the intent's bookID, not from the response.
				bookInfo.setRecordid(bookID);
				// 把bookInfo对象的值读出来存到bean对象中
				initLocalData(bookInfo);
				return bookInfo;
			}

		}).post();

		// Disables the batch-borrow button at once if the server reports the book is already in
		// the borrow cart.
		getIFhavebook(userid, bookID);
		// Cart totals are fetched only for a logged-in, bound reader; otherwise the count shows 0
		// and the cart icon is swapped.
		if (Reader.getInstance(context).checkToken() && Reader.getInstance(context).checkBind()) {
			initPrice();
		} else {
			price_all.setText("0");
			pic_indit.setImageDrawable(getResources().getDrawable(R.drawable.foot_account_icon));
		}
	}

	/**
	 * Picks the price source: for user flag "1", libraryid 10 triggers rebrate(), and yydflag "1"
	 * with isyunread 1 triggers the borrow-status request, which in turn calls getbookrebate; any
	 * other flag calls getbookrebate directly. A flag-"1" reader matching neither condition gets
	 * no price request, and one matching both gets two, where the later response decides the shown
	 * price.
	 */
	private void judge() {
		if (Reader.getInstance(context).getUserflag().equals("1")) {
			// 关联云平台的购买功能
			if (Reader.getInstance(context).getLibraryid() == 10) {
				rebrate();// 特殊处理
			}
			// 一代云借阅
			if (Reader.getInstance(context).getYydflag().equals("1")) {
				// 是否开通
				if (Reader.getInstance(context).getIsyunread() == 1) {
					// 有权限

					initGetCaiyunService();

					Reader.getInstance(context).getIsbuybook();// 是否可购买

				}
			}
		}

		else {
			getbookrebate();
		}

	}

	/**
	 * 获取图书的借阅状态并显示
	 *
	 */
	private void initGetCaiyunService() {

		getBookService().getCaiyunState(PaperBookActivity.this, bookInfo.getRecordid(), new BookInfoCYCallback() {

			@Override
			public void onCallCYback(boolean cyState, String cyString) {

				yyd_state.setVisibility(View.GONE);
				// An empty status string means borrowable: green "可借阅" and flag_bt 0; any other
				// string is shown in red as the reason.
				if (cyString.equals("")) {// 可借阅
					yyd_state.setVisibility(View.VISIBLE);
					yyd_state_txt.setText("可借阅");
					yyd_state_txt.setTextColor(Color.parseColor("#7FD992"));
					flag_bt = 0;

				} else {// 不可借阅

					yyd_state.setVisibility(View.VISIBLE);
					yyd_state_txt.setText(cyString);
					yyd_state_txt.setTextColor(Color.RED);
					// "借购数已满" is shown but leaves flag_bt at its previous value, so the price and
					// buytype keep following the earlier state.
					if (!cyString.equals("借购数已满")) {

						flag_bt = 1;
					}

				}
				getbookrebate();
			}
		});

	}

	/**
	 * Disables both borrow buttons; caiyun and caiyunadd check isEnabled(), so later clicks do
	 * nothing, and nothing in this class enables them again.
	 */
	private void setButtonColor() {
		bt_singlebor.setEnabled(false);
		bt_allbor.setEnabled(false);

	}

	private void getbuyrule() {
		String url = "http://www.bookshop.example/mobile/buyrule.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("groupid", String.valueOf(Reader.getInstance(context).getGroupid()));

		new NetBaseService(url, map, new NetCallback() {

			@Override
			public void onCallback(String result) {
				if (!result.isEmpty()) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						int otherfreemaxmoney = jsonObject.getInt("otherfreemaxmoney");
						int maxcopynum = jsonObject.getInt("maxcopynum");
						int otheremailmoney = jsonObject.getInt("otheremailmoney");

						Reader.getInstance(context).setOtherfreemaxmoney(otherfreemaxmoney);
						Reader.getInstance(context).setMaxcopynum(maxcopynum);
						Reader.getInstance(context).setOtheremailmoney(otheremailmoney);
						pay_email.setText("满" + otherfreemaxmoney + "可包邮");

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		}).post();

	}

	/**
	 * Copies the identifying fields of the parsed book and the current reader id into bean, ready
	 * for the local-database inserts.
	 */
	public void initLocalData(BookInfo bookInfos) {

		bean.recordid = String.valueOf(bookInfos.getRecordid());
		bean.author = bookInfos.getAuthor();
		bean.booktitle = bookInfos.getBookTitle();
		bean.isbn = bookInfos.getISBN();
		bean.picurl = bookInfos.getPicfile();
		bean.userid = String.valueOf(Reader.getInstance(PaperBookActivity.this).getReaderid());
		bean.booktype = String.valueOf(bookInfos.getBookType());
		bean.moduleID = "0";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate as well as on each return: flag "2" hides borrow status and the
		// recommend icon, and flag "1" with isyunread 1 shows both and refreshes the co-purchase
		// badge.
		if (Reader.getInstance(context).getUserflag().equals("2")) {
			yyd_state.setVisibility(View.GONE);
			pic_off_jg.setVisibility(View.GONE);

		} else if (Reader.getInstance(context).getUserflag().equals("1")) {
			if (Reader.getInstance(context).getIsyunread() == 1) {
				yyd_state.setVisibility(View.VISIBLE);
				pic_off_jg.setVisibility(View.VISIBLE);
			}
			getGC_state();
		}

		// 图书详情返回后才有定价、图书ID（首次由详情回调调用judge）
		if (bookInfo.getRecordid() > 0) {
			judge();
		}
		// Called on every resume with no login check, so on first start a bound reader gets two
		// cart-total requests, one from initData and one from here.
		initPrice();
	}

	/**
	 * The co-purchase badge is shown only when the reader's isfind_gc is 1.
	 */
	private void getGC_state() {
		if (Reader.getInstance(context).getIsfind_gc() == 1) {
			gc_state.setVisibility(View.VISIBLE);
		} else {
			gc_state.setVisibility(View.GONE);
		}

	}

	/**
	 * Sends a query-string request via getStr for the stock count and the discount percentage,
	 * then a separate buy check; the buy check is issued right away and does not wait for this
	 * response.
	 */
	private void getbookrebate() {
		String url = "https://api.bookshop.example/md/ytgapi/bookrebate";
		String str = "userid=" + Reader.getInstance(context).getReaderid() + "&recordid=" + String.valueOf(bookID);
		new OkHttpClientUtil(url, str, new NetCallback() {

			@Override
			public void onCallback(String result) {

				if (result.isEmpty()) {
					Toast.makeText(context, "数据异常！", 0).show();
				} else {

					try {
						JSONObject jsonObject = new JSONObject(result);
						int kcnum = jsonObject.getInt("kcnum");// 获取库存信息
						int fhzk = jsonObject.getInt("fhzk");// 获取回租折扣
						fhzks = fhzk;
						// fhzk is a percentage divided by 100, so for example 85 gives 0.85, and a
						// list price of "40" gives a discounted price of 34.0, shown as "￥34.0".
						double zk = DoubleUtil.div(fhzk, 100.0, 2);
						// Multiplies by the string price parsed with Double.valueOf, so bookInfo
						// must already hold the parsed detail.
						double price = DoubleUtil.mul(zk, Double.valueOf(bookInfo.getprice()));
						book_price_h.setVisibility(View.VISIBLE);// 折价显示
						book_price_h.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中间划线

						// For a flag-"1" reader outside library 10, the discounted price shows
						// only when flag_bt is 1; when the book can be borrowed (flag_bt 0) the
						// price shows as ￥0.00. Every other reader always sees the discounted
						// price.
						if (Reader.getInstance(context).getUserflag().equals("1")
								&& Reader.getInstance(context).getLibraryid() != 10) {
							if (flag_bt == 1) {

								book_price.setText("￥" + price);
								book_price_h.setText("");
							} else {
								book_price.setText("￥0.00");
								book_price_h.setText("");
							}
						} else {

							book_price.setText("￥" + price);
							book_price_h.setText("");
						}

						// A stock count of 0 shows red "缺货" and disables both buttons, a positive
						// count shows green "现货", and a negative count leaves the text unchanged.
						if (kcnum == 0) {
							// 缺货
							book_num_.setTextColor(Color.parseColor("#FF3142"));
							book_num_.setText("缺货");
							setButtonColor();

						} else if (kcnum > 0) {
							// 现货
							book_num_.setTextColor(Color.parseColor("#8ad151"));
							book_num_.setText("现货");

						}

					} catch (JSONException e) {
						e.printStackTrace();

					}

				}
			}
		}).getStr();
		getCheckbuy(String.valueOf(bookID));

	}

	/**
	 * 验证可购状态
	 *
	 * @param recordid
	 */
	private void getCheckbuy(String recordid) {
		String url = "http://www.bookshop.example/mobile/checkbuybook.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("recordid", recordid);
		map.put("userid", String.valueOf(Reader.getInstance(context).getReaderid()));

		new NetBaseService(url, map, new NetCallback() {

			@Override
			public void onCallback(String result) {
				if (!result.isEmpty()) {

					try {
						JSONObject jsonObject = new JSONObject(result);
						String cytype = jsonObject.getString("result");// 购买代码
						// Stays null when the response has no "message" key, in which case setText
						// leaves the stock label empty.
						String msg = null;
						if (jsonObject.has("message")) {
							msg = jsonObject.getString("message");// 中文提示
						}
						if (!cytype.equals("success")) {
							book_num_.setTextColor(Color.parseColor("#FF3142"));
							book_num_.setText(msg);
							setButtonColor();

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}).post();

	}

	private void getbuyemail() {
		String url = "http://www.bookshop.example/mobile/checkborrowcart.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		map.put("recordid", String.valueOf(bookID));
		new NetBaseService(url, map, new NetCallback() {

			@Override
			public void onCallback(String result) {
				if (result.isEmpty()) {
					Toast.makeText(context, "数据异常！", 0).show();
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						boolean flag = jsonObject.getBoolean("returnflag");
						if (flag) {
							bt_allbor.setEnabled(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}).post();

	}

	/**
	 * Closes this screen.
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * A reader who is not logged in is sent to login and this screen is closed; otherwise the book
	 * is added to the bookshelf.
	 */
	public void addBookshelf(View v) {
		if (!Reader.getInstance(PaperBookActivity.this).checkToken()) {

			Tools.gotoActivity(PaperBookActivity.this, LoginActivity.class, true);
			finish();
		} else {
			addBookshelfBook();
		}

	}

	/**
	 * Opens the cart screen only for a logged-in reader who has flag "2" or is bound; any other
	 * reader gets no response to the tap.
	 */
	public void addBookshop(View v) {
		if (!Reader.getInstance(PaperBookActivity.this).checkToken()) {

			Tools.gotoActivity(PaperBookActivity.this, LoginActivity.class, true);
		} else {
			if (Reader.getInstance(context).getUserflag().equals("2") || Reader.getInstance(PaperBookActivity.this).checkBind()) {
				Tools.gotoActivity(PaperBookActivity.this, ShopCarInfoActivity.class, true);
			}

		}
	}

	/**
	 * 借阅按钮
	 */
	public void caiyun(View v) {

		if (!Reader.getInstance(PaperBookActivity.this).checkToken()) {// 未登录

			Tools.gotoActivity(PaperBookActivity.this, LoginActivity.class, true);
		} else {
			/**
			 * 验证是否绑定
			 */

			if (Reader.getInstance(context).getUserflag().equals("2") || Reader.getInstance(PaperBookActivity.this).checkBind()) {
				// When the single button has been disabled by stock or buy checks, the tap does
				// nothing, not even navigation.
				if (bt_singlebor.isEnabled()) {
					if (flag_bt == 0) {// 0可借阅，1不可借阅
						long userid = Reader.getInstance(context).getReaderid();
						long libid = Reader.getInstance(context).getLibraryid();
						getaddshopcar(userid, bookID, libid, 0);
					} else if (flag_bt == 1) {
						long userid = Reader.getInstance(context).getReaderid();
						long libid = Reader.getInstance(context).getLibraryid();
						getaddshopcar(userid, bookID, libid, 1);
					}
					// The cart screen is opened right after the add request is started, without
					// waiting for its response.
					Tools.gotoActivity(PaperBookActivity.this, ShopCarInfoActivity.class, true);
				}

			} else {
				Tools.showConfirmDialog(context, getString(R.string.dialogBingAsk), getString(R.string.dialogAfterAskBotton),
						getString(R.string.dialogBindBotton), new ConfirmDialogCallback() {

					@Override
					public void onLeftCallback() {

					}

					@Override
					public void onRightCallback() {

					}
				});
			}

		}
	}

	/**
	 * 借阅车中添加
	 *
	 * @param v
	 */
	public void caiyunadd(View v) {

		if (!Reader.getInstance(PaperBookActivity.this).checkToken()) {// 未登录

			Tools.gotoActivity(PaperBookActivity.this, LoginActivity.class, true);
		} else {
			/**
			 * 验证是否绑定
			 */
			if (Reader.getInstance(context).getUserflag().equals("2") || Reader.getInstance(PaperBookActivity.this).checkBind()) {

				if (bt_allbor.isEnabled()) {
					// Library 10 always adds with buytype flag 1, whatever flag_bt holds.
					if (Reader.getInstance(context).getLibraryid() == 10) {
						long userid = Reader.getInstance(context).getReaderid();
						long libid = Reader.getInstance(context).getLibraryid();
						getaddshopcar(userid, bookID, libid, 1);
						// The total refresh is requested right after the add request, not from its
						// callback, so the two responses can arrive in either order.
						initPrice();
					} else {
						if (flag_bt == 0) {// 0可借阅，1不可借阅
							long userid = Reader.getInstance(context).getReaderid();
							long libid = Reader.getInstance(context).getLibraryid();
							getaddshopcar(userid, bookID, libid, 0);
							initPrice();
						} else if (flag_bt == 1) {
							long userid = Reader.getInstance(context).getReaderid();
							long libid = Reader.getInstance(context).getLibraryid();
							getaddshopcar(userid, bookID, libid, 1);
							initPrice();
						}
					}

				}

			} else {
				Tools.showConfirmDialog(context, getString(R.string.dialogBingAsk), getString(R.string.dialogAfterAskBotton),
						getString(R.string.dialogBindBotton), new ConfirmDialogCallback() {

					@Override
					public void onLeftCallback() {

					}

					@Override
					public void onRightCallback() {

					}
				});
			}
		}
	}

	/**
	 * Recommend: a logged-in reader who is not bound is asked to bind, and the right button opens
	 * CyAccountnum; a bound reader sends the recommendation.
	 */
	public void recommend(View v) {

		if (!Reader.getInstance(PaperBookActivity.this).checkToken()) {// 未登录

			Tools.gotoActivity(PaperBookActivity.this, LoginActivity.class, true);
		} else {
			if (!Reader.getInstance(PaperBookActivity.this).checkBind()) {// 未绑定 跳转绑定界面
				Tools.showConfirmDialog(context, getString(R.string.dialogBingAsk), getString(R.string.dialogAfterAskBotton),
						getString(R.string.dialogBindBotton), new ConfirmDialogCallback() {

					@Override
					public void onLeftCallback() {

					}

					@Override
					public void onRightCallback() {
						// 跳转到绑定页面
						Tools.gotoActivity(PaperBookActivity.this, CyAccountnum.class, true);

					}
				});

			} else {// 已绑定，则可荐购
				recommendBook();
			}

		}
	}

	/**
	 * Posts the recommendation for this record; returnflag 0 stores bean with IsEbookStatus "2"
	 * and selects the icon, 1 or 2 show the already-recommended tip, and any other code is shown
	 * as unrecognised.
	 */
	private void recommendBook() {

		String url = "http://www.bookshop.example/mobile/recommendBook4Mobile.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("bookID", String.valueOf(bookInfo.getRecordid()));
		map.put("userID", String.valueOf(Reader.getInstance(PaperBookActivity.this).getReaderid()));
		map.put("booktype", "0");

		new NetBaseService(url, map, new NetCallback() {

			@Override
			public void onCallback(String result) {

				if (result.isEmpty()) {
					Tools.showTipDialog(PaperBookActivity.this, "图书荐购接口返回数据为空！");
				} else {

					try {

						JSONObject object = new JSONObject(result);
						int code = object.getInt("returnflag");
						if (code == 0) {
							// 荐购成功
							bean.IsEbookStatus = "2";
							dao.insert(bean);
							pic_off_jg.setSelected(true);
							Tools.showToast(PaperBookActivity.this, "荐购成功！");

						} else if (code == 1) {
							Tools.showTipDialog(PaperBookActivity.this, "已荐购，请勿重复荐购！");
							// 已荐购

						} else if (code == 2) {
							// 已荐购
							Tools.showTipDialog(PaperBookActivity.this, "已荐购，请勿重复荐购！");

						} else {
							Tools.showTipDialog(PaperBookActivity.this, "返回结果码不能识别！code=" + code);
						}
					} catch (JSONException e) {
						Tools.showTipDialog(PaperBookActivity.this, "荐购图书时应用出现异常！！");
						e.printStackTrace();
					}
				}

			}
		}).post();

	}

	/**
	 * @return the bookService
	 */
	private BookService getBookService() {

		if (bookService == null) {

			bookService = new BookService();
		}
		return bookService;
	}

	private void addBookshelfBook() {
		// moduleID is the "0" set during parsing, so the module argument is 0; a non-numeric value
		// would throw NumberFormatException here.
		getBookService().addBookshelf(this, bookInfo.getRecordid(), Integer.parseInt(bookInfo.getModuleID()), 1, new BookCallback2() {

			@Override
			public void onCallback(int code, long rackid) {
				// Code -1 reports failure, 0 stores bean with the returned rack id and sort id 0,
				// and 1 reports the book is already on the shelf; other codes show nothing.
				if (code == -1) {
					// 加入失败
					Tools.showToast(PaperBookActivity.this, "加入书架失败！");
				} else if (code == 0) {
					// 成功
					BookInforDao dao = new BookInforDao(PaperBookActivity.this);
					bean.sortid = 0;
					bean.rackid = String.valueOf(rackid);
					bean.IsCollectBook = "0";
					dao.insert(bean);
					Tools.showToast(PaperBookActivity.this, "加入书架成功！");

				} else if (code == 1) {
					// 已经存在
					Tools.showToast(PaperBookActivity.this, "已经加入书架，无需重复加入！");
				}

			}
		});
	}

	/**
	 * Fetches the reader's cart count and total and writes them to the footer; an empty body shows
	 * a toast and leaves the old values.
	 */
	private void initPrice() {
		String userid = Reader.getInstance(context).getReaderid() + "";
		userService.getShopCarCount("-1", userid, new NetCallback() {

			@Override
			public void onCallback(String result) {
				if (result.isEmpty()) {
					Toast.makeText(context, "数据异常！", Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						int bookcount = Tools.findValueOfInt(jsonObject, "bookcount");
						double pricecount = Tools.findValueOfDouble(jsonObject, "pricecount");
						// For example, bookcount 3 and pricecount 89.5 show as "3" and "￥89.5".
						price_all.setText(bookcount + "");
						price_txt.setText("￥" + pricecount);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		});
	}

	// 特定馆折扣
	public void rebrate() {
		String url = "https://api.bookshop.example/md/ytgapi/bookrebate";
		String str = "userid=" + Reader.getInstance(context).getReaderid() + "&recordid=" + String.valueOf(bookID);
		new OkHttpClientUtil(url, str, new NetCallback() {

			@Override
			public void onCallback(String result) {

				if (result.isEmpty()) {
					Toast.makeText(context, "数据异常！", 0).show();
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						int kcnum = jsonObject.getInt("kcnum");// 获取库存信息
						int fhzk = jsonObject.getInt("fhzk");// 获取回租折扣
						fhzks = fhzk;
						double zk = DoubleUtil.div(fhzk, 100.0, 2);
						double price = DoubleUtil.mul(zk, Double.valueOf(bookInfo.getprice()));
						book_price_h.setVisibility(View.VISIBLE);// 折价显示
						book_price_h.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中间划线
						book_price.setText("￥" + price);
						book_price_h.setText("");

						if (kcnum == 0) {
							// 缺货
							book_num_.setTextColor(Color.parseColor("#FF3142"));
							book_num_.setText("缺货");
							setButtonColor();

						} else if (kcnum > 0) {
							// 现货
							book_num_.setTextColor(Color.parseColor("#8ad151"));
							book_num_.setText("现货");

						}

					} catch (JSONException e) {
						e.printStackTrace();

					}

				}
			}
		}).getStr();

		getCheckbuy(String.valueOf(bookID));

	}

	// 判断是否已在借购车中
	public void getIFhavebook(String userid, long bookID) {
		String url = "http://www.bookshop.example/mobile/checkborrowcart.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		map.put("recordid", String.valueOf(bookID));

		new NetBaseService(url, map, new NetCallback() {

			@Override
			public void onCallback(String result) {
				if (result.isEmpty()) {
					Toast.makeText(context, "数据异常！", 0).show();
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						boolean flag = jsonObject.getBoolean("returnflag");

						if (flag) {
							bt_allbor.setEnabled(false);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}).post();

	}

	/**
	 * Builds the add-to-cart request: flag-"1" readers send libraryid, plus buytype "0" only when
	 * flag is 0 and "1" for any other value (2 also gives "1"); all other readers send groupid and
	 * buytype "1" whatever flag holds.
	 */
	public void getaddshopcar(long userid, long bookID, long libraryid, int flag) {
		String url = "http://www.bookshop.example/mobile/addborrowcart.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", String.valueOf(userid));
		map.put("recordid", String.valueOf(bookID));
		if (Reader.getInstance(context).getUserflag().equals("1")) {
			map.put("libraryid", String.valueOf(libraryid));

			if (flag == 0) {
				map.put("buytype", "0");
			} else {
				map.put("buytype", "1");
			}
		} else {
			map.put("groupid", Reader.getInstance(context).getGroupid() + "");
			map.put("buytype", "1");
		}

		new NetBaseService(url, map, new NetCallback() {

			@Override
			public void onCallback(String result) {
				if (result.isEmpty()) {
					Toast.makeText(context, "数据异常！", 0).show();
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// True means the book was added and the batch button is disabled to block
						// repeat adds; false is reported as a full borrow cart.
						boolean flag = jsonObject.getBoolean("returnflag");
						if (flag) {
							Toast.makeText(context, "加入购物车成功", 0).show();
							bt_allbor.setEnabled(false);
						} else {
							Tools.showTipDialog(context, "借购车已满！");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}).post();

	}

	private void taketocar() {
		int[] start_location = new int[2];
		// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
		book_picfile.getLocationInWindow(start_location);
		Drawable drawable = book_picfile.getDrawable();
		doAnim(drawable, start_location);
	}

	private void doAnim(Drawable drawable, int[] start_location) {

		if (!isClean) {
			setAnim(drawable, start_location);
		} else {
			try {
				animation_viewGroup.removeAllViews();
				isClean = false;
				setAnim(drawable, start_location);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				isClean = true;
			}
		}
	}

	private void setAnim(Drawable drawable, int[] start_location) {

		Animation mScaleAnimation = new ScaleAnimation(1.5f, 0.0f, 1.5f, 0.0f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF,
				0.1f);

		mScaleAnimation.setDuration(AnimationDuration);

		mScaleAnimation.setFillAfter(true);
		ImageView iview = new ImageView(this);
		iview.setImageDrawable(drawable);
		final View view = addViewToAnimLayout(animation_viewGroup, iview, start_location);
		view.setAlpha(0.6f);
		int[] end_location = new int[2];

		shopcars.getLocationInWindow(end_location);
		int endX = end_location[0];
		int endY = end_location[1] - start_location[1];

		Animation mTranslateAnimation = new TranslateAnimation(0, endX, 0, endY);

		Animation mRotateAnimation = new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		mRotateAnimation.setDuration(AnimationDuration);
		mTranslateAnimation.setDuration(AnimationDuration);
		AnimationSet mAnimationSet = new AnimationSet(true);
		mAnimationSet.setFillAfter(true);
		mAnimationSet.addAnimation(mRotateAnimation);
		mAnimationSet.addAnimation(mScaleAnimation);
		mAnimationSet.addAnimation(mTranslateAnimation);
		mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				number++;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				number--;
				if (number == 0) {
					isClean = true;
					myHandler.sendEmptyMessage(0);
				}
			}
		});
		view.startAnimation(mAnimationSet);
	}

	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					try {
						animation_viewGroup.removeAllViews();
					} catch (Exception e) {
					}
					isClean = false;
					break;
			}

		}
	};

	@Override
	public void onLowMemory() {
		isClean = true;
		try {
			animation_viewGroup.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isClean = false;
		super.onLowMemory();
	}

	private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
		int x = location[0];
		int y = location[1];
		vg.addView(view);
		android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(dip2px(this, 90), dip2px(this,
				90));
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setPadding(5, 5, 5, 5);
		view.setLayoutParams(lp);

		return view;
	}

	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * The two tab titles jump the pager to page 0 (synopsis) or 1 (table of contents); the
	 * recoloring happens in the page listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// title-内容
		case R.id.jianjie:
			mViewPager.setCurrentItem(0);

			break;
		case R.id.mulu:
			mViewPager.setCurrentItem(1);

			break;

		default:
			break;
		}
	}

	// title-内容
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {

			switch (arg0) {
				case 0:
					tv_mulu.setTextColor(Color.BLACK);
					tv_jianjie.setTextColor(Color.parseColor("#289de0"));

					break;
				case 1:
					tv_mulu.setTextColor(Color.parseColor("#289de0"));
					tv_jianjie.setTextColor(Color.BLACK);

					break;
				default:
					break;
			}

			currIndex = arg0;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * State 0 uses holdColor2 and states 1, 2 and 4 use holdColor1; any other value, including 3,
	 * leaves the holding text unchanged.
	 */
	private void setHoldState(int state) {
		if (state == 0) {
			holdStateView.setText("无馆藏");
			holdStateView.setTextColor(getResources().getColor(R.color.holdColor2));

		} else if (state == 1) {
			holdStateView.setText("有馆藏");
			holdStateView.setTextColor(getResources().getColor(R.color.holdColor1));
		} else if (state == 2) {
			holdStateView.setText("正在购买");
			holdStateView.setTextColor(getResources().getColor(R.color.holdColor1));
		} else if (state == 4) {
			holdStateView.setText("退回");
			holdStateView.setTextColor(getResources().getColor(R.color.holdColor1));
		}

	}

}
