/*
 * One cancel-order option holding an int type code and its reason text, both set by the only
 * constructor and changeable through setters.
 */
package com.md.yuntaigou.app.model;

/**
 * 取消订单选择类型
 */
public class CancelType {
	
	private int type;
	private String reaString;
	
	public CancelType(int type, String reaString) {
		super();
		this.type = type;
		this.reaString = reaString;
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getReaString() {
		return reaString;
	}
	public void setReaString(String reaString) {
		this.reaString = reaString;
	}

	
	
}
