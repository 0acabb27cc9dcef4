/*
 * Opens a shelved book for reading. openBook stores the record, user and rack ids, then starts a
 * background task. That task loads the book row from the local database. If the book file exists,
 * it decodes the path and posts OPEN_BOOK; otherwise it posts DOWNLOAD. The handler turns each
 * message into a UI action on the thread that created the manager: it either launches the reader
 * with borrow, hold and recommend flags plus notes and bookmarks, or it passes the book to the
 * download listener. A progress dialog covers the background task.
 */
package com.md.yuntaigou.app.fragment.bookshelf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.activity.ReadMainAactivity;
import com.md.yuntaigou.app.database.BookInforDao;
import com.md.yuntaigou.app.database.BookMarkDao;
import com.md.yuntaigou.app.database.BookNoteDao;
import com.md.yuntaigou.app.encryption.EncryptManager;
import com.md.yuntaigou.app.model.BookInfor;
import com.md.yuntaigou.app.model.BookMarkInfo;
import com.md.yuntaigou.app.model.BookNoteInfo;
import com.md.yuntaigou.app.net.HttpClient;
import com.md.yuntaigou.app.service.BookService;
import com.md.yuntaigou.app.util.SessionData;
import com.md.yuntaigou.app.util.Tools;

import java.io.File;
import java.util.List;

public class OpenBookManager {
	
	private Context context;
	private BookInfor info;
	private HttpClient client;
	private BookInforDao dao;
	
	/**
	 * Values of Message.what that the handler switches on.
	 */
	private static final int OUT_OF_DATE = 0;
	private static final int OPEN_BOOK = 1;
	private static final int RENEW = 2;
	private static final int DOWNLOAD = 3;

	protected ProgressDialog pDialog;
	private NeedDownloadListener downListener;
	
	private String recordid;
	private int libraryID;
	private String userid;
	private String rackid;
	private String rate = null;
	private String note = null;
	private String mark = null;
	/**
	 * When false, OPEN_BOOK finishes the hosting activity before starting the reader, and
	 * OUT_OF_DATE skips the shake-to-renew hint.
	 */
	private boolean needAddRenew = true;
	private BookNoteDao bookNoteDao;
	private BookMarkDao bookMarkDao;
    /**
     * These three flags are derived from IsEbookStatus when OPEN_BOOK is handled, and are then
     * sent to the reader as extras.
     */
    private boolean IsBorrow = false   ;//是否可以借阅
	private boolean IsHoldState = false; //'预约
	private boolean IsRecomState = false;//推荐
	public interface NeedDownloadListener{
		public void download(BookInfor info);
	}
	
	/**
	 * A Handler built without a Looper binds to the creating thread's looper, so messages posted
	 * from doInBackground are handled there, where toasts and startActivity can run.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OUT_OF_DATE:
				// With no session id only the login hint shows; with renewals left the shake hint
				// shows; otherwise a toast appears only when the network is down.
				if (TextUtils.isEmpty(SessionData.getInstance(context).getSid())) {
					Tools.showToast(context, context.getString(R.string.logintoRenew));
				}else{
					if(info.rnewcount>0&&needAddRenew==true){
						Tools.showToast(context, context.getString(R.string.shaketorenew));
					}else{
						if(!Tools.getNetState(context)){
							Tools.showToast(context, context.getString(R.string.netnotavailable));						
						}
					}
				}
				break;
			case OPEN_BOOK:
			    // The cast requires context to be an Activity whenever needAddRenew is false.
			    if(!needAddRenew){
			    	((Activity)context).finish();
					((Activity)context).overridePendingTransition(
							R.anim.fb_activity_enter,
							R.anim.fb_activity_exit);  
			    }
			    // Status "0" gives hold and borrow, "1" gives hold only, and "2" gives recommend
			    // only; any other value keeps the flags from the previous open on this instance.
			    if(info.IsEbookStatus.equals("0")){
			    	IsHoldState = true;
			    	IsBorrow = true ;
			    	IsRecomState = false;
			    }else if(info.IsEbookStatus.equals("1")) {
			    	IsHoldState = true;
			    	IsBorrow = false;
			    	IsRecomState = false;
			    }else if(info.IsEbookStatus.equals("2")) {
			    	IsHoldState = false;
			    	IsBorrow = false;
			    	IsRecomState = true;
			    }else if(info.IsEbookStatus.equals("2")){
			    	IsHoldState = false;
			    	IsBorrow = false;
			    	IsRecomState = false;
			    }
			    // Notes and marks are looked up by the recordid and userid stored in openBook.
			    note = manageBookNote();
			    mark = manageBookMark();
			    Intent intent = new Intent(context,ReadMainAactivity.class);
				intent.setData(Uri.parse(info.bookPath));
				intent.setAction("android.easyreader.action.VIEW");				
				intent.putExtra("record_id", info.recordid);
				intent.putExtra("rack_id",info.rackid);
				intent.putExtra("esayreader.book.rate", info.rate);
				intent.putExtra("esayreader.book.note", note);
				intent.putExtra("esayreader.book.mark", mark);
				intent.putExtra("esayreader.book.ishold", IsHoldState);
				intent.putExtra("esayreader.book.isborrow", IsBorrow);
				intent.putExtra("esayreader.book.isrecommendate", IsRecomState);
				intent.putExtra("esayreader.book.lockscreen", true);
				// This reassignment happens after putExtra, so the intent sent here already
				// carries the value set above.
				if(info.IsEbookStatus.equals("0")){
					IsBorrow = true   ;//是否可以借阅
				}else{
					IsBorrow = false   ;//是否不可以借阅
				}
				
				context.startActivity(intent);
				break;
			case RENEW:	
				// Only Boolean false counts as failure; any other object shows the success toast.
				if(msg.obj.equals(false)){
					Tools.showToast(context, context.getString(R.string.renewfail));
				}else{
					Tools.showToast(context, context.getString(R.string.renewsuc));
				}
				break;
			case DOWNLOAD:
				if(downListener!=null){
					downListener.download(info);
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * The constructor is private, and getInstance builds a new manager on every call, so callers
	 * never share dialog, listener or book state.
	 */
	private OpenBookManager(Context context) {
		this.context = context;
		client = new HttpClient(context);
		dao = new BookInforDao(context);
		bookNoteDao = new BookNoteDao(context);
		bookMarkDao = new BookMarkDao(context);
	}
	
