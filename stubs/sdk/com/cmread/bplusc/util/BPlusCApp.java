// Stand-in for the reading SDK's (China Mobile Read "B+C" SDK) com.cmread.bplusc.util.BPlusCApp.
// The SDK's table of service answer texts is not here: only success ("0", which the SDK's callers
// tell apart from unknown codes by its having a text) has one.
package com.cmread.bplusc.util;

public class BPlusCApp {
	public static String getResponseInfo(String code) {
		return "0".equals(code) ? "成功" : null;
	}
}
