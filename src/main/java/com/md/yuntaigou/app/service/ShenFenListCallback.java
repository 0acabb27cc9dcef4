/*
 * Single-method listener that receives one ShenFenInfo object as its result.
 */
package com.md.yuntaigou.app.service;

import com.md.yuntaigou.app.model.ShenFenInfo;

/**
 * 异步请求 身份信息返回值接口
 */
public interface ShenFenListCallback {
	void onCallback(ShenFenInfo info);
}
