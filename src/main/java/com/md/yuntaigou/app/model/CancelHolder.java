/*
 * Pairs a cancel-reason option with the TextView showing it; both fields are public and start
 * null.
 */
package com.md.yuntaigou.app.model;

import android.widget.TextView;

/**
 * 取消订单选择类的容器
 */
public class CancelHolder {

	/** 当前选项 */
	public CancelType Info;
	public TextView textView;
	
}
