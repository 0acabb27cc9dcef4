// Stand-in for the reading SDK's (China Mobile Read "B+C" SDK) com.cmread.bplusc.reader.ui.ResourcesUtil:
// the application's resources, without a context at hand.
package com.cmread.bplusc.reader.ui;

import android.app.AppGlobals;
import android.graphics.drawable.Drawable;

public class ResourcesUtil {
	public static int getColor(int resId) {
		return AppGlobals.getInitialApplication().getResources().getColor(resId);
	}

	public static Drawable getDrawable(int resId) {
		return AppGlobals.getInitialApplication().getResources().getDrawable(resId);
	}
}
