// Stand-in for the e-book engine's (FBReaderJ) org.geometerplus.zlibrary.core.view.ZLViewWidget:
// the view the text is painted on; here the reader screen shows the current page in a text view.
package org.geometerplus.zlibrary.core.view;

public interface ZLViewWidget {
	void reset();

	void repaint();
}
