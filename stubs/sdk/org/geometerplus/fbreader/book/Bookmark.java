// Stand-in for the e-book engine's (FBReaderJ) org.geometerplus.fbreader.book.Bookmark, with the
// app's own `position` field (the reading percentage the app stores with a bookmark or note).
package org.geometerplus.fbreader.book;

import java.util.Comparator;

import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;

public final class Bookmark {
	private long myId = -1;
	private final long myBookId;
	private final String myBookTitle;
	private String myText;
	private long myLatestTime;
	public final int ParagraphIndex;
	public final boolean IsVisible;
	public String position;

	public Bookmark(Book book, String text, ZLTextWordCursor cursor, boolean isVisible) {
		myBookId = book.getId();
		myBookTitle = book.getTitle();
		myText = text;
		ParagraphIndex = cursor.getParagraphIndex();
		IsVisible = isVisible;
		myLatestTime = System.currentTimeMillis();
	}

	public long getId() {
		return myId;
	}

	/**
	 * Given by the collection when the bookmark is first saved.
	 */
	public void setId(long id) {
		myId = id;
	}

	public long getBookId() {
		return myBookId;
	}

	public String getBookTitle() {
		return myBookTitle;
	}

	public String getText() {
		return myText;
	}

	public void setText(String text) {
		myText = text;
	}

	public void markAsAccessed() {
		myLatestTime = System.currentTimeMillis();
	}

	/**
	 * Latest first; bookmarks of the same millisecond by id, latest first.
	 */
	public static class ByTimeComparator implements Comparator<Bookmark> {
		public int compare(Bookmark b0, Bookmark b1) {
			if (b0.myLatestTime != b1.myLatestTime) {
				return b0.myLatestTime > b1.myLatestTime ? -1 : 1;
			}
			return b0.myId == b1.myId ? 0 : (b0.myId > b1.myId ? -1 : 1);
		}
	}
}
