/*
 * One order line per book: record id, detail id and order number as longs, status and buy type as
 * ints, and a price string with a paymoney double. It also holds creation and remaining times as
 * text, the recipient, the copy count, status descriptions and ISBN. Access is only through
 * getter/setter pairs, none of which validates or derives anything. A new instance has 0, 0.0 or
 * null everywhere.
 */
package com.md.yuntaigou.app.model;

/**
 * 使用json方式返回的数据
 */
public class JGInfojson {

	private long recordid;
	/**
	 * Price is a string while paymoney is a double, so comparing or adding them means converting
	 * one first.
	 */
	private String price;
	private long orderdescid;
	/**
	 * No code here gives status values; only the cancel fields carry described codes.
	 */
	private int status;
	private int buytype;
	/**
	 * A long here but a String in Borrowcartlist, so passing order numbers between them needs a
	 * conversion.
	 */
	private long ordernum;
	/**
	 * createtime and sytime stay as the text received; nothing here parses them.
	 */
	private String createtime;
	private String picfile;
	private String booktitle;
	private String recipient;
	private String sytime;
	private int copynum;
	private double paymoney;//支付金额
	private String orderstatusstr;//订单状态
	private String cancelstatusstr;//取消状态描述
	/**
	 * Starts at 0, which is neither 1 nor 2, so an unset value can be told apart from a reported
	 * result.
	 */
	private int cancelstatus;//取消状态 1成功，2失败
	
	private String isbn;
	
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	public long getOrdernum() {
		return ordernum;
	}
	public void setOrdernum(long ordernum) {
		this.ordernum = ordernum;
	}

	public String getPicfile() {
		return picfile;
	}

	public void setPicfile(String picfile) {
		this.picfile = picfile;
	}
	
	public String getBooktitle() {
		return booktitle;
	}
	
	public void setBooktitle(String booktitle) {
		this.booktitle = booktitle;
	}
	
	public long getOrderdescid() {
		return orderdescid;
	}
	
	public void setOrderdescid(long orderdescid) {
		this.orderdescid = orderdescid;
	}

	public String getSytime() {
		return sytime;
	}

	public void setSytime(String sytime) {
		this.sytime = sytime;
	}

	public long getRecordid() {
		return recordid;
	}

	public void setRecordid(long recordid) {
		this.recordid = recordid;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public int getBuytype() {
		return buytype;
	}

	public void setBuytype(int buytype) {
		this.buytype = buytype;
	}

	public int getCopynum() {
		return copynum;
	}

	public void setCopynum(int copynum) {
		this.copynum = copynum;
	}

	public double getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(double paymoney) {
		this.paymoney = paymoney;
	}

	public String getOrderstatusstr() {
		return orderstatusstr;
	}

	public void setOrderstatusstr(String orderstatusstr) {
		this.orderstatusstr = orderstatusstr;
	}

	public String getCancelstatusstr() {
		return cancelstatusstr;
	}

	public void setCancelstatusstr(String cancelstatusstr) {
		this.cancelstatusstr = cancelstatusstr;
	}

	public int getCancelstatus() {
		return cancelstatus;
	}

	public void setCancelstatus(int cancelstatus) {
		this.cancelstatus = cancelstatus;
	}

	
	
	
	

}
