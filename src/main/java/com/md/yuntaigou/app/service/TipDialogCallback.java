/*
 * Listener with one no-argument method, so it carries no result data.
 */
package com.md.yuntaigou.app.service;

/**
 * TipDialog默认按钮返回
 */
public interface TipDialogCallback {
	void onCallback();
}
