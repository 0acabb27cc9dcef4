/*
 * Two-method listener for left and right choices, each passed an
 * UpdateDialogPaperbookNoteCallbackReturn; a fixed-type form of UpdateDialogCallback.
 */
package com.md.yuntaigou.app.service;

import com.md.yuntaigou.app.model.UpdateDialogPaperbookNoteCallbackReturn;

public interface UpdateDialogPaperbookNoteCallback{
	public void onLeftCallback(UpdateDialogPaperbookNoteCallbackReturn result);
	public void onRightCallback(UpdateDialogPaperbookNoteCallbackReturn result);
}
