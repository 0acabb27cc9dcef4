/*
 * Carries the AlertDialog an edit dialog opened together with the string entered, so the receiver
 * can read the value and still close the dialog.
 */
package com.md.yuntaigou.app.model;

import android.app.AlertDialog;

/**
 * 修改对话框的返回：打开的对话框和输入的值
 */
public class UpdateDialogCallbackReturn
{
	private AlertDialog dialog;

	private String value;// 输入的值

	public AlertDialog getDialog()
	{
		return dialog;
	}

	public void setDialog(AlertDialog dialog)
	{
		this.dialog = dialog;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
