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

	/** Opens the e-book in the reader and writes the notes on its first page. */
	private static void writeNotes(final long book, final String... texts) throws Exception {
		final ReadMainAactivity reader = EBookActivityTest.readBook(EBookActivityTest.ebookPage(book));
		for (String text : texts)
			ReadMainAactivityTest.writeNote(reader, text);
		// Waits until every text is in the database before closing the reader, so the list below
		// counts all the notes.
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				// The notes are kept under the reader's id, 101 here, the same id the store's
				// borrows and readers rows use for reader1.
				return new BookNoteDao(reader).getBookAllNote(String.valueOf(book), "101").size() == texts.length;
			}
		});
		reader.finish();
	}

	@Test
	public void notesOfTheReaderByBook() throws Exception {
		// Book 2002 gets two notes and 2001 gets one, so the counts 2 and 1 below tell the rows
		// apart. 2002 is written first and is expected first.
		writeNotes(2002, "值得再读", "第二条");
		writeNotes(2001, "写得真好");

		// no screen of the app opens 我的笔记 (HomeFragment, which lists it, is never shown)
		Activity list = Screens.open(BookNoteShowListActivity.class, new Intent());
		ListView books = (ListView) list.findViewById(R.id.my_booknote_listview);
		assertEquals(2, BookListsTest.rows(books)); // one row a book
		List<String> rows = Screens.texts(list.getWindow().getDecorView());
		assertEquals(java.util.Arrays.asList("人类简史", "尤瓦尔·赫拉利", "笔记数：", "2", "平凡的世界", "路遥", "笔记数：", "1"),
				rows.subList(rows.indexOf("人类简史"), rows.size()));
		// Header views take the first positions, so the first book row sits at position
		// getHeaderViewsCount().
		int first = books.getHeaderViewsCount();
		books.performItemClick(books.getChildAt(first), first, books.getItemIdAtPosition(first));
		Activity notes = Screens.follow(list);
		assertEquals(CurBookNoteListActivity.class, notes.getClass());
		assertTrue(Screens.texts(notes.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("值得再读", "第二条")));
	}
}
