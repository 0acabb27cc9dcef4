// Stand-in for the e-book engine's (FBReaderJ) org.geometerplus.android.fbreader.api.FBReaderIntents:
// a saved bookmark goes into an intent as its id and comes back from the library collection.
package org.geometerplus.android.fbreader.api;

import android.content.Intent;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Bookmark;

public abstract class FBReaderIntents {
	private static final String BOOKMARK_KEY = "fbreader.bookmark";

	public static void putBookmarkExtra(Intent intent, Bookmark bookmark) {
		intent.putExtra(BOOKMARK_KEY, bookmark.getId());
	}

	public static Bookmark getBookmarkExtra(Intent intent) {
		return new BookCollectionShadow().getBookmarkById(intent.getLongExtra(BOOKMARK_KEY, -1));
	}
}
