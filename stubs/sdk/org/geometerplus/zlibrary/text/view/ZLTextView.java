// Stand-in for the e-book engine's (FBReaderJ) org.geometerplus.zlibrary.text.view.ZLTextView.
// No renderer: the book's paragraphs are cut into pages of about PAGE_CHARS characters, a new page
// starting at every table-of-contents entry, and the view keeps the current page.
// getPageText() is the stand-in's own: the text the renderer would paint.
package org.geometerplus.zlibrary.text.view;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ZLTextView {
	private static final int PAGE_CHARS = 600;

	public static class PagePosition {
		public final int Current;
		public final int Total;

		PagePosition(int current, int total) {
			Current = current;
			Total = total;
		}
	}

	private List<String> myParagraphs = Collections.emptyList();
	/** Paragraph index at which each page starts. */
	private final List<Integer> myPageStarts = new ArrayList<Integer>();
	private int myPage;

	public ZLTextView() {
		myPageStarts.add(0);
	}

	public void setModel(List<String> paragraphs, Collection<Integer> chapterStarts) {
		myParagraphs = paragraphs;
		myPageStarts.clear();
		myPageStarts.add(0);
		int chars = 0;
		for (int i = 0; i < paragraphs.size(); ++i) {
			final int length = paragraphs.get(i).length();
			if (i > 0 && (chapterStarts.contains(i) || chars + length > PAGE_CHARS)) {
				myPageStarts.add(i);
				chars = 0;
			}
			chars += length;
		}
		myPage = 0;
	}

	public PagePosition pagePosition() {
		return new PagePosition(myPage + 1, myPageStarts.size());
	}

	public ZLTextWordCursor getStartCursor() {
		return new ZLTextWordCursor(myPageStarts.get(myPage), 0, 0);
	}

	public void gotoHome() {
		myPage = 0;
	}

	public void gotoPage(int page) {
		myPage = Math.max(0, Math.min(page, myPageStarts.size()) - 1);
	}

	public void gotoPosition(int paragraphIndex, int elementIndex, int charIndex) {
		int page = 0;
		while (page + 1 < myPageStarts.size() && myPageStarts.get(page + 1) <= paragraphIndex) {
			++page;
		}
		myPage = page;
	}

	public String getPageText() {
		final int end = myPage + 1 < myPageStarts.size() ? myPageStarts.get(myPage + 1) : myParagraphs.size();
		final StringBuilder text = new StringBuilder();
		for (int i = myPageStarts.get(myPage); i < end; ++i) {
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(myParagraphs.get(i));
		}
		return text.toString();
	}
}
