/*
 * Drives one approved return end to end against the stub server: a member opens the order list
 * tab, opens the return's state page, sends the courier and tracking number, then reopens the
 * state page and follows the trace. Each step's next screen is taken with Screens.follow, which
 * gives the activity the previous one started. The courier choice reaches the write page by
 * replaying the chooser's result through Robolectric's shadow. Checks look at both the screens and
 * the cancel row in the shared stub store.
 */
package com.md.yuntaigou.app.activity;

import static com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest.confirm;
import static com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest.row;
import static com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.YtgServer;

/**
 * An approved return: its state (ExamineActivity), the courier and tracking number sent back (WriteOrderIdActivity with
 * ChooseWLActivity), then the return's trace (ExchangeWLActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class ExamineActivityTest {
	private YtgServer server;

	@Before
	public void server() {
		server = Screens.server();
		// Hands this test's fresh server to MyBorgouFragmentTest's static field, so that class
		// works on the same store as this test.
		MyBorgouFragmentTest.server = server;
	}

	@Test
	public void memberSendsTheApprovedReturnBackAndFollowsIt() throws Exception {
		Screens.login("student1", "654321");
		Activity main = Screens.open(MainActivity.class, new Intent());
		Screens.click(main.findViewById(R.id.tab_widget), "我的订单");
		OrderByAllFragmentTest.tap(row(main.getWindow().getDecorView(), "订单号:202405100008"), "商家已同意");
		Activity examine = Screens.follow(main);
		assertEquals(ExamineActivity.class, examine.getClass());
		final View screen = examine.getWindow().getDecorView();
		waitFor(() -> Screens.texts(screen).contains("退货退款"));
		List<String> texts = Screens.texts(screen);
		for (String t : new String[] { "商品有误", "封面破损", "70.4元", "x1", "商家已同意", "北京市东城区书香路8号 云书仓退货组", "100010" })
			assertTrue(t + " in " + texts, texts.contains(t));

		// 填写退货物流: the courier is chosen from the list, then the tracking number is sent
		OrderByAllFragmentTest.tap(screen, "填写退货物流");
		WriteOrderIdActivity write = (WriteOrderIdActivity) Screens.follow(examine);
		assertTrue(Screens.texts(write.getWindow().getDecorView()).contains("穷查理宝典"));
		// Submitting before a courier is chosen or a number typed must be refused with this toast.
		write.bt_takeorder(null);
		assertEquals("请选择物流方式并填写物流单号", ShadowToast.getTextOfLatestToast());
		write.choose_kt(null);
		final Activity choose = Screens.follow(write);
		final ListView kts = (ListView) choose.findViewById(R.id.listView);
		// The chooser fills its list asynchronously; waiting for exactly two couriers makes sure
		// row 0 exists before it is clicked.
		waitFor(() -> kts.getAdapter() != null && kts.getAdapter().getCount() == 2);
		kts.performItemClick(kts.getAdapter().getView(0, null, kts), 0, 0);
		assertTrue(choose.isFinishing());
		// Robolectric does not route the finished chooser's result back by itself, so its result
		// code and intent are replayed into the write page, which then shows the chosen courier's
		// name.
		shadowOf(write).receiveResult(new Intent(write, ChooseWLActivity.class), shadowOf(choose).getResultCode(),
				shadowOf(choose).getResultIntent());
		assertEquals("顺丰速运", ((TextView) write.findViewById(R.id.kttype)).getText().toString());
		((TextView) write.findViewById(R.id.kt_ordernum)).setText("SF3000000001");
		write.bt_takeorder(null);
		// Status "3" on cancel row 1 is the sign that the submission reached the store; the
		// courier id "shunfeng" follows from choosing row 0.
		waitFor(() -> "3".equals(Store.str(server.store.row("cancels", "cancelid", 1), "status")));
		JsonObject c = server.store.row("cancels", "cancelid", 1);
		assertEquals("SF3000000001", Store.str(c, "kddh"));
		assertEquals("shunfeng", Store.str(c, "kdid"));
		waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null && "物流信息已提交".equals(
				String.valueOf(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// The write page only finishes once the success dialog is confirmed, and the short idle
		// lets that finish run.
		confirm();
		Screens.idle(100);
		assertTrue(write.isFinishing());

		// the return now shows its courier; 查看物流 shows the trace
		examine = Screens.open(ExamineActivity.class, examine.getIntent());
		final View again = examine.getWindow().getDecorView();
		waitFor(() -> Screens.texts(again).contains("SF3000000001"));
		assertTrue(Screens.texts(again).contains("顺丰速运"));
		assertTrue(Screens.texts(again).contains("退货物流已上传"));
		OrderByAllFragmentTest.tap(again, "查看物流");
		Activity trace = Screens.follow(examine);
		assertEquals(ExchangeWLActivity.class, trace.getClass());
		List<String> seen = Screens.texts(trace.getWindow().getDecorView());
		for (String t : new String[] { "运输中", "顺丰速运", "SF3000000001", "95338" })
			assertTrue(t + " in " + seen, seen.contains(t));
		ListView steps = (ListView) trace.findViewById(R.id.lv_logisinfo);
		// The first trace step is drawn through the adapter directly, since the list need not have
		// laid out its children yet.
		assertTrue(Screens.texts(steps.getAdapter().getView(0, null, steps)).contains("买家已寄出，运单号 SF3000000001"));
	}
}
