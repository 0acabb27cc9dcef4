/*
 * Single-method listener that receives one UserInfo object as its result.
 */
package com.md.yuntaigou.app.service;

import com.md.yuntaigou.app.model.UserInfo;

public interface UserCall {
	void onCallback(UserInfo userInfo);
}
