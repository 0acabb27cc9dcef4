/*
 * Tests the order detail screen. One test reaches it from the 我的订单 tab for a received fixture
 * order, then checks the payment lines, invoice, address and a three-entry courier trace. The
 * other opens an unshipped order directly by its ordernum and expects no trace, no send time and
 * no invoice status. The server is set in MyBorgouFragmentTest so that its row and waitFor helpers
 * apply.
 */
package com.md.yuntaigou.app.activity;

import static com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest.row;
import static com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An order's details from the orders tab: payment breakdown, invoice and courier trace (OrderLogisticsActivity, LogisAdapter). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class OrderLogisticsActivityTest {

	@Before
	public void server() {
		MyBorgouFragmentTest.server = Screens.server();
	}

	@Test
	public void receivedOrderShowsPaymentInvoiceAndTrace() throws Exception {
		Screens.login("reader1", "123456");
		Activity main = Screens.open(MainActivity.class, new Intent());
		Screens.click(main.findViewById(R.id.tab_widget), "我的订单");
		Screens.click(row(main.getWindow().getDecorView(), "订单号:202405010001"), "订单详情");
		Activity details = Screens.follow(main);
		assertEquals(OrderLogisticsActivity.class, details.getClass());
		final View screen = details.getWindow().getDecorView();
		// The details arrive after the screen opens, so the test waits for the order number first.
		waitFor(() -> Screens.texts(screen).contains("202405010001"));
		List<String> texts = Screens.texts(screen);
		// Each text is asserted separately, and the whole text list goes in the message so that a
		// miss shows what was on screen.
		for (String t : new String[] { "已完成", "林晓", "13800000001", "北京市 北京市 东城区 书香路1号", "2024-05-02 09:00:00",
				"已签收", "顺丰速运", "SF1000000001", "95338", "红包使用情况", "现金：￥65.4", "红包：￥5.0", "已开票", "￥65.4" })
			assertTrue(t + " in " + texts, texts.contains(t));
		// ly_carmoney stays hidden, while the cash and red-packet lines show.
		assertFalse(details.findViewById(R.id.ly_carmoney).isShown());
		ListView trace = (ListView) details.findViewById(R.id.lv_logisinfo);
		// Entry 0 is 已签收 and entry 2 is 订单已提交, so the trace lists the newest step first. getView
		// with a null convertView builds each row fresh.
		assertEquals(3, trace.getAdapter().getCount());
		assertTrue(Screens.texts(trace.getAdapter().getView(0, null, trace)).contains("已签收"));
		assertTrue(Screens.texts(trace.getAdapter().getView(2, null, trace)).contains("订单已提交"));
	}

	@Test
	public void unshippedOrderHasNoTraceAndNoInvoice() throws Exception {
		Screens.login("reader1", "123456");
		// The ordernum extra is the only input given to the screen here.
		Intent intent = new Intent().putExtra("ordernum", "202406150003");
		Activity details = Screens.open(OrderLogisticsActivity.class, intent);
		final View screen = details.getWindow().getDecorView();
		waitFor(() -> Screens.texts(screen).contains("202406150003"));
		assertTrue(Screens.texts(screen).contains("暂无物流状态"));
		assertTrue(Screens.texts(screen).contains("不开票"));
		// With nothing sent, the send-time row and the invoice status are both hidden.
		assertFalse(details.findViewById(R.id.ly_sendtime).isShown());
		assertFalse(details.findViewById(R.id.invoice_status).isShown());
	}
}