	public static OpenBookManager getInstance(Context context) {
		return new OpenBookManager(context);
	}
	
	public void openBook(String recordid,String userid,String rackid){
		this.recordid = recordid;
		this.userid = userid;
		this.rackid = rackid;
		// 0 is the only task the background switch handles.
		exeTask(0);
	}

	private BookService bookService;

	private AsyncTask<Object, Integer, Object> exeTask(final int task) {
		return new AsyncTask<Object, Integer, Object>() {

			@Override
			protected void onPreExecute() {
				showProgressDialog("请稍等");
			}

			@Override
			protected void onPostExecute(Object result) {
				dismissProgressDialog();
			}

			@SuppressLint("NewApi")
			@Override
			protected Object doInBackground(Object... params) {
				int task = (Integer) params[0];
				switch (task) {
				case 0:
					info =dao.getBookById(recordid,userid,rackid);
					// A locally stored book is decrypted and opened; otherwise it has to be downloaded
					if(!TextUtils.isEmpty(info.bookPath) && new File(info.bookPath).exists()){
							// The stored path is replaced by the decoded one. If decoding yields
							// an empty path, no message is posted, so nothing opens, although the
							// dialog still closes.
							info.bookPath = EncryptManager.getInstance().decode(recordid, info.bookPath);
						if (!TextUtils.isEmpty(info.bookPath)) {
							handler.sendEmptyMessage(OPEN_BOOK);
						} 
						break;
					}else{
						handler.sendEmptyMessage(DOWNLOAD);
						break;
					}
				}
				return null;
			}
		}.execute(task);
	}
	
	/**
	 * Creates the service on first use and returns the same instance afterwards.
	 */
	private BookService getBookService() {
		if (bookService == null) {
			bookService = new BookService();
		}
		return bookService;
	}
	
	protected void showProgressDialogWait() {
		showProgressDialog(context.getString(R.string.please_wait));
	}
	
	protected void showProgressDialog(String message) {
		try {
			// Only one dialog exists at a time; while one is set, a new message is ignored.
			if (pDialog == null) {
				pDialog = new ProgressDialog(context);
				pDialog.setMessage(message);				
				pDialog.show();	
			}
		} catch (Exception e) {
			
		}
	}
	
	protected void dismissProgressDialog() {
		try {
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.cancel();
				pDialog.dismiss();					
			}
			// The field is cleared even if the dialog was not showing, so the next show creates a
			// fresh dialog; exceptions from the UI calls are swallowed.
			pDialog = null;
		} catch (Exception e) {
			
		}
	}

	/**
	 * Returns this so it can be chained after getInstance.
	 */
	public OpenBookManager setDownloadListener(NeedDownloadListener downListener){
		this.downListener = downListener;
		return this;
	}
	
	/**
	 * Builds one string by prepending each note as a "笔记" tag followed by fields separated by
	 * "position==" markers. For notes [A, B], B's entry comes before A's. The result stays null
	 * when the list is null or empty.
	 */
	protected String manageBookNote() {
		String  bookNoteString = null;
		List<BookNoteInfo> bookNoteInfos = bookNoteDao.getBookAllNote(recordid,userid);
		if(bookNoteInfos!=null){
		 for (BookNoteInfo bookNoteInfo : bookNoteInfos) {
			 bookNoteString= "笔记"+"==position=="+bookNoteInfo.articleContent+"position=="+bookNoteInfo.noteContent
				 +"position=="+bookNoteInfo.curpageNum+"position=="+bookNoteInfo.cursection+"position=="+bookNoteInfo.addTime+bookNoteString;
	    }
		}
	    return   bookNoteString;
	}
	/**
	 * Same scheme as for notes, but tagged "书签" and without note content: for marks [A, B], B's
	 * entry comes first, and the result is null when there are no marks.
	 */
	protected String manageBookMark() {
		String bookMarkString = null;
		List<BookMarkInfo> bookMarkInfos = bookMarkDao.selectBookMarkInfoByID(recordid,userid);
		if(bookMarkInfos!=null){
		 for(BookMarkInfo bookMarkInfo : bookMarkInfos){
			bookMarkString ="书签"+"==position=="+bookMarkInfo.articleContent +"position=="+bookMarkInfo.curpageNum
					+"position=="+bookMarkInfo.cursection+"position=="+bookMarkInfo.addTime+bookMarkString;
		  }
		}
		
		return bookMarkString;
	}
}
