// Stand-in for the reading SDK's (China Mobile Read "B+C" SDK) com.cmread.bplusc.util.StringUtil.
package com.cmread.bplusc.util;

public class StringUtil {
	/** 0 when the text is not a number. */
	public static int parseInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public static boolean isNullOrEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
