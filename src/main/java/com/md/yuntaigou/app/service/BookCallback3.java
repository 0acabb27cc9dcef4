/*
 * Callback interface that delivers one BookInfo result through a single method.
 */
package com.md.yuntaigou.app.service;

import com.md.yuntaigou.app.model.BookInfo;

public interface BookCallback3 {
	/**
	 * @param book 电子书详细信息，失败时为null
	 */
	void onCallback(BookInfo book);
}
