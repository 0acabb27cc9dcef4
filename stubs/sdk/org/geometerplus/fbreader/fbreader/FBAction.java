// Stand-in for the e-book engine's (FBReaderJ) org.geometerplus.fbreader.fbreader.FBAction:
// an action of the reader application.
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.zlibrary.core.application.ZLApplication;

public abstract class FBAction extends ZLApplication.ZLAction {
	protected final FBReaderApp Reader;

	public FBAction(FBReaderApp fbreader) {
		Reader = fbreader;
	}
}
