/*
 * Shows the details of one paper book and lets the user borrow, buy, shelve or recommend it.
 * initData reads a positive bookID from the launching intent and posts it to the book-info
 * service. The callback parses the JSON into bookInfo, copies the key fields into bean, fills the
 * views and then starts follow-up requests that depend on the Reader singleton's flags: cloud-read
 * state, then discount and stock, and holding status. The click handlers share flag_bt, bean and
 * the static ShoppingCanst.borlist, so they only have real data once the details callback has run.
 * onResume repeats the reader-dependent checks whenever the screen returns to the front.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.md.yuntaigou.app.model.ShoppingCanst;
import com.md.yuntaigou.app.model.XCBorrowList;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view references, the parsed book and the bean that is later written through
 * BookInforDao; it implements OnClickListener only for the two tab labels above the pager.
 */
public class XCPaperBookActivity extends Activity implements OnClickListener {

	private static final String TAG = "XCPaperBookActivity";
	private LinearLayout noDateLayout; // 无数据布局
	private ImageView book_picfile; // 图片
	private TextView book_title; // 标题
	private TextView book_author; // 作者
	private TextView book_price; // 价格
	private TextView book_price_h; // 价格（划线）
	private TextView book_isbn; // isbn
	private TextView book_publish; // 出版社
	private TextView book_publishdate; // 出版日期
	private TextView book_sortvalue; // 分类
	private TextView book_pagenum; // 页数
	private TextView book_booksize;
	private TextView book_cwflname;
	private TextView book_languagetype;
	private TextView book_binding;
	/**
	 * Stock text, written as "缺货"/"现货" by getbookrebate or as "库存：N件" by getStock.
	 */
	private TextView book_num_;
	/**
	 * Cart book count and cart total, filled by initPrice; price_all is set to "0" when the user
	 * is not both logged in and bound.
	 */
	private TextView price_all;
	private TextView price_txt;
	/**
	 * Enabled only for readers whose islocaleborrow is 1 or 2; caiyun does nothing while it is
	 * disabled.
	 */
	private Button bt_singlebor;
	/**
	 * Disabled once the server cart or the local list holds this book; caiyunadd does nothing
	 * while it is disabled.
	 */
	private LinearLayout bt_allbor;
	private TextView pay_email;
	private LinearLayout yyd_state;// 云运读状态布局
	/**
	 * Records the last selected pager page; it is written but not read in this class.
	 */
	private int currIndex = 0;
	private TextView yyd_state_txt;// 云运读状态
	private LinearLayout gc_state;// 馆藏状态布局
	private TextView holdStateView;// 馆藏状态显示
	private ImageView pic_off_jg;
	private RelativeLayout shopcars;
	private ImageView pic_indit;
	/**
	 * Rebuilt on every deleteOrCheckOutShop call from the entries of ShoppingCanst.borlist.
	 */
	private List<XCBorrowList> list;
	private List<XCBorrowList> booksParam;

	private long bookID;
	/**
	 * Starts as an empty BookInfo so that onResume can test getRecordid before the details arrive;
	 * it is replaced by the result of parseBookInfo.
	 */
	private BookInfo bookInfo = new BookInfo();
	/**
	 * Filled by initLocalData during parsing; recommendBook and addBookshelfBook set extra fields
	 * on it before inserting it into the local database.
	 */
	private BookInfor bean = new BookInfor();

	private TextView tv_jianjie;
	private TextView tv_mulu;
	private WrapContentHeightViewPager mViewPager;
	private LinearLayout ll_jj;
	private LinearLayout ll_ml;
	private TextView tv_jj; // 简介
	private TextView tv_ml; // 目录
	private BookService bookService;
	public Context context;
	private UserService userService = new UserService();
	/**
	 * String form of the reader id, captured once in initView; the cart and rebate requests send
	 * it as "userid".
	 */
	private String userid = null;
	/**
	 * 0 when the cloud-read state string is empty (available), 1 for any other message except
	 * "借购数已满", which leaves the previous value. getbookrebate reads it to pick the displayed
	 * price, and caiyun sends it as the buy type.
	 */
	private int flag_bt = 0;

	/**
	 * Discount percentage from the rebate service: fhzks is set by getbookrebate and fhzkss by
	 * rebrate.
	 */
	private int fhzks = 0;
	public int fhzkss = 0;
	private BookInforDao dao;
	/**
	 * Stock count written by getStock's callback.
	 */
	private int kcnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData's callbacks write into the views
		// that initView looks up; context is assigned first because initView passes it to Reader.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xcpaper);
		context = this;

