/*
 * Mutable holder for one shipping address: id, recipient, province, city, district, detail line,
 * phone number and postal code, all kept as strings. Every field has a plain getter and setter
 * with no validation or formatting, so each value starts null until set. The province field and
 * its accessors are spelled privince and must be called by that name.
 */
package com.md.yuntaigou.app.model;

/**
 * 收货地址
 */
public class Address {

	private String id;				//地址id
	private String recipient;		//收货人
	private String privince;		//省
	private String city;			//市
	private String district;		//区
	private String detailaddress;	//详细地址
	private String telnum;			//电话
	/**
	 * Held as a string, so any leading zeros in a postal code are kept.
	 */
	private String zipcode;			//邮编

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getPrivince() {
		return privince;
	}

	public void setPrivince(String privince) {
		this.privince = privince;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getDetailaddress() {
		return detailaddress;
	}

	public void setDetailaddress(String detailaddress) {
		this.detailaddress = detailaddress;
	}

	public String getTelnum() {
		return telnum;
	}

	public void setTelnum(String telnum) {
		this.telnum = telnum;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
}
