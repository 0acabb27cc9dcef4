/*
 * Describes one book line of an order: Strings for the record id, book number, copy count and
 * rebate price, plus int buytype and rebate. There is a getter and setter per field and no checks.
 */
package com.md.yuntaigou.app.model;

public class Order_Books {
	private String recordid;
	private int buytype;
	private String booknum;
	/**
	 * A String, so a copy count must be parsed before any arithmetic, and it starts null until
	 * set.
	 */
	private String copynum;
	private String rebateprice;
	private int rebate;

	public String getRecordid() {
		return recordid;
	}

	public void setRecordid(String recordid) {
		this.recordid = recordid;
	}

	public String getCopynum() {
		return copynum;
	}

	public void setCopynum(String copynum) {
		this.copynum = copynum;
	}

	public String getRebateprice() {
		return rebateprice;
	}

	public void setRebateprice(String rebateprice) {
		this.rebateprice = rebateprice;
	}

	public int getRebate() {
		return rebate;
	}

	public void setRebate(int rebate) {
		this.rebate = rebate;
	}

	public int getBuytype() {
		return buytype;
	}

	public void setBuytype(int buytype) {
		this.buytype = buytype;
	}

	public String getBooknum() {
		return booknum;
	}

	public void setBooknum(String booknum) {
		this.booknum = booknum;
	}

}
