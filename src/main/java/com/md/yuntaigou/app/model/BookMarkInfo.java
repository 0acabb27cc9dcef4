/*
 * Holds one bookmark with its owner, book, position and excerpt in public fields; upload, isDelete
 * and isUpdate are ints that start at 0. No serialVersionUID is declared, so Java derives one from
 * the class shape.
 */
package com.md.yuntaigou.app.model;

import java.io.Serializable;

public class BookMarkInfo implements Serializable{

	public String markId;
	public String userId;
	public String recordId;
	public String position;
	public String articleContent;
	public String curpageNum;
	public String cursection;
	public String addTime;
	public int upload;
	public int isDelete;
	public int isUpdate;
	public long id;
	
	@Override
	public String toString() {
		// Prints every field except the local id.
		return "BookMarkInfo [markId=" + markId + ", userId=" + userId
				+ ", recordId=" + recordId + ", position=" + position
				+ ", articleContent=" + articleContent 
				+ ", curpageNum=" + curpageNum + ", cursection=" + cursection
				+ ", addTime=" + addTime + ", upload=" + upload + ", isDelete="
				+isDelete+", isUpdate="+isUpdate+ "]";
	}
	
	
	
}
