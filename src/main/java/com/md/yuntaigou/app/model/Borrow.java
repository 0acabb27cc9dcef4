/*
 * One borrow entry that holds borrow, library and user ids as longs, an int status, borrow and
 * return times as strings, and a nested BookInfo. State is private and reached only through the
 * no-arg constructor and getter/setter pairs. Nothing is validated, so unset numbers read 0 and
 * unset references read null.
 */
package com.md.yuntaigou.app.model;

/**
 * 使用json方式返回的数据
 */
public class Borrow {

	private long borrowId;
	private int status;
	/**
	 * Times stay as the text received; any parsing, formatting or comparison is the caller's work.
	 */
	private String borrowtimeStr;
	private String returntimeStr;
	private long libraryid;
	private long userid;
	private BookInfo bookInfo;
	
	public Borrow() {
		super();
	}
	
	
	public long getBorrowId() {
		return borrowId;
	}


	public void setBorrowId(long borrowId) {
		this.borrowId = borrowId;
	}


	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getBorrowtimeStr() {
		return borrowtimeStr;
	}
	public void setBorrowtimeStr(String borrowtimeStr) {
		this.borrowtimeStr = borrowtimeStr;
	}
	public String getReturntimeStr() {
		return returntimeStr;
	}
	public void setReturntimeStr(String returntimeStr) {
		this.returntimeStr = returntimeStr;
	}

	public long getLibraryid() {
		return libraryid;
	}


	public void setLibraryid(long libraryid) {
		this.libraryid = libraryid;
	}


	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
 
 
	public BookInfo getBookInfo() {
		return bookInfo;
	}


	public void setBookInfo(BookInfo bookInfo) {
		this.bookInfo = bookInfo;
	}

 
	

	
	
}
