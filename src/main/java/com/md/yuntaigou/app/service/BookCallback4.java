package com.md.yuntaigou.app.service;

public interface BookCallback4 {
	/**
	 * @param state 借阅结果状态，0-成功，-1-失败
	 * @param msg 服务器返回的消息
	 */
	void onCallback(int state, String msg);
}
