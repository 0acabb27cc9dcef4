/*
 * Keeps the user's collected (to-borrow) books in the collectbook table, which has the same
 * BookInfor columns as the shelf table. Saves key on recordid plus userid, and reads return all of
 * a user's rows in id order.
 */
package com.md.yuntaigou.app.database;

import android.content.Context;

import com.md.yuntaigou.app.model.BookInfor;

import java.util.List;

/**
 * 藏书（待借收藏）表
 */
public class CollectBookDao {

	private DBHelper helper;

	public CollectBookDao(Context context) {
		helper = DBHelper.getInstance(context);
	}

	/**
	 * 保存藏书：同一用户的同一本书已存在时更新，否则新增
	 */
	public void insert(BookInfor info) {
		DBHelper.save(helper, DBHelper.TABLE_COLLECT, info, "recordid=? AND userid=?",
				info.recordid, info.userid);
	}

	public List<BookInfor> getAllBook(String userid) {
		return DBHelper.query(helper, DBHelper.TABLE_COLLECT, BookInfor.class, "userid=?", userid);
	}
}
