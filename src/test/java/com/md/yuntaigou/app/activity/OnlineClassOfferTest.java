/*
 * Checks that the 在线课堂 dialog shows once for a student. offers() counts shown AlertDialogs with
 * that title. The first test opens MainActivity twice and expects the count to stay at 1, with
 * AppInfo's start flag cleared. The second test stops the server before opening and expects no
 * dialog at all.
 */
package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.model.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.YtgServer;

/** A student whose unit offers the online classroom is asked once, not at every start. */
@RunWith(RobolectricTestRunner.class)
public class OnlineClassOfferTest {
	private YtgServer server;

	@Before
	public void student() throws Exception {
		server = Screens.server();
		Screens.login("student1", "654321");
	}

	@Test
	public void offerShownOnce() throws Exception {
		final MainActivity main = Screens.open(MainActivity.class, new Intent());
		Screens.await(() -> offers() == 1);
		// Once the offer has shown, the stored start flag reads false.
		assertFalse(AppInfo.getInstance(main).isStartShowZx());
		Screens.open(MainActivity.class, new Intent());
		// Twenty rounds of 100 ms idle plus 50 ms sleep, about 3 s, give background work time to
		// show a second dialog if one were coming.
		for (int i = 0; i < 20; i++) {
			Screens.idle(100);
			Thread.sleep(50);
		}
		assertEquals(1, offers());
	}

	/** Without an answer to the unit's card query the main screen opens, with no offer. */
	@Test
	public void noOfferWithoutAnAnswer() throws Exception {
		server.stop();
		Screens.open(MainActivity.class, new Intent());
		Screens.idle(500);
		assertEquals(0, offers());
	}

	private static int offers() {
		int n = 0;
		// ShadowDialog keeps every dialog shown during the test, so the count covers both starts
		// of the main screen.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof android.app.AlertDialog && "在线课堂".equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getTitle())))
				n++;
		return n;
	}
}
