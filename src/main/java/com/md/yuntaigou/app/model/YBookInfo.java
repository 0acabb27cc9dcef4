/*
 * Plain bean for one borrowed paper book: id, title, publisher, author, lock number, price and
 * cover path. It is built with the six-argument constructor or through setters.
 */
package com.md.yuntaigou.app.model;

/**
 * ---------------------------借纸--------------------------------
 */
public class YBookInfo {

	public YBookInfo() {
	}

	/**
	 * Sets six fields. picfile has no parameter, so it stays null until setPicfile is called.
	 */
	public YBookInfo(long recordid, String bookTitle, String publish,
			String author, String locknumber, String bookprice) {
		super();
		this.recordid = recordid;
		this.bookTitle = bookTitle;
		this.publish = publish;
		this.author = author;
		this.locknumber = locknumber;
		this.bookprice = bookprice;
	}

	/**
	 * Defaults to 0 when the no-arg constructor is used.
	 */
	private long recordid;// 图书id

	private String bookTitle;// 标题

	private String publish;// 出版社

	private String author;// 作者

	private String locknumber;// 索引号

	/**
	 * Kept as a String, unlike the Double price in XCBorrowList, so any arithmetic needs parsing
	 * first.
	 */
	private String bookprice;// 图书价格

	private String picfile;// 图书封面地址

	public long getRecordid() {
		return recordid;
	}

	public void setRecordid(long recordid) {
		this.recordid = recordid;
	}

	public String getBookTitle() {
		return bookTitle;
	}

	public void setBookTitle(String bookTitle) {
		this.bookTitle = bookTitle;
	}

	public String getPublish() {
		return publish;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getLocknumber() {
		return locknumber;
	}

	public void setLocknumber(String locknumber) {
		this.locknumber = locknumber;
	}

	public String getBookprice() {
		return bookprice;
	}

	public void setBookprice(String bookprice) {
		this.bookprice = bookprice;
	}

	public String getPicfile() {
		return picfile;
	}

	public void setPicfile(String picfile) {
		this.picfile = picfile;
	}
}
