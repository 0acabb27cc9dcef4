/*
 * Runs the 我的荐购 screen end to end under Robolectric against the stub server. The first test seeds
 * rows into the server's recommends table, reaches the screen from the main activity's 我的 tab,
 * pages each tab and cancels one entry through the long-press dialog. It then checks what is left
 * in the store. The second test switches to the e-book tab, recreates the screen and expects it
 * back on the paper tab. Seeding has to happen after the @Before has made a fresh server and
 * before the screen opens.
 */
package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.YtgServer;

/** 我的荐购: paper and e-book recommendations in two tabs; a long press cancels one. */
@RunWith(RobolectricTestRunner.class)
public class MyRecommendActivityTest {
	/**
	 * A new server is made before each test; its store is what the screen is served from and what
	 * the assertions read afterwards.
	 */
	private YtgServer server;

	@Before
	public void server() throws Exception {
		server = Screens.server();
		// Every seeded row carries userid 101, the id these tests use for the reader logged in
		// here.
		Screens.login("reader1", "123456");
	}

	/** Recommendations by reader1 of n new books copied from book (1001 a paper book, 2001 an e-book). */
	private void recommend(int n, long book) {
		// Adds one recommends row for each copy that BookListsTest.addBooks makes, pointing at
		// that copy's recordid. booktype is 0 only when the source is 1001 and 1 otherwise, so
		// recommend(15, 2001) adds 15 e-book rows.
		for (com.google.gson.JsonObject b : BookListsTest.addBooks(server.store, book, "荐购" + book + "-", n))
			server.store.add("recommends", "redid", YtgServer.obj("userid", 101, "recordid", b.get("recordid"),
					"booktype", book == 1001 ? 0 : 1, "libraryid", 11, "recommendtime", "2026-01-03 10:00:00", "status", "1"));
	}

	/** Reader1's recommendations of 围城 (paper, 采购中) and 人类简史 (e-book, 已上架). */
	private void recommendOnePaperAndOneEbook() {
		// Two fixed rows, one per tab, so each tab has exactly one named title to wait for. The
		// paper row with status "1" is expected to show 采购中, and the e-book row with status "4" is
		// expected to show 已上架.
		server.store.add("recommends", "redid", YtgServer.obj("userid", 101, "recordid", 1002, "booktype", 0, "libraryid", 11,
				"recommendtime", "2026-01-01 10:00:00", "status", "1"));
		server.store.add("recommends", "redid", YtgServer.obj("userid", 101, "recordid", 2002, "booktype", 1, "libraryid", 11,
				"recommendtime", "2026-01-02 10:00:00", "status", "4"));
	}

	/** Loads more in the tab shown: its list goes from 15 rows to all 16. */
	private static void loadMore(View root) throws Exception {
		// shown() returns the first visible view with this id, so the helper works on whichever
		// tab is currently displayed.
		final ListView list = (ListView) shown(root, R.id.recommend_book_listview);
		// The first page must hold 15 rows before the footer is tapped; with 16 rows seeded per
		// tab, this leaves exactly one row for the second page.
		Screens.await(() -> BookListsTest.rows(list) == 15);
		list.findViewById(R.id.xlistview_footer_content).performClick(); // 加载更多
		// If the wait times out, the catch re-asserts so that the failure reports the actual row
		// count rather than a bare timeout.
		try {
			BookListsTest.awaitRows(list, 16);
		} catch (AssertionError e) {
			assertEquals(16, BookListsTest.rows(list));
		}
	}

	@Test
	public void listsBothKindsAndLongPressCancels() throws Exception {
		recommendOnePaperAndOneEbook();
		recommend(15, 1001); // 16 paper and 16 e-book recommendations, each tab paging on its own
		recommend(15, 2001);
		Activity main = Screens.open(MainActivity.class, new Intent());
		Screens.click(main.findViewById(R.id.tab_widget), "我的");
		// The pause lets the 我的 tab finish laying out before its grid children are searched.
		Screens.idle(500);
		// the 我的荐购 tile of the tools grid
		android.widget.GridView tools = (android.widget.GridView) main.findViewById(R.id.title_to_page);
		// Each grid child whose texts include 我的荐购 is clicked through performItemClick, so the
		// grid's item listener runs as it would for a tap.
		for (int i = 0; i < tools.getChildCount(); i++)
			if (Screens.texts(tools.getChildAt(i)).contains("我的荐购"))
				tools.performItemClick(tools.getChildAt(i), i, tools.getItemIdAtPosition(i));
		final Activity screen = Screens.follow(main);
		assertEquals(MyRecommendActivity.class, screen.getClass());
		final View root = screen.getWindow().getDecorView();
		// The paper tab loads first. The asserts after the wait check its status and library texts
		// and that the e-book title is not shown.
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.texts(root).contains("围城");
			}
		});
		assertTrue(Screens.texts(root).containsAll(java.util.Arrays.asList("采购中", "城东图书馆")));
		assertFalse(Screens.texts(root).contains("人类简史"));
		loadMore(root);

		// The wait requires the paper title to be gone as well, which shows the list was replaced
		// rather than added to.
		screen.findViewById(R.id.ebookRecommendTextView).performClick();
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.texts(root).contains("人类简史") && !Screens.texts(root).contains("围城");
			}
		});
		assertTrue(Screens.texts(root).contains("已上架"));
		loadMore(root);
		ListView list = (ListView) shown(root, R.id.recommend_book_listview);
		// The first data row sits after the header views, so its position equals the header count.
		int row = list.getHeaderViewsCount();
		// The long-click listener is called directly on the first e-book row, the one the later
		// asserts expect to be gone.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, list.getItemIdAtPosition(row));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return "取消荐购成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(Screens.texts(root).contains("人类简史"));
		// 32 rows were seeded and one was cancelled, giving 31; the null lookup shows that the
		// removed row was recordid 2002.
		assertNull(server.store.row("recommends", "recordid", 2002));
		assertEquals(31, server.store.rows("recommends").size());
	}

	/** Recreated on the e-book tab, as on a turn of the phone, it opens on the paper tab alone. */
	@Test
	public void recreatedScreenShowsOneTab() throws Exception {
		recommendOnePaperAndOneEbook();
		Screens.open(MainActivity.class, new Intent()); // which sets up the image loader
		// The screen is built with a controller rather than opened, so that recreate() can be
		// called on it.
		ActivityController<MyRecommendActivity> screen = Robolectric.buildActivity(MyRecommendActivity.class).setup();
		screen.get().findViewById(R.id.ebookRecommendTextView).performClick();
		final View before = screen.get().getWindow().getDecorView();
		Screens.await(() -> Screens.texts(before).contains("人类简史"));
		// After recreate the old decor view belongs to the destroyed instance, so the root is
		// fetched again from screen.get().
		screen.recreate();
		final View root = screen.get().getWindow().getDecorView();
		Screens.await(() -> Screens.texts(root).contains("围城"));
		assertFalse(Screens.texts(root).contains("人类简史"));
	}

	/** The first shown view with one of the ids. */
	static View shown(View v, int... ids) {
		// A view that is not VISIBLE cuts off its whole subtree, so a list inside a hidden tab is
		// never returned even if its id matches.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		for (int id : ids)
			if (v.getId() == id)
				return v;
		// The search is depth-first in child order, and the first match wins; null comes back when
		// nothing visible matches.
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = shown(((android.view.ViewGroup) v).getChildAt(i), ids);
				if (found != null)
					return found;
			}
		return null;
	}
}
