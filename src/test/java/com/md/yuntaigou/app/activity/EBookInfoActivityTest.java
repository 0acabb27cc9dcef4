package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.database.BookInforDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.YtgServer;

/** The e-book page with 荐购: recommending the e-book for the library to buy. */
@RunWith(RobolectricTestRunner.class)
public class EBookInfoActivityTest {
	private YtgServer server;

	@Before
	public void server() throws Exception {
		server = Screens.server();
		Screens.login("reader1", "123456");
	}

	/** The page as Tools opens a book page (no screen of the app starts this one). */
	private static Activity page(long bookID) throws Exception {
		Intent intent = new Intent();
		intent.putExtra("bookID", bookID);
		final Activity page = Screens.open(EBookInfoActivity.class, intent);
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) page.findViewById(R.id.bookTitleView)).getText().length() > 0;
			}
		});
		return page;
	}

	@Test
	public void recommendForPurchase() throws Exception {
		final Activity page = page(2002);
		final View root = page.getWindow().getDecorView();
		assertEquals("0", ((TextView) page.findViewById(R.id.recommendNumView)).getText().toString());
		Screens.click(root, "荐购本书");
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.texts(root).contains("已荐购本书");
			}
		});
		assertEquals("荐购成功！", ShadowToast.getTextOfLatestToast());
		JsonObject rec = server.store.row("recommends", "recordid", 2002);
		assertEquals("101", Store.str(rec, "userid"));
		assertEquals("1", Store.str(rec, "booktype"));
		assertEquals("2", new BookInforDao(page).getBookByrecorId("2002", "101", "1").IsEbookStatus);
		assertEquals("1", ((TextView) page(2002).findViewById(R.id.recommendNumView)).getText().toString());
	}

	/**
	 * 阅读 downloads this page's book after another book was downloaded and left unread; once read, a book whose
	 * file is gone downloads again.
	 */
	@Test
	public void readDownloadsThePagesOwnBookAndAGoneFileAgain() throws Exception {
		Screens.open(MainActivity.class, new Intent()); // the network state that a download asks by
		Activity first = page(2002);
		EBookActivityTest.download(first);
		first.finish();
		final Activity page = page(2001);
		EBookActivityTest.readBook(page);
		new java.io.File(new BookInforDao(page).getBookByrecorId("2001", "101", "1").bookPath).delete();
		EBookActivityTest.download(page);
	}

	/** A book the reader recommended before is not recommended twice. */
	@Test
	public void recommendedBefore() throws Exception {
		server.store.add("recommends", "redid", YtgServer.obj("userid", 101, "recordid", 2001, "booktype", 1, "libraryid", 11,
				"recommendtime", "2026-01-01 10:00:00", "status", "1"));
		Activity page = page(2001);
		Screens.click(page.getWindow().getDecorView(), "荐购本书");
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return "已荐购过本书，无需重复荐购！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(1, server.store.where("recommends", "recordid", 2001).size());
	}
}
