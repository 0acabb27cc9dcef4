/*
 * Generic result carrying an int status code, a message and a payload of type T; the class
 * enforces no code values, and code defaults to 0.
 */
package com.md.yuntaigou.app.model;

/**
 * 回调返回对象：状态码code（200成功，400不成功，403异常）、提示消息msg、回调参数obj
 */
public class CallbackReturn<T> {

	private int code;	//状态码
	private String msg;	//提示消息
	private T obj;		//回调参数

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getObj() {
		return obj;
	}

	public void setObj(T obj) {
		this.obj = obj;
	}
}
