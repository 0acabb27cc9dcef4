/*
 * Walks a reader's 我的借购 tabs: checks each borrowed book's state on 全部, filters by the other tabs,
 * renews a loan twice with the second refused, and buys a borrowed book through the order
 * confirmation to the payment screen, checking the new store rows. It reuses
 * MyBorgouFragmentTest's helpers, so its setup points that class's static server at this test's
 * server. tap clicks a label's clickable holder, line finds a book line across all orders by
 * orderdescid, and daysTo gives the remaining days the list should show.
 */
package com.md.yuntaigou.app.fragment.order;

import static com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest.find;
import static com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest.row;
import static com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.activity.MainActivity;
import com.md.yuntaigou.app.activity.ShopCarOrderActivity;
import com.md.yuntaigou.app.model.ShoppingCanst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.YtgServer;

/** 我的借购 of a library reader: the borrowed books by state (OrderByAllFragment's tabs with BlanketAdapter), renew, borrow to buy. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class OrderByAllFragmentTest {
	private YtgServer server;

	@Before
	public void server() {
		server = Screens.server();
		// order and the shared helpers read MyBorgouFragmentTest.server, so it must be this test's
		// server.
		MyBorgouFragmentTest.server = server;
	}

	@Test
	public void readerSeesBorrowedBooksByStateRenewsAndBuys() throws Exception {
		Screens.login("reader1", "123456");
		Activity main = Screens.open(MainActivity.class, new Intent());
		Screens.click(main.findViewById(R.id.tab_widget), "我的订单");
		final View screen = main.getWindow().getDecorView();
		tap(screen, "我的借购");
		// 全部: every borrowed book with its state
		assertTrue(Screens.texts(row(screen, "史记（全本）")).contains("剩余:" + daysTo("2030-12-31") + "天"));
		assertTrue(Screens.texts(row(screen, "平凡的世界")).contains("状态：已发货"));
		assertTrue(Screens.texts(row(screen, "围城")).contains("借购取消"));
		assertTrue(Screens.texts(row(screen, "人类简史")).contains("书籍已归还"));

		// 借阅中: only the book on loan; 续借 moves its due date on by 30 days, once
		tap(screen, "借阅中");
		// The filter has applied once the cancelled book is gone and the book on loan is still
		// shown.
		waitFor(() -> find(screen, "围城") == null && find(screen, "史记（全本）") != null);
		Screens.click(row(screen, "史记（全本）"), "续借");
		waitFor(() -> "续借成功，借期延长30天".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2031-01-30", Store.str(line(9011), "duetime"));
		Screens.click(row(screen, "史记（全本）"), "续借");
		waitFor(() -> "该书已续借过".equals(ShadowToast.getTextOfLatestToast()));

		// 转购 opens the order confirmation for buying the borrowed book
		Screens.click(row(screen, "史记（全本）"), "转购");
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ShopCarOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("b", next.getStringExtra("flag"));
		// ShoppingCanst.list is static, so the record, order number and lock number the click put
		// there are read directly.
		assertEquals(1005L, ShoppingCanst.list.get(0).getRecordid());
		assertEquals("202405010001", ShoppingCanst.list.get(0).getOrdernum());
		assertEquals("9011", ShoppingCanst.list.get(0).getLocknumber());
		// Opens the confirmation with the same intent, since getNextStartedActivity did not start
		// it.
		final Activity buy = Screens.open(ShopCarOrderActivity.class, next);
		// the confirmation is ready once it shows the address and the amount to pay
		waitFor(() -> ((android.widget.TextView) buy.findViewById(R.id.user_address)).getText().toString().contains("文三路100号")
				&& !((android.widget.TextView) buy.findViewById(R.id.money_ns)).getText().toString().equals("0"));
		// Counting before submitting lets the new order be read at index orders, the end of the
		// list.
		final int orders = server.store.rows("orders").size();
		buy.findViewById(R.id.peisongsure).performClick();
		waitFor(() -> server.store.rows("orders").size() == orders + 1);
		JsonObject bought = server.store.rows("orders").get(orders);
		assertEquals("0", Store.str(bought, "status"));
		assertEquals("1005", Store.str(bought.getAsJsonArray("infojson").get(0).getAsJsonObject(), "recordid"));
		assertEquals("1", Store.str(bought.getAsJsonArray("infojson").get(0).getAsJsonObject(), "buytype"));
		waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
				&& "订单已生成，请尽快支付".equals(String.valueOf(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		MyBorgouFragmentTest.confirm();
		Screens.idle(100);
		Intent pay = shadowOf(buy).getNextStartedActivity();
		assertEquals(com.md.yuntaigou.app.activity.PayActionActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(Store.str(bought, "ordernum"), pay.getStringExtra("ordernum"));
		// The payment intent carries "zg" as "1" for a borrowed book being bought.
		assertEquals("1", pay.getStringExtra("zg"));

		// 已归还 and 已取消
		tap(screen, "已归还");
		waitFor(() -> find(screen, "人类简史") != null && find(screen, "史记（全本）") == null);
		tap(screen, "已取消");
		waitFor(() -> find(screen, "围城") != null && find(screen, "人类简史") == null);
		// The shipped book is neither returned nor cancelled, so it shows on neither tab.
		assertNull(find(screen, "平凡的世界"));
	}

	/** Taps the text's nearest clickable holder (the tab around a label). */
	public static void tap(final View screen, final String text) throws Exception {
		waitFor(() -> find(screen, text) != null);
		View v = find(screen, text);
		// Climbs until a clickable view; with none up to the root, the cast fails.
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	private JsonObject line(long orderdescid) {
		// Returns the first book line with this orderdescid in any order, or null.
		for (JsonObject o : server.store.rows("orders"))
			for (com.google.gson.JsonElement e : o.getAsJsonArray("infojson"))
				if (Store.num(e.getAsJsonObject(), "orderdescid") == orderdescid)
					return e.getAsJsonObject();
		return null;
	}

	private static long daysTo(String day) throws Exception {
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
		// Formats today and parses it back to drop the time of day, then divides the millisecond
		// difference by 86400000; a day three days ahead gives 259200000 / 86400000 = 3.
		return (f.parse(day).getTime() - f.parse(f.format(new java.util.Date())).getTime()) / 86400000L;
	}
}
