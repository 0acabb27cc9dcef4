package org.geometerplus.zlibrary.ui.android.library;

public final class Constants {
	/** A collection of configuration constants. */
	public static class Config {
		/**
		 * Fixed at compile time; branches guarded by it are dropped when false.
		 */
		public static final boolean DEVELOPER_MODE = false;
	}
}
