// Stand-in for the reading SDK's (China Mobile Read "B+C" SDK) com.cmread.bplusc.presenter.model.ChapterListRsp:
// a chapter-list answer, by volume.
package com.cmread.bplusc.presenter.model;

import java.util.ArrayList;
import java.util.List;

public class ChapterListRsp {
	private final List<ChapterListRsp_VolumnInfo> myVolumnInfoList = new ArrayList<ChapterListRsp_VolumnInfo>();

	public List<ChapterListRsp_VolumnInfo> getVolumnInfoList() {
		return myVolumnInfoList;
	}
}
