package com.dalroro.android.common.utils;

public class StringUtils {
	/** True for null or "". */
	public static boolean isEmpty(String text) {
		// Text of spaces only is not empty here; trim first if that matters.
		return text == null || text.length() == 0;
	}
}
