/*
 * Uploads locally changed notes, bookmarks and reading progress on one background thread at a
 * time, and reports the result to the caller's Handler. backgroundSync checks and sets the syncing
 * flag under the instance lock, starts a thread that runs sync, clears the flag, then sends the
 * result message. sync walks the DAOs and calls HttpClient for each record still marked 1. On
 * success it stores the server id, marks the record 0 and writes it back; a failed record stays
 * marked 1, so the next sync sends it again.
 */
package com.md.yuntaigou.app.synchronization;

import android.content.Context;
import android.os.Handler;

import com.md.yuntaigou.app.database.BookInforDao;
import com.md.yuntaigou.app.database.BookMarkDao;
import com.md.yuntaigou.app.database.BookNoteDao;
import com.md.yuntaigou.app.model.BookInfor;
import com.md.yuntaigou.app.model.BookMarkInfo;
import com.md.yuntaigou.app.model.BookNoteInfo;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.net.HttpClient;

import java.text.SimpleDateFormat;

/**
 * 数据同步：把本地未上传成功的笔记、书签、阅读进度（upload/uploadStatus为1）上传到服务器。
 * 结果发给Handler：6-同步成功，1-同步失败，2-同步取消（上一次同步还没结束）
 */
public class SyncManager {

	private static final int SYNC_SUCCESS = 6;
	private static final int SYNC_FAIL = 1;
	private static final int SYNC_CANCEL = 2;

	private static SyncManager instance;

	private Context context;
	private boolean syncing;

	private SyncManager(Context context) {
		// The application context keeps the long-lived singleton from holding an Activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized SyncManager getInstance(Context context) {
		if (instance == null) {
			instance = new SyncManager(context);
		}
		return instance;
	}

	public synchronized void backgroundSync(final Handler handler) {
		// A second request while a sync is running gets the cancel message instead of starting
		// another thread.
		if (syncing) {
			handler.sendEmptyMessage(SYNC_CANCEL);
			return;
		}
		syncing = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = sync();
				// The flag is cleared before the message is sent, so a handler that starts a new
				// sync when the message arrives is not cancelled.
				synchronized (SyncManager.this) {
					syncing = false;
				}
				handler.sendEmptyMessage(ok ? SYNC_SUCCESS : SYNC_FAIL);
			}
		}).start();
	}

	private boolean sync() {
		String userid = String.valueOf(Reader.getInstance(context).getReaderid());
		HttpClient client = new HttpClient(context);
		BookNoteDao noteDao = new BookNoteDao(context);
		BookMarkDao markDao = new BookMarkDao(context);
		BookInforDao bookDao = new BookInforDao(context);
		boolean ok = true;
		for (BookNoteInfo book : noteDao.getAllBookNoteInfo(userid)) {
			for (BookNoteInfo note : noteDao.getBookAllNote(book.recordId, userid)) {
				if (note.upload == 1) {
					String noteId = client.AddBookNote(note.recordId, note.curpageNum, note.cursection,
							note.articleContent, note.noteContent, userid);
					// A null id counts as failure; the loop goes on with the remaining records,
					// and the overall result becomes fail.
					if (noteId == null) {
						ok = false;
					} else {
						note.noteId = noteId;
						note.upload = 0;
						noteDao.insert(note);
					}
				}
			}
		}
		for (BookInfor book : bookDao.getAllBook(userid, "1")) {
			for (BookMarkInfo mark : markDao.selectBookMarkInfoByID(book.recordid, userid)) {
				if (mark.upload == 1) {
					String markId = client.AddBookMark(mark.recordId, mark.position, mark.articleContent, userid);
					if (markId == null) {
						ok = false;
					} else {
						mark.markId = markId;
						mark.upload = 0;
						markDao.insert(mark);
					}
				}
			}
			if (book.uploadStatus == 1) {
				// timeMillis returns null when bookOpenTime does not parse, and that null is
				// passed on as it is.
				if (client.UpReadRate(userid, book.recordid, book.rate, timeMillis(book.bookOpenTime)) == null) {
					ok = false;
				} else {
					book.uploadStatus = 0;
					bookDao.insert(book);
				}
			}
		}
		return ok;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss"转为毫秒字符串，解析失败返回null
	 */
	private String timeMillis(String time) {
		try {
			return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime());
		} catch (Exception e) {
			return null;
		}
	}
}
