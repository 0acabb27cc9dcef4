/*
 * Bundles an AlertDialog with a paper-book note and read-state string as one holder. Nothing ties
 * the strings to what the dialog shows.
 */
package com.md.yuntaigou.app.model;

import android.app.AlertDialog;

public class UpdateDialogPaperbookNoteCallbackReturn
{
	private AlertDialog dialog;

	private String note;// 纸质书备注

	private String readState;// 纸质书借阅状态

	public AlertDialog getDialog()
	{
		return dialog;
	}

	public void setDialog(AlertDialog dialog)
	{
		this.dialog = dialog;
	}

	public String getNote()
	{
		return note;
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	public String getReadState()
	{
		return readState;
	}

	public void setReadState(String readState)
	{
		this.readState = readState;
	}
}
