package com.md.yuntaigou.app.service;

public interface BookCallback2 {
	/**
	 * @param code 0-成功；1-已存在；-1-失败
	 * @param rackid 书架id或藏书id
	 */
	void onCallback(int code, long rackid);
}
