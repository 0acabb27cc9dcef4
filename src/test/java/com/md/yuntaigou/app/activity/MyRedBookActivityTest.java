/*
 * Tests the red-packet screen against the stub server. One test seeds a near-expiry packet and a
 * used packet, opens the screen from the 我的 tab, and checks the usable list and then the 即将过期 tab.
 * The other opens the screen directly with nothing near its end and expects the empty text. The
 * server is also placed in MyBorgouFragmentTest, whose static find, row and waitFor helpers are
 * used here.
 */
package com.md.yuntaigou.app.activity;

import static com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest.find;
import static com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest.row;
import static com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.YtgServer;

/** 我的红包 from the 我的 tab: usable and soon-expiring red packets (MyRedBookActivity with AllRedFragment, DueRedFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class MyRedBookActivityTest {
	private YtgServer server;

	@Before
	public void server() {
		server = Screens.server();
		// This points MyBorgouFragmentTest's static server field at this test's server before any
		// of that class's helpers run.
		MyBorgouFragmentTest.server = server;
	}

	@Test
	public void readerSeesUsableAndSoonExpiringRedPackets() throws Exception {
		// The limit date is five days from now (5 × 86,400,000 ms), formatted to a day, so this
		// packet is near its end whatever day the test runs; the 2099 packets are not.
		String soon = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 5L * 86400000));
		server.store.add("redpacks", "rpid", YtgServer.obj("userid", 101, "redpackname", "周末红包", "money", 8.0,
				"addtime", "2024-06-01", "limittime", soon, "isuser", 0));
		// isuser 1 marks this packet as used, and the list is expected to leave it out.
		server.store.add("redpacks", "rpid", YtgServer.obj("userid", 101, "redpackname", "已用红包", "money", 3.0,
				"addtime", "2024-06-01", "limittime", "2099-12-31", "isuser", 1));
		Screens.login("reader1", "123456");
		Activity main = Screens.open(MainActivity.class, new Intent());
		Screens.click(main.findViewById(R.id.tab_widget), "我的");
		Screens.idle(500);
		main.findViewById(R.id.ll_red_onclick).performClick();
		Activity reds = Screens.follow(main);
		assertEquals(MyRedBookActivity.class, reds.getClass());
		final View screen = reds.getWindow().getDecorView();
		// 新人红包 is not seeded in this test, so it comes from the server's own fixture data.
		assertTrue(Screens.texts(row(screen, "新人红包")).contains("有效期至2099-12-31"));
		assertTrue(Screens.texts(row(screen, "周末红包")).contains("8.0"));
		assertNull(find(screen, "已用红包"));

		Screens.click(screen, "即将过期");
		// After the tab switch, the test waits until the far-off packet has left and the near one
		// remains.
		waitFor(() -> find(screen, "新人红包") == null && find(screen, "周末红包") != null);
		assertTrue(Screens.texts(row(screen, "周末红包")).contains("有效期至" + soon));
	}

	/** With no red packet near its end, 即将过期 says the list is empty. */
	@Test
	public void noSoonExpiringRedPacketSaysSo() throws Exception {
		Screens.login("reader1", "123456");
		Activity reds = Screens.open(MyRedBookActivity.class, new Intent());
		final View screen = reds.getWindow().getDecorView();
		Screens.click(screen, "即将过期");
		// The empty tab shows the text 暂无新书！ even on this red-packet screen.
		waitFor(() -> Screens.texts(screen).contains("暂无新书！"));
	}
}
