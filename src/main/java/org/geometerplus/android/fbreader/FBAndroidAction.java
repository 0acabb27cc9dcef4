package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBAction;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

/**
 * An action of the reader that needs the reading screen.
 */
abstract class FBAndroidAction extends FBAction {
	/**
	 * Fixed at construction; the action always works on the screen it was created with.
	 */
	protected final CoreReadActivity BaseActivity;

	FBAndroidAction(CoreReadActivity baseActivity, FBReaderApp fbreader) {
		super(fbreader);
		BaseActivity = baseActivity;
	}
}
