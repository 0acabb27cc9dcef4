/*
 * Holds two counts and a list of card entries. Each card is a flat record of amounts, ids, limit
 * fields and times, with getters and setters and no logic. The counts are set apart from the list,
 * so nothing here keeps cardcount equal to the size of cardlist.
 */
package com.md.yuntaigou.app.model;

import java.util.List;

public class MyCardList {
	private int cardcount;
	private int yuncount;
	/**
	 * Stored by reference and null until setCardlist runs.
	 */
	private List<CardlistEntity> cardlist;

	public int getCardcount() {
		return cardcount;
	}

	public void setCardcount(int cardcount) {
		this.cardcount = cardcount;
	}

	public int getYuncount() {
		return yuncount;
	}

	public void setYuncount(int yuncount) {
		this.yuncount = yuncount;
	}

	public List<CardlistEntity> getCardlist() {
		return cardlist;
	}

	public void setCardlist(List<CardlistEntity> cardlist) {
		this.cardlist = cardlist;
	}

	/**
	 * Static nested record; its fields are 0 or null until set.
	 */
	public static class CardlistEntity {
		private int acid;
		/**
		 * money and yumoney are double fields, but their setters take an int.
		 */
		private double money;
		private String cardname;
		private int floatrange;
		private double yumoney;
		private String cardnumber;
		private int limitflag;
		private String limittime;
		private int gcid;
		private int cardtype;
		private String addtime;
		private String booknums;
		private int notuse;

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

		public String getAddtime() {
			return addtime;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}

		public int getNotuse() {
			return notuse;
		}

		public void setNotuse(int notuse) {
			this.notuse = notuse;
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

		public int getFloatrange() {
			return floatrange;
		}

		public void setFloatrange(int floatrange) {
			this.floatrange = floatrange;
		}

		public double getYumoney() {
			return yumoney;
		}

		/**
		 * The int argument widens to the double field, so 5 is stored as 5.0; a fractional amount
		 * cannot be passed to this setter.
		 */
		public void setYumoney(int yumoney) {
			this.yumoney = yumoney;
		}

		public double getMoney() {
			return money;
		}

		/**
		 * As with setYumoney, the int widens to double, so 12 is read back as 12.0.
		 */
		public void setMoney(int money) {
			this.money = money;
		}

		public String getCardnumber() {
			return cardnumber;
		}

		public void setCardnumber(String cardnumber) {
			this.cardnumber = cardnumber;
		}

		public int getLimitflag() {
			return limitflag;
		}

		public void setLimitflag(int limitflag) {
			this.limitflag = limitflag;
		}

		public String getLimittime() {
			return limittime;
		}

		public void setLimittime(String limittime) {
			this.limittime = limittime;
		}

		public int getGcid() {
			return gcid;
		}

		public void setGcid(int gcid) {
			this.gcid = gcid;
		}
	}
}
