// Stand-in for the reading SDK's (China Mobile Read "B+C" SDK) com.cmread.bplusc.reader.ChapterInfo: one chapter.
package com.cmread.bplusc.reader;

public class ChapterInfo {
	private String myChapterID;

	public String getChapterID() {
		return myChapterID;
	}
}
