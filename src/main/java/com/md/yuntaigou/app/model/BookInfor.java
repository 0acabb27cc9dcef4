/*
 * Carries one book's data as a mutable record whose fields are all public and read or written
 * directly, with no accessors or checks. Catalog details, shelf and collection ids, reading
 * progress, one note, and upload and delete flags all share one object, so the same type can serve
 * several book lists. Four status strings start at preset text and paperReadState starts at -1
 * instead of 0, so a new instance never holds those at their type defaults. The other reference
 * fields start null.
 */
package com.md.yuntaigou.app.model;

import java.io.Serializable;

public class BookInfor implements Serializable{
	/**
	 * Pinned so serialized instances stay readable while the class keeps this number; changing it
	 * makes deserializing older data throw InvalidClassException.
	 */
	private static final long serialVersionUID = -6540394855605035498L;
    public long id;
    
    public String recordid;	//图书编号
    public String userid; //用户id
    public String rackid;
    public String collectid;
    /**
     * These flags are strings, so callers compare text such as "1", not numbers.
     */
    public String IsEbookStatus="1";
    public String IsPaperBookStatus="3";
    public String IsHolding="1";
    public String IsRecom="1";
    public String isbn;
    public String booktitle;
    public String rate;
    public String author;
    public String publish;
    public String price;
    public String clc;
    public String fullurl;
    public String picurl;
    public String bookPath;
    public String booktype;
    public String bookOpenTime;
    public String bookCurrent;
    /**
     * 是否编辑标记
     */
    public int IsSelect;
    public String sectiontitle;
    public String IsDownload;
    
    
    /**
     * 是否收藏
     */
    public String  IsCollectBook;
    public String pagenum;
    public String booksize;
    public String catalog;
    
    public String bz;
    public String subject;
    public String snumber;
    public String bookNote;
    public String moduleID;
    public String bookDesc;
    public int sortid;
    public int bookCategoryId;
    public String bookCategroyName;
    
    public String   bookAddTime;
    
    public int noteID;
    public String noteContent;
    public String noteAddTime;
    
  //纸书阅读状态
  	public int paperReadState = -1;
    
    public String filetype;
    public String borrowTime;
    
    public int  isDelete;//删除与不删除（0、不删除；1、删除）
    public int uploadStatus;//上传状态标示
    public int isOutOfDate =0;  //是否到期，默认为0
    public String publishDate;
    public String binding;
    public String chapterids;
    
    public int needAddToColl;
    public int noteNeedUpload;
    public int rnewcount;
    public int apptype;
    
	@Override
	public String toString() {
		// Joins a subset of the fields into one line, leaving out id and the category,
		// description, upload and delete fields. Null fields print as the text null.
		return "BookInfor [recordid=" + recordid + ",userid=" + userid
				+ ",rackid=" + rackid + ",collectid=" + collectid
				+ ",IsEbookStatus=" + IsEbookStatus + ",IsPaperBookStatus="
				+ IsPaperBookStatus + ",isbn=" + isbn + 
				", booktitle=" + booktitle + ", rate="
				+ rate + ",author=" + author + ", publish=" + publish
				+ ", price=" + price + ", clc=" + clc + ", fullurl=" + fullurl
				+ ",picurl=" + picurl + ", bookPath=" + bookPath
				+ ", booktype=" + booktype + ",bookOpenTime=" + bookOpenTime
				+ ",IsSelect=" + IsSelect + ",moduleID=" + moduleID
				+ ",sortid=" + sortid + ",bookNote=" + bookNote + ",noteID="
				+ noteID + ",noteContent=" + noteContent + ",sectiontitle="
				+ sectiontitle + ",noteAddTime=" + noteAddTime + ",pagenum="
				+ pagenum + ",paperReadState=" + paperReadState 
				+ ",IsDownload=" + IsDownload + ",borrowTime=" + borrowTime
				+ ",chapterids=" + chapterids + ",filetype=" + filetype + ",bz=" + bz + "]";
	}
}
