/*
 * getEbookState calls this with three ints, each -1, 0 or 1.
 */
package com.md.yuntaigou.app.service;

public interface EbookHoldCallback {
	public void onCallback(int recommendState,int bookOrderState,int bookBackState);
}
