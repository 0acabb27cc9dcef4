/*
 * Holds a category's code and display name as strings, with plain getters and setters and no
 * validation.
 */
package com.md.yuntaigou.app.model;

/**
 * 丛书/专题分类
 */
public class BookType {

	private String typedm;		//分类代码
	private String typename;	//分类名称

	public String getTypedm() {
		return typedm;
	}

	public void setTypedm(String typedm) {
		this.typedm = typedm;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}
}
