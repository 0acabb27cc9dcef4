/*
 * One tracking entry: a time and a status, both free-form strings with plain accessors.
 */
package com.md.yuntaigou.app.model;

/**
 * 物流跟踪信息
 */
public class Logisinfo {

	private String time;	//时间
	private String status;	//物流状态

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
