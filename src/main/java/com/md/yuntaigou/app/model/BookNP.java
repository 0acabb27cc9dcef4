/*
 * Pairs a book name with its order state, both strings with plain accessors; the state is not
 * checked against any values.
 */
package com.md.yuntaigou.app.model;

/**
 * 图书名称与下单状态
 */
public class BookNP {

	private String bookname;	//书名
	private String bookstate;	//状态

	public String getBookname() {
		return bookname;
	}

	public void setBookname(String bookname) {
		this.bookname = bookname;
	}

	public String getBookstate() {
		return bookstate;
	}

	public void setBookstate(String bookstate) {
		this.bookstate = bookstate;
	}
}
