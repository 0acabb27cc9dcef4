/*
 * Callback interface that delivers one CancelType model object.
 */
package com.md.yuntaigou.app.service;

import com.md.yuntaigou.app.model.CancelType;

public interface CancelTypes {
	public void onCallback(CancelType type);
}
