/*
 * Receives the raw reply string, which the BookService handlers then parse as JSON.
 */
package com.md.yuntaigou.app.service;

public interface NetCallback {
	void onCallback(String result);
}
