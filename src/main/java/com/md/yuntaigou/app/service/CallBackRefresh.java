/*
 * Callback interface that receives one int type value.
 */
package com.md.yuntaigou.app.service;

public interface CallBackRefresh {
	public void onCallback(int type);
}
