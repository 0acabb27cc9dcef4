// Stand-in for the reading SDK's (China Mobile Read "B+C" SDK) com.cmread.bplusc.database.form.BookmarkInfo:
// one title of the reading history.
package com.cmread.bplusc.database.form;

import java.io.Serializable;

public class BookmarkInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/** Content type of a title opened with startMagazineReader. */
	public static final String TYPE_MAGAZINE = "2";
	public String contentID;
	public String contentType;
	public String contentName;
	public String chapterID;
	public String iconLocalUrl;
	public String smallLogo;
	public String bigLogo;
	public String authorName;
}
