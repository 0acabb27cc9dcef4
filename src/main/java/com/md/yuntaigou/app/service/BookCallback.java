package com.md.yuntaigou.app.service;

public interface BookCallback {
	/**
	 * @param code 0-成功；1-已处理过；-1-失败
	 */
	void onCallback(int code);
}
