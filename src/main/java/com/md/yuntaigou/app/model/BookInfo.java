/*
 * Serializable record for one book: private fields with getters and setters that store and return
 * values unchanged, with no validation and no derived values. Some fields have two accessors
 * spelled differently that share one field, while some names that look alike are separate fields.
 * A value written through one accessor can therefore be read back only through the accessors that
 * share its field. Ids mix primitives, which default to 0, with Integer wrappers, which default to
 * null.
 */
package com.md.yuntaigou.app.model;

import java.io.Serializable;

/**
 * 书籍表对象，封装书籍信息
 * @ClassName: BookInfo
 * 
 */

public class BookInfo implements Serializable {

	/**
	 * A primitive long, so it is 0 until set; both Integer constructors unbox into it.
	 */
	private long recordid;
	// 办卡id
	private Integer redid;
	// 用户自定义分类
	private Integer sortID;
	// 用户自定义分类
	private String sortValue;

	/**
	 * Separate from sortValue: setSortvalues and setSortValue write different fields.
	 */
	private String sortvalues;
//出版社

	private String publish;

	private String readRate;
	/**
	 * Set by the six-argument constructor from its satus argument, and by setStatus.
	 */
	private String status;
	// 是不是借书，推荐中要用到的字段
	private boolean isHasBook;
	// 书籍目录
	private String bookdir;
	// 书籍路径
	private String bookPath;

	// 模块ID
	private String moduleID;
	// 办卡后不能访问的书籍
	private String bz;
	/**
	 * price is a String reached through getprice/setprice, while bookprice below holds a double;
	 * the two are independent.
	 */
	private String price;
	//原书价格
	private double bookprice;

	private String epubfile;
	// 书籍批注
	private String remark;


	// 书籍文本类型（1:文本，2:图文...）
	private Integer bookType;
	// 纸质书id
	private Integer cbookid;

	// 纸质书ISBN没有"-"，电子书中为ebookID
	// 标准化号标题为“无冠号的ISBN”的列下，标准化号以电子书中ebookID数据显示，不显示无冠号
	private int ebookid;
     //ISBN
	private String ISBN;
//装帧
	private String binding;
//标准化号         
	private String nosymbolisbn;
//图片名称                          
	private String picfile;
//编号
	private Integer num;
//书籍名称
	private String bookTitle;
//作者
	private String author;
//总页数
	private Integer pageNum;
	//推荐表  
	private Integer rackid;
	//推荐时间
    private String recommendtime;
     //读书状态
    private Integer readStatusid;
    //纸质书标识
    private Integer librarycollection;
    
    //publicdate
	private String publishdate;
	
	private String cwflname;
	
	private String subhead;
	
	private String bookdesc;
	
	private String abstrast;
	//文件大小
	private String filesize;
	//文件类型（DRM加密文件：”drm”，非DRM加密：”pdf”）
	private String filetype;
	
	/**
	 * bookscore defaults to 0.0, so an unset score cannot be told apart from a score of zero.
	 */
	private double bookscore;
	
	private String languagetype;
	
	/**
	 * A String page count, independent of the Integer pageNum field behind getPageNum/setPageNum.
	 */
	private String pagenum;
	
	private String booksize;
	
	public String getCwflname() {
		return cwflname;
	}

	public void setCwflname(String cwflname) {
		this.cwflname = cwflname;
	}

	
	public String getLanguagetype() {
		return languagetype;
	}

	public void setLanguagetype(String languagetype) {
		this.languagetype = languagetype;
	}
	/**
	 * Starts at 0 rather than null, unlike the Integer counters above.
	 */
	private int recommendcount = 0;
	

	public int getEbookid() {
		return ebookid;
	}

	/**
	 * ebookid is a primitive int, so it reads 0 until set.
	 */
	public void setEbookid(int ebookid) {
		this.ebookid = ebookid;
	}

	public int getRecommendcount() {
		return recommendcount;
	}

	public void setRecommendcount(int recommendcount) {
		this.recommendcount = recommendcount;
	}

	/**
	 * Package-private and initialized to an empty string, so getRecommendLibraryid returns ""
	 * rather than null until it is set.
	 */
	String recommendLibraryid = "";
	
	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public String getEpubfile() {
		return epubfile;
	}

	public void setEpubfile(String epubfile) {
		this.epubfile = epubfile;
	}
     
	public long getRecordid() {
		return recordid;
	}

	public void setRecordid(long recordid) {
		this.recordid = recordid;
	}

	public Integer getRedid() {
		return redid;
	}

	public void setRedid(Integer redid) {
		this.redid = redid;
	}

	public Integer getSortID() {
		return sortID;
	}

	public void setSortID(Integer sortID) {
		this.sortID = sortID;
	}

	public String getISBN() {
		return ISBN;
	}

	public void setISBN(String iSBN) {
		ISBN = iSBN;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public String getBookTitle() {
		return bookTitle;
	}

	public void setBookTitle(String bookTitle) {
		this.bookTitle = bookTitle;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublish() {
		return publish;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}

	public String getprice() {
		return price;
	}

	public void setprice(String price) {
		this.price = price;
	}

	public String getPublishdate() {
		return publishdate;
	}

	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}

	/**
	 * Shares sortValue with getSortValue/setSortValue further down, so both spellings read and
	 * write the same field.
	 */
	public String getSortvalue() {
		return sortValue;
	}

	public void setSortvalue(String sv) {
		this.sortValue = sv;
	}

	public String getBookLanguage() {
		return bookLanguage;
	}

	public void setBookLanguage(String bookLanguage) {
		this.bookLanguage = bookLanguage;
	}

	/**
	 * getbinding/setbinding and getBinding/setBinding all use the same binding field.
	 */
	public String getbinding() {
		return binding;
	}

	public void setbinding(String binding) {
		this.binding = binding;
	}

	private String bookLanguage;

	public Integer getPageNum() {
		return pageNum;
	}

	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}

