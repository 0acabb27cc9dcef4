/*
 * Keeps reading bookmarks per book and per user in the bookmark table. Save and delete both key on
 * the row id, which is only filled in on objects read back through these queries. A newly built
 * bookmark whose id is still 0 matches no row and is inserted.
 */
package com.md.yuntaigou.app.database;

import android.content.Context;

import com.md.yuntaigou.app.model.BookMarkInfo;

import java.util.List;

/**
 * 书签表
 */
public class BookMarkDao {

	private DBHelper helper;

	public BookMarkDao(Context context) {
		helper = DBHelper.getInstance(context);
	}

	/**
	 * 新书签新增一条；已从数据库读出的书签（id大于0）更新原记录
	 */
	public void insert(BookMarkInfo info) {
		DBHelper.save(helper, DBHelper.TABLE_MARK, info, "id=?", String.valueOf(info.id));
	}

	public void deleteBookMarkByID(BookMarkInfo info) {
		DBHelper.delete(helper, DBHelper.TABLE_MARK, "id=?", String.valueOf(info.id));
	}

	public List<BookMarkInfo> selectBookMarkInfoByID(String recordid, String userid) {
		return DBHelper.query(helper, DBHelper.TABLE_MARK, BookMarkInfo.class,
				"recordId=? AND userId=?", recordid, userid);
	}

	/**
	 * 按位置查该用户这本书的书签，没有返回null
	 */
	public BookMarkInfo getBookMarkByRate(String position, String recordId, String userid) {
		// If several bookmarks share one position, the earliest saved is returned, because
		// DBHelper.query orders rows by id.
		return DBHelper.first(DBHelper.query(helper, DBHelper.TABLE_MARK, BookMarkInfo.class,
				"position=? AND recordId=? AND userId=?", position, recordId, userid));
	}
}
