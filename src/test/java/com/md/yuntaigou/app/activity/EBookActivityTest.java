package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.database.BookInforDao;
import com.md.yuntaigou.app.model.BookInfor;
import com.md.yuntaigou.app.util.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.YtgServer;

/** The e-book page: borrow, download, unpack and open the book in the reader; read online. */
@RunWith(RobolectricTestRunner.class)
public class EBookActivityTest {

	private YtgServer server;

	@Before
	public void server() throws Exception {
		server = Screens.server();
		Screens.login("reader1", "123456");
	}

	/** The e-book page of bookID as the lists open it, from the main screen. */
	static Activity ebookPage(long bookID) throws Exception {
		Activity main = Screens.open(MainActivity.class, new Intent());
		Tools.gotoEbookInfo(main, bookID);
		final Activity page = Screens.follow(main);
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return ((android.widget.TextView) page.findViewById(R.id.bookTitleView)).getText().length() > 0;
			}
		});
		return page;
	}

	/** Taps 阅读/试读 to download the book, confirming the download on a mobile network. */
	static void download(final Activity page) throws Exception {
		AlertDialog prompt = askToDownload(page);
		ShadowToast.reset(); // a book read before in the test has shown the same toast
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return "图书下载成功!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Taps 阅读/试读 and waits for the mobile-network prompt that asks before a download. */
	static AlertDialog askToDownload(final Activity page) throws Exception {
		page.findViewById(R.id.readBtn).performClick();
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing()
						&& "当前为移动网络，是否确定下载？".equals(shadowOf(dialog).getMessage().toString());
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Downloads the book, then taps 阅读/试读 again to open it in the reader. */
	static ReadMainAactivity readBook(final Activity page) throws Exception {
		download(page);
		page.findViewById(R.id.readBtn).performClick();
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(page).peekNextStartedActivity() != null;
			}
		});
		return (ReadMainAactivity) Screens.follow(page);
	}

	@Test
	public void borrowDownloadAndOpenInReader() throws Exception {
		Activity page = ebookPage(2001);
		final View root = page.getWindow().getDecorView();
		assertTrue(Screens.texts(root).contains("路遥"));
		Screens.click(root, "借阅");
		final Store st = server.store;
		final BookInforDao dao = new BookInforDao(page);
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.texts(root).contains("已借阅") && dao.getBookByrecorId("2001", "101", "1") != null;
			}
		});
		JsonObject loan = st.row("borrows", "recordid", 2001);
		assertEquals("101", Store.str(loan, "userid"));
		assertEquals("false", Store.str(loan, "returned"));
		BookInfor kept = dao.getBookByrecorId("2001", "101", "1");
		assertEquals("0", kept.IsEbookStatus);
		assertEquals(Store.str(st.row("bookshelf", "recordid", 2001), "rackid"), kept.rackid);

		ReadMainAactivity reader = readBook(page);
		assertEquals("平凡的世界", ((TextView) reader.findViewById(R.id.title_tv)).getText().toString());
		assertTrue(((TextView) reader.findViewById(R.id.main_view)).getText().toString().contains("《平凡的世界》电子版。"));
		assertTrue(org.geometerplus.android.fbreader.CoreReadActivity.isBorrow);
		// a book read, then its file gone, downloads again
		new java.io.File(kept.bookPath).delete();
		download(page);
	}

	/** 试读 downloads the book on the page, after another book was downloaded and left unread. */
	@Test
	public void trialOfEachBookDownloadsItAtTheFirstTap() throws Exception {
		Activity first = ebookPage(2002);
		download(first);
		first.finish();
		Activity page = ebookPage(2001);
		assertEquals("试读", ((TextView) page.findViewById(R.id.readBtn)).getText().toString());
		ReadMainAactivity reader = readBook(page);
		assertEquals("平凡的世界", ((TextView) reader.findViewById(R.id.title_tv)).getText().toString());
	}

	/** The download refused on a mobile network leaves the read button working: a second tap downloads. */
	@Test
	public void downloadCancelledThenStartedAgain() throws Exception {
		Activity page = ebookPage(2001);
		askToDownload(page).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.idle(0);
		assertEquals("试读", ((TextView) page.findViewById(R.id.readBtn)).getText().toString());
		download(page);
	}

	/** A book already out is not lent again; without an answer from the server the borrow fails. */
	@Test
	public void borrowRefusedOrUnanswered() throws Exception {
		server.store.add("borrows", "borrowid", YtgServer.obj("userid", 101, "recordid", 2002, "booktype", 1, "returned", false,
				"borrowtime", "2026-01-01 10:00:00"));
		Activity page = ebookPage(2002);
		Screens.click(page.getWindow().getDecorView(), "借阅");
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
				return tip != null && tip.isShowing();
			}
		});
		assertEquals("您已借阅过该图书且未归还！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, server.store.where("borrows", "recordid", 2002).size());

		server.stop();
		Screens.click(page.getWindow().getDecorView(), "借阅");
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return "借阅失败！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** A book of file type 2 is read online: the server's reading address opens in MigEbookActivity. */
	@Test
	public void readOnline() throws Exception {
		JsonObject book = server.store.row("books", "recordid", 2001).deepCopy();
		book.addProperty("recordid", 2009);
		book.addProperty("filetype", "2");
		server.store.rows("books").add(book);
		Activity page = ebookPage(2009);
		assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("2.00MB"));
		page.findViewById(R.id.readBtn).performClick();
		final Activity from = page;
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Activity online = Screens.follow(page);
		assertEquals(MigEbookActivity.class, online.getClass());
		assertEquals(server.url() + "/migu/2009.html?userid=101", online.getIntent().getStringExtra("readurl"));
	}
}
