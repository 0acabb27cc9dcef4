// Stand-in for the e-book engine's (FBReaderJ) org.geometerplus.zlibrary.text.view.ZLTextWordCursor:
// a position in the text (paragraph, element, character). The stand-in's pages always start at a
// paragraph's beginning.
package org.geometerplus.zlibrary.text.view;

public class ZLTextWordCursor {
	private final int myParagraphIndex;
	private final int myElementIndex;
	private final int myCharIndex;

	public ZLTextWordCursor(int paragraphIndex, int elementIndex, int charIndex) {
		myParagraphIndex = paragraphIndex;
		myElementIndex = elementIndex;
		myCharIndex = charIndex;
	}

	public ZLTextWordCursor(ZLTextWordCursor cursor) {
		this(cursor.myParagraphIndex, cursor.myElementIndex, cursor.myCharIndex);
	}

	public int getParagraphIndex() {
		return myParagraphIndex;
	}

	/**
	 * Always false in this stub; the engine's is true at paragraph end.
	 */
	public boolean isEndOfParagraph() {
		return false;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ZLTextWordCursor)) {
			return false;
		}
		final ZLTextWordCursor c = (ZLTextWordCursor) o;
		return myParagraphIndex == c.myParagraphIndex && myElementIndex == c.myElementIndex
				&& myCharIndex == c.myCharIndex;
	}

	@Override
	public int hashCode() {
		return (myParagraphIndex * 31 + myElementIndex) * 31 + myCharIndex;
	}
}
