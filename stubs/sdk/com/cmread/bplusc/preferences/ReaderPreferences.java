// Stand-in for the reading SDK's (China Mobile Read "B+C" SDK) com.cmread.bplusc.preferences.ReaderPreferences:
// automatic subscription is off.
package com.cmread.bplusc.preferences;

public class ReaderPreferences {
	public static boolean getIsAutoSubscribe() {
		return false;
	}
}
