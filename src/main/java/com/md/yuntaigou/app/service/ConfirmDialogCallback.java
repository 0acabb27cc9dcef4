/*
 * Declares two no-argument callbacks, a left one and a right one.
 */
package com.md.yuntaigou.app.service;

public interface ConfirmDialogCallback {
	
	public void onLeftCallback();
	
	public void onRightCallback();
}
