/*
 * Plain public-field bookmark record that pairs a position, progress and text with the book's
 * record id, name and path.
 */
package com.md.yuntaigou.app.model;

public class BookMark {
	public int bookMarkId;
	public int bookMarkBeginPosition;
	public String bookMarkProgress;
	public String bookMarkDetail;
	
	public String recordid;  //图书信息
	public String bookName;
	public String bookPath;
	public String bookMarkAddTime;
}
