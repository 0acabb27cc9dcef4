package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Paper book details: price, stock, borrowability; borrow or add to cart, recommend, add to shelf. */
@RunWith(RobolectricTestRunner.class)
public class PaperBookActivityTest {
	private Store store;

	@Before
	public void server() {
		store = Screens.server().store;
	}

	/** The detail screen of a hot-list book (媒体推荐, row index), reached from the home tab. */
	static Activity openFromHotList(int row) throws Exception {
		Activity main = Screens.open(MainActivity.class, new Intent());
		main.findViewById(R.id.more_list_1).performClick();
		Activity hot = Screens.follow(main);
		ListView list = (ListView) hot.findViewById(R.id.list_view_bor);
		BookListsTest.awaitRows(list, 3);
		list.performItemClick(null, list.getHeaderViewsCount() + row, row);
		return Screens.follow(hot);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void awaitText(final Activity a, final int id, final String expected) throws Exception {
		try {
			Screens.await(() -> text(a, id).equals(expected));
		} catch (AssertionError e) {
			assertEquals(expected, text(a, id));
		}
	}

	private static void awaitToast(final String expected) throws Exception {
		try {
			Screens.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			assertEquals(expected, ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void readerSeesTheBookAndBorrowsRecommendsShelvesIt() throws Exception {
		Screens.login("reader1", "123456");
		Activity book = openFromHotList(0); // 平凡的世界 (1001), 12 in stock
		awaitText(book, R.id.book_title, "平凡的世界");
		awaitText(book, R.id.yyd_state_txt, "可借阅");
		awaitText(book, R.id.book_num_, "现货");
		awaitText(book, R.id.book_price, "￥0.00"); // borrowed, not bought
		assertEquals("定价:￥108", text(book, R.id.book_booksize));

		book.findViewById(R.id.bt_allbor).performClick(); // 加入借购车
		awaitToast("加入购物车成功");
		JsonObject cart = null;
		for (JsonObject c : store.where("carts", "userid", 101))
			if (Store.num(c, "recordid") == 1001)
				cart = c;
		assertNotNull(cart);
		assertEquals(0, Store.num(cart, "buytype"));

		book.findViewById(R.id.pic_off_jg).performClick(); // 荐购
		awaitToast("荐购成功！");
		assertEquals(1, store.where("recommends", "recordid", 1001).size());
		assertEquals(101, Store.num(store.row("recommends", "recordid", 1001), "userid"));

		Screens.click(book.getWindow().getDecorView(), "加入书架");
		awaitToast("加入书架成功！");
		assertEquals(101, Store.num(store.row("bookshelf", "recordid", 1001), "userid"));
		Screens.click(book.getWindow().getDecorView(), "加入书架");
		awaitToast("已经加入书架，无需重复加入！");
		assertEquals(1, store.where("bookshelf", "recordid", 1001).size());
	}

	@Test
	public void outOfStockFullQuotaAndLoggedOut() throws Exception {
		// logged out: borrowing asks for the login first
		Activity book = openFromHotList(0);
		awaitText(book, R.id.book_title, "平凡的世界");
		book.findViewById(R.id.bt_singlebor).performClick();
		assertEquals(LoginActivity.class.getName(),
				org.robolectric.Shadows.shadowOf(book).getNextStartedActivity().getComponent().getClassName());

		// out of stock: 活着 (1003) shows 缺货 and the cart buttons are off
		store.row("hotlists", "typeid", 1).getAsJsonArray("books").set(1, new com.google.gson.JsonPrimitive(1003));
		Screens.login("reader1", "123456");
		final Activity gone = openFromHotList(1);
		Screens.await(() -> text(gone, R.id.book_num_).endsWith("缺货")); // 缺货, or the server's 该书暂时缺货
		awaitText(gone, R.id.book_price, "￥33.75"); // not to be borrowed: its price after the 75% discount
		assertFalse(gone.findViewById(R.id.bt_allbor).isEnabled());
		gone.findViewById(R.id.bt_allbor).performClick();
		assertTrue(store.where("carts", "recordid", 1003).isEmpty());

		// the library's quota used up: the server's reason is shown
		store.row("libraries", "libraryid", 11).addProperty("maxborrow", 1); // reader1 has 1 book out
		Activity full = openFromHotList(0);
		awaitText(full, R.id.yyd_state_txt, "借购数已满");
	}
}
