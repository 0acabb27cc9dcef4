/*
 * A Serializable pair of a library id and name, built empty or from both values at once.
 */
package com.md.yuntaigou.app.model;

import java.io.Serializable;

public class LibraryInfo implements Serializable{
	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * An Integer rather than an int, so the id can be null, as it is after the no-argument
	 * constructor.
	 */
	private Integer libraryid;
	private String libraryname;
	
	public LibraryInfo() {
		super();
	}
 
	
	public LibraryInfo(Integer libraryid, String libraryname) {
		super();
		this.libraryid = libraryid;
		this.libraryname = libraryname;
	}


	public Integer getLibraryId() {
		return this.libraryid = libraryid;
	}
	public void setLibraryId(Integer bookIcon) {
		this.libraryid = bookIcon;
	}
	public String getLibraryName() {
		return this.libraryname = libraryname;
	}
	public void setLibraryName(String bookName) {
		this.libraryname = bookName;
	}
	
	
	
}
