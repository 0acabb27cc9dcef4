/*
 * Gives one shared instance that reports the current session id.
 */
package com.md.yuntaigou.app.util;

import android.content.Context;

import com.md.yuntaigou.app.model.Reader;

/**
 * 当前登录会话。会话号即读者登录后保存的 token，未登录时为空
 */
public class SessionData {

	private static SessionData sessionData = null;
	private static Object lock = new Object();

	private Context CONTEXT;

	private SessionData(Context context) {
		this.CONTEXT = context;
	}

	public static SessionData getInstance(Context context) {
		if (sessionData == null) {
			synchronized (lock) {
				if (sessionData == null) {
					sessionData = new SessionData(context);
				}
			}
		}
		return sessionData;
	}

	/**
	 * Reads the token from Reader on every call, so the result always matches what Reader holds at
	 * that moment.
	 */
	public String getSid() {
		return Reader.getInstance(CONTEXT).getToken();
	}
}
