package com.md.yuntaigou.app.model;

public class BookClass {
	// 自动增长列
	public int	id;
	// 分类id
	public int sortid;
	// 分类名
	public String sortname;
	// 分类更新时间
	public String addDateTime;
	// 用户名
	public String userid;
	//书籍上传状态
	public int uploadStatus;	
	/**
	 * Selection state for the UI only, not a stored category column.
	 */
	public boolean isSelect;	
}
