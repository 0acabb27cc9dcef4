/*
 * Shows the details of one paper book, identified by the "bookID" intent extra, and lets a
 * logged-in reader recommend it, add it to the bookshelf or mark it as collected. initDate checks
 * the network and posts the ID. It parses the returned "book" JSON into bookInfo and fills the
 * text views, the star row and the cover. It then calls initButtonState, which either resets the
 * three action buttons or sends three more requests that set them from server flags. Each button
 * handler acts only when its button shows the not-yet-done label, so the button text is the state.
 * The bean field mirrors the book for the local DAOs and is written after each successful action.
 */
package com.md.yuntaigou.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalroro.android.common.imageloader.AsyncImageLoader;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.database.BookInforDao;
import com.md.yuntaigou.app.database.CollectBookDao;
import com.md.yuntaigou.app.model.BookInfo;
import com.md.yuntaigou.app.model.BookInfor;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.service.BookCallback2;
import com.md.yuntaigou.app.service.BookService;
import com.md.yuntaigou.app.service.ConfirmDialogCallback;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PaperBookInfoActivity extends Activity {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private static final String TAG = "PaperBookInfoActivity";
	public Context context;
	private BookInfo bookInfo;
	private TextView bookTitleView, authorView, recommendNumView,
			publishdateView, publishView, bookdescView, bookdirView,
			holdStateView, gotoEBookInfoBtn;
	private ImageView picfileView, recommendNumImageView1,
			recommendNumImageView2, recommendNumImageView3,
			recommendNumImageView4, recommendNumImageView5;
	private Button btFreeRead, addBookshelfBtn, recommendBtn, setCollectBookBtn;
	private AsyncImageLoader asynLoaderImage = null;
	private static boolean isReader = false, isFinishDownload = false;
	private String bookFile;
	private ProgressDialog downloadProgress;
	private LinearLayout noDateLayout, bookdescLinearLayout,
			bookdirLinearLayout, holdStateLinearLayout;

	/**
	 * Read from the intent extras in initDate, and only when the network is up. It is sent as the
	 * request ID, stored as the record ID in parseBookInfo and passed to gotoEbookInfo, so it
	 * stays 0 if the page never loaded.
	 */
	private long bookID;
	/**
	 * Created lazily by getBookService; stays null until the first shelf or collect action.
	 */
	private BookService bookService;

	private DisplayImageOptions displayImageOptions;
	/**
	 * Created in initViews. recommendBook inserts bean through it, while addBookshelfBook builds
	 * its own BookInforDao.
	 */
	private BookInforDao dao;

	/**
	 * One instance serves every local insert. initLocalData fills its identity fields during
	 * parsing, and each action then sets its own extra fields before inserting. Fields set by an
	 * earlier action, such as rackid or IsCollectBook, are still present on later inserts.
	 */
	private BookInfor bean = new BookInfor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paperbook_info_activity);
		this.bookInfo = new BookInfo();
		context = this;
		initViews();
		initDate();
	}

	/**
	 * Builds a fresh listener that re-runs the whole load. It is handed to the no-network,
	 * empty-reply and exception tips as their retry action.
	 */
	private View.OnClickListener getTryAgainListener() {
		View.OnClickListener tryAgainListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initDate();
			}
		};
		return tryAgainListener;
	}

	/**
	 * Only looks up views and creates the DAO; no data is shown until the book request returns.
	 */
	private void initViews() {
		dao = new BookInforDao(this);
		noDateLayout = (LinearLayout) findViewById(R.id.noDateLayout);
		bookTitleView = (TextView) findViewById(R.id.bookTitleView);
		authorView = (TextView) findViewById(R.id.authorView);
		picfileView = (ImageView) findViewById(R.id.picfileView);
		recommendNumView = (TextView) findViewById(R.id.recommendNumView);
		recommendNumImageView1 = (ImageView) findViewById(R.id.recommendNumImageView1);
		recommendNumImageView2 = (ImageView) findViewById(R.id.recommendNumImageView2);
		recommendNumImageView3 = (ImageView) findViewById(R.id.recommendNumImageView3);
		recommendNumImageView4 = (ImageView) findViewById(R.id.recommendNumImageView4);
		recommendNumImageView5 = (ImageView) findViewById(R.id.recommendNumImageView5);
		publishView = (TextView) findViewById(R.id.publishView);
		publishdateView = (TextView) findViewById(R.id.publishdateView);
		bookdescView = (TextView) findViewById(R.id.bookdescView);
		bookdirView = (TextView) findViewById(R.id.bookdirView);
		bookdescLinearLayout = (LinearLayout) findViewById(R.id.bookdescLinearLayout);
		bookdirLinearLayout = (LinearLayout) findViewById(R.id.bookdirLinearLayout);
		holdStateLinearLayout = (LinearLayout) findViewById(R.id.holdStateLinearLayout);
		holdStateView = (TextView) findViewById(R.id.holdStateView);
		recommendBtn = (Button) findViewById(R.id.recommendBtn);
		addBookshelfBtn = (Button) findViewById(R.id.addBookshelfBtn);
		setCollectBookBtn = (Button) findViewById(R.id.setCollectBookBtn);
		gotoEBookInfoBtn = (TextView) findViewById(R.id.gotoEBookInfoBtn);
	}

	private void initDate() {

		// When offline, the no-network tip with retry is shown, and neither the intent nor the
		// server is touched.
		if (!Tools.getNetState(this)) {
			TipUtil.ShowNoNet(this, this.getWindow().getDecorView(),
					getTryAgainListener());
		} else {
			// A missing "bookID" extra gives the default 0. Zero or negative stops here with an
			// error tip and no retry, since reloading would read the same extra.
			bookID = getIntent().getExtras().getLong("bookID", 0);
			if (bookID <= 0) {
				TipUtil.ShowTipMsg(this, this.getWindow().getDecorView(),
						"图书ID错误，bookID=" + bookID);
			} else {
				String url = "http://www.bookstore.example/mobile/bookInfo4Mobile.action?";
				Map<String, String> map = new HashMap<String, String>();
				map.put("bookID", String.valueOf(bookID));

				// The loading tip covers the window until the callback hides it as its first step,
				// whatever the reply.
				TipUtil.ShowloadingTip(this, this.getWindow().getDecorView());
				new NetBaseService(url, map, new NetCallback() {

					public void onCallback(String result) {
						TipUtil.hideTipLayout(getWindow().getDecorView());
						// An empty reply offers a retry.
						if (result.isEmpty()) {
							TipUtil.ShowNoReturn(PaperBookInfoActivity.this,
									PaperBookInfoActivity.this.getWindow()
											.getDecorView(),
									getTryAgainListener());
						} else {
							try {
								JSONObject jsonObject = new JSONObject(result);
								// Only returnflag 0 fills the page. Any other code shows a failure
								// tip without retry. A malformed reply, or a missing "returnflag"
								// or "book" key, throws JSONException and gets the exception tip
								// with retry.
								final int code = jsonObject.getInt("returnflag");
								if (code == 0) {
									TipUtil.hideTipLayout(getWindow()
											.getDecorView());
									String bookJson = jsonObject
											.getString("book");
									// parseBookInfo has side effects before the views are filled:
									// it may hide the description and contents sections, and it
									// fills bean.
									bookInfo = parseBookInfo(bookJson);
									initDateToView();
								} else {
									TipUtil.ShowTipMsg(
											PaperBookInfoActivity.this,
											PaperBookInfoActivity.this
													.getWindow().getDecorView(),
											"获取图书信息失败！");
								}
							} catch (JSONException e) {
								TipUtil.ShowExceptionTip(
										PaperBookInfoActivity.this,
										PaperBookInfoActivity.this.getWindow()
												.getDecorView(),
										getTryAgainListener());
								e.printStackTrace();
							}

						}
					}

					// Copies the parsed fields into the views, then starts the login-dependent
					// button setup. It runs only on the success path.
					private void initDateToView() {
						bookTitleView.setText(Tools.parseString(bookInfo
								.getBookTitle()));
						authorView.setText(Tools.parseString(bookInfo
								.getAuthor()));
						publishView.setText(Tools.parseString(bookInfo
								.getPublish()));
						publishdateView.setText(Tools.parseString(bookInfo
								.getPublishdate()));
						bookdescView.setText(Tools.parseString(bookInfo
								.getBookdesc()));
						bookdirView.setText(Tools.parseString(bookInfo
								.getBookdir()));
						initBookscore(bookInfo.getBookscore());
						recommendNumView.setText(String.valueOf(bookInfo
								.getRecommendcount()));

						// An empty picture path shows the placeholder. Otherwise every double
						// quote is removed from the path before loading, with no progress view to
						// hide.
						String picfile = bookInfo.getPicfile();
						if (picfile.isEmpty()) {
							picfileView.setImageResource(R.drawable.empty);
						} else {
							String str_image = picfile.replaceAll("\"", "");
							loadImage(str_image, picfileView, null,
									R.drawable.empty);
						}
						// Must come after parsing, because the three status requests send
						// bookInfo's record ID.
						initButtonState();
					}

					// Maps the score to five images in steps of 0.5. Positions wholly covered get
					// wu_jiao_xing1, the position holding a leftover half step gets wu_jiao_xing2,
					// and the rest get wu_jiao_xing3. Example: 2.7 fails every test up to "< 2.5"
					// and matches "< 3.0", giving xing1, xing1, xing2, xing3, xing3. Any score
					// below 0.5, negatives included, gives five xing3; 5.0 and above gives five
					// xing1.
					private void initBookscore(double bookscore) {
						if (bookscore < 0.5d) {
							recommendNumImageView1
									.setImageResource(R.drawable.wu_jiao_xing3);
							recommendNumImageView2
									.setImageResource(R.drawable.wu_jiao_xing3);
							recommendNumImageView3
									.setImageResource(R.drawable.wu_jiao_xing3);
							recommendNumImageView4
									.setImageResource(R.drawable.wu_jiao_xing3);
							recommendNumImageView5
									.setImageResource(R.drawable.wu_jiao_xing3);
						} else if (bookscore < 1.0) {
							recommendNumImageView1
									.setImageResource(R.drawable.wu_jiao_xing2);
							recommendNumImageView2
									.setImageResource(R.drawable.wu_jiao_xing3);
							recommendNumImageView3
									.setImageResource(R.drawable.wu_jiao_xing3);
							recommendNumImageView4
									.setImageResource(R.drawable.wu_jiao_xing3);
							recommendNumImageView5
									.setImageResource(R.drawable.wu_jiao_xing3);
						} else if (bookscore < 1.5) {
							recommendNumImageView1
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView2
									.setImageResource(R.drawable.wu_jiao_xing3);
							recommendNumImageView3
									.setImageResource(R.drawable.wu_jiao_xing3);
							recommendNumImageView4
									.setImageResource(R.drawable.wu_jiao_xing3);
							recommendNumImageView5
									.setImageResource(R.drawable.wu_jiao_xing3);
						} else if (bookscore < 2.0) {
							recommendNumImageView1
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView2
									.setImageResource(R.drawable.wu_jiao_xing2);
							recommendNumImageView3
									.setImageResource(R.drawable.wu_jiao_xing3);
							recommendNumImageView4
									.setImageResource(R.drawable.wu_jiao_xing3);
							recommendNumImageView5
									.setImageResource(R.drawable.wu_jiao_xing3);
						} else if (bookscore < 2.5) {
							recommendNumImageView1
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView2
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView3
									.setImageResource(R.drawable.wu_jiao_xing3);
							recommendNumImageView4
									.setImageResource(R.drawable.wu_jiao_xing3);
							recommendNumImageView5
									.setImageResource(R.drawable.wu_jiao_xing3);
						} else if (bookscore < 3.0) {
							recommendNumImageView1
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView2
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView3
									.setImageResource(R.drawable.wu_jiao_xing2);
							recommendNumImageView4
									.setImageResource(R.drawable.wu_jiao_xing3);
							recommendNumImageView5
									.setImageResource(R.drawable.wu_jiao_xing3);
						} else if (bookscore < 3.5) {
							recommendNumImageView1
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView2
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView3
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView4
									.setImageResource(R.drawable.wu_jiao_xing3);
							recommendNumImageView5
									.setImageResource(R.drawable.wu_jiao_xing3);
						} else if (bookscore < 4.0) {
							recommendNumImageView1
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView2
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView3
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView4
									.setImageResource(R.drawable.wu_jiao_xing2);
							recommendNumImageView5
									.setImageResource(R.drawable.wu_jiao_xing3);
						} else if (bookscore < 4.5) {
							recommendNumImageView1
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView2
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView3
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView4
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView5
									.setImageResource(R.drawable.wu_jiao_xing3);
						} else if (bookscore < 5.0) {
							recommendNumImageView1
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView2
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView3
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView4
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView5
									.setImageResource(R.drawable.wu_jiao_xing2);
						} else {
							recommendNumImageView1
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView2
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView3
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView4
									.setImageResource(R.drawable.wu_jiao_xing1);
							recommendNumImageView5
									.setImageResource(R.drawable.wu_jiao_xing1);
						}
					}

					/**
					 * 初始化添加书单和进入电子书加载页面的按钮
					 * 
					 * */
					private void initActionButton(Integer bookType) {
						// A bookType of 0 hides the e-book link, and 1 or 2 shows it. Any other
						// value only shows a toast and leaves the link as it was. The button state
						// is refreshed afterwards in every case.
						switch (bookType) {
						case 0:
							gotoEBookInfoBtn.setVisibility(View.GONE);
							break;
						case 1:
						case 2:
							gotoEBookInfoBtn.setVisibility(View.VISIBLE);
							break;
						default:
							Tools.showToast(PaperBookInfoActivity.this,
									"图书类型错误，bookType=" + bookType);
							break;
						}
						initButtonState();
					}

					// When the token check fails, all three buttons are shown with their initial
					// labels and the holdings row is hidden, so taps lead to the login page.
					// Otherwise three independent requests run. Each callback touches only its own
					// button; the recommend one also sets the holdings row. Their handling
					// therefore does not depend on one another.
					private void initButtonState() {
						if (!Reader.getInstance(PaperBookInfoActivity.this)
								.checkToken()) {
							setSetCollectBookButton(false);
							setRecommendButton(false);
							setAddBookshelfButton(false);
							setHoldState(-1);
						} else {
							initRecommendBtnState();
							initAddBookshelfBtnState();
							initSetCollectBookBtnState();
						}
					}

					// Sends the book's record ID and the reader's ID. returnflag 0 shows the
					// collected label, 1 shows the initial label, and any other code opens a
					// dialog that includes the code.
					private void initSetCollectBookBtnState() {
						String url = "http://www.bookstore.example/mobile/getCollectbookStatus4Mobile.action?";

						Map<String, String> map = new HashMap<String, String>();
						map.put("bookID", String.valueOf(bookInfo.getRecordid()));
						map.put("userID",
								String.valueOf(Reader.getInstance(
										PaperBookInfoActivity.this)
										.getReaderid()));
						new NetBaseService(url, map, new NetCallback() {
							public void onCallback(String result) {
								if (result.isEmpty()) {
									Tools.showTipDialog(
											PaperBookInfoActivity.this,
											"获取标为藏书状态接口返回数据为空！");
								} else {
									try {
										final int code = new JSONObject(result)
												.getInt("returnflag");
										if (code == 0) {
											// 标为藏书
											setSetCollectBookButton(true);
										} else if (code == 1) {
											// 未标为藏书
											setSetCollectBookButton(false);
										} else if (code == 1) {
											// 服务器异常
											Tools.showTipDialog(
													PaperBookInfoActivity.this,
													"服务器异常");
										} else {
											// 其他未知异常
											Tools.showTipDialog(
													PaperBookInfoActivity.this,
													"验证标为藏书状态接口返回结果码不能识别！code="
															+ code);
										}
									} catch (JSONException e) {
										Tools.showTipDialog(
												PaperBookInfoActivity.this,
												"验证标为藏书状态时应用出现异常！！");
										e.printStackTrace();
									}
								}
							}
						}).post();
					}

					// The codes are the reverse of the success convention used elsewhere. Here 1
					// means not on the shelf and gives the "加入书架" label, while 0 means already
					// shelved.
					private void initAddBookshelfBtnState() {
						String url = "http://www.bookstore.example/mobile/getBookRack4Mobile.action?";

						Map<String, String> map = new HashMap<String, String>();
						map.put("bookID", String.valueOf(bookInfo.getRecordid()));
						map.put("userID",
								String.valueOf(Reader.getInstance(
										PaperBookInfoActivity.this)
										.getReaderid()));
						new NetBaseService(url, map, new NetCallback() {
							public void onCallback(String result) {
								if (result.isEmpty()) {
									Tools.showTipDialog(
											PaperBookInfoActivity.this,
											"验证当前用户是否已经加入书架接口返回数据为空！");
								} else {
									try {
										final int code = new JSONObject(result)
												.getInt("returnflag");
										if (code == 1) {
											// 未加入书架
											setAddBookshelfButton(false);
										} else if (code == 0) {
											// 已加入书架
											setAddBookshelfButton(true);
										} else {
											// 其他未知异常
											Tools.showTipDialog(
													PaperBookInfoActivity.this,
													"验证当前用户是否已经加入书架接口返回结果码不能识别！code="
															+ code);
										}
									} catch (JSONException e) {
										Tools.showTipDialog(
												PaperBookInfoActivity.this,
												"验证当前用户是否已加入书架时应用出现异常！！");
										e.printStackTrace();
									}
								}
							}
						}).post();
					}

					/**
					 * 验证馆藏接口以及是否已经推荐
					 * */
					private void initRecommendBtnState() {
						// Sends booktype "0", the same value recommendBook sends, so the status
						// answers for the same kind of recommendation.
						String url = "http://www.bookstore.example/mobile/getRecommendStautsMobile.action?";

						Map<String, String> map = new HashMap<String, String>();
						map.put("bookID", String.valueOf(bookInfo.getRecordid()));
						map.put("userID",
								String.valueOf(Reader.getInstance(
										PaperBookInfoActivity.this)
										.getReaderid()));
						map.put("booktype", "0");
						new NetBaseService(url, map, new NetCallback() {
							public void onCallback(String result) {
								// Unlike the other status requests, an empty reply is ignored
								// without a dialog. The recommend button and holdings row then
								// keep whatever state they had.
								if (!result.isEmpty()) {
									try {
										JSONObject jsonObject = new JSONObject(
												result);
										final int code = jsonObject
												.getInt("returnflag");
										// A non-empty "holdingStatus" array wins over everything
										// else: the holdings row shows that the library has the
										// book, the recommend button is hidden, and the return
										// skips the flowstatus checks. An empty or missing array
										// falls through to flowstatus.
										if (code == 0) {
											if (jsonObject
													.has("holdingStatus")) {
												String holdingInfoListJSON = jsonObject
														.getString("holdingStatus");
												JSONArray holdingInfoListJSONArray = new JSONArray(
														holdingInfoListJSON);
												if (holdingInfoListJSONArray
														.length() > 0) {
													// 有馆藏记录
													setHoldState(1);
													recommendBtn
															.setVisibility(View.GONE);
													// 无需再处理就跳出
													return;
												}
											}

											// "flowstatus" is required on this path, and its
											// absence throws into the JSON dialog. Empty means no
											// holdings, with the button set from "recomendstatus".
											// "1" or "2" only sets the row text to "正在购买" without
											// changing its visibility, and hides the button. "3"
											// or "5" shows holdings and hides the button. "4"
											// shows no holdings and re-enables recommending. Any
											// other value opens a dialog.
											String flowstatus = jsonObject
													.getString("flowstatus");
											if (flowstatus.isEmpty()) {
												// 之前没有推荐记录
												setHoldState(0);
												boolean recomendstatus = jsonObject
														.getBoolean("recomendstatus");
												if (recomendstatus) {
													// 已推荐
													setRecommendButton(true);
												} else {
													// 可推荐
													setRecommendButton(false);
												}
											} else if (flowstatus.equals("1")
													|| flowstatus.equals("2")) {
												// 正在购买
												holdStateView.setText("正在购买");
												recommendBtn
														.setVisibility(View.GONE);
											} else if (flowstatus.equals("5")
													|| flowstatus.equals("3")) {
												// 显示为有馆藏
												setHoldState(1);
												recommendBtn
														.setVisibility(View.GONE);
											} else if (flowstatus.equals("4")) {
												// 显示为无馆藏，可再荐购
												setHoldState(0);
												recommendBtn
														.setVisibility(View.VISIBLE);
												boolean recomendstatus = jsonObject
														.getBoolean("recomendstatus");
												if (recomendstatus) {
													// 已推荐
													setRecommendButton(true);
												} else {
													// 可推荐
													setRecommendButton(false);
												}
											} else {
												// 其他流程状态
												Tools.showTipDialog(
														PaperBookInfoActivity.this,
														"馆藏状态接口中流程状态码不能识别！flowstatus="
																+ flowstatus);
											}
										} else if (code == 1) {
											// 馆藏状态接口查询失败
											Tools.showTipDialog(
													PaperBookInfoActivity.this,
													"馆藏状态接口查询失败！");
										} else {
											// 其他未知异常
											Tools.showTipDialog(
													PaperBookInfoActivity.this,
													"验证馆藏接口返回结果码不能识别！code="
															+ code);
										}
									} catch (JSONException e) {
										Tools.showTipDialog(
												PaperBookInfoActivity.this,
												"解析验证馆藏接口返回信息时出现JSON异常！！");
										e.printStackTrace();
									}
								}
							}
						}).post();
					}

					// Builds a new BookInfo that shadows the field; the caller assigns the result.
					// The record ID always comes from the outer bookID, not the JSON, and moduleID
					// is fixed at "0", which addBookshelfBook later parses to 0. An empty
					// description or contents value hides its section and leaves that field unset.
					private BookInfo parseBookInfo(String bookJson)
							throws JSONException {
						JSONObject bookJsonObject = new JSONObject(bookJson);
						BookInfo bookInfo = new BookInfo();
						bookInfo.setBookTitle(Tools.findValue(bookJsonObject,
								"booktitle"));
						bookInfo.setAuthor(Tools.findValue(bookJsonObject,
								"author"));
						bookInfo.setISBN(Tools.findValue(bookJsonObject, "isbn"));
						bookInfo.setPicfile(Tools.findValue(bookJsonObject,
								"picfile"));
						bookInfo.setPublish(Tools.findValue(bookJsonObject,
								"publish"));
						bookInfo.setPublishdate(Tools.findValue(bookJsonObject,
								"publishdate"));
						bookInfo.setModuleID("0");

						String bookdesc = Tools.findValue(bookJsonObject,
								"bookdesc");
						if (bookdesc.isEmpty()) {
							bookdescLinearLayout.setVisibility(View.GONE);
						} else {
							bookInfo.setBookdesc(bookdesc);
						}

						String bookdir = Tools.findValue(bookJsonObject,
								"bookdir");
						if (bookdir.isEmpty()) {
							bookdirLinearLayout.setVisibility(View.GONE);
						} else {
							bookInfo.setBookdir(bookdir);
						}
						bookInfo.setEpubfile(Tools.findValue(bookJsonObject,
								"epubfile"));
						bookInfo.setNosymbolisbn(Tools.findValue(bookJsonObject,
								"nosymbolisbn"));
						// A score or count that does not parse leaves that BookInfo field unset
						// instead of failing the whole page.
						try {
							bookInfo.setBookscore(Double.parseDouble(Tools
									.findValue(bookJsonObject, "bookscore")));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						try {
							bookInfo.setRecommendcount(Integer.parseInt(Tools
									.findValue(bookJsonObject, "recommendcount")));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						bookInfo.setRecordid(bookID);
						// Runs before the views are filled, so bean is ready before any button can
						// succeed.
						initLocalData(bookInfo);
						return bookInfo;
					}
				}).post();
			}
		}
	}

	/**
	 * Copies only the identity fields. userid is taken from Reader at parse time, and
	 * action-specific fields are left for the callbacks to set.
	 */
	public void initLocalData(BookInfo bookInfos) {
		bean.recordid = String.valueOf(bookInfos.getRecordid());

		bean.author = bookInfos.getAuthor();
		bean.booktitle = bookInfos.getBookTitle();
		bean.isbn = bookInfos.getISBN();
		bean.picurl = bookInfos.getPicfile();
		bean.userid = String.valueOf(Reader.getInstance(this).getReaderid());
		bean.moduleID = "0";
	}

	/**
	 * 异步方式加载图片的方法，到达一边加载一边显示的效果
	 */
	public void loadImage(String urlStr, final ImageView imageView, final View bar,
			int defImage) {
		// An empty URL leaves the image view untouched and only hides the progress view.
		if (!urlStr.isEmpty()) {
			// The view's tag records which URL was last requested for it.
			imageView.setTag(urlStr);
			if (asynLoaderImage == null) {
				// The loader instance is fetched once and reused for later calls.
				asynLoaderImage = AsyncImageLoader.getInstance(context);
			}
			// A non-null return is treated as a cached image and shown at once. The callback sets
			// the image only when it receives a non-null drawable, and it hides the progress view
			// either way.
			Drawable cacheImage = asynLoaderImage.loadDrawable(context, urlStr,
					new AsyncImageLoader.OnSetImageCallback<Drawable>() {
						public void imageLoaded(Drawable result, String urlStr) {
							if (result != null) {
								if (imageView != null)
									imageView.setImageDrawable(result);
							}
							if (bar != null)
								bar.setVisibility(View.GONE);
						}
					});
			if (cacheImage != null) {
				/* 加载本地缓存数据方法 */
				if (bar != null)
					bar.setVisibility(View.GONE);

				imageView.setImageDrawable(cacheImage);
			}
		} else {
			if (bar != null)
				bar.setVisibility(View.GONE);
		}
	}

	/**
	 * 返回箭头事件响应
	 */
	public void back(View v) {
		// Closes the page without any further action.
		finish();
	}

	/**
	 * "推荐购买"按钮事件响应
	 * 
	 */
	public void recommend(View v) {
		// A failed token check opens the login page and closes this one. A reader without a bound
		// account gets a confirm dialog: its right button opens the binding page and closes this
		// one, and its left button does nothing. The request is sent only while the label reads
		// "荐购本书", so taps on "已荐购本书" do nothing.
		if (!Reader.getInstance(this).checkToken()) {
			Tools.gotoActivity(this, LoginActivity.class, true);
			finish();
		} else if (!Reader.getInstance(this).checkBind()) {
			Tools.showConfirmDialog(context,
					getString(R.string.dialogBingAsk),
					getString(R.string.dialogAfterAskBotton),
					getString(R.string.dialogBindBotton),
					new ConfirmDialogCallback() {
						public void onRightCallback() {
							Tools.gotoActivity(context,
									BindSchoolAccountActivity.class, true);
							finish();
						}

						public void onLeftCallback() {
						}
					});
		} else if (((String) recommendBtn.getText()).equals("荐购本书")) {
			recommendBook();
		}
	}

	/**
	 * 获取图书Service的单例
	 */
	private BookService getBookService() {
		// Lazy creation, so every shelf and collect action on this page uses the same BookService.
		if (bookService == null) {
			bookService = new BookService();
		}
		return bookService;
	}

	/**
	 * "加入书架"按钮事件响应
	 * 
	 */
	public void addBookshelf(View v) {
		// Same login gate as recommend but with no binding check. It acts only while the label
		// reads "加入书架", so taps on "已加书架" do nothing.
		if (!Reader.getInstance(this).checkToken()) {
			Tools.gotoActivity(this, LoginActivity.class, true);
			finish();
		} else if (((String) addBookshelfBtn.getText()).equals("加入书架")) {
			addBookshelfBook();
		}
	}

	public void gotoEBookInfo(View v) {
		// Passes the ID taken from the intent, so it works even when the book request failed.
		Tools.gotoEbookInfo(this, bookID);
	}

	public void setCollectBook(View v) {
		if (!Reader.getInstance(this).checkToken()) {
			Tools.gotoActivity(this, LoginActivity.class, true);
			finish();
		} else {
			Button btn = (Button) v;
			// Reads the label from the clicked view itself, which is the collect button wired in
			// the layout.
			if (((String) btn.getText()).equals("标为藏书")) {
				setCollectBookAction();
			}
		}
	}

	/**
	 * 调用单例对象实现标为藏书业务
	 */
	private void setCollectBookAction() {
		// Callback codes: -1 shows a failure toast. 0 marks bean as collected, stores the returned
		// ID, inserts it through a new CollectBookDao and switches the button. 1 opens an
		// already-collected dialog. Any other code gets no response.
		getBookService().setCollectBook(this, bookInfo.getRecordid(),
				new BookCallback2() {
					public void onCallback(final int code, final long cbookid) {
						if (code == -1) {
							// 标为藏书失败
							Tools.showToast(PaperBookInfoActivity.this, "标为藏书失败！");
						} else if (code == 0) {
							// 加入藏书成功
							bean.IsCollectBook = "1";
							bean.collectid = cbookid + "";
							CollectBookDao dao = new CollectBookDao(PaperBookInfoActivity.this);
							dao.insert(bean);

							setSetCollectBookButton(true);
							Tools.showToast(PaperBookInfoActivity.this, "标为藏书成功！");
						} else if (code == 1) {
							// 已经加入藏书，无需重复添加
							Tools.showTipDialog(PaperBookInfoActivity.this,
									"你已经添加过本书为藏书！");
						}
					}

				});
	}

	/**
	 * 从书架移除图书
	 * 
	 */
	private void removeBookshelfBook() {
		// On returnflag 0 the button goes back to "加入书架". Code 1 and unknown codes open dialogs,
		// and JSON errors open an exception dialog. No local record is changed here.
		String url = "http://www.bookstore.example/mobile/deleteBook4Mobile.action?";

		Map<String, String> map = new HashMap<String, String>();
		map.put("bookID", String.valueOf(bookInfo.getRecordid()));
		map.put("userID", String.valueOf(Reader.getInstance(this).getReaderid()));
		new NetBaseService(url, map, new NetCallback() {

			public void onCallback(String result) {
				if (result.isEmpty()) {
					Tools.showTipDialog(PaperBookInfoActivity.this, "加入书架接口返回数据为空！");
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						final int code = jsonObject.getInt("returnflag");
						if (code == 0) {
							setAddBookshelfButton(false);
							Tools.showToast(PaperBookInfoActivity.this, "移出书架成功！");
						} else if (code == 1) {
							Tools.showTipDialog(PaperBookInfoActivity.this,
									"移出书架失败！");
						} else {
							Tools.showTipDialog(PaperBookInfoActivity.this,
									"返回结果码不能识别！code=" + code);
						}
					} catch (JSONException e) {
						Tools.showTipDialog(PaperBookInfoActivity.this,
								"移出书架时应用出现异常！！");
						e.printStackTrace();
					}
				}
			}
		}).post();
	}

	/**
	 * 向书架添加图书
	 * 
	 */
	private void addBookshelfBook() {
		// The module ID is the "0" set during parsing, so it parses to 0. The callback's code 0
		// carries the shelf ID: bean gets sortid 0, that rackid and IsCollectBook "0", and is
		// inserted before the button switches to "已加书架". -1 and 1 only show toasts.
		getBookService().addBookshelf(this, bookInfo.getRecordid(),
				Integer.parseInt(bookInfo.getModuleID()), 1L,
				new BookCallback2() {
					public void onCallback(final int code, final long rackid) {
						if (code == -1) {
							// 加入书架失败
							Tools.showToast(PaperBookInfoActivity.this, "加入书架失败！");
						} else if (code == 0) {
							// 加入书架成功
							BookInforDao dao = new BookInforDao(PaperBookInfoActivity.this);
							bean.sortid = 0;
							bean.rackid = rackid + "";
							bean.IsCollectBook = "0";
							dao.insert(bean);

							setAddBookshelfButton(true);
							Tools.showToast(PaperBookInfoActivity.this, "加入书架成功！");
						} else if (code == 1) {
							// 已经加入书架，无需重复添加
							Tools.showToast(PaperBookInfoActivity.this,
									"已经加入书架，无需重复加入！");
						}
					}

				});
	}

	/**
	 * 荐购图书
	 * 
	 */
	private void recommendBook() {
		// Sends booktype "0" to match initRecommendBtnState. On 0, bean's IsEbookStatus becomes
		// "2" and bean is inserted through the dao field, so the local record carries whatever
		// fields earlier actions set. Codes 1 and 2 are separate failure dialogs.
		String url = "http://www.bookstore.example/mobile/recommendBook4Mobile.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("bookID", String.valueOf(bookInfo.getRecordid()));
		map.put("userID", String.valueOf(Reader.getInstance(this).getReaderid()));
		map.put("booktype", "0");
		new NetBaseService(url, map, new NetCallback() {

			public void onCallback(String result) {
				if (result.isEmpty()) {
					Tools.showTipDialog(PaperBookInfoActivity.this,
							"图书荐购接口返回数据为空！");
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						final int code = jsonObject.getInt("returnflag");
						if (code == 0) {
							// 更新馆藏状态为荐购
							bean.IsEbookStatus = "2";
							dao.insert(bean);

							setRecommendButton(true);
							Tools.showToast(PaperBookInfoActivity.this, "荐购成功！");
						} else if (code == 1) {
							Tools.showTipDialog(PaperBookInfoActivity.this,
									"荐购失败！缺少参数！");
						} else if (code == 2) {
							Tools.showTipDialog(PaperBookInfoActivity.this,
									"荐购失败！");
						} else {
							Tools.showTipDialog(PaperBookInfoActivity.this,
									"返回结果码不能识别！code=" + code);
						}
					} catch (JSONException e) {
						Tools.showTipDialog(PaperBookInfoActivity.this,
								"荐购图书时应用出现异常！！");
						e.printStackTrace();
					}
				}
			}
		}).post();
	}

	/**
	 * 根据参数boolean值设置"荐购本书"按钮的显示状态
	 * 
	 * @param 传递true为显示"已荐购本书"及已荐购本书样式，否则显示"荐购本书"及初始样式
	 */
	private void setRecommendButton(boolean state) {
		// Always makes the button visible, even if a holdings or flow status had hidden it. The
		// text set here is exactly what recommend() compares, so the two labels must stay in step.
		recommendBtn.setVisibility(View.VISIBLE);
		if (state) {
			recommendBtn.setText("已荐购本书");
			recommendBtn.setTextAppearance(this, R.style.bookinfo_but2);
			recommendBtn.setBackgroundResource(R.drawable.bookinfo_but2_style);
		} else {
			recommendBtn.setText("荐购本书");
			recommendBtn.setTextAppearance(this, R.style.bookinfo_but1);
			recommendBtn.setBackgroundResource(R.drawable.bookinfo_but1_style);
		}
	}

	/**
	 * 根据参数boolean值设置"加入书架"按钮的显示状态
	 * 
	 * @param 传递true为显示"已加书架"及已加书架样式，否则显示"加入书架"及初始样式
	 */
	private void setAddBookshelfButton(boolean state) {
		// The "加入书架" label set here is the exact string addBookshelf checks before acting.
		addBookshelfBtn.setVisibility(View.VISIBLE);
		if (state) {
			addBookshelfBtn.setText("已加书架");
			addBookshelfBtn.setTextAppearance(this, R.style.bookinfo_but2);
			addBookshelfBtn
					.setBackgroundResource(R.drawable.bookinfo_but2_style);
		} else {
			addBookshelfBtn.setText("加入书架");
			addBookshelfBtn.setTextAppearance(this, R.style.bookinfo_but1);
			addBookshelfBtn
					.setBackgroundResource(R.drawable.bookinfo_but1_style);
		}
	}

	/**
	 * 根据参数boolean值设置"标为藏书"按钮的显示状态
	 * 
	 * @param 传递true为显示"已标为藏书"及已标为藏书样式，否则显示"标为藏书"及初始样式
	 */
	private void setSetCollectBookButton(boolean state) {
		// The "标为藏书" label set here is the exact string setCollectBook checks before acting.
		setCollectBookBtn.setVisibility(View.VISIBLE);
		if (state) {
			setCollectBookBtn.setText("已标为藏书");
			setCollectBookBtn.setTextAppearance(this, R.style.bookinfo_but2);
			setCollectBookBtn
					.setBackgroundResource(R.drawable.bookinfo_but2_style);
		} else {
			setCollectBookBtn.setText("标为藏书");
			setCollectBookBtn.setTextAppearance(this, R.style.bookinfo_but1);
			setCollectBookBtn
					.setBackgroundResource(R.drawable.bookinfo_but1_style);
		}
	}

	/**
	 * 0 shows "无馆藏" in one color and 1 shows "有馆藏" in another. Any other value hides the row;
	 * initButtonState passes -1 for a logged-out reader.
	 */
	private void setHoldState(int state) {
		if (state == 0) {
			holdStateLinearLayout.setVisibility(View.VISIBLE);
			holdStateView.setText("无馆藏");
			holdStateView.setTextColor(getResources().getColor(
					R.color.holdColor2));
		} else if (state == 1) {
			holdStateLinearLayout.setVisibility(View.VISIBLE);
			holdStateView.setText("有馆藏");
			holdStateView.setTextColor(getResources().getColor(
					R.color.holdColor1));
		} else {
			holdStateLinearLayout.setVisibility(View.GONE);
		}
	}

}
