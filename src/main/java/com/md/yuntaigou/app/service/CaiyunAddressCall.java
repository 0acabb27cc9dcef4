/*
 * Callback that receives a single boolean success flag.
 */
package com.md.yuntaigou.app.service;

public interface CaiyunAddressCall {
	void isLoadAddress(boolean isSuccess);
}
