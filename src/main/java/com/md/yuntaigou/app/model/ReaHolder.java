package com.md.yuntaigou.app.model;

import android.widget.TextView;

/**
 * 存放UI 对象
 */
public class ReaHolder { 
	// 取消原因bean
	public Reason Info;
	// 每一个item的文本
	public TextView textView;


}
