package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.model.EbookSortInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.YtgServer;

/** Book lists: hot and curated lists, new books, one category's books; paging and pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class BookListsTest {
	private YtgServer server;
	private Store store;

	@Before
	public void server() {
		server = Screens.server();
		store = server.store;
	}

	/** The rows a list shows, without its header and footer. */
	static int rows(ListView list) {
		// A list without an adapter counts as 0 rows. The header and footer views are subtracted
		// because they are counted in the adapter.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static void awaitRows(final ListView list, final int n) throws Exception {
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == n;
			}
		});
	}

	/** Adds n copies of book to the server, titled title0, title1, ..., as its catalogue growing would; returns them. */
	static java.util.List<JsonObject> addBooks(Store store, long book, String title, int n) {
		java.util.List<JsonObject> added = new java.util.ArrayList<JsonObject>();
		for (int i = 0; i < n; i++) {
			// The copy keeps the seed book's row unchanged when it is retitled.
			JsonObject b = store.row("books", "recordid", book).deepCopy();
			b.addProperty("booktitle", title + i);
			added.add(store.add("books", "recordid", b));
		}
		return added;
	}

	/** Adds paper books of category C01 to the server; returns them. */
	private java.util.List<JsonObject> addBooks(int n) {
		return addBooks(store, 1001, "新书", n);
	}

	@Test
	public void hotListPagesFromItsStartEachTimeItOpensAndOpensABook() throws Exception {
		for (JsonObject b : addBooks(15)) // 18 books in the list
			store.row("hotlists", "typeid", 1).getAsJsonArray("books").add(b.get("recordid"));
		Activity main = Screens.open(MainActivity.class, new Intent());
		for (int opened = 0; opened < 2; opened++) { // opened, paged to its end, closed and opened again
			main.findViewById(R.id.more_list_1).performClick(); // 热门好书 更多
			Activity hot = Screens.follow(main);
			assertEquals(HotBookListActivity.class, hot.getClass());
			ListView list = (ListView) hot.findViewById(R.id.list_view_bor);
			// The first page shows 15 of the 18 books.
			awaitRows(list, 15);
			assertEquals("媒体推荐", ((android.widget.TextView) hot.findViewById(R.id.textView1)).getText().toString());
			hot.findViewById(R.id.xlistview_footer_content).performClick(); // 加载更多
			// Advances the main looper by 1.5 s so that tasks posted with a delay run.
			Screens.idle(1500);
			awaitRows(list, 18);
			if (opened == 1) {
				// The first row after the headers is the first book.
				list.performItemClick(null, list.getHeaderViewsCount(), 0);
				Activity book = Screens.follow(hot);
				assertEquals(PaperBookActivity.class, book.getClass());
				assertEquals(1001L, book.getIntent().getLongExtra("bookID", 0));
			}
			// The second pass expects 15 rows again, so a reopened list must start from page one.
			hot.finish();
		}
	}

	@Test
	public void newBooksPageOnAndRefresh() throws Exception {
		addBooks(12); // 20 paper books in all
		Activity main = Screens.open(MainActivity.class, new Intent());
		NewBookListActivity books = null;
		ListView list = null;
		for (int opened = 0; opened < 2; opened++) { // a list opened again pages from its start
			if (books != null)
				books.finish();
			main.findViewById(R.id.more_list_2).performClick(); // 最新好书 更多
			books = (NewBookListActivity) Screens.follow(main);
			list = (ListView) books.findViewById(R.id.list_view_bor);
			awaitRows(list, 15);
			books.findViewById(R.id.xlistview_footer_content).performClick(); // 加载更多
			Screens.idle(1500);
			awaitRows(list, 20);
		}
		// Pulling down reloads the first page, which has 15 rows.
		books.onRefresh(); // pulled down
		Screens.idle(1500);
		awaitRows(list, 15);
	}

	@Test
	public void categoryListPagesByOffset() throws Exception {
		addBooks(13); // C01 now holds 3 + 13 paper books
		EbookSortInfo sort = new EbookSortInfo();
		sort.setsortType(1);
		sort.setIsChildSort(false);
		sort.setTagID(1);
		sort.setParentSortName("文学小说");
		Activity screen = Screens.open(SortBookListActivity.class, new Intent().putExtra("BookSort", sort));
		final ListView list = (ListView) screen.findViewById(R.id.sort_book_lv);
		awaitRows(list, 15);
		assertEquals("文学小说", ((android.widget.TextView) screen.findViewById(R.id.book_sort_headtv)).getText().toString());
		screen.findViewById(R.id.xlistview_footer_content).performClick(); // 加载更多
		// 16 books in all, so the second page holds only the sixteenth.
		awaitRows(list, 16); // the second page starts at row 15: no row skipped or repeated
	}

	@Test
	public void emptyListAndNoReply() throws Exception {
		// a list the server holds no books for says so
		store.row("hotlists", "typeid", 3).getAsJsonArray("books").remove(0);
		store.row("hotlists", "typeid", 3).getAsJsonArray("books").remove(0);
		Activity main = Screens.open(MainActivity.class, new Intent());
		main.findViewById(R.id.ll_list_read).performClick(); // 阅读排行
		final Activity empty = Screens.follow(main);
		Screens.await(() -> Screens.texts(empty.getWindow().getDecorView()).contains("暂无新书！"));
		assertEquals(0, rows((ListView) empty.findViewById(R.id.list_view_bor)));
		// Taken before the pull, so the wait below confirms that a new request reached the server.
		final long pulled = System.currentTimeMillis();
		((HotBookListActivity) empty).onRefresh(); // pulled down: asked again, still empty
		Screens.idle(1500);
		Screens.await(() -> server.lastRequest >= pulled);
		assertEquals(0, rows((ListView) empty.findViewById(R.id.list_view_bor)));

		// no reply from the server: the list offers to try again
		server.stop();
		main.findViewById(R.id.more_list_2).performClick(); // 最新好书
		final Activity none = Screens.follow(main);
		Screens.await(() -> Screens.texts(none.getWindow().getDecorView()).contains(none.getString(R.string.util_tip_retry)));
		assertEquals(0, rows((ListView) none.findViewById(R.id.list_view_bor)));
	}
}
