/*
 * Callback that delivers a list of subject entries to its caller.
 */
package com.md.yuntaigou.app.service;

import com.md.yuntaigou.app.model.XueKeInfo;

import java.util.List;

public interface XueKeListCallback {
	void onCallback(List<XueKeInfo> xueKeList);
}
