/*
 * One cart entry for books in the in-site cart: title, author, prices, quantity, stock, selection
 * flags and the order and lock numbers kept for repeat orders. It is a plain mutable bean. Both
 * boolean flags start false, and numbers default to 0 until set.
 */
package com.md.yuntaigou.app.model;

public class XCBorrowList {
	private String author;// 作者

	/**
	 * Defaults to 0 when never set, which cannot be told apart from a real id of 0.
	 */
	private int cartid;// 购物车id

	private int copynum;// 卡书数量

	private String picfile;// 卡书图片路径

	private String booktitle;// 书名

	/**
	 * A boxed Double, so it can be null. Assigning getBookprice() to a primitive double then
	 * throws NullPointerException.
	 */
	private Double bookprice;// 原价

	private long recordid;// 卡书id

	/**
	 * A primitive, unlike bookprice, so it reads 0.0 when unset. It is not computed from bookprice
	 * and rebate.
	 */
	private double rebateprice;// 折扣价

	private int rebate;// 折扣率

	/**
	 * Starts unselected. The accessors are isChoosed and setChoosed, following the boolean getter
	 * pattern.
	 */
	private boolean isChoosed = false;// 是否选择

	/**
	 * Starts false; no code here sets it from kcnum or any other field.
	 */
	private boolean kexuan = false;// 是否可选

	private int buytype;// 购买类型

	/**
	 * No check compares copynum against this stock count. Callers must make that comparison
	 * themselves.
	 */
	private int kcnum;// 库存,仅供购书判断是否可购买

	// －－－再来一卡－start－
	private String ordernum;// 订单号,服务器下发,再来一卡时需要

	/**
	 * Like ordernum and locknumber, it stays null unless set.
	 */
	private String lockordernumber;// 锁卡订单号,服务器下发,再来一卡时需要

	private String locknumber;// 锁卡号,服务器下发,再来一卡时需要

	// －－－再来一卡－end－

	public int getKcnum() {
		return kcnum;
	}

	public void setKcnum(int kcnum) {
		this.kcnum = kcnum;
	}

	public int getBuytype() {
		return buytype;
	}

	public void setBuytype(int buytype) {
		this.buytype = buytype;
	}

	public boolean isKexuan() {
		return kexuan;
	}

	public void setKexuan(boolean kexuan) {
		this.kexuan = kexuan;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getCartid() {
		return cartid;
	}

	public void setCartid(int cartid) {
		this.cartid = cartid;
	}

	public int getCopynum() {
		return copynum;
	}

	public void setCopynum(int copynum) {
		this.copynum = copynum;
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

	public Double getBookprice() {
		return bookprice;
	}

	public void setBookprice(Double bookprice) {
		this.bookprice = bookprice;
	}

	public long getRecordid() {
		return recordid;
	}

	public void setRecordid(long recordid) {
		this.recordid = recordid;
	}

	public double getRebateprice() {
		return rebateprice;
	}

	public void setRebateprice(double rebateprice) {
		this.rebateprice = rebateprice;
	}

	public int getRebate() {
		return rebate;
	}

	public void setRebate(int rebate) {
		this.rebate = rebate;
	}

	public boolean isChoosed() {
		return isChoosed;
	}

	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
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
