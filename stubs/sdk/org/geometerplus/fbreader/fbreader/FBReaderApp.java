// Stand-in for the e-book engine's (FBReaderJ) org.geometerplus.fbreader.fbreader.FBReaderApp.
// No renderer: it keeps the opened book's model (paragraphs, table of contents), its text view
// (pages, current position) and the library collection (bookmarks, stored positions).
// openBook reads the book at once and answers whether it could be read. The stand-in has no text
// selection: addSelectionBookmark takes the first paragraph of the current page.
package org.geometerplus.fbreader.fbreader;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;

public final class FBReaderApp extends ZLApplication {
	public final BookCollectionShadow Collection;
	public final ZLTextView BookTextView = new ZLTextView();
	/** No book until openBook: Model.Book is null. */
	public volatile BookModel Model = new BookModel(null);

	public FBReaderApp(BookCollectionShadow collection) {
		Collection = collection;
	}

	public boolean openBook(Book book) {
		final BookModel model;
		try {
			model = BookModel.createModel(book);
		} catch (IOException e) {
			return false;
		}
		final Set<Integer> chapterStarts = new HashSet<Integer>();
		addReferences(model.TOCTree, chapterStarts);
		BookTextView.setModel(model.Paragraphs, chapterStarts);
		Model = model;
		final ZLTextWordCursor stored = Collection.getStoredPosition(book.getId());
		if (stored != null) {
			BookTextView.gotoPosition(stored.getParagraphIndex(), 0, 0);
		}
		return true;
	}

	private static void addReferences(TOCTree tree, Set<Integer> paragraphs) {
		for (TOCTree subtree : tree.subtrees()) {
			if (subtree.getReference() != null) {
				paragraphs.add(subtree.getReference().ParagraphIndex);
			}
			addReferences(subtree, paragraphs);
		}
	}

	public ZLTextView getTextView() {
		return BookTextView;
	}

	public void showBookTextView() {
		if (getViewWidget() != null) {
			getViewWidget().repaint();
		}
	}

	public void storePosition() {
		if (Model.Book != null) {
			Collection.storePosition(Model.Book.getId(), BookTextView.getStartCursor());
		}
	}

	public void addInvisibleBookmark() {
		addInvisibleBookmark(BookTextView.getStartCursor());
	}

	public void addInvisibleBookmark(ZLTextWordCursor cursor) {
		if (Model.Book != null) {
			Collection.saveBookmark(new Bookmark(Model.Book, paragraphText(cursor), cursor, false));
		}
	}

	public Bookmark addSelectionBookmark() {
		final ZLTextWordCursor cursor = BookTextView.getStartCursor();
		final Bookmark bookmark = new Bookmark(Model.Book, paragraphText(cursor), cursor, true);
		Collection.saveBookmark(bookmark);
		return bookmark;
	}

	private String paragraphText(ZLTextWordCursor cursor) {
		final int index = cursor.getParagraphIndex();
		return index < Model.Paragraphs.size() ? Model.Paragraphs.get(index) : "";
	}

	/**
	 * The last entry (in reading order) that starts at or before the current page; the root, which
	 * holds the book's title, before the first one.
	 */
	public TOCTree getCurrentTOCElement() {
		return findTOCElement(Model.TOCTree, BookTextView.getStartCursor().getParagraphIndex(), Model.TOCTree);
	}

	private static TOCTree findTOCElement(TOCTree tree, int paragraph, TOCTree found) {
		for (TOCTree subtree : tree.subtrees()) {
			if (subtree.getReference() != null) {
				if (subtree.getReference().ParagraphIndex > paragraph) {
					return found;
				}
				found = subtree;
			}
			found = findTOCElement(subtree, paragraph, found);
		}
		return found;
	}
}
