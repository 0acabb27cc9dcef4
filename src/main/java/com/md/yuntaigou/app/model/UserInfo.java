/*
 * Serializable bean for the logged-in user's profile. It is filled either through the
 * twelve-argument constructor or field by field through setters. Getters return the stored values
 * unchanged.
 */
package com.md.yuntaigou.app.model;

import java.io.Serializable;

/**
 * --------------------登录用户信息bean-----------------------------------
 */
public class UserInfo implements Serializable {

	/**
	 * Leaves every String null and every int 0 until setters run.
	 */
	public UserInfo() {

	}

	/**
	 * Copies each argument straight into its field. freemailmenoy has no parameter here, so it
	 * stays null after this constructor.
	 */
	public UserInfo(String id, String cydesc, String username, int rank,
			String telString, String ruledesc, int maxborrow,
			String identitycard, String cyid, int borrow, String bluserid,
			String localeruledesc) {
		super();
		this.id = id;// 用户id
		this.cydesc = cydesc;// 单位
		this.username = username;// 用户名
		this.rank = rank;// 职称id
		// The parameter name telString differs from the field name tel, so no this prefix is
		// needed.
		tel = telString;// 联系方式
		this.ruledesc = ruledesc;// 职称名称
		this.maxborrow = maxborrow;// 个人站内可借数
		this.identitycard = identitycard;// 身份证号码
		this.cyid = cyid;// 单位id
		this.borrow = borrow;
		this.bluserid = bluserid;
		this.localeruledesc = localeruledesc;
	}

	private String id;// 用户id

	private String cydesc;// 单位

	private String username;// 用户名

	private int rank;// 职称id

	private String tel;// 联系方式

	private String ruledesc;// 职称名称

	private int maxborrow;// 个人站内可借数

	private String identitycard;// 身份证号码

	private String cyid;// 单位id

	/**
	 * No unit or meaning is given here; it is stored as passed in.
	 */
	private int borrow;

	private String bluserid;

	/**
	 * Held as text rather than a boolean, so it is tested by comparing against "true" or "false".
	 * It may also be null.
	 */
	private String freemailmenoy;// 免邮 （如果false 是不包邮 true免邮）

	private String localeruledesc;// 当地图书馆站内购物车规则

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCydesc() {
		return cydesc;
	}

	public void setCydesc(String cydesc) {
		this.cydesc = cydesc;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * The accessor pair is named after telString while the field is tel, so anything matching by
	 * property name sees telString.
	 */
	public String getTelString() {
		return tel;
	}

	public void setTelString(String telString) {
		tel = telString;
	}

	public String getRuledesc() {
		return ruledesc;
	}

	public void setRuledesc(String ruledesc) {
		this.ruledesc = ruledesc;
	}

	public int getMaxborrow() {
		return maxborrow;
	}

	public void setMaxborrow(int maxborrow) {
		this.maxborrow = maxborrow;
	}

	public String getIdentitycard() {
		return identitycard;
	}

	public void setIdentitycard(String identitycard) {
		this.identitycard = identitycard;
	}

	public String getCyid() {
		return cyid;
	}

	public void setCyid(String cyid) {
		this.cyid = cyid;
	}

	public int getBorrow() {
		return borrow;
	}

	public void setBorrow(int borrow) {
		this.borrow = borrow;
	}

	public String getBluserid() {
		return bluserid;
	}

	public void setBluserid(String bluserid) {
		this.bluserid = bluserid;
	}

	public String getFreemailmenoy() {
		return freemailmenoy;
	}

	public void setFreemailmenoy(String freemailmenoy) {
		this.freemailmenoy = freemailmenoy;
	}

	public String getLocaleruledesc() {
		return localeruledesc;
	}

	public void setLocaleruledesc(String localeruledesc) {
		this.localeruledesc = localeruledesc;
	}
}
