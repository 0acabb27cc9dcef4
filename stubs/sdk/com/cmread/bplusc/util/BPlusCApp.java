// Stand-in for the reading SDK's (China Mobile Read "B+C" SDK) com.cmread.bplusc.util.BPlusCApp.
// The SDK's table of service answer texts is not here: no code has a text.
package com.cmread.bplusc.util;

public class BPlusCApp {
	public static String getResponseInfo(String code) {
		return null;
	}
}
