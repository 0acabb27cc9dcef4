// Stand-in for the reading SDK's (China Mobile Read "B+C" SDK) com.cmread.bplusc.database.DownloadDAO:
// the SDK's download table.
package com.cmread.bplusc.database;

public class DownloadDAO {
	private static final DownloadDAO ourInstance = new DownloadDAO();

	public static DownloadDAO Instance() {
		return ourInstance;
	}
}
