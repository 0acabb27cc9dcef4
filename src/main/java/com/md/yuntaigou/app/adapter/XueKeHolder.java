/*
 * Holds one subject row's text view and the subject it displays.
 */
package com.md.yuntaigou.app.adapter;

import android.widget.TextView;

import com.md.yuntaigou.app.model.XueKeInfo;

public class XueKeHolder {
	public XueKeInfo xueKeInfo;
	//学科名称
	public TextView textView;
}
