/*
 * Holds one reading note with its quoted passage, note text, position and book title and writer in
 * public fields. The int flags start at 0, and Java derives the serialization id from the class
 * shape because none is declared.
 */
package com.md.yuntaigou.app.model;

import java.io.Serializable;

public class BookNoteInfo implements Serializable{
	
	public long id;
	
	public String noteId;
	public String userId;
	public String recordId;
	public String position;
	public String articleContent;
	public String noteContent;
	public String curpageNum;
	public String cursection;
	public String addTime;
	public int upload;
	public String booktitle;
	public String bookwriter;
	public int isDelete;
	public int isUpdate;
	
	@Override
	public String toString() {
		// Prints every field except the local id, and null fields print as null.
		return "BookNoteInfo [noteId=" + noteId + ", userId=" + userId
				+ ", recordId=" + recordId + ", position=" + position
				+ ", articleContent=" + articleContent + ", noteContent="
				+ noteContent + ", curpageNum=" + curpageNum + ", cursection="
				+ cursection + ", addTime=" + addTime + ", upload=" + upload
				+ ", booktitle=" + booktitle + ", bookwriter=" + bookwriter + ", isDelete=" + isDelete + ", isUpdate=" + isUpdate + "]";
	}

	
}
