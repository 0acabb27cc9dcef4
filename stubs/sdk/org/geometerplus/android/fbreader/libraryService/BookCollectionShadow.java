// Stand-in for the e-book engine's (FBReaderJ) org.geometerplus.android.fbreader.libraryService.BookCollectionShadow,
// the client of the engine's library service. The stand-in keeps the library (books, bookmarks,
// stored positions) in memory for the life of the process, shared by every instance.
package org.geometerplus.android.fbreader.libraryService;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;

public class BookCollectionShadow {
	private static final Object ourLock = new Object();
	private static final List<Book> ourBooks = new ArrayList<Book>();
	private static final List<Bookmark> ourBookmarks = new ArrayList<Bookmark>();
	private static final Map<Long, ZLTextWordCursor> ourPositions = new HashMap<Long, ZLTextWordCursor>();
	private static long ourNextBookmarkId = 1;

	/**
	 * Nothing to connect to: the action runs at once.
	 */
	public boolean bindToService(Context context, Runnable onBindAction) {
		if (onBindAction != null) {
			onBindAction.run();
		}
		return true;
	}

	/**
	 * The book of an existing file, added to the library the first time.
	 */
	public Book getBookByFile(ZLFile file) {
		if (file == null || !file.exists()) {
			return null;
		}
		synchronized (ourLock) {
			for (Book book : ourBooks) {
				if (book.File.getPath().equals(file.getPath())) {
					return book;
				}
			}
			final Book book = new Book(ourBooks.size() + 1, file);
			ourBooks.add(book);
			return book;
		}
	}

	public Book getBookById(long id) {
		synchronized (ourLock) {
			return id >= 1 && id <= ourBooks.size() ? ourBooks.get((int) id - 1) : null;
		}
	}

	/**
	 * The query's page of the book's visible bookmarks, in the order they were saved.
	 */
	public List<Bookmark> bookmarks(BookmarkQuery query) {
		final List<Bookmark> result = new ArrayList<Bookmark>();
		synchronized (ourLock) {
			int skip = query.Page * query.Limit;
			for (Bookmark bookmark : ourBookmarks) {
				if (bookmark.IsVisible && query.Book != null && bookmark.getBookId() == query.Book.getId()
						&& skip-- <= 0 && result.size() < query.Limit) {
					result.add(bookmark);
				}
			}
		}
		return result;
	}

	public Bookmark getBookmarkById(long id) {
		synchronized (ourLock) {
			for (Bookmark bookmark : ourBookmarks) {
				if (bookmark.getId() == id) {
					return bookmark;
				}
			}
			return null;
		}
	}

	/**
	 * A new bookmark gets its id and is added; a saved one is already held, with its changes.
	 */
	public void saveBookmark(Bookmark bookmark) {
		synchronized (ourLock) {
			if (bookmark.getId() == -1) {
				bookmark.setId(ourNextBookmarkId++);
				ourBookmarks.add(bookmark);
			}
		}
	}

	public void deleteBookmark(Bookmark bookmark) {
		synchronized (ourLock) {
			ourBookmarks.remove(bookmark);
		}
	}

	public ZLTextWordCursor getStoredPosition(long bookId) {
		synchronized (ourLock) {
			return ourPositions.get(bookId);
		}
	}

	public void storePosition(long bookId, ZLTextWordCursor position) {
		synchronized (ourLock) {
			ourPositions.put(bookId, position);
		}
	}
}
