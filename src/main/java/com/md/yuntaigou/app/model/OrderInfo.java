/*
 * Holds an order's inputs as Strings: user and address ids, a list of Borrowcartlist items,
 * several money amounts, and red-pack and card identifiers. Unlike OrderModel, it sets no
 * defaults, so every field stays null until its setter runs.
 */
package com.md.yuntaigou.app.model;

import java.util.List;

public class OrderInfo {
	private String userid;
	private String addressid;
	/**
	 * Stored by reference exactly as passed to setList.
	 */
	private List<Borrowcartlist> list;
	/**
	 * The money amounts are Strings, so arithmetic on them needs a parse first, and a null amount
	 * makes that parse throw.
	 */
	private String redpackmoney;
	private String cardmoney;
	private String emailmoney;
	private String pricmoney;
	private String rpid;
	private String cardnumber;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getAddressid() {
		return addressid;
	}

	public void setAddressid(String addressid) {
		this.addressid = addressid;
	}

	public String getRedpackmoney() {
		return redpackmoney;
	}

	public void setRedpackmoney(String redpackmoney) {
		this.redpackmoney = redpackmoney;
	}

	public String getCardmoney() {
		return cardmoney;
	}

	public void setCardmoney(String cardmoney) {
		this.cardmoney = cardmoney;
	}

	public String getEmailmoney() {
		return emailmoney;
	}

	public void setEmailmoney(String emailmoney) {
		this.emailmoney = emailmoney;
	}

	public String getPricmoney() {
		return pricmoney;
	}

	public void setPricmoney(String pricmoney) {
		this.pricmoney = pricmoney;
	}

	public String getRpid() {
		return rpid;
	}

	public void setRpid(String rpid) {
		this.rpid = rpid;
	}

	public String getCardnumber() {
		return cardnumber;
	}

	public void setCardnumber(String cardnumber) {
		this.cardnumber = cardnumber;
	}

	public List<Borrowcartlist> getList() {
		return list;
	}

	public void setList(List<Borrowcartlist> list) {
		this.list = list;
	}
}
