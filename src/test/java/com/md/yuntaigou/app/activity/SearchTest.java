package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.model.BookInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** Search: the bookstore search with sort, the library's borrowable books (图书借阅, 乡村图书借阅), paper/e-book search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private Store store;

	@Before
	public void server() {
		store = Screens.server().store;
	}

	/** The titles a search list holds, in order. */
	private static List<String> titles(Activity screen) {
		// Header and footer rows are skipped; before the first reply the adapter is null and the
		// list is empty.
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list_view_search)).getRefreshableView();
		List<String> out = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null
				&& i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			out.add(title(list.getAdapter().getItem(i)));
		return out;
	}

	/** A row's title (the lists hold BookInfo or HotBook rows). */
	static String title(Object row) {
		try {
			// Any failure becomes an AssertionError, so the test fails with its cause.
			return (String) row.getClass().getMethod("getBookTitle").invoke(row);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static void awaitTitles(final Activity screen, final List<String> expected) throws Exception {
		try {
			Screens.await(() -> titles(screen).equals(expected));
		} catch (AssertionError e) {
			assertEquals(expected, titles(screen));
		}
	}

	/** The user taps into the field (Robolectric's activity reports its focus only when told). */
	private static void focus(Activity screen, EditText field) {
		field.requestFocus();
		org.robolectric.Shadows.shadowOf(screen).setCurrentFocus(field);
	}

	private static void type(Activity screen, String keyword, boolean pressSearch) {
		EditText field = (EditText) screen.findViewById(R.id.yunread_search_et);
		focus(screen, field);
		field.setText(keyword);
		// When false, only the text is set, and another control must start the search.
		if (pressSearch)
			field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private Activity home() throws Exception {
		Screens.login("reader1", "123456");
		return Screens.open(MainActivity.class, new Intent());
	}

	@Test
	public void bookstoreSearchFindsTheKeywordAndSortsByPrice() throws Exception {
		Activity main = home();
		main.findViewById(R.id.paperbook_search_right_img).performClick();
		Activity search = Screens.follow(main);
		assertEquals(SearchActivity.class, search.getClass());
		type(search, "史", true); // 史记（全本） 128.0, 人类简史 68.0
		awaitTitles(search, java.util.Arrays.asList("史记（全本）", "人类简史"));
		search.findViewById(R.id.price).performClick(); // first tap: price ascending
		awaitTitles(search, java.util.Arrays.asList("人类简史", "史记（全本）"));
	}

	/** The user pulls the list up past its end: the list calls its listener's onPullUpToRefresh on release. */
	private static void pullUp(Activity screen) throws Exception {
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.list_view_search);
		// Calls the listener directly instead of replaying the drag gesture.
		Screens.refreshListener(list).onPullUpToRefresh(list);
	}

	/**
	 * Opens a list of 25 books from the main screen, sees its first 15, pulls up to see all 25 (the first
	 * seeded and the first and last added among them), closes it and does the same again; returns the
	 * second opening.
	 */
	private static Activity openAndPageTwice(Activity main, int entry, Class<?> screen, String lastAdded)
			throws Exception {
		Activity shown = null;
		// Opened twice: the second opening must show 15 again and page to 25, so paging starts
		// from the first page each time.
		for (int opened = 0; opened < 2; opened++) {
			if (shown != null)
				shown.finish();
			main.findViewById(entry).performClick();
			final Activity list = Screens.follow(main);
			assertEquals(screen, list.getClass());
			// The first page holds 15 rows; one pull-up fetches the remaining 10.
			Screens.await(() -> titles(list).size() == 15);
			pullUp(list);
			Screens.await(() -> titles(list).size() == 25);
			assertTrue(titles(list).containsAll(java.util.Arrays.asList("平凡的世界", "穷查理宝典", "散文集0", lastAdded)));
			shown = list;
		}
		return shown;
	}

	@Test
	public void libraryBorrowPagesFromItsStartEachTimeItOpensAndSearchesTheTypedKeyword() throws Exception {
		// 8 + 17 = 25 rows, with the added ones named 散文集0 to 散文集16.
		BookListsTest.addBooks(store, 1008, "散文集", 17); // 25 books in the catalogue
		Activity main = home();
		Activity yyd = openAndPageTwice(main, R.id.title_0_bor, YydSearchActivity.class, "散文集16"); // 图书借阅
		type(yyd, "余华", true); // the keyboard's search key
		awaitTitles(yyd, java.util.Arrays.asList("活着"));
		// Only typed, not searched: the price tab below must search the new keyword.
		type(yyd, "路遥", false); // a sort tab searches the typed keyword too
		yyd.findViewById(R.id.price).performClick();
		awaitTitles(yyd, java.util.Arrays.asList("平凡的世界"));
	}

	@Test
	public void localBorrowSearchesTheLibrarysBooksAndOpensOne() throws Exception {
		store.row("readers", "username", "reader1").addProperty("islocaleborrow", 1);
		// 20 added, 散文集0 to 散文集19; with library 11's own books that makes 25.
		BookListsTest.addBooks(store, 1003, "散文集", 20); // library 11 holds 25 paper books
		Activity main = home();
		Activity xc = openAndPageTwice(main, R.id.title_xc_bor, XCBorrowActivity.class, "散文集19"); // 乡村图书借阅
		type(xc, "史", true); // of 史记（全本） and 人类简史 only the first is held by library 11
		awaitTitles(xc, java.util.Arrays.asList("史记（全本）"));
		ListView list = ((PullToRefreshListView) xc.findViewById(R.id.list_view_search)).getRefreshableView();
		// The position counts header rows, so this is the first result.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Activity book = Screens.follow(xc);
		assertEquals(XCPaperBookActivity.class, book.getClass());
		// 1005 is the record id of 史记（全本）.
		assertEquals(1005L, book.getIntent().getLongExtra("bookID", 0));
	}

	@Test
	public void paperBookSearchPagesWithoutSkippingRows() throws Exception {
		// 16 added: 15 on the first page and one on the second.
		BookListsTest.addBooks(store, 1002, "散文集", 16);
		Screens.open(MainActivity.class, new Intent()); // the app's start (sets up its image loader)
		// no screen of the app starts this one: it is opened as its extra says
		Activity search = Screens.open(BookSearchActivity.class, new Intent().putExtra("booktype", 0));
		EditText field = (EditText) search.findViewById(R.id.paper_search_et);
		focus(search, field);
		field.setText("散文集");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final ListView list = (ListView) search.findViewById(R.id.paper_search_book_lv);
		BookListsTest.awaitRows(list, 15);
		// The footer's 加载更多 fetches the next page.
		search.findViewById(R.id.xlistview_footer_content).performClick(); // 加载更多
		BookListsTest.awaitRows(list, 16);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 16; i++)
			shown.add(((BookInfo) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).getBookTitle());
		// All 16 distinct names present means the second page neither skipped nor repeated a row.
		for (int i = 0; i < 16; i++)
			assertTrue(shown.toString(), shown.contains("散文集" + i));
	}

	@Test
	public void emptyKeywordSendsNothingAndUnknownOneFindsNothing() throws Exception {
		Activity main = home();
		main.findViewById(R.id.paperbook_search_right_img).performClick();
		final Activity search = Screens.follow(main);
		type(search, "", true);
		// Leaves time for any request to go out; the hint must show and the list stay empty.
		Screens.idle(500);
		assertTrue(Screens.texts(search.getWindow().getDecorView()).contains("请输入关键字"));
		assertTrue(titles(search).isEmpty());
		type(search, "没有这样的书", true);
		Screens.await(() -> Screens.texts(search.getWindow().getDecorView()).contains("没有找到相关书籍！"));
		assertTrue(titles(search).isEmpty());
	}
}