	public String getSubhead() {
		return subhead;
	}

	public void setSubhead(String subhead) {
		this.subhead = subhead;
	}

	public String getBookdir() {
		return bookdir;
	}

	public void setBookdir(String bookdir) {
		this.bookdir = bookdir;
	}

	public String getBookdesc() {
		return bookdesc;
	}

	public void setBookdesc(String bookdesc) {
		this.bookdesc = bookdesc;
	}

	public Integer getBookType() {
		return bookType;
	}

	public void setBookType(Integer bookType) {
		this.bookType = bookType;
	}

	public Integer getLibrarycollection() {
		return librarycollection;
	}

	public void setLibrarycollection(Integer lc) {
		this.librarycollection = lc;
	}

	public String getPicfile() {
		return picfile;
	}

	public void setPicfile(String picfile) {
		this.picfile = picfile;
	}

	public Integer getRackid() {
		return rackid;
	}

	/**
	 * Writes rackid, just as setRackid does.
	 */
	public void setRacid(Integer rackid) {
		this.rackid = rackid;
	}

	public String getRecommendtime() {
		return recommendtime;
	}

	public void setRecommendtime(String recommendtime) {
		this.recommendtime = recommendtime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;

	}

	/**
	 * isHasBook is written by both setIsHasBook and setHasBook.
	 */
	public boolean getIsHasBook() {
		return isHasBook;
	}

	public void setIsHasBook(boolean isHasBook) {
		this.isHasBook = isHasBook;
	}

	/**
	 * Leaves every object field null, every number at 0, isHasBook false, and both
	 * recommendLibrary strings empty.
	 */
	public BookInfo() {
	}

	/**
	 * recordid is unboxed into the long field, so a null argument throws NullPointerException. The
	 * last argument is the recommendation's rackid.
	 */
	public BookInfo(Integer recordid, String booktitle, String recommendtime,
			String satus, Integer num, Integer rackid) {
		// Values are stored as passed; num and rackid stay boxed, so they may be null.
		this.num = num;
		this.recordid = recordid;
		this.bookTitle = booktitle;
		this.recommendtime = recommendtime;
		this.status = satus;
		this.rackid = rackid;
	}

	/**
	 * As with the six-argument constructor, a null recordid throws NullPointerException on
	 * unboxing. All other fields keep their defaults.
	 */
	public BookInfo(Integer recordid,boolean ishasbook) {
		this.recordid = recordid;
		this.isHasBook = ishasbook;
	}

	/**
	 * getReadStatus/setReadStatus and getReadStatusid/setReadStatusid all act on readStatusid.
	 */
	public Integer getReadStatus() {
		return readStatusid;
	}

	public void setReadStatus(Integer read) {
		this.readStatusid = read;

	}

	public String getReadRate() {
		return readRate;
	}

	public void setReadRate(String readrate) {
		this.readRate = readrate;
	}

	public String getAbstrast() {
		return abstrast;
	}

	public void setAbstrast(String abstrast) {
		this.abstrast = abstrast;
	}

	public void setCbookID(Integer id) {
		this.cbookid = id;

	}

	public String getNosymbolisbn() {
		return nosymbolisbn;
	}

	/**
	 * An Integer wrapper, so it is null until setCbookID is called.
	 */
	public Integer getCbookID() {
		return cbookid;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setNosymbolisbn(String nosymbolisbn) {
		this.nosymbolisbn = nosymbolisbn;
	}
	public double getBookscore() {
		return bookscore;
	}

	public void setBookscore(double bookscore) {
		this.bookscore = bookscore;
	}

	public String getSortValue() {
		return sortValue;
	}

	public void setSortValue(String sortValue) {
		this.sortValue = sortValue;
	}

	public String getBinding() {
		return binding;
	}

	public void setBinding(String binding) {
		this.binding = binding;
	}

	public Integer getReadStatusid() {
		return readStatusid;
	}

	public void setReadStatusid(Integer readStatusid) {
		this.readStatusid = readStatusid;
	}

	public void setRackid(Integer rackid) {
		this.rackid = rackid;
	}

	public void setHasBook(boolean isHasBook) {
		this.isHasBook = isHasBook;
	}

	public void setBookPath(String bp) {
		bookPath = bp;
	}

	public String getBookPath() {
		return bookPath;
	}

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public String getModuleID() {
		return this.moduleID;
	}

	public String getRecommendLibraryid() {
		return recommendLibraryid;
	}

	public void setRecommendLibraryid(String recommendLibraryid) {
		this.recommendLibraryid = recommendLibraryid;
	}

	/**
	 * Also package-private and defaulting to "", like recommendLibraryid.
	 */
	String recommendLibraryname = "";

	public String getRecommendLibraryname() {
		return recommendLibraryname;
	}

	public void setRecommendLibraryname(String recommendLibraryname) {
		this.recommendLibraryname = recommendLibraryname;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public String getFiletype() {
		return filetype;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	/**
	 * Returns the double field, which is 0.0 when unset, not the String returned by getprice.
	 */
	public double getBookprice() {
		return bookprice;
	}

	public void setBookprice(double bookprice) {
		this.bookprice = bookprice;
	}

	/**
	 * Reads sortvalues, the plural field, not sortValue.
	 */
	public String getSortvalues() {
		return sortvalues;
	}

	public void setSortvalues(String sortvalues) {
		this.sortvalues = sortvalues;
	}

	public String getPagenum() {
		return pagenum;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public String getBooksize() {
		return booksize;
	}

	public void setBooksize(String booksize) {
		this.booksize = booksize;
	}
}
