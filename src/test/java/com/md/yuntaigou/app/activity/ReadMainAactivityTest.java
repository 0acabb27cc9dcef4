/*
 * Tests the e-book reader ReadMainAactivity against the stub server and the device's own tables.
 * EBookActivityTest.ebookPage and readBook open a book, and the tests cover contents, reading
 * progress, bookmarks, notes and the 10% trial read. Local state is read through BookMarkDao,
 * BookNoteDao and BookInforDao, keyed by the book id and user id 101 as strings; server state is
 * read from the store's tables. deleteFirstBookmark, writeNote and trialRead hold the multi-step
 * sequences. Two tests stop the server or decline the offer to check the paths where nothing
 * reaches the server.
 */
package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.database.BookInforDao;
import com.md.yuntaigou.app.database.BookMarkDao;
import com.md.yuntaigou.app.database.BookNoteDao;
import com.md.yuntaigou.app.model.BookMarkInfo;
import com.md.yuntaigou.app.model.BookNoteInfo;

import org.geometerplus.android.fbreader.CoreReadActivity;
import org.geometerplus.android.fbreader.EditeBookNoteActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.YtgServer;

/** The reader: contents, bookmarks, notes and progress kept locally and on the server; the 10 % trial read. */
@RunWith(RobolectricTestRunner.class)
public class ReadMainAactivityTest {
	private YtgServer server;

	@Before
	public void server() throws Exception {
		server = Screens.server();
		// Every test reads as the logged-in reader with id 101.
		Screens.login("reader1", "123456");
	}

