/*
 * Reads and writes shelf books in the bookinfor table, each row scoped to one user. A book is
 * identified for saving by recordid plus userid plus moduleID, so the same record can sit on the
 * shelf once per book type. Every single-book lookup returns the lowest-id match, or null, through
 * DBHelper.first.
 */
package com.md.yuntaigou.app.database;

import android.content.Context;

import com.md.yuntaigou.app.model.BookInfor;

import java.util.List;

/**
 * 书架图书表。参数booktype为图书类型（0纸书，1电子书，见Constants.BookType），对应BookInfor.moduleID
 */
public class BookInforDao {

	private DBHelper helper;

	public BookInforDao(Context context) {
		helper = DBHelper.getInstance(context);
	}

	/**
	 * 保存图书：同一用户的同一本书已存在时更新，否则新增
	 */
	public void insert(BookInfor info) {
		DBHelper.save(helper, DBHelper.TABLE_BOOK, info, "recordid=? AND userid=? AND moduleID=?",
				info.recordid, info.userid, info.moduleID);
	}

	/**
	 * Overwrites the userid on the caller's own object before saving, so the passed BookInfor is
	 * changed as a side effect.
	 */
	public void insert(BookInfor info, String userid) {
		info.userid = userid;
		insert(info);
	}

	public BookInfor getBookById(String recordid, String userid, String rackid) {
		return DBHelper.first(DBHelper.query(helper, DBHelper.TABLE_BOOK, BookInfor.class,
				"recordid=? AND userid=? AND rackid=?", recordid, userid, rackid));
	}

	public BookInfor getBookByrecorId(String recordid, String userid, String booktype) {
		return DBHelper.first(DBHelper.query(helper, DBHelper.TABLE_BOOK, BookInfor.class,
				"recordid=? AND userid=? AND moduleID=?", recordid, userid, booktype));
	}

	/**
	 * 查询本地是否有该用户的这本书，没有返回null
	 */
	public BookInfor makeSureBookById(String recordid, String userid) {
		// Any moduleID matches here, so when the user has the book under both types, the row saved
		// first (smaller id) is returned.
		return DBHelper.first(DBHelper.query(helper, DBHelper.TABLE_BOOK, BookInfor.class,
				"recordid=? AND userid=?", recordid, userid));
	}

	public List<BookInfor> getAllBook(String userid, String booktype) {
		return DBHelper.query(helper, DBHelper.TABLE_BOOK, BookInfor.class,
				"userid=? AND moduleID=?", userid, booktype);
	}
}
