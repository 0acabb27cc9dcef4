// Stand-in for the reading SDK's (China Mobile Read "B+C" SDK) com.cmread.bplusc.presenter.GetSystemBookmarkPresenter:
// the "system bookmark" (reading history) request. It answers on the handler with what 37,
// arg1 0 (status OK) and the Bookmark under "sys", listing the titles opened through CMRead.
package com.cmread.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cmread.bplusc.database.form.Bookmark;
import com.cmread.sdk.CMRead;

public class GetSystemBookmarkPresenter {
	private static final int REQUEST_SYSTEM_BOOKMARK = 37;
	private final Handler myHandler;

	public GetSystemBookmarkPresenter(Context context, Handler handler) {
		myHandler = handler;
	}

	public void sendRequest(Bundle bundle) {
		final Bookmark bookmark = new Bookmark();
		bookmark.contentInfoList.addAll(CMRead.getInstance().getHistory());
		final Message message = Message.obtain(myHandler, REQUEST_SYSTEM_BOOKMARK, 0, 0);
		final Bundle data = new Bundle();
		data.putSerializable("sys", bookmark);
		message.setData(data);
		myHandler.sendMessage(message);
	}
}