	@Test
	public void contentsBookmarkNoteAndProgressOfABorrowedBook() throws Exception {
		final Activity page = EBookActivityTest.ebookPage(2001);
		// The book is borrowed first and the test waits for 已借阅, so the reader opens the full book
		// rather than a trial.
		Screens.click(page.getWindow().getDecorView(), "借阅");
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.texts(page.getWindow().getDecorView()).contains("已借阅");
			}
		});
		final ReadMainAactivity reader = EBookActivityTest.readBook(page);
		final Store st = server.store;

		// contents: the third chapter
		reader.findViewById(R.id.catagory1).performClick();
		// The same list view serves both the contents and the bookmark list.
		ListView list = (ListView) reader.findViewById(R.id.catagory_lv);
		// populateItems makes the list build its child views under Robolectric, so that getChildAt
		// returns rows.
		shadowOf(list).populateItems();
		assertEquals(3, list.getAdapter().getCount());
		// Child 2 is the third of the three chapters.
		list.getChildAt(2).findViewById(R.id.toc_tree_item_catagory).performClick();
		assertEquals("第三部", ((TextView) reader.findViewById(R.id.chapter_tv)).getText().toString());
		// Progress is uploaded after the jump; the wait ends once the server's rate for book 2001
		// passes 50.
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				JsonObject rate = st.row("readrates", "recordid", 2001);
				return rate != null && Store.dbl(rate, "rate") > 50;
			}
		});
		assertEquals("101", Store.str(st.row("readrates", "recordid", 2001), "userid"));

		// a bookmark, kept with the server's id, listed and leading back to its page
		reader.findViewById(R.id.topbookmark_bt).performClick();
		// The toast appears at once, while the local row is written later, hence the wait below.
		assertEquals("已添加书签", ShadowToast.getTextOfLatestToast());
		final BookMarkDao marks = new BookMarkDao(reader);
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return marks.selectBookMarkInfoByID("2001", "101").size() == 1;
			}
		});
		BookMarkInfo mark = marks.selectBookMarkInfoByID("2001", "101").get(0);
		// The local bookmark stores the markid the server gave it, with upload 0.
		assertEquals(Store.str(st.row("bookmarks", "recordid", 2001), "markid"), mark.markId);
		assertEquals(0, mark.upload);
		// The page text is saved, the reader goes back one page, and choosing the mark from the
		// list must restore the same text.
		String marked = ((TextView) reader.findViewById(R.id.main_view)).getText().toString();
		reader.findViewById(R.id.reader_prev_bt).performClick();
		reader.findViewById(R.id.select_bookmark).performClick();
		shadowOf(list).populateItems();
		// The list has two items, and the bookmark is at index 1.
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(Screens.texts(list.getChildAt(1)).contains("第三部"));
		shadowOf(list).performItemClick(1);
		assertEquals(marked, ((TextView) reader.findViewById(R.id.main_view)).getText().toString());

		// a note, written on the note screen
		writeNote(reader, "写得真好");
		// The note screen's result is checked both locally and on the server, including the
		// chapter it was written in.
		final BookNoteDao notes = new BookNoteDao(reader);
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return notes.getBookAllNote("2001", "101").size() == 1;
			}
		});
		BookNoteInfo note = notes.getBookAllNote("2001", "101").get(0);
		JsonObject onServer = st.row("notes", "recordid", 2001);
		assertEquals("写得真好", note.noteContent);
		assertEquals("写得真好", Store.str(onServer, "noteContent"));
		assertEquals(Store.str(onServer, "noteid"), note.noteId);
		assertEquals("第三部", Store.str(onServer, "cursection"));
	}

	/** A bookmark deleted from the list goes from the server and the device; unanswered, it stays on the device. */
	@Test
	public void bookmarkDeleted() throws Exception {
		final ReadMainAactivity reader = EBookActivityTest.readBook(EBookActivityTest.ebookPage(2002));
		final BookMarkDao marks = new BookMarkDao(reader);
		// Two bookmarks are set on consecutive pages.
		reader.findViewById(R.id.topbookmark_bt).performClick();
		reader.findViewById(R.id.reader_next_bt).performClick();
		reader.findViewById(R.id.topbookmark_bt).performClick();
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return marks.selectBookMarkInfoByID("2002", "101").size() == 2;
			}
		});
		// each kept with its own page
		List<BookMarkInfo> two = marks.selectBookMarkInfoByID("2002", "101");
		// Each mark keeps its own position, so the two must differ.
		assertFalse(two.get(0).position.equals(two.get(1).position));
		deleteFirstBookmark(reader);
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return marks.selectBookMarkInfoByID("2002", "101").size() == 1;
			}
		});
		// The server had two marks; one remains after the delete.
		assertEquals(1, server.store.rows("bookmarks").size());

		// With the server stopped, the delete fails with a toast, and the local mark is kept.
		server.stop();
		deleteFirstBookmark(reader);
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return "删除书签失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(1, marks.selectBookMarkInfoByID("2002", "101").size());
	}

	/** Long-presses the first bookmark of the list and picks 删除. */
	private static void deleteFirstBookmark(ReadMainAactivity reader) {
		// Opens the bookmark list. Child 1 is the first mark, as in the list counted in the first
		// test.
		reader.findViewById(R.id.select_bookmark).performClick();
		ListView list = (ListView) reader.findViewById(R.id.catagory_lv);
		shadowOf(list).populateItems();
		list.getChildAt(1).performLongClick();
		// The long press opens a dialog menu whose first item must read 删除 before it is picked.
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = menu.getListView();
		shadowOf(items).populateItems();
		assertEquals("删除", Screens.texts(items.getChildAt(0)).get(0));
		shadowOf(items).performItemClick(0);
	}

	/** Writes a note on the current page through the note screen, and comes back to the reader. */
	static void writeNote(ReadMainAactivity reader, String text) throws Exception {
		reader.findViewById(R.id.select_booknote).performClick();
		// The note button starts EditeBookNoteActivity, which is followed and filled in.
		Activity edit = Screens.follow(reader);
		assertEquals(EditeBookNoteActivity.class, edit.getClass());
		((TextView) edit.findViewById(R.id.editContent)).setText(text);
		edit.findViewById(R.id.tv_ok).performClick();
		// Confirming finishes the note screen.
		assertTrue(edit.isFinishing());
		// The reader is paused and resumed by hand, as on a return from the note screen.
		new android.app.Instrumentation().callActivityOnPause(reader);
		new android.app.Instrumentation().callActivityOnResume(reader);
	}

	/** A book not borrowed: paging stops at 10 % with the offer to borrow; declined, it stays a trial. */
	@Test
	public void trialReadStopsAtTenPercent() throws Exception {
		// Declining the offer keeps IsEbookStatus at "1"; the next page then gives the trial-limit
		// toast, and no borrow row exists.
		ReadMainAactivity reader = trialRead();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("1", new BookInforDao(reader).getBookByrecorId("2002", "101", "1").IsEbookStatus);
		reader.findViewById(R.id.reader_next_bt).performClick();
		assertEquals("只能试读10%哦..", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store.where("borrows", "recordid", 2002).isEmpty());
	}

	/** Taking the offer borrows the book on the server, and the rest of it can be read. */
	@Test
	public void trialReadOfferBorrowsTheBook() throws Exception {
		final ReadMainAactivity reader = trialRead();
		// Accepting borrows on the server (returned "false") and sets the local IsEbookStatus to
		// "0".
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return "借阅成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("false", Store.str(server.store.row("borrows", "recordid", 2002), "returned"));
		assertEquals("0", new BookInforDao(reader).getBookByrecorId("2002", "101", "1").IsEbookStatus);
		// The page number must change on the next tap, which shows that paging now goes past the
		// trial limit.
		String page = ((TextView) reader.findViewById(R.id.progress_page_tv)).getText().toString();
		reader.findViewById(R.id.reader_next_bt).performClick();
		assertFalse(page.equals(((TextView) reader.findViewById(R.id.progress_page_tv)).getText().toString()));
	}

	/** Opens e-book 2002 for a trial read and pages on until the reader offers to borrow it. */
	private ReadMainAactivity trialRead() throws Exception {
		// Book 2002 is not borrowed, so CoreReadActivity.isBorrow must be false.
		ReadMainAactivity reader = EBookActivityTest.readBook(EBookActivityTest.ebookPage(2002));
		assertFalse(CoreReadActivity.isBorrow);
		// The latest dialog before paging is saved, so the loop can tell when a new one appears.
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		// Pages forward at most five times, stopping as soon as a different dialog shows; that
		// dialog must carry the borrow question.
		for (int i = 0; i < 5 && ShadowAlertDialog.getLatestAlertDialog() == download; i++)
			reader.findViewById(R.id.reader_next_bt).performClick();
		assertEquals(reader.getString(R.string.dialogBorrowAsk),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		return reader;
	}
}
