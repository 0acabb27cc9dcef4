/*
 * Drives a unit member's 我的购买 list: checks each row's state text and which of its two buttons show
 * for that state, then pays, cancels and confirms receipt, reading the store after each. A second
 * test stops the server, refreshes, and checks the old list stays with a toast. Helpers come from
 * MyBorgouFragmentTest, whose static server the setup sets. pullDown here sends real touch events
 * rather than calling the listener.
 */
package com.md.yuntaigou.app.fragment.order;

import static com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest.confirm;
import static com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest.order;
import static com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest.row;
import static com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.activity.MainActivity;
import com.md.yuntaigou.app.activity.PayActionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** 我的购买 of a unit member: the order list (MyOrderListFragment, OrderSortFragment with OrderListAapter). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class OrderSortFragmentTest {

	@Before
	public void server() {
		// The imported order and row helpers read this shared field.
		MyBorgouFragmentTest.server = Screens.server();
	}

	@Test
	public void memberPaysCancelsAndConfirmsReceipt() throws Exception {
		Screens.login("student1", "654321");
		Activity main = Screens.open(MainActivity.class, new Intent());
		Screens.click(main.findViewById(R.id.tab_widget), "我的订单");
		final View screen = main.getWindow().getDecorView();
		View unpaid = row(screen, "订单号:202406200006");
		assertTrue(Screens.texts(unpaid).contains("明朝那些事儿"));
		assertTrue(Screens.texts(unpaid).contains("待付款"));
		assertTrue(Screens.texts(row(screen, "订单号:202405200007")).contains("申请退货"));
		assertTrue(Screens.texts(row(screen, "订单号:202405100008")).contains("商家已同意"));

		// each row's buttons say what they do for the order's state
		assertEquals(java.util.Arrays.asList("取消订单", "去支付"), buttons(unpaid));
		assertEquals(java.util.Arrays.asList("查看物流", "确认收货"), buttons(row(screen, "订单号:202406250009")));
		assertEquals(java.util.Arrays.asList("查看物流"), buttons(row(screen, "订单号:202405200007")));

		// 去支付 hands the order to the payment screen
		Screens.click(unpaid, "去支付");
		Intent pay = shadowOf(main).getNextStartedActivity();
		assertEquals(PayActionActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("202406200006", pay.getStringExtra("ordernum"));
		// The unpaid order's amount goes to the payment screen as the string "250.6".
		assertEquals("250.6", pay.getStringExtra("paymoney"));

		// 取消订单
		Screens.click(unpaid, "取消订单");
		confirm();
		waitFor(() -> "5".equals(Store.str(order("202406200006"), "status")));
		waitFor(() -> Screens.texts(row(screen, "订单号:202406200006")).contains("已取消"));
		// The toast is read only after the store and the reloaded row show the cancellation.
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		// A cancelled order offers only deletion.
		assertEquals(java.util.Arrays.asList("删除订单"), buttons(row(screen, "订单号:202406200006")));

		// a shipped order: 确认收货
		Screens.click(row(screen, "订单号:202406250009"), "确认收货");
		confirm();
		waitFor(() -> "2".equals(Store.str(order("202406250009"), "status")));
		waitFor(() -> Screens.texts(row(screen, "订单号:202406250009")).contains("已完成"));
		assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
		assertEquals(java.util.Arrays.asList("查看物流"), buttons(row(screen, "订单号:202406250009")));

	}

	@Test
	public void refreshWithoutReplyKeepsTheListAndSaysSo() throws Exception {
		Screens.login("student1", "654321");
		Activity main = Screens.open(MainActivity.class, new Intent());
		Screens.click(main.findViewById(R.id.tab_widget), "我的订单");
		final View screen = main.getWindow().getDecorView();
		row(screen, "订单号:202406200006");
		// With the server stopped the refresh gets no reply; the toast and the row still reading
		// 待付款 show the old list is kept.
		MyBorgouFragmentTest.server.stop();
		pullDown(main.findViewById(R.id.ordersort_lists));
		waitFor(() -> "返回数据为空！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Screens.texts(row(screen, "订单号:202406200006")).contains("待付款"));
	}

	/** The words of a row's shown buttons. */
	private static java.util.List<String> buttons(View row) {
		// Only shown buttons are added, so an empty list means the row shows none.
		java.util.List<String> shown = new java.util.ArrayList<String>();
		for (int id : new int[] { R.id.bt_takesure, R.id.bt_seebookinfo })
			if (row.findViewById(id).getVisibility() == View.VISIBLE)
				shown.add(((android.widget.TextView) row.findViewById(id)).getText().toString());
		return shown;
	}

	/** A finger pulling the list down from its top and letting go. */
	static void pullDown(View list) {
		// All events share down time t. DOWN is at y 20, then MOVEs every 20 px from 40 to 1000
		// (49 moves, event times t+40 to t+1000), then UP at 1000 at t+1100.
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int y = 40; y <= 1000; y += 20)
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1100, android.view.MotionEvent.ACTION_UP, 100, 1000, 0));
	}
}
