/*
 * Callback that delivers an int code with a list of ShenFenInfo.
 */
package com.md.yuntaigou.app.service;

import com.md.yuntaigou.app.model.ShenFenInfo;

import java.util.List;

public interface GetShenFenResultCallback {
	public void onCallback(int code,List<ShenFenInfo> resultList);
}
