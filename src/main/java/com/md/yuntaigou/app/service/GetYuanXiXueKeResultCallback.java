/*
 * Callback that delivers an int code, a flat and a nested YuanXiXueKeInfo list, and two string
 * arrays.
 */
package com.md.yuntaigou.app.service;

import com.md.yuntaigou.app.model.YuanXiXueKeInfo;

import java.util.List;

public interface GetYuanXiXueKeResultCallback {
	public void onCallback(int code,List<YuanXiXueKeInfo> yuanXiNameList,List<List<YuanXiXueKeInfo>> list,String[] yuanxinamelist,String[] groupnamelist);
}
