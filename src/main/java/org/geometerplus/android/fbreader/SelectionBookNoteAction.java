/*
 * Opens the note editor for a bookmark. A bookmark given as the first parameter is edited as an
 * existing note; with no parameters, a new bookmark is made from the current text selection. The
 * bookmark and the existing-note flag reach the editor as intent extras.
 */
package org.geometerplus.android.fbreader;

import android.content.Intent;

import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class SelectionBookNoteAction extends FBAndroidAction {
	SelectionBookNoteAction(CoreReadActivity baseActivity,
			FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	protected void run(Object... params) {
		final boolean existingBookmark;
		final Bookmark bookmark;
		if (params.length != 0) {
			existingBookmark = true;
			bookmark = (Bookmark) params[0];
		} else {
			existingBookmark = false;
			bookmark = Reader.addSelectionBookmark();
		}
		final Intent intent = new Intent(BaseActivity.getApplicationContext(), EditeBookNoteActivity.class);
		FBReaderIntents.putBookmarkExtra(intent, bookmark);
		intent.putExtra(EditeBookNoteActivity.BOOKNOTE_KEY, existingBookmark);
		OrientationUtil.startActivity(BaseActivity, intent);
	}
}
