/*
 * Single-method listener that receives one Reason object as its result.
 */
package com.md.yuntaigou.app.service;

import com.md.yuntaigou.app.model.Reason;

/**
 * 异步请求 拒绝理由返回值接口
 */
public interface ReasonListCallback {
	void onCallback(Reason reason);
}
