/*
 * An invoice header made of an int id, the header title and the taxpayer number, with
 * getter/setter pairs and no checks. Unset strings stay null.
 */
package com.md.yuntaigou.app.model;

/**
 * 发票信息
 */
public class Invoice {

	private int billid;				//发票表头id
	private String invoicetitle;	//发票抬头
	private String invoicenumber;	//纳税人编号
	
	
	public int getBillid() {
		return billid;
	}
	
	public void setBillid(int billid) {
		this.billid = billid;
	}
	
	public String getInvoicenumber() {
		return invoicenumber;
	}
	
	public void setInvoicenumber(String invoicenumber) {
		this.invoicenumber = invoicenumber;
	}
	
	public String getInvoicetitle() {
		return invoicetitle;
	}
	
	public void setInvoicetitle(String invoicetitle) {
		this.invoicetitle = invoicetitle;
	}
}
