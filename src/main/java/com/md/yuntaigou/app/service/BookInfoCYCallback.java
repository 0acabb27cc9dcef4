package com.md.yuntaigou.app.service;

public interface BookInfoCYCallback {
	/**
	 * @param cyState 是否是采云图书
	 * @param cyString 服务器返回的说明
	 */
	void onCallCYback(boolean cyState, String cyString);
}
