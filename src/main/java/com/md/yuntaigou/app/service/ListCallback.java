/*
 * Callback that delivers a single BookSortInfo object.
 */
package com.md.yuntaigou.app.service;

import com.md.yuntaigou.app.model.BookSortInfo;

public interface ListCallback {
	public void onCallback(BookSortInfo info);
}
