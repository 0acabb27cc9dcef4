/*
 * Category record for physical books, where sortId and sortName accessors read and write the same
 * public sortid and sortname fields.
 */
package com.md.yuntaigou.app.model;

import java.io.Serializable;

/**
 * 实体书分类信息
 */
public class BookSortInfo implements Serializable{

	
	private static final long serialVersionUID = 1L;
	
	public int sortid;
	public String sortname;// 分类名称
	public String addDateTime;
	public int uploadStatus;
	
	public BookSortInfo() {
		
	}
	
	/**
	 * Sets only id and name, so addDateTime stays null and uploadStatus stays 0.
	 */
	public BookSortInfo(int sortId, String sortName) {
		sortid = sortId;
		sortname = sortName;
	}
	
	public int getSortId() {
		return sortid;
	}
	
	public void setSortId(int sortId) {
		this.sortid = sortId;
	}
	
	public String getSortName() {
		return sortname;
	}
	
	public void setSortName(String sortName) {
		this.sortname = sortName;
	}
}
