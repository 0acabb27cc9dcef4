/*
 * Lists the current reader's notes for one book, read once from the local BookNoteDao in onCreate
 * with no network call. When there are none, an empty-state tip is shown over the window.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.CurentBookNoteAdapter;
import com.md.yuntaigou.app.database.BookNoteDao;
import com.md.yuntaigou.app.model.BookNoteInfo;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.util.TipUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 一本书的全部笔记，图书由 String 参数 "recordId" 指定
 */
public class CurBookNoteListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.current_book_all_notes);
		ListView listView = (ListView) findViewById(R.id.cur_book_note_listview);
		String recordId = getIntent().getStringExtra("recordId");
		String userid = String.valueOf(Reader.getInstance(this).getReaderid());
		List<BookNoteInfo> notes = new BookNoteDao(this).getBookAllNote(recordId, userid);
		// A null result from the DAO is replaced with an empty list, so both the adapter and the
		// empty check below get a list.
		if (notes == null) {
			notes = new ArrayList<BookNoteInfo>();
		}
		listView.setAdapter(new CurentBookNoteAdapter(this, notes));
		if (notes.isEmpty()) {
			TipUtil.ShowEmptyBook(this, getWindow().getDecorView(), "这本书还没有笔记！");
		}
	}

	public void back(View v) {
		finish();
	}
}
