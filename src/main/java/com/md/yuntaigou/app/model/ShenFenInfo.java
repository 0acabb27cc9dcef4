/*
 * Pairs an int id with a name; both are set by the constructor and can still be changed through
 * setters.
 */
package com.md.yuntaigou.app.model;

/**
 * 身份
 */
public class ShenFenInfo {

	private int id;
	private String name;

	public ShenFenInfo(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
