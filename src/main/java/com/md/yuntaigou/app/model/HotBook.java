/*
 * A bestseller entry holding its record id as a long and the title, publisher, author, picture and
 * price as strings, reached only through getter/setter pairs.
 */
package com.md.yuntaigou.app.model;

/**
 * 热销书
 */
public class HotBook {

	private long recordid;		//图书id
	private String bookTitle;	//书名
	private String publish;		//出版社
	private String author;		//作者
	private String picfile;		//图片
	/**
	 * Price is text here, so it must be parsed before any numeric comparison with the Double in
	 * Borrowcartlist.
	 */
	private String bookprice;	//价格
	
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

	public String getPicfile() {
		return picfile;
	}

	public void setPicfile(String picfile) {
		this.picfile = picfile;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
	
	public String getBookprice() {
		return bookprice;
	}
	
	public void setBookprice(String bookprice) {
		this.bookprice = bookprice;
	}
}
