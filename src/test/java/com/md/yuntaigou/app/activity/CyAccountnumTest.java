/*
 * Binds a member library through the app's own screens. An unbound reader opens CyAccountnum from
 * the account screen and picks a library in ChooseLibActivity. That screen is opened by hand from
 * the intent CyAccountnum started for a result, and its result is passed back with receiveResult.
 * The list is checked for its A–Z order and for side-bar jumps. A wrong card password is then
 * refused with no change on the server, and the right one saves library 11 on both the server and
 * the app.
 */
package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.model.ListLibrary;
import com.md.yuntaigou.app.model.Reader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.YtgServer;

/** Binding a member library from my account: CyAccountnum, choosing the library A–Z in ChooseLibActivity. */
@RunWith(RobolectricTestRunner.class)
public class CyAccountnumTest {
	private YtgServer server;

	@Before
	public void unboundReader() throws Exception {
		server = Screens.server();
		server.store.row("readers", "readerid", 101).addProperty("libraryid", 0);
		Screens.login("reader1", "123456");
	}

	@Test
	public void chooseLibraryAndBind() throws Exception {
		Activity account = Screens.open(MyAccountActivity.class, new Intent());
		assertTrue(Screens.texts(LoginActivityTest.root(account)).contains("未绑定成员馆"));
		account.findViewById(R.id.rl_showCylib).performClick();
		final CyAccountnum bind = (CyAccountnum) Screens.follow(account);
		// Binding with no library chosen must stop at the tip, before any request is sent.
		bind.bind(null);
		assertEquals("请选择成员馆！", LoginActivityTest.tip());

		bind.chooseLib(null);
		ShadowActivity sb = shadowOf(bind);
		// Robolectric only records an activity started for a result, so the chooser is opened here
		// from that intent and its result is returned by hand below.
		Intent forResult = sb.getNextStartedActivityForResult().intent;
		final Activity choose = Screens.open(ChooseLibActivity.class, forResult);
		final ListView list = (ListView) choose.findViewById(R.id.listView);
		// The adapter is set only once the server's library list has arrived.
		Screens.await(() -> list.getAdapter() != null);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((ListLibrary) list.getAdapter().getItem(i)).getLibraryname());
		// sorted by initial, "#" last
		assertEquals(Arrays.asList("安华书院", "城东图书馆", "城西图书馆", "99号书屋"), names);
		// Index 26 is the last of the 27 bands of the side bar, the one for "#"; it selects 99号书屋
		// at position 3.
		touchLetter(choose.findViewById(R.id.side_bar), 26); // "#"
		assertEquals(3, list.getSelectedItemPosition());
		touchLetter(choose.findViewById(R.id.side_bar), 2); // "C"
		assertEquals(1, list.getSelectedItemPosition());
		// Position 1 is 城东图书馆; picking it sets the chooser's result and finishes it.
		list.performItemClick(null, 1, 1);
		assertTrue(choose.isFinishing());
		// Hands the chooser's result intent to CyAccountnum's result handling, as Android would
		// when the chooser closes.
		sb.receiveResult(forResult, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		assertTrue(Screens.texts(LoginActivityTest.root(bind)).contains("城东图书馆"));

		LoginActivityTest.type(bind, R.id.user_name, "L11-0001");
		LoginActivityTest.type(bind, R.id.passwordEditView, "nope");
		bind.bind(null);
		Screens.await(() -> "借书证号或密码错误！".equals(LoginActivityTest.tip()));
		// The refused password leaves the server's row at library 0.
		assertEquals(0, server.store.row("readers", "readerid", 101).get("libraryid").getAsInt());
		LoginActivityTest.type(bind, R.id.passwordEditView, "card01");
		bind.bind(null);
		Screens.await(() -> bind.isFinishing());
		assertEquals("绑定成员馆成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(11, server.store.row("readers", "readerid", 101).get("libraryid").getAsInt());
		Reader reader = Reader.getInstance(bind);
		assertTrue(reader.checkBind());
		assertEquals("城东图书馆", reader.getLibraryname());
		assertEquals("CD001", reader.getLibrarycode());
	}

	/**
	 * Taps the middle of the index-th of 27 equal bands, 5 px from the left edge. For a height of
	 * 540 and index 2, y = 540 × 2.5 / 27 = 50. The view must already have a height from layout,
	 * so a zero height fails the check. Down and up events come at the same point and time.
	 */
	private static void touchLetter(View sideBar, int index) {
		assertTrue(sideBar.getHeight() > 0);
		float y = sideBar.getHeight() * (index + 0.5f) / 27;
		long t = SystemClock.uptimeMillis();
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
	}
}
