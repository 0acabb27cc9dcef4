/*
 * Describes one ebook category or tag in a parent and child hierarchy, with its name, value, ids,
 * sort type and rank code. There are three constructors: an empty one, a rank-code/value/name one,
 * and one that fills every field. Accessor names vary in case (getsortName, getrankCode,
 * getSortID, getTagID), so callers must use the exact spelling. tagID and sortType are boxed
 * Integers and can be null, and unboxing a null throws NullPointerException.
 */
package com.md.yuntaigou.app.model;

import java.io.Serializable;

public class EbookSortInfo implements Serializable  {
		private String parentSortName;//父标签的名称
		private String childrenSortName;//子标签的名称
		private boolean isChildSort;// 是否是子分类，true-是，false-不是
		private String sortname;// 分类名称
		private String sortvalue;// 分类值
		private Integer tagID; // 标签id
		private String sortID;// 电子书分类的id
		
		private Integer sortType; // 分类分级方式
		private String rankCode; // 分级码
	
		public EbookSortInfo() {}
		
		/**
		 * Sets only rank code, value and name, so tagID, sortType and the parent, child and id
		 * strings stay null and isChildSort stays false.
		 */
		public EbookSortInfo(String rankCode, String sortValue, String sortName) {
			this.rankCode = rankCode;
			this.sortname = sortName;
			this.sortvalue = sortValue;
		}
	
		/**
		 * The last three parameters come as rankCode, sortValue, sortName, with value before name.
		 * Both are strings, so swapping them still compiles.
		 */
		public EbookSortInfo(Integer tagID,String sortID, String parentSortName, String childrenSortName, 
				 boolean isChildSort, Integer sortType, String rankCode, String sortValue, String sortName) {
			this.childrenSortName = childrenSortName;
			this.parentSortName = parentSortName;
			this.tagID = tagID;
			this.sortID = sortID;
			this.isChildSort = isChildSort;
			this.sortType = sortType;
			this.rankCode = rankCode;
			this.sortname = sortName;
			this.sortvalue = sortValue;
		}
		
		
		public Integer getTagID(){
			return tagID;
		}
		
		public void setTagID(Integer tagID){
			this.tagID = tagID;
		}
		
		/**
		 * The lowercase letter after get marks this pair, like the rankCode, sortName and
		 * sortValue ones, and it differs from getSortID and getTagID.
		 */
		public Integer getsortType() {
			return sortType;
		}
		
		public void setsortType(Integer sortType) {
			this.sortType = sortType;
		}
		
		public String getSortID() {
			return sortID;
		}
		
		public void setSortID(String sortID) {
			this.sortID = sortID;
		}
		
		public String getrankCode() {
			return rankCode;
		}
		
		public void setrankCode(String rankCode) {
			this.rankCode = rankCode;
		}
		
		public String getParentSortName() {
			return parentSortName;
		}

		public void setParentSortName(String parentSortName) {
			this.parentSortName = parentSortName;
		}

		public String getChildrenSortName() {
			return childrenSortName;
		}

		public void setChildrenSortName(String childrenSortName) {
			this.childrenSortName = childrenSortName;
		}
		
		/**
		 * Uses the get prefix rather than is for a boolean.
		 */
		public boolean getIsChildSort(){
			return isChildSort;
		}

		public void setIsChildSort(boolean isChildSort){
			this.isChildSort = isChildSort;
		}
		
		public String getsortName() {
			return sortname;
		}
		
		public void setsortName(String sortName) {
			this.sortname = sortName;
		}
		
		public String getsortValue() {
			return sortvalue;
		}
		
		public void setsortValue(String sortValue) {
			this.sortvalue = sortValue;
		}	
}
