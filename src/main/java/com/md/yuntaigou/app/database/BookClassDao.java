/*
 * Stores and reads a user's bookshelf categories through the shared DBHelper singleton. Saves are
 * keyed on sortid plus userid, so saving the same category again updates its row. Deletion goes by
 * the row id that DBHelper.query fills in when reading.
 */
package com.md.yuntaigou.app.database;

import android.content.Context;

import com.md.yuntaigou.app.model.BookClass;

import java.util.List;

/**
 * 书架分类表
 */
public class BookClassDao {

	private DBHelper helper;

	public BookClassDao(Context context) {
		helper = DBHelper.getInstance(context);
	}

	/**
	 * 保存分类：该用户的同一分类（sortid相同）已存在时更新，否则新增
	 */
	public void insert(BookClass bookClass) {
		DBHelper.save(helper, DBHelper.TABLE_CLASS, bookClass, "sortid=? AND userid=?",
				String.valueOf(bookClass.sortid), bookClass.userid);
	}

	public void deleteBookClassByID(BookClass bookClass) {
		// The id must come from an object read through getAllBookClass, because a newly built
		// object still has id 0 and that matches no row.
		DBHelper.delete(helper, DBHelper.TABLE_CLASS, "id=?", String.valueOf(bookClass.id));
	}

	public List<BookClass> getAllBookClass(String userid) {
		return DBHelper.query(helper, DBHelper.TABLE_CLASS, BookClass.class, "userid=?", userid);
	}
}
