package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the reader's own screens (note editor) from the reading screen.
 */
public abstract class OrientationUtil {
	/**
	 * Starts the intent as given, with no request code, so no result comes back to the caller.
	 */
	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
