/*
 * Program constants; Config.DEVELOPER_MODE is a compile-time flag set to false.
 */
package org.geometerplus.android.fbreader;

/**
 * 程序常量
 */
public final class Constants {
	/**
	 * 程序配置
	 */
	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}
}
