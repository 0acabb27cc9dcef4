/*
 * Follows a reader who has on-site borrowing switched on, from the main screen's on-site entry
 * through a search to a book's detail page. The borrow button adds the book to the static list
 * ShoppingCanst.borlist and starts the scan-borrow screen. Adding to the shelf writes a bookshelf
 * row on the server for user 101 but no cart row.
 */
package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.model.ShoppingCanst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The on-site borrowing detail: the book, its state, 现场借购 onto the local list, add to shelf. */
@RunWith(RobolectricTestRunner.class)
public class XCPaperBookActivityTest {
	private Store store;

	@Before
	public void server() {
		store = Screens.server().store;
	}

	@Test
	public void localBorrowPutsTheBookOnTheScanListAndShelvesIt() throws Exception {
		// Set in the store before login, so the session starts with on-site borrowing on.
		store.row("readers", "username", "reader1").addProperty("islocaleborrow", 1);
		Screens.login("reader1", "123456");
		Activity main = Screens.open(MainActivity.class, new Intent());
		main.findViewById(R.id.title_xc_bor).performClick();
		Activity xc = Screens.follow(main);
		Screens.settle(); // the screen first lists all of the library's books
		EditText field = (EditText) xc.findViewById(R.id.yunread_search_et);
		field.setText("司马迁");
		// Fires the search action as the keyboard's search key would, with no button tap.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final ListView list = ((PullToRefreshListView) xc.findViewById(R.id.list_view_search)).getRefreshableView();
		BookListsTest.awaitRows(list, 1);
		// The position is shifted by the header views, because the list counts them among its
		// positions.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		final Activity book = Screens.follow(xc);
		Screens.await(() -> PaperBookActivityTest.text(book, R.id.book_title).equals("史记（全本）")
				&& PaperBookActivityTest.text(book, R.id.yyd_state_txt).equals("可借阅")
				&& PaperBookActivityTest.text(book, R.id.book_num_).equals("现货"));

		// borlist is static, so the count is compared before and after rather than assumed empty.
		int before = ShoppingCanst.borlist.size();
		book.findViewById(R.id.bt_singlebor).performClick(); // 现场借购
		assertEquals(before + 1, ShoppingCanst.borlist.size());
		// The added row is the searched book, record 1005.
		assertEquals(1005L, ShoppingCanst.borlist.get(before).getRecordid());
		Intent scan = org.robolectric.Shadows.shadowOf(book).getNextStartedActivity();
		assertEquals(ScanBorrowActivity.class.getName(), scan.getComponent().getClassName());

		Screens.click(book.getWindow().getDecorView(), "加入书架");
		Screens.await(() -> "加入书架成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(101, Store.num(store.row("bookshelf", "recordid", 1005), "userid"));
		assertTrue(store.where("carts", "recordid", 1005).isEmpty()); // on-site borrowing is not the cart
	}
}
