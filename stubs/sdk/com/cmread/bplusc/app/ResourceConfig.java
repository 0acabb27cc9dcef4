// Stand-in for the reading SDK's (China Mobile Read "B+C" SDK) com.cmread.bplusc.app.ResourceConfig:
// the application's resource ids by name (0 when there is none).
package com.cmread.bplusc.app;

import android.app.AppGlobals;
import android.app.Application;

public class ResourceConfig {
	private static int getResource(String name, String type) {
		final Application application = AppGlobals.getInitialApplication();
		return application.getResources().getIdentifier(name, type, application.getPackageName());
	}

	public static int getLayoutResource(String name) {
		return getResource(name, "layout");
	}

	public static int getIdResource(String name) {
		return getResource(name, "id");
	}

	public static int getDrawableResource(String name) {
		return getResource(name, "drawable");
	}

	public static int getDimenResource(String name) {
		return getResource(name, "dimen");
	}

	public static int getColorResource(String name) {
		return getResource(name, "color");
	}
}
