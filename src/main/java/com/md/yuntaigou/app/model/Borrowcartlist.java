/*
 * One cart line holding book details, price and discount, copy count, selection state, order and
 * stock-lock numbers, and the price and discount from before an edit. Everything is private behind
 * bean-style getters and setters, and no setter checks or derives anything. For example, setting
 * rebate does not recompute rebateprice, so callers must keep related fields consistent
 * themselves.
 */
package com.md.yuntaigou.app.model;

public class Borrowcartlist {

	private String author;			//作者
	private int cartid;				//购物车id
	private String picfile;			//图片
	private String booktitle;		//书名
	/**
	 * Boxed Double, unlike the primitive prices, so it is null until set, and unboxing it into a
	 * double throws NullPointerException.
	 */
	private Double bookprice;		//单价
	private long recordid;			//图书id
	private int copynum;		//份数
	/**
	 * A plain double with no link to bookprice or rebate; it holds whatever value the caller
	 * stores.
	 */
	private double rebateprice;		//单价折后
	private int rebate;			//折扣
	private boolean isChoosed;	//是否选中
	private boolean kexuan;		//是否可选
	private int buytype;
	private String ordernum;	//购买的订单号
	private String lockordernumber;	//下锁时的订单号
	private String locknumber;			//锁库存时的唯一标示
	private int kcnum;					//购买时的图书库存
	/**
	 * old_rebateprice and old_rebate are written only through their setters and never updated by
	 * the other setters. Keeping the earlier values in step with an edit is up to the caller.
	 */
	private double old_rebateprice;		//修改价格时记录以前的价格
	private int old_rebate;				//修改价格时记录以前的折扣
	private int xgflag;          			//是否修改过
	private int choose_false;
	private String booknum;
	private int gcid;



	/**
	 * Leaves every field at its default, so bookprice and the strings are null, the numbers 0 and
	 * both booleans false.
	 */
	public Borrowcartlist() {
		super();
	}

	

	/**
	 * Fills only the six listed fields; copynum, rebate, rebateprice and the lock fields stay 0 or
	 * null until set.
	 */
	public Borrowcartlist(String author, int cartid, String picfile, String booktitle, Double bookprice, long recordid) {
		super();
		this.author = author;
		this.cartid = cartid;
		this.picfile = picfile;
		this.booktitle = booktitle;
		this.bookprice = bookprice;
		this.recordid = recordid;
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

	/**
	 * The boolean getters use the is prefix, so the property appears as choosed and kexuan to
	 * bean-style tools.
	 */
	public boolean isChoosed() {
		return isChoosed;
	}

	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}

	public boolean isKexuan() {
		return kexuan;
	}

	public void setKexuan(boolean kexuan) {
		this.kexuan = kexuan;
	}

	public int getBuytype() {
		return buytype;
	}

	public void setBuytype(int buytype) {
		this.buytype = buytype;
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

	public int getKcnum() {
		return kcnum;
	}

	public void setKcnum(int kcnum) {
		this.kcnum = kcnum;
	}

	public double getOld_rebateprice() {
		return old_rebateprice;
	}

	public void setOld_rebateprice(double old_rebateprice) {
		this.old_rebateprice = old_rebateprice;
	}

	public int getOld_rebate() {
		return old_rebate;
	}

	public void setOld_rebate(int old_rebate) {
		this.old_rebate = old_rebate;
	}

	public int getXgflag() {
		return xgflag;
	}

	public void setXgflag(int xgflag) {
		this.xgflag = xgflag;
	}

	public int getChoose_false() {
		return choose_false;
	}

	public void setChoose_false(int choose_false) {
		this.choose_false = choose_false;
	}


	public int getGcid() {
		return gcid;
	}



	public void setGcid(int gcid) {
		this.gcid = gcid;
	}



	public String getBooknum() {
		return booknum;
	}



	public void setBooknum(String booknum) {
		this.booknum = booknum;
	}
	
	
}
