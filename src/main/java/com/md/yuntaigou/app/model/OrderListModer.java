/*
 * Holds one order and its line items. The order level has times, numbers, recipient, status and
 * several double amounts. Each OrderinfolistEntity row has a title, picture, ids, price, paid
 * amount and cancel status. There is no logic: no total is derived from the rows, so orderpaycount
 * and paymoney agree with the rows only as far as the caller's setter calls make them.
 */
package com.md.yuntaigou.app.model;

import java.util.List;

public class OrderListModer {

	private String addtime;
	/**
	 * A String here, though JGOrderInfo holds ordernum as a long.
	 */
	private String ordernum;
	private double payredpack;
	private double paycard;
	/**
	 * A double here, unlike the int in JGOrderInfo, so fractional amounts fit.
	 */
	private double paymailmoney;
	private double paymoney;
	private double orderpaycount;
	private String recipient;
	/**
	 * A long here but an int in OrderListEntity, so copying from here into that setter needs a
	 * cast that loses values outside the int range.
	 */
	private long orderdescid;
	private String orderstatusstr;
	private String lockordernum;// 锁单单号
	private String lockpaynum;// 锁支付单号
	/**
	 * The int code and orderstatusstr are set separately, and nothing keeps them in step.
	 */
	private int orderstatus;

	/**
	 * Null until setOrderinfolist runs; the list is stored by reference.
	 */
	private List<OrderinfolistEntity> orderinfolist;

	public int getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(int orderstatus) {
		this.orderstatus = orderstatus;
	}

	public String getLockordernum() {
		return lockordernum;
	}

	public void setLockordernum(String lockordernum) {
		this.lockordernum = lockordernum;
	}

	public String getLockpaynum() {
		return lockpaynum;
	}

	public void setLockpaynum(String lockpaynum) {
		this.lockpaynum = lockpaynum;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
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

	public double getPaymailmoney() {
		return paymailmoney;
	}

	public void setPaymailmoney(double paymailmoney) {
		this.paymailmoney = paymailmoney;
	}

	public double getPaymoney() {
		return paymoney;
	}

	public double getOrderpaycount() {
		return orderpaycount;
	}

	public void setOrderpaycount(double orderpaycount) {
		this.orderpaycount = orderpaycount;
	}

	public void setPaymoney(double paymoney) {
		this.paymoney = paymoney;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public long getOrderdescid() {
		return orderdescid;
	}

	public void setOrderdescid(long orderdescid) {
		this.orderdescid = orderdescid;
	}

	public String getOrderstatusstr() {
		return orderstatusstr;
	}

	public void setOrderstatusstr(String orderstatusstr) {
		this.orderstatusstr = orderstatusstr;
	}

	public List<OrderinfolistEntity> getOrderinfolist() {
		return orderinfolist;
	}

	public void setOrderinfolist(List<OrderinfolistEntity> orderinfolist) {
		this.orderinfolist = orderinfolist;
	}

	/**
	 * Static nested, so rows can be built without an outer OrderListModer.
	 */
	public static class OrderinfolistEntity {
		private String booktitle;
		private String picfile;
		/**
		 * A long here but a String in OrderListEntity and Order_Books.
		 */
		private long recordid;
		private int cancelstatus;
		private double bookprice;
		/**
		 * The per-row paid amount is independent of the order-level paymoney; neither is computed
		 * from the other.
		 */
		private double paymoney;
		private String isbn;
		private int orderinfoid;

		// 是否锁库
		private int sfsl;
		private String cancelstatusstr;// 退货状态，取消状态说明
		private String author;// 作者
		private int copynum;

		public String getAuthor() {
			return author;
		}

		public void setAuthor(String author) {
			this.author = author;
		}

		public String getIsbn() {
			return isbn;
		}

		public void setIsbn(String isbn) {
			this.isbn = isbn;
		}

		public int getCopynum() {
			return copynum;
		}

		public void setCopynum(int copynum) {
			this.copynum = copynum;
		}

		public int getSfsl() {
			return sfsl;
		}

		public void setSfsl(int sfsl) {
			this.sfsl = sfsl;
		}

		public int getOrderinfoid() {
			return orderinfoid;
		}

		public void setOrderinfoid(int orderinfoid) {
			this.orderinfoid = orderinfoid;
		}

		public String getCancelstatusstr() {
			return cancelstatusstr;
		}

		public void setCancelstatusstr(String cancelstatusstr) {
			this.cancelstatusstr = cancelstatusstr;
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

		public int getCancelstatus() {
			return cancelstatus;
		}

		public void setCancelstatus(int cancelstatus) {
			this.cancelstatus = cancelstatus;
		}

		public double getBookprice() {
			return bookprice;
		}

		public void setBookprice(double bookprice) {
			this.bookprice = bookprice;
		}

		public long getRecordid() {
			return recordid;
		}

		public void setRecordid(long recordid) {
			this.recordid = recordid;
		}

		public double getPaymoney() {
			return paymoney;
		}

		public void setPaymoney(double paymoney) {
			this.paymoney = paymoney;
		}
	}
}
