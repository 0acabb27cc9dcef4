package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.database.BookNoteDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.YtgServer;

/** 我的笔记: the books with notes written in the reader, and the notes of one book. */
@RunWith(RobolectricTestRunner.class)
public class BookNoteShowListActivityTest {
	private YtgServer server;

	@Before
	public void server() throws Exception {
		server = Screens.server();
		Screens.login("reader1", "123456");
	}

	@Test
	public void notesOfTheReaderByBook() throws Exception {
		final ReadMainAactivity reader = EBookActivityTest.readBook(EBookActivityTest.ebookPage(2002));
		ReadMainAactivityTest.writeNote(reader, "值得再读");
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return new BookNoteDao(reader).getBookAllNote("2002", "101").size() == 1;
			}
		});
		reader.finish();

		// no screen of the app opens 我的笔记 (HomeFragment, which lists it, is never shown)
		Activity list = Screens.open(BookNoteShowListActivity.class, new Intent());
		List<String> row = Screens.texts(list.getWindow().getDecorView());
		assertTrue(row.toString(), row.containsAll(java.util.Arrays.asList("人类简史", "尤瓦尔·赫拉利", "1")));
		ListView books = (ListView) list.findViewById(R.id.my_booknote_listview);
		int first = books.getHeaderViewsCount();
		books.performItemClick(books.getChildAt(first), first, books.getItemIdAtPosition(first));
		Activity notes = Screens.follow(list);
		assertEquals(CurBookNoteListActivity.class, notes.getClass());
		assertTrue(Screens.texts(notes.getWindow().getDecorView()).contains("值得再读"));
	}
}
