package com.md.yuntaigou.app.activity;

import static com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest.row;
import static com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest;
import com.md.yuntaigou.app.fragment.order.OrderByAllFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.YtgServer;

/** A return request for a line of a received order (ReturnActivity), from the orders tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class ReturnActivityTest {
	private YtgServer server;

	@Before
	public void server() {
		server = Screens.server();
		// MyBorgouFragmentTest's static helpers read this static field, so it must point at the
		// fresh server before they are used.
		MyBorgouFragmentTest.server = server;
	}

	@Test
	public void memberAsksToReturnABook() throws Exception {
		Screens.login("student1", "654321");
		Activity main = Screens.open(MainActivity.class, new Intent());
		Screens.click(main.findViewById(R.id.tab_widget), "我的订单");
		// The row is found by its order number, and tap presses that row's 申请退货 button.
		OrderByAllFragmentTest.tap(row(main.getWindow().getDecorView(), "订单号:202405200007"), "申请退货");
		Activity ret = Screens.follow(main);
		assertEquals(ReturnActivity.class, ret.getClass());
		List<String> texts = Screens.texts(ret.getWindow().getDecorView());
		// The message lists every text on the screen, so a failure shows what was there: title,
		// quantity x1 and price ￥54.4.
		assertTrue(texts.toString(), texts.contains("人类简史") && texts.contains("x1") && texts.contains("￥54.4"));

		((RadioButton) ret.findViewById(R.id.rb_return)).setChecked(true);
		((RadioButton) ret.findViewById(R.id.rb_reason1)).setChecked(true);
		((TextView) ret.findViewById(R.id.et_reasondesc)).setText("书页缺损");
		((ReturnActivity) ret).commitReturn(null);
		// commitReturn is called directly with a null view; the server's answer shows as a dialog,
		// so the test polls for its message.
		waitFor(() -> "退货申请已提交，请等待商家审核".equals(message()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle(100);
		// Confirming the success dialog finishes the screen; the idle lets the click's work run
		// first.
		assertTrue(ret.isFinishing());

		JsonObject c = server.store.row("cancels", "orderdescid", 9071);
		// Choosing rb_return stores canceltype 1, while rb_refund stores 0 (second test);
		// rb_reason1 gives reasontype 1.
		assertEquals("1", Store.str(c, "canceltype"));
		assertEquals("1", Store.str(c, "reasontype"));
		assertEquals("书页缺损", Store.str(c, "reasondesc"));
		assertEquals("0", Store.str(c, "status"));
		// returnmoney is the line's 54.4, compared with a 0.001 tolerance because it is a double.
		assertEquals(54.4, Store.dbl(c, "returnmoney"), 0.001);
		JsonObject line = MyBorgouFragmentTest.order("202405200007").getAsJsonArray("infojson").get(0).getAsJsonObject();
		// The order line itself now carries cancelstatus 0, the same as the request's status.
		assertEquals("0", Store.str(line, "cancelstatus"));
	}

	@Test
	public void reasonIsRequiredAndARequestIsMadeOnce() throws Exception {
		Screens.login("student1", "654321");
		Bundle b = new Bundle();
		b.putString("orderinfoid", "9071");
		b.putString("title", "人类简史");
		b.putInt("num", 1);
		b.putDouble("money", 54.4);
		b.putLong("recordid", 1006);
		ReturnActivity ret = Screens.open(ReturnActivity.class, new Intent().putExtras(b));
		ret.commitReturn(null);
		// With no reason chosen nothing is sent: only the toast appears and cancels stays empty.
		assertEquals("请选择退货原因", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.store.where("cancels", "orderdescid", 9071).size());

		((RadioButton) ret.findViewById(R.id.rb_refund)).setChecked(true);
		((RadioButton) ret.findViewById(R.id.rb_reason3)).setChecked(true);
		ret.commitReturn(null);
		waitFor(() -> server.store.where("cancels", "orderdescid", 9071).size() == 1);
		assertEquals("0", Store.str(server.store.row("cancels", "orderdescid", 9071), "canceltype"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// A new screen for the same line with only a reason chosen; the server refuses a second
		// request, so the count stays 1.
		ret = Screens.open(ReturnActivity.class, new Intent().putExtras(b));
		((RadioButton) ret.findViewById(R.id.rb_reason3)).setChecked(true);
		ret.commitReturn(null);
		waitFor(() -> "该商品已申请过退货".equals(message()));
		assertEquals(1, server.store.where("cancels", "orderdescid", 9071).size());

		// no reply from the server
		server.stop();
		// Clears the previous dialog so that message() cannot return its old text while the
		// failure is awaited.
		ShadowAlertDialog.reset();
		ret.commitReturn(null);
		waitFor(() -> "提交申请失败！".equals(message()));
	}

	private static String message() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no dialog has been shown, so waitFor keeps polling instead of failing
		// on a null dialog.
		return d == null ? null : String.valueOf(org.robolectric.Shadows.shadowOf(d).getMessage());
	}
}
