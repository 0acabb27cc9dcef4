/*
 * Checks the paper-book collection reached from the 我的 tab: empty at first, then holding a book
 * once that book's add-to-shelf button has run. Adding writes a bookshelf row for user 101 on the
 * server and a local row that BookInforDao reads back. The shelf is then opened afresh, and a tap
 * on its grid starts the book page with that book's id.
 */
package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.database.BookInforDao;
import com.md.yuntaigou.app.util.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.YtgServer;

/** 我的收藏: the paper-book shelf, filled by 加入书架 on a paper book's page. */
@RunWith(RobolectricTestRunner.class)
public class YydMyBookShelfActivityTest {
	private YtgServer server;

	@Before
	public void server() throws Exception {
		server = Screens.server();
		// Every test here runs as reader 101.
		Screens.login("reader1", "123456");
	}

	@Test
	public void shelvedPaperBookIsListed() throws Exception {
		Activity main = Screens.open(MainActivity.class, new Intent());
		Screens.click(main.findViewById(R.id.tab_widget), "我的");
		// Gives the tab time to build its tool grid before collection looks through it.
		Screens.idle(500);
		Activity shelf = collection(main);
		assertTrue(Screens.texts(shelf.getWindow().getDecorView()).contains("书架上还没有纸本书！"));
		shelf.finish();

		Tools.gotoPaperbookInfo(main, 1002);
		final Activity book = Screens.follow(main);
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.texts(book.getWindow().getDecorView()).contains("加入书架");
			}
		});
		Screens.click(book.getWindow().getDecorView(), "加入书架");
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				// A local record for book 1002 and user 101 shows that the device side of the add
				// has finished.
				return new BookInforDao(book).getBookByrecorId("1002", "101", "0") != null;
			}
		});
		assertEquals("101", Store.str(server.store.row("bookshelf", "recordid", 1002), "userid"));
		book.finish();

		shelf = collection(main);
		final View root = shelf.getWindow().getDecorView();
		// Book 1002 is listed under its title 围城.
		assertTrue(Screens.texts(root).contains("围城"));
		GridView grid = (GridView) shelf.findViewById(R.id.bookShelf_PaperbookGV);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent next = shadowOf(shelf).getNextStartedActivity();
		assertEquals(PaperBookActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1002, next.getLongExtra("bookID", 0));
	}

	/** Taps 我的收藏 in the tools of the 我的 tab. */
	private static Activity collection(Activity main) throws Exception {
		// Finds the tool by its label rather than a fixed position; each matching cell is tapped.
		GridView tools = (GridView) main.findViewById(R.id.title_to_page);
		for (int i = 0; i < tools.getChildCount(); i++)
			if (Screens.texts(tools.getChildAt(i)).contains("我的收藏"))
				tools.performItemClick(tools.getChildAt(i), i, tools.getItemIdAtPosition(i));
		Activity shelf = Screens.follow(main);
		assertEquals(YydMyBookShelfActivity.class, shelf.getClass());
		// A short idle lets the shelf load before callers read its texts.
		Screens.idle(200);
		return shelf;
	}
}
