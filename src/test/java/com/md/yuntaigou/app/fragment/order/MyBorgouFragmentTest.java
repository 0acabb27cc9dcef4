/*
 * Drives a logged-in reader's borrow/buy order list from the main screen's 我的订单 tab, reading the
 * server store after each action to check the status fields the app wrote. The static helpers here
 * (waitFor, row, find, confirm, order) are shared with the other order tests by static import.
 * order reads the static server field, so every test using it sets that field in its setup first.
 * The tall screen qualifier lets the list lay out many rows at once, so find can reach rows that a
 * normal height would leave unbuilt.
 */
package com.md.yuntaigou.app.fragment.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.activity.CheckOrderPayAcitivity;
import com.md.yuntaigou.app.activity.MainActivity;
import com.md.yuntaigou.app.activity.OrderLogisticsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.YtgServer;

/** The orders tab of a library reader who may buy: the borrow/buy orders (MyBorgouFragment with CyBorgouAdapter). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class MyBorgouFragmentTest {

	/**
	 * Static and public so the helpers below and the sibling test classes can read it; every setup
	 * reassigns it.
	 */
	public static YtgServer server;

	@Before
	public void server() {
		server = Screens.server();
	}

	@Test
	public void readerCancelsDeletesConfirmsAndPays() throws Exception {
		Screens.login("reader1", "123456");
		Activity main = Screens.open(MainActivity.class, new Intent());
		Screens.click(main.findViewById(R.id.tab_widget), "我的订单");
		View screen = main.getWindow().getDecorView();
		// row waits for the text and then climbs to the list row, so the following checks look
		// only inside that order's row.
		View unpaid = row(screen, "订单号:202406150003");
		assertTrue(Screens.texts(unpaid).contains("待付款"));
		View shipped = row(screen, "订单号:202406010002");
		assertTrue(Screens.texts(shipped).contains("已发货"));
		// the order total counts the postage it says it includes
		assertTrue(Screens.texts(shipped).contains("￥ 10.0"));
		assertTrue(Screens.texts(shipped).contains("(含10.0元邮费)"));

		// 待付款 → 取消订单
		Screens.click(unpaid, "取消订单");
		confirm();
		waitFor(() -> "订单已取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// A cancelled order reads status "5" in the store, and its first book line reads "7".
		assertEquals("5", Store.str(order("202406150003"), "status"));
		assertEquals("7", Store.str(order("202406150003").getAsJsonArray("infojson").get(0).getAsJsonObject(), "status"));

		// the reloaded list shows it cancelled; 删除订单 removes it
		waitFor(() -> Screens.texts(row(screen, "订单号:202406150003")).contains("已取消"));
		Screens.click(row(screen, "订单号:202406150003"), "删除订单");
		confirm();
		// Both must go: the store row shows the delete reached the server, and the shown row shows
		// the list reloaded.
		waitFor(() -> order("202406150003") == null);
		waitFor(() -> find(screen, "订单号:202406150003") == null);

		// 已发货 → 确认收货: the order is done and the borrowed book's loan starts
		Screens.click(row(screen, "订单号:202406010002"), "确认收货");
		confirm();
		// Receipt sets the order to "2" and its book line to "3".
		waitFor(() -> "2".equals(Store.str(order("202406010002"), "status")));
		assertEquals("3", Store.str(order("202406010002").getAsJsonArray("infojson").get(0).getAsJsonObject(), "status"));
		waitFor(() -> Screens.texts(row(screen, "订单号:202406010002")).contains("已完成"));

		// 订单详情 opens the order's logistics
		Screens.click(row(screen, "订单号:202406010002"), "订单详情");
		// getNextStartedActivity only reads the intent without starting the screen, so just the
		// target class and ordernum extra are checked.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderLogisticsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("202406010002", next.getStringExtra("ordernum"));
	}

	@Test
	public void unpaidOrderGoesToPayment() throws Exception {
		Screens.login("reader1", "123456");
		Activity main = Screens.open(MainActivity.class, new Intent());
		Screens.click(main.findViewById(R.id.tab_widget), "我的订单");
		Screens.click(row(main.getWindow().getDecorView(), "订单号:202406150003"), "去支付");
		// Unlike getNextStartedActivity, follow gives a running activity whose views can be read
		// below.
		Activity pay = Screens.follow(main);
		assertEquals(CheckOrderPayAcitivity.class, pay.getClass());
		assertEquals("202406150003", pay.getIntent().getStringExtra("ordernum"));
		// The amount is passed as the string "33.75", one book with 0 postage.
		assertEquals("33.75", pay.getIntent().getStringExtra("paymoney"));
		assertTrue(Screens.texts(pay.getWindow().getDecorView()).contains("共1本书"));
		assertTrue(Screens.texts(pay.getWindow().getDecorView()).contains("订单总金额：￥33.75(含0元邮费)"));
		pay.findViewById(R.id.bt_allbor).performClick();
		Intent payment = shadowOf(pay).getNextStartedActivity();
		assertEquals(com.md.yuntaigou.app.activity.PayActionActivity.class.getName(), payment.getComponent().getClassName());
		assertEquals("202406150003", payment.getStringExtra("ordernum"));
		// the payment stand-in answers unpaid: the order stays unpaid
		assertEquals("0", Store.str(order("202406150003"), "status"));
	}

	@Test
	public void ordersNeedLoginAndAnEmptyListSaysSo() throws Exception {
		Activity main = Screens.open(MainActivity.class, new Intent());
		Screens.click(main.findViewById(R.id.tab_widget), "我的订单");
		// Without a login the tab shows the login tip and no order rows.
		Screens.idle(500);
		assertTrue(Screens.texts(main.getWindow().getDecorView()).contains(main.getString(R.string.util_tip_login)));
		assertNull(find(main.getWindow().getDecorView(), "订单号:202406150003"));

		// Emptying the orders table before logging in makes the next load return nothing, so the
		// empty tip must show.
		server.store.rows("orders").clear();
		Screens.login("reader1", "123456");
		main = Screens.open(MainActivity.class, new Intent());
		Screens.click(main.findViewById(R.id.tab_widget), "我的订单");
		final View screen = main.getWindow().getDecorView();
		final String empty = main.getString(R.string.util_tip_yjg_empty);
		waitFor(() -> Screens.texts(screen).contains(empty));

		// pulled down, the empty list asks again and still says so
		final long pulled = System.currentTimeMillis();
		pullDown(main);
		waitFor(() -> server.lastRequest >= pulled && Screens.texts(screen).contains(empty));
	}

	/** The user pulls the order list down: the list calls its listener's onPullDownToRefresh on release. */
	private static void pullDown(Activity screen) throws Exception {
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.listV_order);
		// Calls the list's refresh listener directly instead of sending touch events.
		Screens.refreshListener(list).onPullDownToRefresh(list);
	}

	/** Lets replies arrive and the screen lay itself out (the clock moves on) until the condition holds. */
	public static void waitFor(final Callable<Boolean> condition) throws Exception {
		// Each check made by Screens.await first idles 100 ms, so the clock moves on between
		// checks.
		Screens.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Screens.idle(100);
				return condition.call();
			}
		});
	}

	public static com.google.gson.JsonObject order(String ordernum) {
		// Returns the store's orders row with this ordernum; callers compare it with null after a
		// delete.
		return server.store.row("orders", "ordernum", ordernum);
	}

	/** Taps the right button of the latest confirm dialog. */
	public static void confirm() {
		// Takes the most recent dialog, so it must be called right after the click that opens one.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The list row that shows the text, once the list shows it. */
	public static View row(final View screen, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find(screen, text) != null;
			}
		});
		View v = find(screen, text);
		// Climbs parents until the parent is an AbsListView, so the returned view is the row item
		// itself; text outside any list ends the climb in a failed cast.
		while (!(v.getParent() instanceof AbsListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	public static View find(View v, String text) {
		// Hidden views and their subtrees are skipped, so hidden buttons and rows of unseen tabs
		// never match.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Matches the trimmed text exactly; the first match in depth-first order wins.
		if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().trim().equals(text)) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
