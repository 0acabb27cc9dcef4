/*
 * Describes one account card: its id, name, number, total and remaining money, validity text,
 * type, borrow limit and status flags. All fields are private with getter/setter pairs and no
 * checks, so a new instance holds 0, 0.0 or null. Because of the defaults and the codes noted
 * beside the fields, an unset card reads as an ordinary card that is enabled.
 */
package com.md.yuntaigou.app.model;

public class Cardlist {

	private int acid; 			//卡号id
	private String addtime;		//办卡时间
	private String cardname;	//卡名
	/**
	 * money and yumoney are independent doubles; neither setter adjusts the other.
	 */
	private double money;		//购卡总金额
	private double yumoney;		//当前余额
	private String cardnumber;	//卡号
	/**
	 * Kept as text; nothing here parses it or compares it with limitflag.
	 */
	private String limittime;	//有效期
	private int cardtype;		//0:普通卡，1:助学卡
	/**
	 * Kept as a string even though it holds a count.
	 */
	private String booknums;	//可借图书本数
	/**
	 * Because 0 means enabled, an instance that was never set reads as enabled.
	 */
	private int notuse;			//是否启用，0:启用，1:禁用
	private int floatrange;		//至上浮范围
	private int limitflag;		// 是否过期标记
	private int gcid;			//订阅金额等级id
	private int accountcardtype;
	
	public String getAddtime() {
		return addtime;
	}
	
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	
	public String getCardname() {
		return cardname;
	}
	
	public void setCardname(String cardname) {
		this.cardname = cardname;
	}
	
	public int getAcid() {
		return acid;
	}
	
	public void setAcid(int acid) {
		this.acid = acid;
	}

	public double getYumoney() {
		return yumoney;
	}

	public void setYumoney(double yumoney) {
		this.yumoney = yumoney;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getCardnumber() {
		return cardnumber;
	}

	public void setCardnumber(String cardnumber) {
		this.cardnumber = cardnumber;
	}

	public String getLimittime() {
		return limittime;
	}

	public void setLimittime(String limittime) {
		this.limittime = limittime;
	}

	public int getCardtype() {
		return cardtype;
	}

	public void setCardtype(int cardtype) {
		this.cardtype = cardtype;
	}

	public String getBooknums() {
		return booknums;
	}

	public void setBooknums(String booknums) {
		this.booknums = booknums;
	}

	public int getNotuse() {
		return notuse;
	}

	public void setNotuse(int notuse) {
		this.notuse = notuse;
	}

	public int getFloatrange() {
		return floatrange;
	}

	public void setFloatrange(int floatrange) {
		this.floatrange = floatrange;
	}

	public int getLimitflag() {
		return limitflag;
	}

	public void setLimitflag(int limitflag) {
		this.limitflag = limitflag;
	}

	public int getGcid() {
		return gcid;
	}

	public void setGcid(int gcid) {
		this.gcid = gcid;
	}

	public int getAccountcardtype() {
		return accountcardtype;
	}

	public void setAccountcardtype(int accountcardtype) {
		this.accountcardtype = accountcardtype;
	}
	
	
	
	
}
