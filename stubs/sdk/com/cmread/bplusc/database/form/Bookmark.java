// Stand-in for the reading SDK's (China Mobile Read "B+C" SDK) com.cmread.bplusc.database.form.Bookmark:
// the "system bookmark", the list of titles read.
package com.cmread.bplusc.database.form;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Bookmark implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<BookmarkInfo> contentInfoList = new ArrayList<BookmarkInfo>();
}
