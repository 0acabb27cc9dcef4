/*
 * Builds an order for submission. The constructor calls initData, which gives the red-pack, card,
 * mail, price, source and invoice fields fixed String defaults; userid, addressid, list, the lock
 * numbers, ordernum and booknum stay null until set. The double price and deduction fields start
 * at 0.0, and nothing links them to the String amounts.
 */
package com.md.yuntaigou.app.model;

import java.util.List;

public class OrderModel {
	private String userid;
	private String addressid;
	/**
	 * Items are Order_Books entries, stored by reference as passed.
	 */
	private List<Order_Books> list;
	private String locknumber;
	private String lockordernumber;
	private String redpackmoney;
	private String cardmoney;
	private String emailmoney;
	private String pricmoney;
	private String rpid;
	private String cardnumber;
	private String orderfrom;
	private String drawbilltype;
	private String invoicetitle;
	private String invoicenumber;
	private String ordernum;
	private double sjyf;
	/**
	 * initData leaves the double price fields alone, so they read 0.0 until set.
	 */
	private double start_one_allprice; // 原价

	private double red_ded_allprice; // 红包抵扣
	private double card_ded_allprice;// 优惠卡抵扣

	private double red_price; // 满减红包抵扣
	private double card_price; // 优惠卡抵扣
	/**
	 * A String here, while JGOrderInfo holds booknum as an int.
	 */
	private String booknum;

	/**
	 * The defaults must be in place before any caller setter runs, so initData runs here first;
	 * later setter calls replace them.
	 */
	public OrderModel() {
		initData();
	};

	/**
	 * Private and called from the constructor, so a new field that needs a default gets its setter
	 * call added here.
	 */
	private void initData() {
		// The amounts and rpid default to the text "0", not a number, so a parse is still needed
		// for arithmetic.
		setRedpackmoney("0");
		setRpid("0");
		setCardmoney("0");
		setCardnumber("");
		setEmailmoney("0");
		setPricmoney("0");
		// orderfrom and drawbilltype start as the fixed codes shown; a caller that needs other
		// values must set them after construction.
		setOrderfrom("2");
		setDrawbilltype("-1");
		setInvoicetitle("");
		setInvoicenumber("");
	}

	public String getAddressid() {
		return addressid;
	}

	public void setAddressid(String addressid) {
		this.addressid = addressid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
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

	public String getOrderfrom() {
		return orderfrom;
	}

	public void setOrderfrom(String orderfrom) {
		this.orderfrom = orderfrom;
	}

	public String getDrawbilltype() {
		return drawbilltype;
	}

	public void setDrawbilltype(String drawbilltype) {
		this.drawbilltype = drawbilltype;
	}

	public String getInvoicetitle() {
		return invoicetitle;
	}

	public void setInvoicetitle(String invoicetitle) {
		this.invoicetitle = invoicetitle;
	}

	public String getInvoicenumber() {
		return invoicenumber;
	}

	public void setInvoicenumber(String invoicenumber) {
		this.invoicenumber = invoicenumber;
	}

	public double getSjyf() {
		return sjyf;
	}

	public void setSjyf(double sjyf) {
		this.sjyf = sjyf;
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

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public double getStart_one_allprice() {
		return start_one_allprice;
	}

	public void setStart_one_allprice(double start_one_allprice) {
		this.start_one_allprice = start_one_allprice;
	}

	public double getRed_ded_allprice() {
		return red_ded_allprice;
	}

	public void setRed_ded_allprice(double red_ded_allprice) {
		this.red_ded_allprice = red_ded_allprice;
	}

	public double getCard_ded_allprice() {
		return card_ded_allprice;
	}

	public void setCard_ded_allprice(double card_ded_allprice) {
		this.card_ded_allprice = card_ded_allprice;
	}

	public double getRed_price() {
		return red_price;
	}

	public void setRed_price(double red_price) {
		this.red_price = red_price;
	}

	public double getCard_price() {
		return card_price;
	}

	public void setCard_price(double card_price) {
		this.card_price = card_price;
	}

	public String getBooknum() {
		return booknum;
	}

	public void setBooknum(String booknum) {
		this.booknum = booknum;
	}

	public List<Order_Books> getList() {
		return list;
	}

	public void setList(List<Order_Books> list) {
		this.list = list;
	}
}
