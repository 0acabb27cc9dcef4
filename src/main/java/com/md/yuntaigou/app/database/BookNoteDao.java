/*
 * Stores reading notes in the booknote table, with save and delete keyed by row id. Per book and
 * user, it offers all notes, a count and a lookup by exact text, plus a per-user summary that has
 * one row for each book with notes.
 */
package com.md.yuntaigou.app.database;

import android.content.Context;

import com.md.yuntaigou.app.model.BookNoteInfo;

import java.util.List;

/**
 * 读书笔记表
 */
public class BookNoteDao {

	private DBHelper helper;

	public BookNoteDao(Context context) {
		helper = DBHelper.getInstance(context);
	}

	/**
	 * 新笔记新增一条；已从数据库读出的笔记（id大于0）更新原记录
	 */
	public void insert(BookNoteInfo info) {
		DBHelper.save(helper, DBHelper.TABLE_NOTE, info, "id=?", String.valueOf(info.id));
	}

	public void deleteBookNoteByID(BookNoteInfo info) {
		DBHelper.delete(helper, DBHelper.TABLE_NOTE, "id=?", String.valueOf(info.id));
	}

	/**
	 * 该用户每本有笔记的书一条（书的第一条笔记）
	 */
	public List<BookNoteInfo> getAllBookNoteInfo(String userid) {
		// The subquery keeps the smallest id per recordId among this user's notes. For example,
		// ids 3 and 7 for book A and id 5 for book B give rows 3 and 5, in id order.
		return DBHelper.query(helper, DBHelper.TABLE_NOTE, BookNoteInfo.class,
				"id IN (SELECT MIN(id) FROM " + DBHelper.TABLE_NOTE + " WHERE userId=? GROUP BY recordId)", userid);
	}

	public List<BookNoteInfo> getBookAllNote(String recordid, String userid) {
		return DBHelper.query(helper, DBHelper.TABLE_NOTE, BookNoteInfo.class,
				"recordId=? AND userId=?", recordid, userid);
	}

	/**
	 * 该用户这本书的笔记数
	 */
	public int getBookNoteNume(String recordid, String userid) {
		// Counts with DatabaseUtils.queryNumEntries inside DBHelper.count, so no rows are read
		// into objects.
		return DBHelper.count(helper, DBHelper.TABLE_NOTE, "recordId=? AND userId=?", recordid, userid);
	}

	public BookNoteInfo getBookNoteByContent(String articleContent, String noteContent, String userid, String recordid) {
		// Both texts must be equal character for character, so a note whose text has since been
		// edited is not found.
		return DBHelper.first(DBHelper.query(helper, DBHelper.TABLE_NOTE, BookNoteInfo.class,
				"articleContent=? AND noteContent=? AND userId=? AND recordId=?",
				articleContent, noteContent, userid, recordid));
	}
}
