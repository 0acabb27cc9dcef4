// Stand-in for the reading SDK's (China Mobile Read "B+C" SDK) com.cmread.sdk.DownloadInfo: a downloaded title.
package com.cmread.sdk;

public class DownloadInfo {
}
