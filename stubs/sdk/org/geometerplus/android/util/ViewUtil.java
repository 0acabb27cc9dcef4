// Stand-in for the e-book engine's (FBReaderJ) org.geometerplus.android.util.ViewUtil.
package org.geometerplus.android.util;

import android.view.View;
import android.widget.TextView;

public abstract class ViewUtil {
	public static TextView findTextView(View container, int id) {
		return (TextView) container.findViewById(id);
	}
}
