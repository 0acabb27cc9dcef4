/*
 * Single-method listener that receives an int return code and nothing else.
 */
package com.md.yuntaigou.app.service;

/**
 * 异步请求全局返回值接口
 */
public interface ResultCallback {
	void onCallback(int returnCode);
}
