// Stand-in for the e-book engine's (FBReaderJ) org.geometerplus.zlibrary.core.application.ZLApplication:
// the single application object and its action base; no renderer behind it.
package org.geometerplus.zlibrary.core.application;

import org.geometerplus.zlibrary.core.view.ZLViewWidget;

public abstract class ZLApplication {
	private static ZLApplication ourInstance;

	public static ZLApplication Instance() {
		return ourInstance;
	}

	private ZLViewWidget myViewWidget;

	protected ZLApplication() {
		ourInstance = this;
	}

	public final ZLViewWidget getViewWidget() {
		return myViewWidget;
	}

	/**
	 * The screen that shows the text (stock: setWindow); it is repainted after each move.
	 */
	public final void setViewWidget(ZLViewWidget widget) {
		myViewWidget = widget;
	}

	public static abstract class ZLAction {
		protected abstract void run(Object... params);
	}
}
