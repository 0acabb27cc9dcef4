/*
 * Callback that delivers an int code, a XueKeInfo list and a name array.
 */
package com.md.yuntaigou.app.service;

import com.md.yuntaigou.app.model.XueKeInfo;

import java.util.List;

public interface GetXueKeResultCallback {
	public void onCallback(int code,List<XueKeInfo> xuekeList,String[] xkname);
}
