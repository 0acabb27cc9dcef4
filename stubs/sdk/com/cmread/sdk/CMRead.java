// Stand-in for the reading SDK's (China Mobile Read "B+C" SDK) com.cmread.sdk.CMRead.
// The SDK's service and its own reader are not here: authentication answers that the service
// cannot be reached, and startMagazineReader only records the opened title in the reading
// history (newest first) that GetSystemBookmarkPresenter answers with.
package com.cmread.sdk;

import android.os.Handler;
import android.os.Message;

import com.cmread.bplusc.database.form.BookmarkInfo;

import java.util.ArrayList;
import java.util.List;

public class CMRead {
	/** Request code of the authentication answer. */
	private static final int REQUEST_AUTHENTICATE = 16;
	private static final CMRead ourInstance = new CMRead();
	private final List<BookmarkInfo> myHistory = new ArrayList<BookmarkInfo>();

	public static CMRead getInstance() {
		return ourInstance;
	}

	public void SDKAuthenticate(String enterpriseId, String userName, Handler handler) {
		handler.sendMessage(Message.obtain(handler, REQUEST_AUTHENTICATE, -1, 0));
	}

	public void startMagazineReader(String contentId, String contentName, String chapterId,
			String offset, String bigLogo, boolean autoSubscribe) {
		final BookmarkInfo info = new BookmarkInfo();
		info.contentID = contentId;
		info.contentName = contentName;
		info.contentType = BookmarkInfo.TYPE_MAGAZINE;
		info.chapterID = chapterId;
		info.bigLogo = bigLogo;
		synchronized (myHistory) {
			for (int i = myHistory.size() - 1; i >= 0; --i) {
				if (myHistory.get(i).contentID != null && myHistory.get(i).contentID.equals(contentId)) {
					myHistory.remove(i);
				}
			}
			myHistory.add(0, info);
		}
	}

	/**
	 * The reading history, newest first.
	 */
	public List<BookmarkInfo> getHistory() {
		synchronized (myHistory) {
			return new ArrayList<BookmarkInfo>(myHistory);
		}
	}
}