		initView();
		initData();

	}

	/**
	 * Creates the DAO, caches the reader id, binds every view and builds a two-page pager: page 0
	 * holds the description and page 1 the table of contents.
	 */
	private void initView() {
		dao = new BookInforDao(this);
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
		tv_jianjie = (TextView) findViewById(R.id.jianjie);
		tv_mulu = (TextView) findViewById(R.id.mulu);
		tv_jianjie.setOnClickListener(this);
		tv_mulu.setOnClickListener(this);

		mViewPager = (WrapContentHeightViewPager) findViewById(R.id.mViewPager);
		LayoutInflater mLi = LayoutInflater.from(this);
		/* 套入viewpager */
		View view0 = mLi.inflate(R.layout.vp_page0, null);
		View view1 = mLi.inflate(R.layout.vp_page1, null);
		ll_jj = (LinearLayout) view0.findViewById(R.id.ll_jj);
		ll_ml = (LinearLayout) view1.findViewById(R.id.ll_ml);
		tv_jj = (TextView) view0.findViewById(R.id.tv_txt);
		tv_ml = (TextView) view1.findViewById(R.id.tv_txts);

		// A fixed list of two views; index 0 and index 1 must match the cases in onClick and
		// MyOnPageChangeListener.
		final ArrayList<View> views = new ArrayList<View>();
		views.add(view0);
		views.add(view1);

		/* 填充ViewPager的数据适配器 */
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself, so a reference comparison is
				// enough to match a page to its key.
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
	 * Runs initData again, which re-reads the intent and repeats every request.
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
		// A missing "bookID" extra yields the default 0, which the check below rejects.
		bookID = getIntent().getExtras().getLong("bookID", 0);
		// Zero or negative ids show an error tip and return before any request is sent, so no view
		// or field is changed.
		if (bookID <= 0) {
			// 显示错误信息
			TipUtil.ShowTipMsg(this, getWindow().getDecorView(), "图书ID错误，bookID="
					+ bookID + "");
			return;
		}
		// 初始化数据
		String url = "http://www.bookmall.example/mobile/bookInfo4Mobile.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("bookID", String.valueOf(bookID));
		TipUtil.ShowloadingTip(this, getWindow().getDecorView());
		NetBaseService baseService = new NetBaseService(url, map,
				new NetCallback() {
					@Override
					public void onCallback(String result) {
						TipUtil.hideTipLayout(getWindow().getDecorView());
						// An empty result is treated as a failed request and shows a retry button
						// wired to getTryAgainListener.
						if (result.isEmpty()) {
							TipUtil.ShowNoReturn(XCPaperBookActivity.this, // 显示重试按钮
									getWindow().getDecorView(),
									getTryAgainListener());
						} else {
							try {
								JSONObject jsonObject = new JSONObject(result);
								// returnflag 0 means success; any other code shows a failure tip
								// with no retry.
								int code = jsonObject.getInt("returnflag");
								if (code == 0) {
									TipUtil.hideTipLayout(getWindow().getDecorView());// 隐藏布局

									String bookJson = jsonObject
											.getString("book");
									// parseBookInfo also fills bean through initLocalData, so bean
									// is ready once this line returns.
									bookInfo = parseBookInfo(bookJson);
									initDateToView();
								} else {
									TipUtil.ShowTipMsg(XCPaperBookActivity.this,
											getWindow().getDecorView(),
											"获取图书信息失败！");
								}

							} catch (JSONException e) {
								// Catches a JSONException from either the outer response or
								// parseBookInfo and offers a retry.
								TipUtil.ShowExceptionTip(
										XCPaperBookActivity.this, getWindow()
												.getDecorView(),
										getTryAgainListener());
								e.printStackTrace();
							}
						}
					}

					// Fills the text views, the cover and both pager pages, then runs judge and
					// the reader-only button and recommend setup, and ends with initButtonState.
					private void initDateToView() {
						book_title.setText(Tools.parseString(bookInfo
								.getBookTitle()));
						book_author.setText(Tools
								.parseString(bookInfo.getAuthor()));
						book_publish.setText("出版社:"
								+ Tools.parseString(bookInfo.getPublish()));
						book_publishdate.setText("出版日期:"
								+ Tools.parseString(bookInfo.getPublishdate()));
						book_isbn.setText("ISBN:"
								+ Tools.parseString(bookInfo.getISBN()));
						book_sortvalue.setText("分类号:"
								+ Tools.parseString(bookInfo.getSortvalues()));
						book_pagenum.setText("页数:"
								+ Tools.parseString(bookInfo.getPagenum()));
						book_booksize.setText("定价:￥"
								+ Tools.parseString(bookInfo.getprice()));
						book_cwflname.setText("图书分类:"
								+ Tools.parseString(bookInfo.getCwflname()));
						book_languagetype.setText("语种:"
								+ Tools.parseString(bookInfo.getLanguagetype()));
						book_binding.setText("装帧:"
								+ Tools.parseString(bookInfo.getbinding()));
						// 图片
						String picfile = bookInfo.getPicfile();
								/* 判断是否为空，空则替换成默认图片 */
								if (picfile.isEmpty()) {
									book_picfile.setImageResource(R.drawable.loading1);
								} else {
									/* ImageLoader加载器加载网络图片 */
									Tools.initLoadPic(context, book_picfile, picfile);
								}
									// setFlags replaces the paint's whole flag set with
									// strike-through only; getbookrebate sets the same flag again.
									book_price_h.getPaint().setFlags(
											Paint.STRIKE_THRU_TEXT_FLAG); // 中间划线

									String bookdesc = Tools.parseString(bookInfo
											.getBookdesc());
									String bookdir = Tools.parseString(bookInfo
											.getBookdir());
									// With no description, the page is padded, centred and given
									// the "nodata" background instead of text; the
									// table-of-contents page below is handled the same way.
									if (bookdesc.isEmpty()) {
										ll_jj.setPadding(0, 60, 0, 0);
										ll_jj.setGravity(Gravity.CENTER);
										tv_jj.setBackgroundResource(R.drawable.nodata);
									} else {
										// Four tab characters act as a first-line indent.
										tv_jj.setText("\t\t\t\t"+bookdesc);
									}
									if (bookdir.isEmpty()) {
										ll_ml.setPadding(0, 60, 0, 0);
										ll_ml.setGravity(Gravity.CENTER);
										tv_ml.setBackgroundResource(R.drawable.nodata);
									} else {
										tv_ml.setText(bookdir);
									}

									// The listener is attached only after a successful load, so
									// the tab colours follow swipes only from then on.
									mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
									// For cloud-read readers this starts the state request, whose
									// callback in turn requests the discount.
									judge();
									// Only readers with userflag "1" are affected; islocaleborrow
									// 1 and 2 both enable the button with the same label, and any
									// other value leaves the button as the layout defines it.
									if (Reader.getInstance(context).getUserflag()
											.equals("1")) {
										if (Reader
												.getInstance(context)
												.getIslocaleborrow() == 1) {// 如果通过扫码可以进行现场借购，借购栏显示
											bt_singlebor.setEnabled(true);
											bt_singlebor.setText("现场借购");
										}else if(Reader
												.getInstance(context)
												.getIslocaleborrow() == 2){// 如果通过扫码可以进行现场借购，借购栏显示
											bt_singlebor.setEnabled(true);
											bt_singlebor.setText("现场借购");
										}
									}

									if (Reader.getInstance(context).getUserflag()
											.equals("1")) {
										// An unbound reader gets no recommend icon; a bound reader
										// sees it only when isrecommend is 1, and then its
										// selected state and the holding label are fetched.
										if (!Reader.getInstance(
												XCPaperBookActivity.this)
												.checkBind()) {
											pic_off_jg.setVisibility(View.GONE);// 私有馆藏
										} else {
											if (Reader
													.getInstance(context)
													.getIsrecommend() == 1) {
												pic_off_jg
														.setVisibility(View.VISIBLE);// 进馆
												initRecommendBtnState();

											} else {
												pic_off_jg
														.setVisibility(View.GONE);// 私有馆藏
											}
										}
									}
									initButtonState();

					}

					/**
					 * 初始化馆藏按钮状态
					 */
					private void initRecommendBtnState() {
						String url = "http://www.bookmall.example/mobile/getRecommendStautsMobile.action?";
						Map<String, String> map = new HashMap<String, String>();
						map.put("bookID", String.valueOf(bookInfo.getRecordid()));
						map.put("userID",
								String.valueOf( Reader.getInstance(XCPaperBookActivity.this).getReaderid()));
						map.put("booktype", "0");
						NetBaseService baseService = new NetBaseService(url, map, new NetCallback() {
							
							@Override
							public void onCallback(String result) {
								if (result.isEmpty()) {
									Tools.showTipDialog(XCPaperBookActivity.this, "获取馆藏信息失败！");
								} else {
									try {
										JSONObject jsonObject = new JSONObject(result);
										String reflag = jsonObject.getString("returnflag");
										if (reflag.equals("0")) {
											// The recommend status drives the icon's selected
											// state through setRecommendButton.
											boolean recomendstatus = jsonObject.getBoolean("recomendstatus");
											if (recomendstatus) {
												setRecommendButton(true);
											} else {
												setRecommendButton(false);
											}
											// An empty flowstatus means no holding, "5" or "3"
											// means held; any other value leaves holdStateView
											// unchanged.
											String flowstatus = jsonObject.getString("flowstatus");
											if (flowstatus.isEmpty()) {
												setHoldState(0);
											}else if (flowstatus.equals("5")||flowstatus.equals("3")) {
												setHoldState(1);
											}
										}
									} catch (JSONException e) {
										Tools.showTipDialog(
												XCPaperBookActivity.this,
												"解析验证馆藏接口返回信息时出现JSON异常！！");
										e.printStackTrace();
									}
								}
							}
						});
						baseService.post();
					}

					// Only toggles the selected state; the drawable's selector decides how each
					// state looks.
					private void setRecommendButton(boolean state) {
						if (state) {
							pic_off_jg.setSelected(true);
						} else {
							pic_off_jg.setSelected(false);
						}
					}

					// Posts recordid and userid and writes kcnum and its "库存" text; an empty reply
					// or bad JSON leaves both unchanged.
					private void getStock() {
						String url = "http://www.bookmall.example/mobile/checkbuybook.action?";
						Map<String, String> map = new HashMap<String, String>();
						map.put("recordid",
								String.valueOf(bookInfo.getRecordid()));
						map.put("userid",
								String.valueOf(Reader.getInstance(context)
										.getReaderid()));
						NetBaseService baseService = new NetBaseService(url,
								map, new NetCallback() {

									@Override
									public void onCallback(String result) {
										if (!result.isEmpty()) {
											try {
												JSONObject jsonObject = new JSONObject(
														result);
												kcnum = jsonObject
														.getInt("kcnum");
												book_num_.setText("库存："
														+ kcnum + "件");

											} catch (JSONException e) {
												e.printStackTrace();
											}
										}

									}
								});
						baseService.post();
					}

					/**
					 * 初始化按钮状态
					 */
					private void initButtonState() {
						if (Reader.getInstance(XCPaperBookActivity.this)
								.checkToken()) {
							if (Reader.getInstance(context).getUserflag()
									.equals("1")) {// 是读者
								Reader.getInstance(
										XCPaperBookActivity.this)
										.checkBind();// 检查是否绑定了
							}
						}
					}

					/**
					 * 解析图书信息
					 * 
					 * @param bookinfo
					 * @return
					 * @throws JSONException
					 */
					private BookInfo parseBookInfo(String bookinfo)
							throws JSONException {
						JSONObject bookJsonObject = new JSONObject(bookinfo);
						BookInfo bookInfo = new BookInfo();
						// 图书标题
						bookInfo.setBookTitle(Tools.findValue(bookJsonObject,
								"booktitle"));
						// 作者
						bookInfo.setAuthor(Tools.findValue(bookJsonObject,
								"author"));
						// isbn
						bookInfo.setISBN(Tools.findValue(bookJsonObject, "isbn"));
						// 图片
						bookInfo.setPicfile(Tools.findValue(bookJsonObject,
								"picfile"));
						// 出版社
						bookInfo.setPublish(Tools.findValue(bookJsonObject,
								"publish"));
						// 出版日期
						bookInfo.setPublishdate(Tools.findValue(bookJsonObject,
								"publishdate"));
						// 价格
						bookInfo.setprice(Tools.findValue(bookJsonObject,
								"bookprice"));
						// 分类号
						bookInfo.setSortvalues(Tools.findValue(bookJsonObject,
								"sortvalue"));
						// 页数
						bookInfo.setPagenum(Tools.findValue(bookJsonObject,
								"pagenum"));
						// 开本
						bookInfo.setBooksize(Tools.findValue(bookJsonObject,
								"booksize"));
						// 图书分类
						bookInfo.setCwflname(Tools.findValue(bookJsonObject,
								"cwflname"));
						// 语种
						bookInfo.setLanguagetype(Tools.findValue(bookJsonObject,
								"languagetype"));
						// 装帧
						bookInfo.setbinding(Tools.findValue(bookJsonObject,
								"binding"));
						// 电子图书ID
						bookInfo.setEbookid(Tools.findValueOfInt(bookJsonObject,
								"ebookid"));
						// 模块id
						bookInfo.setModuleID("0");

						// An empty description and an empty table of contents are both stored as
						// "", which initDateToView tests to choose the no-data style.
						String bookdesc = Tools.findValue(bookJsonObject,
								"bookdesc");
						if (bookdesc.isEmpty()) {
							bookInfo.setBookdesc("");
						} else {
							bookInfo.setBookdesc(bookdesc);
						}
						// 目次
						String bookdir = Tools.findValue(bookJsonObject,
								"bookdir");
						if (bookdir.isEmpty()) {
							bookInfo.setBookdir("");
						} else {
							bookInfo.setBookdir(bookdir);
						}
						// ISBN
						bookInfo.setNosymbolisbn(Tools.findValue(bookJsonObject,
								"nosymbolisbn"));
						// 评论评分
						try {
							bookInfo.setBookscore(Double.parseDouble(Tools
									.findValue(bookJsonObject, "bookscore")));
							// 推荐次数
							bookInfo.setRecommendcount(Integer.parseInt(Tools
									.findValue(bookJsonObject, "recommendcount")));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						// 图书ID
						bookInfo.setRecordid(bookID);

						// bean must be filled before returning, because the borrow and shelf
						// handlers copy author, title and picture from it.
						initLocalData(bookInfo);
						return bookInfo;
					}

				});
		// The details request is posted, and the cart check and cart totals below start right away
		// without waiting for it.
		baseService.post();

		// Runs independently of the details request and disables bt_allbor when the server reports
		// the book already in the borrow cart.
		getIFhavebook(userid, bookID); // 查询购物车是否有该书，若有则按钮不能点
		// Cart totals need both a valid token and a bound account; otherwise the count shows "0"
		// and the cart icon is replaced with the account icon.
		if (Reader.getInstance(context).checkToken()
				&& Reader.getInstance(context).checkBind()) {
			initPrice();
		} else {
			price_all.setText("0");
			pic_indit.setImageDrawable(getResources().getDrawable(
					R.drawable.foot_account_icon));
		}
	}

	/**
	 * 借阅数据的逻辑判断 云运读是否可用
	 */
	private void judge() {
		// The cloud-read request is sent only when all three hold: userflag "1", yydflag "1" and
		// isyunread 1.
		if (Reader.getInstance(context).getUserflag().equals("1")) {// 是读者
			if (Reader.getInstance(context).getYydflag().equals("1")) {
				if (Reader.getInstance(context).getIsyunread() == 1) {// 是否支持云运读
					initGetCaiyunService();
					Reader.getInstance(context).getIsbuybook();
				}
			}
		}
	}

	private void initGetCaiyunService() {
		// The callback sets flag_bt before calling getbookrebate, because the price branch in that
		// callback reads flag_bt.
		getBookService().getCaiyunState(this, bookInfo.getRecordid(),
				new BookInfoCYCallback() {
					@Override
					public void onCallCYback(boolean cyState, String cyString) {
						yyd_state.setVisibility(View.GONE);
						// An empty state string means the book can be borrowed and is shown in
						// green; any other string is shown in red as the reason. Both branches
						// make the row visible again after the hide above.
						if (cyString.equals("")) {
							yyd_state.setVisibility(View.VISIBLE);
							yyd_state_txt.setText("可借阅");
							yyd_state_txt.setTextColor(Color.parseColor("#7FD992"));
							flag_bt = 0;
						} else {
							yyd_state.setVisibility(View.VISIBLE);
							yyd_state_txt.setText(cyString);
							yyd_state_txt.setTextColor(Color.RED);
							if (!cyString.equals("借购数已满")) {
								flag_bt = 1;
							}
						}
						// Runs after every state result, so the price display always reflects the
						// flag_bt just set.
						getbookrebate();
					}
				});
	}

	/**
	 * 设置按钮的样式
	 */
	private void setButtonColor() {
		// Disables both the borrow and the add-to-list controls.
		bt_singlebor.setEnabled(false);
		bt_allbor.setEnabled(false);
	}

	/**
	 * 获取借购规则
	 */
	private void getbuyrule() {
		// Posts the reader's group id and stores the free-shipping threshold, maximum copy count
		// and postage in Reader; for example, a threshold of 99 shows "满99可包邮". An empty reply
		// leaves everything unchanged.
		String url = "http://www.bookmall.example/mobile/buyrule.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("groupid",
				String.valueOf(Reader.getInstance(context).getGroupid()));
		NetBaseService baseService = new NetBaseService(url, map,
				new NetCallback() {

					@Override
					public void onCallback(String result) {
						if (!result.isEmpty()) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								int otherfreemaxmoney = jsonObject
										.getInt("otherfreemaxmoney"); // 满包邮条件
								int maxcopynum = jsonObject.getInt("maxcopynum"); // 最大借购数量
								int otheremailmoney = jsonObject
										.getInt("otheremailmoney"); // 邮费
								Reader.getInstance(context).setOtherfreemaxmoney(
										otherfreemaxmoney);
								Reader.getInstance(context)
										.setMaxcopynum(maxcopynum);
								Reader.getInstance(context).setOtheremailmoney(
										otheremailmoney);
								pay_email.setText("满" + otherfreemaxmoney
										+ "可包邮");
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
				});
		baseService.post();
	}

	/**
	 * 初始化数据到本地数据库
	 * 
	 * @param bookInfos
	 */
	public void initLocalData(BookInfo bookInfos) {
		// Copies the identifying fields into bean as strings and fixes moduleID at "0", matching
		// parseBookInfo.
		bean.recordid = String.valueOf(bookInfos.getRecordid());
		bean.author = bookInfos.getAuthor();
		bean.booktitle = bookInfos.getBookTitle();
		bean.isbn = bookInfos.getISBN();
		bean.picurl = bookInfos.getPicfile();
		bean.userid = String.valueOf(Reader.getInstance(this).getReaderid());
		bean.booktype = String.valueOf(bookInfos.getBookType());
		bean.moduleID = "0";
	}

	@Override
	protected void onResume() { // 从其他页面返回时触发
		super.onResume();
		// userflag "2" hides the cloud-read row and the recommend icon. For readers with isyunread
		// 1 both are shown, which can override the hidden icon set in initDateToView.
		if (Reader.getInstance(context).getUserflag().equals("2")) {
			yyd_state.setVisibility(View.GONE);
			pic_off_jg.setVisibility(View.GONE);
		} else if (Reader.getInstance(context).getUserflag().equals("1")) { // 是读者
			if (Reader.getInstance(context).getIsyunread() == 1) {
				yyd_state.setVisibility(View.VISIBLE);
				pic_off_jg.setVisibility(View.VISIBLE);
			}
			getGC_state();
		}
		// 图书详情返回后才有定价、图书ID（首次由详情回调调用judge）
		if (bookInfo.getRecordid() > 0) {
			// When returning from another screen, this refreshes the cloud-read state and price
			// for the book already loaded.
			judge();
		}
		// Runs on every resume regardless of login, unlike the guarded call in initData.
		initPrice();

	}

	private void getGC_state() {
		// The holding-status row is shown only when the reader's isfind_gc is 1.
		if (Reader.getInstance(context).getIsfind_gc() == 1) {// 读者有馆藏权限
			gc_state.setVisibility(View.VISIBLE);
		} else {
			gc_state.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取折扣和库存信息，显示折后价格与库存状态
	 */
	private void getbookrebate() {
		// Posts userid and recordid. zk is fhzk divided by 100 and the shown price is zk times the
		// list price; for example fhzk 85 and price "40.00" give zk 0.85 and "￥34.0".
		String url = "http://www.bookmall.example/mobile/bookrebate.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		map.put("recordid", String.valueOf(bookID));
		NetBaseService baseService = new NetBaseService(url, map,
				new NetCallback() {
					@Override
					public void onCallback(String result) {
						if (result.isEmpty()) {
							Toast.makeText(context, "数据异常！", 0).show();
						} else {
							try {
								JSONObject jsonObject = new JSONObject(result);
								int kcnum = jsonObject.getInt("kcnum");
								int fhzk = jsonObject.getInt("fhzk");
								fhzks = fhzk;
								double zk = DoubleUtil.div(fhzk, 100.0, 2);// 真实折扣
								double price = DoubleUtil.mul(zk, Double
										.valueOf(bookInfo.getprice())); // 折扣后的实际价格
								book_price_h.setVisibility(View.VISIBLE);
								book_price_h.getPaint().setFlags(
										Paint.STRIKE_THRU_TEXT_FLAG);
								if (Reader.getInstance(context).getUserflag()
										.equals("1")) {
									// For readers, flag_bt 1 shows the discounted price and
									// flag_bt 0 shows "￥0.00"; userflag "2" always shows the
									// discounted price; any other flag leaves book_price
									// untouched. Each branch blanks the struck-through text.
									if (flag_bt == 1) {
										book_price.setText("￥" + price); // 设置折后价
										book_price_h.setText("");
									} else {
										book_price.setText("￥0.00"); // 设置折后价

										book_price_h.setText("");
									}

								} else if (Reader.getInstance(context)
										.getUserflag().equals("2")) {
									book_price.setText("￥" + price); // 设置折后价
									book_price_h.setText("");
								}

								// Zero stock is shown in red as "缺货" and positive stock in green
								// as "现货"; a negative count leaves the label unchanged.
								if (kcnum == 0) {
									book_num_.setTextColor(Color
											.parseColor("#FF3142"));
									book_num_.setText("缺货"); // 设置库存状态
								} else if (kcnum > 0) {
									book_num_.setTextColor(Color
											.parseColor("#8ad151"));
									book_num_.setText("现货"); // 设置库存状态
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
					}
				});
		baseService.post();
	}

	/**
	 * 购物车是否有书
	 */
	private void getbuyemail() {
		// Sends the same borrow-cart check as getIFhavebook, using the cached userid and bookID.
		String url = "http://www.bookmall.example/mobile/checkborrowcart.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		map.put("recordid", String.valueOf(bookID));
		NetBaseService baseService = new NetBaseService(url, map,
				new NetCallback() {

					@Override
					public void onCallback(String result) {
						if (result.isEmpty()) {
							Toast.makeText(context, "数据异常！", 0).show();
						} else {
							try {
								JSONObject jsonObject = new JSONObject(result);
								boolean flag = jsonObject
										.getBoolean("returnflag");
								if (flag) {
									bt_allbor.setEnabled(false);
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
					}
				});
		baseService.post();
	}

	public void back(View v) {
		finish();
	}

	private String deleteOrCheckOutShop() {
		// Returns the positions of borlist as a comma list, not record ids: three entries give
		// "0,1,2", and an empty list gives "", which addBookshop treats as nothing to borrow. list
		// is rebuilt with the same entries.
		StringBuffer sb = new StringBuffer();
		list = new ArrayList<XCBorrowList>();
		for (int i = 0; i < ShoppingCanst.borlist.size(); i++) {
			sb.append(i);
			sb.append(",");
			XCBorrowList bor = ShoppingCanst.borlist.get(i);
			list.add(bor);
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}

		return sb.toString();
	}

	/**
	 * Logged-in users send the shelf request; others go to login and this screen is closed.
	 */
	public void addBookshelf(View v) {
		if (Reader.getInstance(this).checkToken()) {
			addBookshelfBook();
		} else {
			Tools.gotoActivity(this, LoginActivity.class, true);
			finish();
		}
	}

	public void addBookshop(View v) {
		// Unlike addBookshelf, this screen stays open behind the login screen.
		if (!Reader.getInstance(this).checkToken()) {
			Tools.gotoActivity(this, LoginActivity.class, true);// 没有登录跳转到登录界面
		} else {
			String shopIndex = deleteOrCheckOutShop();
			if (shopIndex.length() == 0) {
				// 请添加书籍
				Tools.showTipDialog(context, "请添加书籍！");
			} else {
				Intent intent = new Intent(XCPaperBookActivity.this,
						ScanBorrowActivity.class);
				intent.putExtra("shopIndex", shopIndex);
				startActivity(intent);
			}
		}
	}

	/**
	 * Requires a token; readers who are not bound get a confirm dialog whose callbacks do nothing;
	 * everyone else proceeds only while bt_singlebor is enabled.
	 */
	public void caiyun(View v) {
		if (!Reader.getInstance(this).checkToken()) {
			Tools.gotoActivity(this, LoginActivity.class, true);
		} else if (!Reader.getInstance(context).getUserflag().equals("2")
				&& !Reader.getInstance(this).checkBind()) {
			// 未绑定账号
			// 提示先绑定账号
			Tools.showConfirmDialog(context,
					getString(R.string.dialogBingAsk),
					getString(R.string.dialogAfterAskBotton),
					getString(R.string.dialogBindBotton),
					new ConfirmDialogCallback() {

						@Override
						public void onRightCallback() {
						}

						@Override
						public void onLeftCallback() {

						}
					});
		} else {
			if (bt_singlebor.isEnabled()) {
				// For on-site borrowing, the book is built from bean and bookInfo, added to the
				// static list unless an entry with the same record id already exists, and the list
				// positions are passed to ScanBorrowActivity.
				if (Reader.getInstance(context).getIslocaleborrow() == 1||Reader.getInstance(context).getIslocaleborrow() == 2) {
					// 现场借购：加入本地借购列表后跳转到扫码借购页面
					XCBorrowList params = new XCBorrowList();
					params.setAuthor(bean.author);
					params.setCartid(0);
					params.setPicfile(bean.picurl);
					params.setBooktitle(bean.booktitle);
					double price = Double.valueOf(bookInfo.getprice());
					params.setBookprice(price);
					params.setRecordid(bookID);
					params.setKexuan(true);
					params.setCopynum(1);
					if (ShoppingCanst.borlist.size() != 0) {
						boolean flag = false;
						// Scans every entry for the same record id, so tapping again never adds a
						// second copy.
						for (int i = 0; i < ShoppingCanst.borlist.size(); i++) {
							long id = ShoppingCanst.borlist.get(i).getRecordid();
							if (bookID == id) {
								flag = true;
							}
						}
						if (!flag) {
							ShoppingCanst.borlist.add(params);
						}
					} else {
						ShoppingCanst.borlist.add(params);
					}
					String shopIndex = deleteOrCheckOutShop();
					Intent intent = new Intent(XCPaperBookActivity.this,
							ScanBorrowActivity.class);
					intent.putExtra("shopIndex", shopIndex);
					startActivity(intent);
				} else {
					// 加入借购车后跳转到借购车页面
					if (flag_bt == 0) {
						long userid = Reader.getInstance(context).getReaderid();
						long libid = Reader.getInstance(context).getLibraryid();
						getaddshopcar(userid, bookID, libid, 0);
					} else if (flag_bt == 1) {
						long userid = Reader.getInstance(context).getReaderid();
						long libid = Reader.getInstance(context).getLibraryid();
						getaddshopcar(userid, bookID, libid, 1);
					}
					Tools.gotoActivity(this, ShopCarInfoActivity.class, true);
				}
			}
		}
	}

	/**
	 * Same login and binding gate as caiyun, but it only adds the book to the local list, with the
	 * same duplicate check, and then disables the button so a second tap does nothing.
	 */
	public void caiyunadd(View v) {
		if (!Reader.getInstance(this).checkToken()) {
			Tools.gotoActivity(this, LoginActivity.class, true);
		} else if (!Reader.getInstance(context).getUserflag().equals("2")
				&& !Reader.getInstance(this).checkBind()) {
			// 未绑定账号
			// 提示先绑定账号
			Tools.showConfirmDialog(context,
					getString(R.string.dialogBingAsk),
					getString(R.string.dialogAfterAskBotton),
					getString(R.string.dialogBindBotton),
					new ConfirmDialogCallback() {

						@Override
						public void onRightCallback() {
						}

						@Override
						public void onLeftCallback() {

						}
					});
		} else {
			if (bt_allbor.isEnabled()) {
				// 加入本地借购列表
				XCBorrowList params = new XCBorrowList();
				params.setAuthor(bean.author);
				params.setCartid(0);
				params.setPicfile(bean.picurl);
				params.setBooktitle(bean.booktitle);
				double price = Double.valueOf(bookInfo.getprice());
				params.setBookprice(price);
				params.setRecordid(bookID);
				params.setKexuan(true);
				params.setCopynum(1);
				if (ShoppingCanst.borlist.size() != 0) {
					boolean flag = false;
					for (int i = 0; i < ShoppingCanst.borlist.size(); i++) {
						long id = ShoppingCanst.borlist.get(i).getRecordid();
						if (bookID == id) {
							flag = true;
						}
					}
					if (!flag) {
						ShoppingCanst.borlist.add(params);
					}
				} else {
					ShoppingCanst.borlist.add(params);
				}
				Tools.showToast(context, "已加入购物车");
				bt_allbor.setEnabled(false);
			}
		}
	}

	public void recommend(View v) {
		// In the binding dialog, the right button opens CyAccountnum so the user can bind.
		if (!Reader.getInstance(this).checkToken()) {
			Tools.gotoActivity(this, LoginActivity.class, true);
		} else if (!Reader.getInstance(this).checkBind()) {
			// 未绑定账号
			// 提示先绑定账号
			Tools.showConfirmDialog(context,
					getString(R.string.dialogBingAsk),
					getString(R.string.dialogAfterAskBotton),
					getString(R.string.dialogBindBotton),
					new ConfirmDialogCallback() {

						@Override
						public void onRightCallback() {
							// 前往绑定页面
							Tools.gotoActivity(context, CyAccountnum.class, true);
						}

						@Override
						public void onLeftCallback() {

						}
					});
		} else {
			recommendBook();
		}
	}

	/**
	 * Posts the book and reader ids with booktype "0". Code 0 marks bean with IsEbookStatus "2",
	 * saves it locally and selects the icon; codes 1 and 2 both mean already recommended; other
	 * codes are shown as they are.
	 */
	private void recommendBook() {
		// 需要登录和绑定
		String url = "http://www.bookmall.example/mobile/recommendBook4Mobile.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("bookID", String.valueOf(bookInfo.getRecordid()));
		map.put("userID",
				String.valueOf(Reader.getInstance(this).getReaderid()));
		map.put("booktype", "0");
		NetBaseService baseService = new NetBaseService(url, map,
				new NetCallback() {
					@Override
					public void onCallback(String result) {
						if (result.isEmpty()) {
							Tools.showTipDialog(XCPaperBookActivity.this,
									"图书荐购接口返回数据为空！");
						} else {
							try {
								JSONObject jsonObject = new JSONObject(result);
								int code = jsonObject.getInt("returnflag");
								if (code == 0) {
									bean.IsEbookStatus = "2";
									dao.insert(bean);
									pic_off_jg.setSelected(true);
									Tools.showToast(XCPaperBookActivity.this,
											"荐购成功！");

								} else if (code == 1) {
									Tools.showTipDialog(
											XCPaperBookActivity.this,
											"已荐购，请勿重复荐购！");
								} else if (code == 2) {
									Tools.showTipDialog(
											XCPaperBookActivity.this,
											"已荐购，请勿重复荐购！");
								} else {
									Tools.showTipDialog(
											XCPaperBookActivity.this,
											"返回结果码不能识别！code=" + code);
								}

							} catch (JSONException e) {
								Tools.showTipDialog(XCPaperBookActivity.this,
										"荐购图书时应用出现异常！！");
								e.printStackTrace();
							}
						}
					}
				});
		baseService.post();
	}

	private BookService getBookService() {
		// Created on first use and reused afterwards.
		if (bookService == null) {
			bookService = new BookService();
		}
		return bookService;
	}

	/**
	 * 添加到书架 加入书架之后要更新要数据库的操作
	 */
	private void addBookshelfBook() {
		// moduleID is "0" as set in parseBookInfo; shelf id 1 is sent. Code 0 saves bean with the
		// returned rack id, -1 and 1 show a toast, and any other code does nothing.
		getBookService().addBookshelf(this, bookInfo.getRecordid(),
				Integer.parseInt(bookInfo.getModuleID()), 1L,
				new BookCallback2() {
					@Override
					public void onCallback(int code, long rackid) {
						// 需要通过服务器返回的数据判断是否是加入书架成功
						if (code == -1) {
							Tools.showToast(XCPaperBookActivity.this,
									"加入书架失败！");
						} else if (code == 0) {
							BookInforDao dao = new BookInforDao(
									XCPaperBookActivity.this);
							bean.sortid = 0;
							bean.rackid = String.valueOf(rackid);
							bean.IsCollectBook = "0";
							dao.insert(bean);
							Tools.showToast(XCPaperBookActivity.this, "加入书架成功！");
						} else if (code == 1) {
							Tools.showToast(XCPaperBookActivity.this,
									"已经加入书架，无需重复加入！");
						}
					}
				});
	}

	/**
	 * 获取当前用户的购物车数量和价格
	 */
	private void initPrice() {
		// Requests count and total for module "-1"; for example bookcount 3 and pricecount 56.5
		// show "3" and "￥56.5". An empty reply shows a "数据异常" toast.
		String userid = new StringBuilder(String.valueOf(Reader.getInstance(
				context).getReaderid())).toString();
		userService.getShopCarCount("-1", userid, new NetCallback() {

			@Override
			public void onCallback(String result) {
				if (result.isEmpty()) {
					Toast.makeText(context, "数据异常！", 0).show();
				} else {
					try {
						JSONObject jsonObject1 = new JSONObject(result);
						int bookcount = Tools.findValueOfInt(jsonObject1,
								"bookcount");
						double pricecount = Tools.findValueOfDouble(
								jsonObject1, "pricecount");
						price_all.setText("" + bookcount);
						price_txt.setText("￥" + pricecount);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Sends the same rebate request as getbookrebate for any record id, and its callback stores
	 * fhzk in fhzkss; kcnum is read only, so a missing key still raises the JSONException.
	 */
	public int rebrate(long recordid) {
		String url = "http://www.bookmall.example/mobile/bookrebate.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", new StringBuilder(String.valueOf(Reader.getInstance(
				context).getReaderid())).toString());
		map.put("recordid", new StringBuilder(String.valueOf(recordid))
				.toString());
		NetBaseService baseService = new NetBaseService(url, map,
				new NetCallback() {
					@Override
					public void onCallback(String result) {
						if (result.isEmpty()) {
							Toast.makeText(context, "数据异常！", 0).show();
						} else {
							try {
								JSONObject jsonObject = new JSONObject(result);
								jsonObject.getInt("kcnum");
								int fhzk = jsonObject.getInt("fhzk");
								fhzkss = fhzk;
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
					}
				});
		baseService.post();
		return fhzkss;
	}

	/**
	 * A returnflag of true means the book is already in the borrow cart and disables bt_allbor;
	 * false leaves the button as it is.
	 */
	public void getIFhavebook(String userid, long bookID) {
		String url = "http://www.bookmall.example/mobile/checkborrowcart.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		map.put("recordid", String.valueOf(bookID));
		NetBaseService baseService = new NetBaseService(url, map,
				new NetCallback() {

					@Override
					public void onCallback(String result) {
						if (result.isEmpty()) {
							Toast.makeText(context, "数据异常！", 0).show();
						} else {
							try {
								JSONObject jsonObject1 = new JSONObject(result);
								boolean flag = jsonObject1
										.getBoolean("returnflag");
								if (flag) {
									bt_allbor.setEnabled(false);
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
					}
				});
		baseService.post();
	}

	public void getaddshopcar(long userid, long bookID, long libraryid,
			int flag) {
		String url = "http://www.bookmall.example/mobile/addborrowcart.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", String.valueOf(userid));
		map.put("recordid", String.valueOf(bookID));
		// Readers send libraryid and buytype "0" when flag is 0 and "1" otherwise; other users
		// send groupid and always buytype "1".
		if (Reader.getInstance(context).getUserflag().equals("1")) {
			map.put("libraryid", String.valueOf(libraryid));
			if (flag == 0) {
				map.put("buytype", "0");
			} else {
				map.put("buytype", "1");
			}
		} else {
			map.put("groupid", new StringBuilder(String.valueOf(Reader
					.getInstance(context).getGroupid())).toString());
			map.put("buytype", "1");
		}

		NetBaseService baseService = new NetBaseService(url, map,
				new NetCallback() {

					@Override
					public void onCallback(String result) {
						if (result.isEmpty()) {
							Toast.makeText(context, "数据异常！", 0).show();
						} else {
							try {
								JSONObject jsonObject = new JSONObject(result);
								boolean flag = jsonObject
										.getBoolean("returnflag");
								// true means the book was added and disables bt_allbor; false is
								// reported as a full borrow cart.
								if (flag) {
									Toast.makeText(context, "加入购物车成功", 0).show();
									bt_allbor.setEnabled(false);
								} else {
									Tools.showTipDialog(context,
											"借购车已满！");
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
					}
				});
		baseService.post();
	}

	/**
	 * 动画效果
	 */
	private boolean isClean = false;
	private int AnimationDuration = 1000;
	private int number = 0;// 正在执行动画的数量

	@SuppressWarnings("unused")
	private void taketocar() {
		// Starts the fly-to-cart animation from the cover's position in the window, using the
		// cover's current drawable.
		int[] start_location = new int[2];
		book_picfile.getLocationInWindow(start_location);// 获取点击商品图片的定位
		Drawable drawable = book_picfile.getDrawable();
		doAnim(drawable, start_location);

	}

	private void doAnim(Drawable drawable, int[] start_location) {
		// When a clean-up is pending, the layer is emptied before animating; the finally block
		// leaves isClean true on that path.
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

	// 获取Img所在的布局
	private FrameLayout animation_viewGroup;

	@SuppressWarnings("deprecation")
	private void setAnim(Drawable drawable, int[] start_location) {
		// 初始化动画的缩放效果
		Animation mScaleAnimation = new ScaleAnimation(1.5f, 0f, 1.5f, 0f,
				Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF,
				0.1f);
		mScaleAnimation.setDuration(AnimationDuration);
		mScaleAnimation.setFillAfter(true);

		ImageView iview = new ImageView(this);
		// 设置下落的点的图片
		iview.setImageDrawable(drawable);
		final View view = addViewToAnimLayout(animation_viewGroup, iview,
				start_location);
		view.setAlpha(0.6f);// 设置图片的透明度

		// 计算动画结束的位置
		int[] end_location = new int[2];
		shopcars.getLocationInWindow(end_location);// 购物车控件所在的位置
		// endX is the cart's absolute x while endY is the vertical distance from the start; for
		// example, a start y of 400 and a cart at (600, 1500) translate by 600 and 1100.
		int endX = 0 + end_location[0];
		int endY = end_location[1] - start_location[1];

		// 初始化动画的移动效果
		Animation mTranslateAnimation = new TranslateAnimation(0f, endX, 0f,
				endY);
		// Rotating from 0 to 0 degrees adds no visible turn.
		Animation mRotateAnimation = new RotateAnimation(0f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);// 以自己的中心为中心点
		// 设置动画的执行的时间
		mRotateAnimation.setDuration(AnimationDuration);
		mTranslateAnimation.setDuration(AnimationDuration);
		// 将所有的效果装入一个动画集中去
		AnimationSet mAnimationSet = new AnimationSet(true);
		// fillAfter keeps the shrunken end state until the layer is cleared.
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
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				number--;
				// Only the last flight to finish triggers clean-up, so overlapping flights are not
				// removed early.
				if (number == 0) {
					isClean = true;
					myHandler.sendEmptyMessage(0);// 所有动画结束后清除动画布局
				}

			}
		});
		// 然后开始播放动画
		view.startAnimation(mAnimationSet);
	}

	/**
	 * 利用handler清除动画效果
	 */

	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// Exceptions from clearing are ignored, and isClean is reset either way.
					animation_viewGroup.removeAllViews();
				} catch (Exception e) {
				}
				isClean = false;
				break;
			}
		}
	};

	@Override
	public void onLowMemory() {// 低内存
		// Empties the animation layer to free the flying copies under memory pressure.
		isClean = true;
		try {
			animation_viewGroup.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isClean = false;
		super.onLowMemory();
	}

	/**
	 * 将view添加到Anim动画布局中
	 */
	private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
		// The view is added first, then given a 90dp square at the start location with 5px
		// padding.
		int x = location[0];
		int y = location[1];
		vg.addView(view);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dip2px(this,
				90), dip2px(this, 90));// 设置添加的商品图片的大小
		lp.leftMargin = x;// 图片的左边距
		lp.topMargin = y;// 距上面的距离
		view.setPadding(5, 5, 5, 5);
		view.setLayoutParams(lp);// 设置点击图片的位置

		return view;
	}

	/**
	 * 将dp转换成像素
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; at density 2.0, 90dp gives
		// 180.5, which becomes 180.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onClick(View v) {
		// Each tab label moves the pager, and MyOnPageChangeListener then recolours the labels.
		switch (v.getId()) {
		case R.id.jianjie:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.mulu:
			mViewPager.setCurrentItem(1);
			break;
		}
	}

	public class MyOnPageChangeListener implements OnPageChangeListener {

		/**
		 * The selected page's label turns blue (#289de0) and the other turns black; positions
		 * beyond 1 only update currIndex.
		 */
		public void onPageSelected(int position) {
			switch (position) {

			case 0:
				tv_mulu.setTextColor(Color.BLACK);// 第1个选中时，第2个恢复成黑色
				tv_jianjie.setTextColor(Color.parseColor("#289de0"));
				break;
			case 1:
				tv_mulu.setTextColor(Color.parseColor("#289de0"));
				tv_jianjie.setTextColor(Color.BLACK);

				break;

			}
			currIndex = position;
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * 设置馆藏状态，有馆藏/无馆藏
	 * 
	 * @param state
	 */
	private void setHoldState(int state) {
		// State 0 shows "无馆藏" and state 1 shows "有馆藏", each in its own colour resource; other
		// values change nothing.
		if (state == 0) {
			holdStateView.setText("无馆藏");
			holdStateView.setTextColor(getResources().getColor(
					R.color.holdColor2));
		} else if (state == 1) {
			holdStateView.setText("有馆藏");
			holdStateView.setTextColor(getResources().getColor(
					R.color.holdColor1));
		}
	}

}
