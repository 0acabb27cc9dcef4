/*
 * Carries one refund or return request for a book. The money and copy count are strings, the card
 * refund is a double, and the reason and type are kept as code strings. Fields are private with
 * plain getter/setter pairs, and there are no checks or conversions. Strings start null and
 * returncardmoney starts at 0.0.
 */
package com.md.yuntaigou.app.model;

public class CommitReturn {
	private String recordid;//图书id
	/**
	 * A string, unlike returncardmoney, so any arithmetic means parsing it first.
	 */
	private String returnmoney;//退款金额
	private String returncopynum;//退份数
	private double returncardmoney;//退卡值
	/**
	 * Codes are held as text such as "1", so a code compared as a number will not match.
	 */
	private String reasontype;//退款原因类型 1商品有误，2无货，3无理由，4其它
	private String canceltype;//退款类型，1，退款；2退货
	private String reasondesc;//退货原因
	private String img;//图片地址
	/**
	 * Unlike recordid, this field has no comment giving its meaning.
	 */
	private String id;
	
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRecordid() {
		return recordid;
	}
	public void setRecordid(String recordid) {
		this.recordid = recordid;
	}
	public String getReturnmoney() {
		return returnmoney;
	}
	public void setReturnmoney(String returnmoney) {
		this.returnmoney = returnmoney;
	}
	public String getReturncopynum() {
		return returncopynum;
	}
	public void setReturncopynum(String returncopynum) {
		this.returncopynum = returncopynum;
	}
	public double getReturncardmoney() {
		return returncardmoney;
	}
	public void setReturncardmoney(double returncardmoney) {
		this.returncardmoney = returncardmoney;
	}
	public String getReasontype() {
		return reasontype;
	}
	public void setReasontype(String reasontype) {
		this.reasontype = reasontype;
	}
	public String getCanceltype() {
		return canceltype;
	}
	public void setCanceltype(String canceltype) {
		this.canceltype = canceltype;
	}
	public String getReasondesc() {
		return reasondesc;
	}
	public void setReasondesc(String reasondesc) {
		this.reasondesc = reasondesc;
	}

}
