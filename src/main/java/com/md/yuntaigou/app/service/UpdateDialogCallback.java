/*
 * Generic listener whose left and right methods both receive the type-parameter value.
 */
package com.md.yuntaigou.app.service;

public interface UpdateDialogCallback<UpdateDialogCallbackReturn>{
	public void onLeftCallback(UpdateDialogCallbackReturn result);
	public void onRightCallback(UpdateDialogCallbackReturn result);
}
