/*
 * Pairs an int id with a name; both are set by the constructor and can still be changed through
 * setters.
 */
package com.md.yuntaigou.app.model;

/**
 * 学科
 */
public class XueKeInfo {

	private int id;
	private String name;

	public XueKeInfo(int id, String name) {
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
