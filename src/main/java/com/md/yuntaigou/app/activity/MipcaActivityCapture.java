// The camera is a device and is not rebuilt: this scan screen stands in for it with a field where the code is typed.
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.constant.Constants;
import com.md.yuntaigou.app.constant.URLConstants;
import com.md.yuntaigou.app.database.CollectBookDao;
import com.md.yuntaigou.app.model.BookInfor;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.service.BookCallback2;
import com.md.yuntaigou.app.service.BookService;
import com.md.yuntaigou.app.service.ConfirmDialogCallback;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫一扫：取得图书条码(ISBN)后查询图书，再按 int 参数 "action" 处理：
 * 荐购(Constants.SaoSaoAction.recommend_paperbook_action)、标为藏书(add_collect_paperbook_action)，
 * 否则打开图书详情。没有摄像头，条码由输入框填写后交给 handleDecode。
 */
public class MipcaActivityCapture extends Activity {

	/**
	 * Holds the typed barcode; decode reads it as the scanned value.
	 */
	private EditText isbnEditText;
	/**
	 * The flow to run for a found book, read once in onCreate. With no action extra it defaults to
	 * select_paperbook_action, which ends by opening the book details.
	 */
	private int action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saoyisao);
		isbnEditText = (EditText) findViewById(R.id.isbn_edit);
		action = getIntent().getIntExtra("action", Constants.SaoSaoAction.select_paperbook_action);
	}

	/**
	 * 输入框的“确定”按钮，相当于扫描到条码
	 */
	public void decode(View v) {
		String isbn = isbnEditText.getText().toString().trim();
		// A blank entry only shows a toast and sends no lookup.
		if (isbn.isEmpty()) {
			Tools.showToast(this, "请输入图书条形码(ISBN)！");
			return;
		}
		handleDecode(isbn);
	}

	/**
	 * 处理扫描结果：按ISBN查询图书
	 */
	public void handleDecode(String isbn) {
		if (!Tools.checkNet(this)) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("isbn", isbn);
		// The lookup sends the ISBN and the reader id, under the keys isbn and userID, to the scan
		// URL through a NetBaseService post.
		map.put("userID", String.valueOf(Reader.getInstance(this).getReaderid()));
		final ProgressDialog progress = Tools.showWaitDialog(this, "正在查询图书...");
		new NetBaseService(URLConstants.SAO_Y_SAO_URL, map, new NetCallback() {
			@Override
			public void onCallback(String result) {
				Tools.closeWaitDialog(progress);
				if (result.isEmpty()) {
					Tools.showTipDialog(MipcaActivityCapture.this, "查询图书接口返回数据为空！");
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Any nonzero returnflag is reported as book not found. A missing flag throws
					// into the catch below.
					if (jsonObject.getInt("returnflag") != 0) {
						Tools.showTipDialog(MipcaActivityCapture.this, "没有找到该图书！");
						return;
					}
					BookInfor bean = new BookInfor();
					bean.recordid = Tools.findValue(jsonObject, "recordid");
					bean.booktitle = Tools.findValue(jsonObject, "booktitle");
					bean.author = Tools.findValue(jsonObject, "author");
					bean.isbn = Tools.findValue(jsonObject, "isbn");
					// The cover URL comes from the response's picfile field. Every result is
					// marked as a paper book owned by the current reader.
					bean.picurl = Tools.findValue(jsonObject, "picfile");
					bean.userid = String.valueOf(Reader.getInstance(MipcaActivityCapture.this).getReaderid());
					bean.booktype = String.valueOf(Constants.BookType.paperbook);
					onBookFound(bean);
				} catch (JSONException e) {
					Tools.showTipDialog(MipcaActivityCapture.this, "查询图书时应用出现异常！");
					e.printStackTrace();
				}
			}
		}).post();
	}

	private void onBookFound(BookInfor bean) {
		// recordid must be a decimal string, since all three branches need it as a long book id.
		long bookID = Long.parseLong(bean.recordid);
		if (action == Constants.SaoSaoAction.recommend_paperbook_action) {
			recommend(bookID);
		} else if (action == Constants.SaoSaoAction.add_collect_paperbook_action) {
			setCollectBook(bean, bookID);
		} else {
			// 现场借阅的读者进入现场借阅详情
			int islocaleborrow = Reader.getInstance(this).getIslocaleborrow();
			// Reader flag values 1 and 2 open the on-site borrowing detail screen; any other
			// value, such as 0, opens the normal paper book details. Only this branch finishes
			// right away. The other two branches finish from their network callbacks, and only on
			// success.
			if (islocaleborrow == 1 || islocaleborrow == 2) {
				Tools.gotoXCPaperbookInfo(this, bookID);
			} else {
				Tools.gotoPaperbookInfo(this, bookID);
			}
			finish();
		}
	}

	/**
	 * 荐购图书，未绑定成员馆时提示绑定
	 */
	private void recommend(long bookID) {
		// Without a bound library, the reader is offered the bind screen and no request is sent.
		// The left button does nothing.
		if (!Reader.getInstance(this).checkBind()) {
			Tools.showConfirmDialog(this, getString(R.string.dialogBingAsk),
					getString(R.string.dialogAfterAskBotton),
					getString(R.string.dialogBindBotton), new ConfirmDialogCallback() {
						@Override
						public void onLeftCallback() {
						}

						@Override
						public void onRightCallback() {
							Tools.gotoActivity(MipcaActivityCapture.this, CyAccountnum.class, true);
						}
					});
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("bookID", String.valueOf(bookID));
		map.put("userID", String.valueOf(Reader.getInstance(this).getReaderid()));
		map.put("booktype", String.valueOf(Constants.BookType.paperbook));
		new NetBaseService(URLConstants.Recommendate_BOOK_URL, map, new NetCallback() {
			@Override
			public void onCallback(String result) {
				if (result.isEmpty()) {
					Tools.showTipDialog(MipcaActivityCapture.this, "图书荐购接口返回数据为空！");
					return;
				}
				try {
					// The screen closes only on flag 0. On every other outcome it stays open, so
					// the user can retry or go back.
					int code = new JSONObject(result).getInt("returnflag");
					if (code == 0) {
						Tools.showToast(MipcaActivityCapture.this, "荐购成功！");
						finish();
					} else if (code == 1 || code == 2) {
						Tools.showTipDialog(MipcaActivityCapture.this, "已荐购，请勿重复荐购！");
					} else {
						Tools.showTipDialog(MipcaActivityCapture.this, "返回结果码不能识别！code=" + code);
					}
				} catch (JSONException e) {
					Tools.showTipDialog(MipcaActivityCapture.this, "荐购图书时应用出现异常！");
					e.printStackTrace();
				}
			}
		}).post();
	}

	/**
	 * 标为藏书并保存到本地藏书书架
	 */
	private void setCollectBook(final BookInfor bean, long bookID) {
		// BookService reports a result code and the server's collection id. Only code 0 saves the
		// book locally.
		new BookService().setCollectBook(this, bookID, new BookCallback2() {
			@Override
			public void onCallback(int code, long cbookid) {
				if (code == 0) {
					// The book is marked as collected and given the new collection id before it is
					// written to the local CollectBookDao table.
					bean.IsCollectBook = "1";
					bean.collectid = String.valueOf(cbookid);
					new CollectBookDao(MipcaActivityCapture.this).insert(bean);
					Tools.showToast(MipcaActivityCapture.this, "标为藏书成功！");
					finish();
				} else if (code == 1) {
					Tools.showTipDialog(MipcaActivityCapture.this, "你已经添加过本书为藏书！");
				} else {
					Tools.showToast(MipcaActivityCapture.this, "标为藏书失败！");
				}
			}
		});
	}

	public void back(View v) {
		finish();
	}
}
