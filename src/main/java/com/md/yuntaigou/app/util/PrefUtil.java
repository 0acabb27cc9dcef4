/*
 * Wraps the app's default SharedPreferences in one lazily created instance; the getters fall back
 * to the given default, and each put commits at once.
 */
package com.md.yuntaigou.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 读写（Reader、AppInfo 以字段名为键保存）
 */
public class PrefUtil {

	private static PrefUtil prefUtil = null;
	private static Object lock = new Object();

	private SharedPreferences pref;

	private PrefUtil(Context context) {
		// The application context keeps the singleton from holding the caller's Activity.
		pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public static PrefUtil getInstance(Context context) {
		if (prefUtil == null) {
			// The second null check inside the lock stops two threads that both saw null from
			// creating two instances.
			synchronized (lock) {
				if (prefUtil == null) {
					prefUtil = new PrefUtil(context);
				}
			}
		}
		return prefUtil;
	}

	public String getString(String key, String defValue) {
		return pref.getString(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return pref.getInt(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return pref.getLong(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return pref.getBoolean(key, defValue);
	}

	public void putString(String key, String value) {
		// commit writes to disk before it returns, so a caller on the main thread waits for the
		// write.
		pref.edit().putString(key, value).commit();
	}

	public void putInt(String key, int value) {
		pref.edit().putInt(key, value).commit();
	}

	public void putLong(String key, long value) {
		pref.edit().putLong(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		pref.edit().putBoolean(key, value).commit();
	}
}
