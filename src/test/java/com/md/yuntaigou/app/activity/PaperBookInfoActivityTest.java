/*
 * Exercises the paper book page opened directly with bookID 1002 as a long extra. Once the title
 * shows, each button is tapped in turn: collect, shelf, recommend. After each tap the test waits
 * for its toast, then checks that the server store holds a matching row. The main activity is
 * opened first so that the image loader is set up.
 */
package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The older paper book page (no screen of the app starts it): recommend, add to shelf, mark as collected. */
@RunWith(RobolectricTestRunner.class)
public class PaperBookInfoActivityTest {
	private Store store;

	@Before
	public void server() {
		store = Screens.server().store;
	}

	private static void tapAndAwait(Activity a, int button, final String toast) throws Exception {
		// Clicks the button and waits until the latest toast equals the expected text;
		// Screens.await fails the test if it never does.
		a.findViewById(button).performClick();
		Screens.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void readerRecommendsShelvesAndCollectsTheBook() throws Exception {
		Screens.login("reader1", "123456");
		Screens.open(MainActivity.class, new Intent()); // the app's start (sets up its image loader)
		final Activity book = Screens.open(PaperBookInfoActivity.class, new Intent().putExtra("bookID", 1002L));
		final View root = book.getWindow().getDecorView();
		// Each button is tapped only after the book's title has loaded.
		Screens.await(() -> Screens.texts(root).contains("围城"));

		tapAndAwait(book, R.id.setCollectBookBtn, "标为藏书成功！");
		assertEquals(101, Store.num(store.row("collects", "recordid", 1002), "userid"));
		tapAndAwait(book, R.id.addBookshelfBtn, "加入书架成功！");
		assertEquals(101, Store.num(store.row("bookshelf", "recordid", 1002), "userid"));
		tapAndAwait(book, R.id.recommendBtn, "荐购成功！");
		// The recommends row carries libraryid 11, the library used in these fixtures.
		assertEquals(11, Store.num(store.row("recommends", "recordid", 1002), "libraryid"));
	}
}
