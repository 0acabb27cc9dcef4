// Stand-in for the reading SDK's (China Mobile Read "B+C" SDK) com.cmread.bplusc.presenter.model.ChapterListRsp_VolumnInfo:
// the chapters of one volume.
package com.cmread.bplusc.presenter.model;

import com.cmread.bplusc.reader.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

public class ChapterListRsp_VolumnInfo {
	private final List<ChapterInfo> myChapterInfoList = new ArrayList<ChapterInfo>();

	public List<ChapterInfo> getChapterInfoList() {
		return myChapterInfoList;
	}
}
