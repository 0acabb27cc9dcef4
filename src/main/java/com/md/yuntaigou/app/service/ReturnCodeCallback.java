/*
 * Same shape as ResultCallback: one method taking an int return code.
 */
package com.md.yuntaigou.app.service;

/**
 * 异步请求全局返回值接口
 */
public interface ReturnCodeCallback {
	void onCallback(int returnCode);
}
