/*
 * Holds one order record as plain fields, with a getter and setter for each and no checks or
 * derived values. Nothing is computed from the amounts, so any total must be worked out by the
 * caller. Numeric fields start at 0 and object fields, including the item list, at null until set.
 */
package com.md.yuntaigou.app.model;

import java.util.List;

public class JGOrderInfo {
	private String addtime;
	/**
	 * Kept as a double while price below is a String, so comparing the two needs price parsed
	 * first.
	 */
	private double moneycount;
	private String price;
	private int status;
	private String lockpaynum;
 	/**
 	 * ordernum and userid are long, unlike orderid, which is int; values above 2147483647 fit only
 	 * the long fields.
 	 */
 	private long ordernum;
 	private long userid;
 	private int booknum;
 	private int orderid;
 	/**
 	 * An int, so this amount holds only whole numbers, unlike the double amounts further down.
 	 */
 	private int paymailmoney;
 	/**
 	 * setList stores the reference as given and getList returns that same list, so changes made
 	 * through either side show up in this object.
 	 */
 	private List<JGInfojson> list;
 	private String orderstatusstr;// 订单状态说明
 	private double paymoney;// 实付金额
 	private double payredpack;
 	private double paycard;
 	private String lockordernum;//锁的订单号
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public double getMoneycount() {
		return moneycount;
	}
	public void setMoneycount(double moneycount) {
		this.moneycount = moneycount;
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
	public String getLockpaynum() {
		return lockpaynum;
	}
	public void setLockpaynum(String lockpaynum) {
		this.lockpaynum = lockpaynum;
	}
	public long getOrdernum() {
		return ordernum;
	}
	public void setOrdernum(long ordernum) {
		this.ordernum = ordernum;
	}
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	public int getBooknum() {
		return booknum;
	}
	public void setBooknum(int booknum) {
		this.booknum = booknum;
	}
	public int getOrderid() {
		return orderid;
	}
	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}
	public int getPaymailmoney() {
		return paymailmoney;
	}
	public void setPaymailmoney(int paymailmoney) {
		this.paymailmoney = paymailmoney;
	}
	public String getOrderstatusstr() {
		return orderstatusstr;
	}
	public void setOrderstatusstr(String orderstatusstr) {
		this.orderstatusstr = orderstatusstr;
	}
	public double getPaymoney() {
		return paymoney;
	}
	public void setPaymoney(double paymoney) {
		this.paymoney = paymoney;
	}
	public double getPayredpack() {
		return payredpack;
	}
	public void setPayredpack(double payredpack) {
		this.payredpack = payredpack;
	}
	public double getPaycard() {
		return paycard;
	}
	public void setPaycard(double paycard) {
		this.paycard = paycard;
	}
	public String getLockordernum() {
		return lockordernum;
	}
	public void setLockordernum(String lockordernum) {
		this.lockordernum = lockordernum;
	}
	public List<JGInfojson> getList() {
		return list;
	}
	public void setList(List<JGInfojson> list) {
		this.list = list;
	}

}
