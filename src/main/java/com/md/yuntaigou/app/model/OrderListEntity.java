/*
 * Holds one order line as plain fields with a getter and setter each and no logic. Every field is
 * a String except orderdescid, status and fhzk, which are int, and reprice, which is a double.
 * ordernum and recordid are Strings here but long in JGOrderInfo and in OrderListModer's rows, so
 * moving values between these classes needs a conversion.
 */
package com.md.yuntaigou.app.model;

public class OrderListEntity {

	private String createtime;
	/**
	 * An int here but a long in OrderListModer, so a value copied from there must be cast, and
	 * values outside the int range are lost.
	 */
	private int orderdescid;
	/**
	 * price is a String while reprice is a double, so the two cannot be compared without parsing
	 * price.
	 */
	private String price;
	private int status;
	private String isbn;
	private String ordernum;
	private String picfile;
	private String booktitle;
	private String sytime;
	private String recipient;
	private String recordid;
	private double reprice;
	/**
	 * These two lock fields match OrderModel's locknumber and lockordernumber in name and type,
	 * and each is set separately; setting one leaves the other as it was.
	 */
	private String locknumber;
	private int fhzk;
	private String lockordernumber;

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setOrderdescid(int orderdescid) {
		this.orderdescid = orderdescid;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public void setPicfile(String picfile) {
		this.picfile = picfile;
	}

	public void setBooktitle(String booktitle) {
		this.booktitle = booktitle;
	}

	public void setSytime(String sytime) {
		this.sytime = sytime;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setRecordid(String recordid) {
		this.recordid = recordid;
	}

	public String getCreatetime() {
		return createtime;
	}

	public int getOrderdescid() {
		return orderdescid;
	}

	public String getPrice() {
		return price;
	}

	public int getStatus() {
		return status;
	}

	public String getIsbn() {
		return isbn;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public String getPicfile() {
		return picfile;
	}

	public String getBooktitle() {
		return booktitle;
	}

	public String getSytime() {
		return sytime;
	}

	public String getRecipient() {
		return recipient;
	}

	public String getRecordid() {
		return recordid;
	}

	public double getReprice() {
		return reprice;
	}

	public void setReprice(double reprice) {
		this.reprice = reprice;
	}

	public int getFhzk() {
		return fhzk;
	}

	public void setFhzk(int fhzk) {
		this.fhzk = fhzk;
	}

	public String getLockordernumber() {
		return lockordernumber;
	}

	public void setLockordernumber(String lockordernumber) {
		this.lockordernumber = lockordernumber;
	}

	public String getLocknumber() {
		return locknumber;
	}

	public void setLocknumber(String locknumber) {
		this.locknumber = locknumber;
	}

}
