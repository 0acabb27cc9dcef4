package com.md.yuntaigou.app.model;

/**
 * 书籍章节表 相关 javabean 对象，封装书籍章节信息
 * @ClassName: BookChapter
 * 
 */
public class BookChapter {
	/**
	 * Row key. recordid ties the chapter to its book.
	 */
	public long	id;
	//书籍
	public String recordid;
	//书名
	public String bookName;
	//章节名
	public String bookChapterName;
	//章节开始位置
	public String bookChapterBeginPosition;
}
