package com.dalroro.android.common.utils;

/**
 * The record a request answered with.
 */
public class Result<T> {
	/**
	 * Null until setRecord is called; the value is not checked.
	 */
	private T record;

	public T getRecord() {
		return record;
	}

	public void setRecord(T record) {
		this.record = record;
	}
}
