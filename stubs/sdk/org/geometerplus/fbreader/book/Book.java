// Stand-in for the e-book engine's (FBReaderJ) org.geometerplus.fbreader.book.Book:
// a book file known to the library, with its id and title (the file name until the book is read).
package org.geometerplus.fbreader.book;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;

public class Book {
	public final ZLFile File;
	private final long myId;
	private String myTitle;

	public Book(long id, ZLFile file) {
		myId = id;
		File = file;
		final String name = new java.io.File(file.getPath()).getName();
		myTitle = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
	}

	public long getId() {
		return myId;
	}

	public String getTitle() {
		return myTitle;
	}

	public void setTitle(String title) {
		myTitle = title;
	}
}
