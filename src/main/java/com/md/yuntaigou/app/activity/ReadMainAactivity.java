/*
 * Runs the reading screen for one library e-book, adding borrowing, recommendation, note, bookmark
 * and progress upload to CoreReadActivity. onCreate loads the book row for the intent's rack and
 * record ids and derives the borrow and hold flags from its status code. Once reading reaches 10%,
 * a borrow, recommend or account-binding dialog is shown. The reader callbacks for page turns,
 * notes and bookmarks fill the shared note and bookmark objects and queue numbered actions through
 * executeTask. That task calls HttpClient on a background thread and stores each item through the
 * DAOs, with a flag telling whether the upload succeeded. Borrow and recommend requests reduce
 * their outcome to a CallbackReturn code, and the dialog handlers act on it, write the new status
 * back with dao.insert and call refreshDatas.
 */
package com.md.yuntaigou.app.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.constant.Constants;
import com.md.yuntaigou.app.database.BookInforDao;
import com.md.yuntaigou.app.database.BookMarkDao;
import com.md.yuntaigou.app.database.BookNoteDao;
import com.md.yuntaigou.app.model.BookInfor;
import com.md.yuntaigou.app.model.BookMarkInfo;
import com.md.yuntaigou.app.model.BookNoteInfo;
import com.md.yuntaigou.app.model.CallbackReturn;
import com.md.yuntaigou.app.model.CollectBook;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.net.HttpClient;
import com.md.yuntaigou.app.service.BookCallback4;
import com.md.yuntaigou.app.service.BookService;
import com.md.yuntaigou.app.service.ConfirmDialogCallback;
import com.md.yuntaigou.app.service.MyCallback;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.TipDialogCallback;
import com.md.yuntaigou.app.util.DataUtils;
import com.md.yuntaigou.app.util.Tools;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.geometerplus.android.fbreader.CoreReadActivity;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ReadMainAactivity extends CoreReadActivity {
	private static final String ReadMain = "ReadMainAactivity";
	private BookService bookService;
	HttpClient client;
	String userid;
	int libraryId;
	BookInfor info;
	/**
	 * Last rounded progress queued for upload; starting as an empty string means the first
	 * turnPage call always differs and queues one.
	 */
	String mPercent = "";
	Dialog dialog;
	String result = "";
	BookInforDao dao;
	BookNoteDao bookNotedao;
	BookMarkDao bookMarkDao;
	/**
	 * The note and bookmark being built; completeNote and AddBookMark replace them with fresh
	 * objects, while deleteBooknoteOrBookMark only overwrites fields on the current ones.
	 */
	BookNoteInfo bookNoteInfo = new BookNoteInfo();
	BookMarkInfo bookMarkInfo = new BookMarkInfo();
	String rackId;
	String recordId;
	/**
	 * Rows found by deleteBooknoteOrBookMark; actions 7 and 8 read them when the background task
	 * runs and treat null as a failed delete.
	 */
	BookNoteInfo returnBookNoteInfo;
	BookMarkInfo returnBookMarkInfo;
	/**
	 * Set in onCreate from IsEbookStatus: "0" sets IsBorrow and IsHoldState, "1" sets only
	 * IsHoldState, and "2" sets IsRecomState.
	 */
	private boolean IsBorrow = false;
	private boolean IsHoldState = false;
	private boolean IsRecomState = false;
	private boolean IsShowDialog = false;
	/**
	 * Intent extra keys that onCreate reads to look up the book row together with the reader id.
	 */
	public static final String RACK_ID = "rack_id";
	public static final String RECORD_ID = "record_id";
	/**
	 * Lets the 10% prompt in curReadPercentage fire at most once per activity instance.
	 */
	private boolean isfirstShow = true;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The client and the DAOs must exist before the book lookup below and before any reader
		// callback queues a background task.
		client = new HttpClient(this);
		dao = new BookInforDao(this);
		bookNotedao = new BookNoteDao(this);
		bookMarkDao = new BookMarkDao(this);

		userid = String.valueOf(Reader.getInstance(this).getReaderid());

		libraryId = Reader.getInstance(this).getLibraryid();

		rackId = getIntent().getStringExtra(RACK_ID);
		recordId = getIntent().getStringExtra(RECORD_ID);
		// Status values this class writes are "0" after a successful borrow, "1" after declining
		// the borrow prompt, "2" after a successful recommendation and "3" after declining the
		// recommendation prompt.
		info = dao.getBookById(recordId, userid, rackId);
		if (info.IsEbookStatus.equals("0")) {
			IsBorrow = true;
		}
		if (info.IsEbookStatus.equals("0") || info.IsEbookStatus.equals("1")) {
			IsHoldState = true;
		}
		if (info.IsEbookStatus.equals("2")) {
			IsRecomState = true;
		}
	}

	@Override
	public void turnPage(String percent) {
		Log.v("CoreReadActivity", "ReadMainAactivity---turnPage");
		if (info != null) {

			// Rounds half-up to two places, so "0.125" becomes "0.13"; action 2 is queued only
			// when the rounded value changes. A non-numeric percent makes parseDouble throw.
			String s = myStringRound(Double.parseDouble(percent), 2);
			if (!mPercent.equals(s)) {
				mPercent = s;
				executeTask(2);
			}

		}
	}

	// 判断弹出借阅、荐购还是绑定账号的dialog
	public void makeSureIsThan() {
		// Books whose status is "1" (held but not borrowed) get the borrow prompt, and any status
		// other than "0" or "1" gets the recommend prompt unless isRecom is already set. Both
		// prompts need a network and otherwise only show a toast; the configured library gets only
		// the binding dialog.
		if (libraryId != Constants.AppConfig.bolanlibraryid) {
			if (!IsBorrow && IsHoldState) {
				// 没借过，有data:要借

				if (Tools.checkNet(this)) {
					showBorrowDialog();
					Log.v("ReadMainAactivity", "showBorrowDialog()");
					// Set when the dialog is shown, not when the borrow succeeds, so the prompt is
					// offered once per session.
					IsBorrow = true;
				} else {
					Tools.showToast(this, "无网络，请先连接网络后再借阅");
					Log.v("ReadMainAactivity", "showBorrowDialog() --no");
				}
			}
			if (!IsHoldState && !isRecom) {
				// 没推荐过且没有data，要推荐
				if (Tools.checkNet(this)) {
					showRecomDialog();
					Log.v("ReadMainAactivity", "showRecomDialog()");
					isRecom = true;
				} else {
					Tools.showToast(this, "无网络，请先连接网络后再借阅");
					Log.v("ReadMainAactivity", "showRecomDialog()--no");
				}
			}
		} else {
			// 提示绑定账号
			showFinishDialog();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void curReadPercentage(float percentage) {
		System.out.println("================percentage:" + percentage * 100);
		Log.v("CoreReadActivity", "ReadMainAactivity---curReadPercentage");
		// For example, a percentage of 0.12 gives 12, which triggers the prompt when the reader id
		// string is not empty; isfirstShow is cleared first so later callbacks skip it.
		if (percentage * 100 >= 10 && !userid.isEmpty() && isfirstShow) {
			isfirstShow = false;
			makeSureIsThan();
		}
	}

	/**
	 * Created on the first borrow request and reused afterwards.
	 */
	private BookService getBookService() {
		if (bookService == null) {
			bookService = new BookService();
		}
		return bookService;
	}

	// ----------------------dialog region
	/**
	 * 试读提示
	 */
	public void ShowTipDialog() {
		// Confirming this tip closes the reader through returnClick.
		Tools.showTipDialog(this, "本书只能试读10%，所属馆馆藏本书后才可借阅阅读全文。",
				getString(R.string.dialogOKBotton), new TipDialogCallback() {

					@Override
					public void onCallback() {
						returnClick();
					}
				});
	}

	/**
	 * 借阅图书
	 */
	public void showBorrowDialog() {

		Tools.showConfirmDialog(this, getString(R.string.dialogBorrowAsk),
				getString(R.string.dialogAfterAskBotton),
				getString(R.string.dialogBorrowBotton),
				new ConfirmDialogCallback() {

					@Override
					public void onRightCallback() {
						final ProgressDialog mProgressDialog = Tools
								.showWaitDialog(ReadMainAactivity.this, "请稍后...");
						// The wait dialog is closed first in every outcome. Code 200 stores status
						// "0" and sets both borrow flags before refreshDatas; 400 and 401 show the
						// message and close the reader; 403 only shows the message.
						getBorrowBookCallBack(new MyCallback<CollectBook>() {

							@Override
							public void onCallback(
									CallbackReturn<CollectBook> callbackReturn) {
								Tools.closeWaitDialog(mProgressDialog);
								if (callbackReturn.getCode() == 200) {

									info.IsEbookStatus = "0";
									dao.insert(info);
									isBorrow = true;
									CoreReadActivity.isBorrow = true;
									refreshDatas();
									Toast.makeText(ReadMainAactivity.this,
											callbackReturn.getMsg(),
											Toast.LENGTH_SHORT).show();
								} else if (callbackReturn.getCode() == 401) {
									Toast.makeText(ReadMainAactivity.this,
											callbackReturn.getMsg(),
											Toast.LENGTH_SHORT).show();
									returnClick();
								} else if (callbackReturn.getCode() == 400) {
									Toast.makeText(ReadMainAactivity.this,
											callbackReturn.getMsg(),
											Toast.LENGTH_SHORT).show();
									returnClick();
								} else if (callbackReturn.getCode() == 403) {
									Toast.makeText(ReadMainAactivity.this,
											callbackReturn.getMsg(),
											Toast.LENGTH_SHORT).show();
								}

							}
						});
					}

					@Override
					public void onLeftCallback() {
						// finish() does not end this method, so even when offline, status "1" is
						// still written and refreshDatas still runs.
						if (!Tools.checkNet(ReadMainAactivity.this)) {
							returnClick();
						}
						info.IsEbookStatus = "1";
						dao.insert(info);
						isBorrow = false;
						refreshDatas();
					}
				});

	}

	/**
	 * 阅读图书完成
	 */
	public void showFinishDialog() {
		Tools.showConfirmDialog(this, getString(R.string.dialogReadBingAsk),
				getString(R.string.dialogAfterAskBotton),
				getString(R.string.dialogBindBotton),
				new ConfirmDialogCallback() {

					@Override
					public void onRightCallback() {
						// 绑定
						if (Tools.checkNet(ReadMainAactivity.this)) {
							// Without a network, the bind button does nothing here.
							Tools.gotoActivity(ReadMainAactivity.this,
									BindSchoolAccountActivity.class);
							finish();
						}
					}

					@Override
					public void onLeftCallback() {
						// 退出
						returnClick();
					}
				});
	}

	/**
	 * 荐购图书
	 */
	public void showRecomDialog() {
		Tools.showConfirmDialog(this,
				getString(R.string.dialogReadRecommenAsk),
				getString(R.string.dialogAfterAskBotton),
				getString(R.string.dialogRecommenBotton),
				new ConfirmDialogCallback() {

					@Override
					public void onRightCallback() {
						// 荐购
						final ProgressDialog mProgressDialog = Tools
								.showWaitDialog(ReadMainAactivity.this, "请稍后...");
						// Unlike the borrow flow, every failure code only shows a toast and keeps
						// the reader open. Success stores status "2", sets isRecom on this
						// instance and on CoreReadActivity, and clears isBorrow.
						getRecomBookCallBack(new MyCallback<CollectBook>() {

							@Override
							public void onCallback(
									CallbackReturn<CollectBook> callbackReturn) {
								Tools.closeWaitDialog(mProgressDialog);
								if (callbackReturn.getCode() == 200) {

									info.IsEbookStatus = "2";
									dao.insert(info);
									isRecom = true;
									CoreReadActivity.isRecom = true;
									isBorrow = false;
									refreshDatas();
									Toast.makeText(ReadMainAactivity.this,
											callbackReturn.getMsg(),
											Toast.LENGTH_SHORT).show();
								} else if (callbackReturn.getCode() == 401) {
									Toast.makeText(ReadMainAactivity.this,
											callbackReturn.getMsg(),
											Toast.LENGTH_SHORT).show();
								} else if (callbackReturn.getCode() == 400) {
									Toast.makeText(ReadMainAactivity.this,
											callbackReturn.getMsg(),
											Toast.LENGTH_SHORT).show();
								} else if (callbackReturn.getCode() == 403) {
									Toast.makeText(ReadMainAactivity.this,
											callbackReturn.getMsg(),
											Toast.LENGTH_SHORT).show();
								}

							}
						});
					}

					@Override
					public void onLeftCallback() {
						// 退出
						if (!Tools.checkNet(ReadMainAactivity.this)) {
							returnClick();
						}
						// Status "3" maps to no flag in onCreate, so on the next open IsHoldState
						// is false and the recommend prompt can appear again unless isRecom is
						// set.
						info.IsEbookStatus = "3";
						dao.insert(info);
						isRecom = false;
						isBorrow = false;
						refreshDatas();
					}
				});
	}

	// =======================================
	// ----------------------service callback region
	private void getBorrowBookCallBack(final MyCallback callback) {
		// Integer.parseInt throws for a non-numeric recordid before any request is made. Service
		// state 0 becomes 200 with the server message, and -1, 1, 2 and 3 become 400 with a local
		// message; any other state leaves code and message unset.
		getBookService().borrowedEBook(this,
				Integer.parseInt(info.recordid),
				new BookCallback4() {

					@Override
					public void onCallback(int state, String msg) {
						CallbackReturn<CollectBook> callbackReturn = new CallbackReturn<>();
						if (state == -1) {
							callbackReturn.setCode(400);
							callbackReturn.setMsg("借阅失败");
						} else if (state == 0) {
							info.IsEbookStatus = "0";
							// Stores the borrow time on the shared info object, which the dialog
							// handler then writes again with status "0".
							info.borrowTime=DataUtils.getStrSystemTime("1");
							dao.insert(info);
							callbackReturn.setCode(200);
							callbackReturn.setMsg(msg);
						} else if (state == 1) {
							callbackReturn.setCode(400);
							callbackReturn
									.setMsg("您借阅本书" + Constants.AppConfig.borrowMaxNum + "次了，您不能借阅了！");
						} else if (state == 2) {
							callbackReturn.setCode(400);
							callbackReturn.setMsg("您已借阅过该图书且未归还！");
						} else if (state == 3) {
							callbackReturn.setCode(400);
							callbackReturn
									.setMsg("您已经借阅了" + Constants.AppConfig.borrowMaxCount
											+ "本，不能借阅更多电子书了！");
						}
						callback.onCallback(callbackReturn);

					}
				});

	}

	private void getRecomBookCallBack(final MyCallback callback) {
		String url = "http://www.library-service.example/mobile/recommendBook4Mobile.action?";
		// Sends the book id, the reader id and booktype 1 as request fields.
		Map<String, String> map = new HashMap<String, String>();
		map.put("bookID", info.recordid);
		map.put("userID", String.valueOf(Reader.getInstance(this).getReaderid()));
		map.put("booktype", "1");

		NetBaseService netService = new NetBaseService(url, map,
				new NetCallback() {

					@Override
					public void onCallback(String result) {
						CallbackReturn<CollectBook> callbackReturn = new CallbackReturn<>();
						// An empty body becomes 401. Otherwise returnflag 0 means success (200),
						// while any other flag or a JSON error, such as a missing returnflag,
						// becomes 400.
						if (result.isEmpty()) {
							callbackReturn.setCode(401);
							callbackReturn.setMsg("返回数据为空！");
						} else {
							JSONObject obj;
							try {
								obj = new JSONObject(result);
								int returnFlag = obj.getInt("returnflag");
								if (returnFlag == 0) {
									callbackReturn.setCode(200);
									callbackReturn.setMsg("荐购成功");
								} else {
									callbackReturn.setCode(400);
									callbackReturn.setMsg("荐购失败");
								}
							} catch (JSONException e) {
								callbackReturn.setCode(400);
								callbackReturn.setMsg("荐购失败");
								e.printStackTrace();
							}

						}
						callback.onCallback(callbackReturn);
					}
				});
		// The outcome reaches the caller only through the callback above.
		netService.post();
	}

	// ----------------------线程区
	private void executeTask(int index) {
		// 后台任务用添加时的笔记、书签，连续添加时不被下一条改写
		final BookNoteInfo bookNoteInfo = this.bookNoteInfo;
		final BookMarkInfo bookMarkInfo = this.bookMarkInfo;
		// The action code is the single execute argument and is read back as an Integer.
		// onPreExecute and onPostExecute add nothing, so messages reach the screen only through
		// showToastOnUi.
		new AsyncTask<Object, Integer, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
			}

			@Override
			protected String doInBackground(Object... params) {
				// Action codes: 0 adds a note, 1 adds a bookmark, 2 uploads read progress, 7
				// deletes a bookmark, 8 deletes a note. For 0, 1 and 2, upload is 0 or
				// uploadStatus is 0 when the server accepted the item, and 1 when it did not.
				// When HttpClient.IS_NET_AVAILABLE is false the item is stored locally with the flag 1.
				int action = (Integer) params[0];
				switch (action) {

					case 0:
						// The note is stored locally in every branch; only the upload flag and the
						// server note id differ. A null id from AddBookNote counts as a failed
						// upload.
						bookNoteInfo.addTime = DataUtils.getStrSystemTime("2");
						if (HttpClient.IS_NET_AVAILABLE) {
							String noteID = client.AddBookNote(
									bookNoteInfo.recordId,
									bookNoteInfo.curpageNum,
									bookNoteInfo.cursection,
									bookNoteInfo.articleContent,
									bookNoteInfo.noteContent, userid);
							if (noteID != null) {
								bookNoteInfo.upload = 0;
								bookNoteInfo.noteId = noteID;
								bookNotedao.insert(bookNoteInfo);
							} else {
								bookNoteInfo.upload = 1;
								bookNotedao.insert(bookNoteInfo);
							}
						} else {
							bookNoteInfo.upload = 1;
							bookNotedao.insert(bookNoteInfo);
						}
						break;
					case 1:
						// Same pattern as notes: a non-null mark id marks the bookmark as uploaded
						// and is kept so that action 7 can delete it on the server.
						bookMarkInfo.addTime = DataUtils.getStrSystemTime("2");
						if (HttpClient.IS_NET_AVAILABLE) {
							String markId = client.AddBookMark(
									bookMarkInfo.recordId,
									bookMarkInfo.position,
									bookMarkInfo.articleContent,userid);
							if (markId != null) {
								bookMarkInfo.upload = 0;
								bookMarkInfo.markId = markId;
								bookMarkDao.insert(bookMarkInfo);
							} else {
								bookMarkInfo.upload = 1;
								bookMarkDao.insert(bookMarkInfo);
							}
						} else {
							bookMarkInfo.upload = 1;
							bookMarkDao.insert(bookMarkInfo);
						}
						break;
					case 2:
						// mPercent is read when the task runs, so a later turnPage may already
						// have changed it. getCurTime turns the stored open time into epoch
						// milliseconds; if parsing fails, null is passed to UpReadRate.
						info.rate = mPercent;
						info.bookOpenTime = DataUtils.getStrSystemTime("2");
						String tempString = getCurTime(info.bookOpenTime);
						if (HttpClient.IS_NET_AVAILABLE) {
							String strRate = client.UpReadRate(userid,
									recordId, mPercent, tempString);
							if (strRate != null) {
								info.uploadStatus = 0;
								dao.insert(info, userid);
							} else {
								info.uploadStatus = 1;
								dao.insert(info, userid);
							}
						} else {
							info.uploadStatus = 1;
							dao.insert(info, userid);
						}
						break;
					case 7:
						// Runs on the background thread, and the server delete must succeed before
						// the local row is removed. A bookmark the lookup does not find is
						// reported as a failed delete.
						if (returnBookMarkInfo == null) {
							showToastOnUi("删除书签失败");
							break;
						}
						boolean del = client.DeleteBookMark(returnBookMarkInfo.markId);
						if (del) {
							bookMarkDao
									.deleteBookMarkByID(returnBookMarkInfo);
						} else{
							showToastOnUi("删除书签失败");
						}
							
						break;
					case 8:
						// Mirrors action 7 for notes: the local row is removed only after the
						// server confirms the delete.
						if (returnBookNoteInfo == null) {
							showToastOnUi("删除笔记失败");
							break;
						}
						boolean dele = client
								.DeleteBookNote(returnBookNoteInfo.noteId);
						if (dele) {
							bookNotedao
									.deleteBookNoteByID(returnBookNoteInfo);
						} else
							showToastOnUi("删除笔记失败");
						break;
					default:
						break;
				}
				return null;
			}

		}.execute(index);

	}

	/**
	 * 后台任务里的提示交给界面线程显示
	 */
	private void showToastOnUi(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Tools.showToast(ReadMainAactivity.this, msg);
			}
		});
	}

	/**
	 * 四舍五入保留指定位数的小数
	 */
	public String myStringRound(double a, int roundTime) {
		// Dividing by one with a scale rounds half-up to roundTime places. new BigDecimal(double)
		// keeps the exact binary value, so 2.675, stored slightly below that, gives "2.67", while
		// 0.125 gives "0.13".
		return new BigDecimal(a).divide(new BigDecimal(1), roundTime,
				RoundingMode.HALF_UP).toString();
	}

	public String getCurTime(String datatime) {
		String returnString = null;
		// Parses in the device's default time zone and returns epoch milliseconds as a decimal
		// string; input not in this pattern prints the stack trace and yields null.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = sdf.parse(datatime);
			long l = date.getTime();
			String stf = String.valueOf(l);
			returnString = stf;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return returnString;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back on key-down closes the reader. The method returns true for every event, so no key
		// event reaches the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return true;
	}

	@Override
	protected void returnClick() {
		finish();
	}

	@Override
	public void createBookmark(String booktitle, String bookcontent,
			String percent) {

	}

	@Override
	public void deleteBooknoteOrBookMark(String content) {
		// Content must start with a four-character tag: "书签==" for bookmarks or "笔记==" for notes.
		// For a bookmark, "书签==a书签==b书签==p" splits into ["", "a", "b", "p"], so index 3 is the
		// position used to find the stored mark.
		if (content != null) {// 删除笔记或书签
			if (content.length() > 0
					&& content.substring(0, 4).equals("书签==")) {
				if (content != null && content.length() > 0) {
					String[] tempStrings = content.split("书签==");
					if (tempStrings.length > 1) {
						bookMarkInfo.position = tempStrings[3];
						bookMarkInfo.recordId = info.recordid;
						bookMarkInfo.userId = userid;
						// The fields go into the current bookMarkInfo rather than a new object;
						// the lookup result, possibly null, is what action 7 deletes.
						returnBookMarkInfo = bookMarkDao.getBookMarkByRate(
								bookMarkInfo.position, bookMarkInfo.recordId,
								userid);
						executeTask(7);
					}
				}
			} else if (content.length() > 0
					&& content.substring(0, 4).equals("笔记==")) {
				// The note body is split again on "position==" with limit -1, which keeps empty
				// trailing parts. "xposition==articleposition==note" gives ["x", "article",
				// "note"], so index 1 is the quoted text and index 2 the note; the lookup matches
				// both texts plus the book's user and record ids.
				String[] tempStrings = content.split("笔记==");
				if (tempStrings.length > 1) {
					tempStrings = tempStrings[1].split("position==", -1);
					if (tempStrings.length > 1) {
						bookNoteInfo.articleContent = tempStrings[1];
						bookNoteInfo.noteContent = tempStrings[2];
						returnBookNoteInfo = bookNotedao.getBookNoteByContent(
								bookNoteInfo.articleContent,
								bookNoteInfo.noteContent, info.userid,
								info.recordid);
						executeTask(8);
					}
				}
			}
		}
	};

	@Override
	public void AddBookMark(String content) {
		if (content != null && content.length() > 0) {
			String[] tempStrings = content.split("书签==");
			if (tempStrings.length > 1) {
				// A fresh object keeps any add task already queued bound to its own bookmark. The
				// layout matches deletion: index 2 is the quoted text and index 3 the position.
				bookMarkInfo = new BookMarkInfo();
				bookMarkInfo.articleContent = tempStrings[2];
				bookMarkInfo.position = tempStrings[3];
				bookMarkInfo.recordId = info.recordid;
				bookMarkInfo.userId = userid;
				executeTask(1);
			}
		}
	}

	@Override
	public void complete(String bookTitle, String position, Long bookid,
			String contentString) {

	}

	@Override
	public void start() {

	}

	@Override
	public void completeNote(String bookTitle, String position,
			String articalString, String contentString, String curChapter,
			String curPage) {
		// Empty or null titles are ignored, so no note is saved. A new bookNoteInfo object is
		// filled in and then uploaded by action 0.
		if (bookTitle != null) {
			if (bookTitle.length() > 0) {
				bookNoteInfo = new BookNoteInfo();
				bookNoteInfo.articleContent = articalString;
				bookNoteInfo.booktitle = bookTitle;
				bookNoteInfo.curpageNum = curPage;
				bookNoteInfo.cursection = curChapter;
				bookNoteInfo.noteContent = contentString;
				bookNoteInfo.recordId = info.recordid;
				bookNoteInfo.userId = userid;
				executeTask(0);
			}

		}
	}
}
