/*
 * Checks logging in through the login screen against the stub server, and holds helpers other
 * tests reuse. type fills a text field, tip reads the latest dialog's message, root gives an
 * activity's decor view, and press taps a button by its text. press finds its target with
 * clickable, a depth-first walk of the view tree. A title with the same text as the button is
 * passed over because it is not clickable.
 */
package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.model.Reader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.YtgServer;

/** Logging in with user name and password, from the me tab, and the rules the login rests on. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private YtgServer server;

	@Before
	public void server() {
		server = Screens.server();
	}

	@Test
	public void loginFromMeTabShowsReader() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		final Activity main = c.get();
		Screens.click(main.findViewById(R.id.tab_widget), "我的");
		// Lets the me tab finish loading before checking that it offers login.
		Screens.idle(1000);
		assertTrue(Screens.texts(main.getWindow().getDecorView()).contains("点击登录/注册"));
		main.findViewById(R.id.login_pd).performClick();
		final Activity login = Screens.follow(main);
		assertEquals(LoginActivity.class, login.getClass());
		type(login, R.id.login_user_edit, "reader1");
		type(login, R.id.login_passwd_edit, "123456");
		press(login, "登录");
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// The reader kept on the device must carry id 101 and the very token the server stored for
		// that reader.
		Reader reader = Reader.getInstance(login);
		assertEquals(101, reader.getReaderid());
		assertEquals(server.store.row("readers", "readerid", 101).get("token").getAsString(), reader.getToken());
		// Pausing and resuming the main screen makes the me tab show the logged-in reader's name
		// and library.
		c.pause().resume();
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.texts(main.getWindow().getDecorView()).contains("林晓");
			}
		});
		assertTrue(Screens.texts(main.getWindow().getDecorView()).contains("城东图书馆"));
	}

	@Test
	public void emptyFieldsWrongPasswordAndNoReply() throws Exception {
		Activity login = Screens.open(LoginActivity.class, new Intent());
		press(login, "登录");
		assertEquals("请输入账号！", tip());
		type(login, R.id.login_user_edit, "reader1");
		press(login, "登录");
		assertEquals("请输入密码！", tip());

		type(login, R.id.login_passwd_edit, "wrong");
		press(login, "登录");
		Screens.await(() -> "用户不存在或密码错误！".equals(tip()));
		// A wrong password must leave no token, neither on the device nor in the server's reader
		// row.
		assertFalse(Reader.getInstance(login).checkToken());
		assertFalse(server.store.row("readers", "readerid", 101).has("token"));

		// With the server stopped the next attempt cannot connect; it must show the retry message
		// and keep the login screen open.
		server.stop();
		type(login, R.id.login_passwd_edit, "123456");
		press(login, "登录");
		Screens.await(() -> "登录失败！请稍后再试。".equals(tip()));
		assertFalse(login.isFinishing());
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Gives null when no dialog has been shown yet, else the message as a string; String.valueOf
	 * turns a null message into "null", so a comparison with real text still fails.
	 */
	static String tip() {
		ShadowAlertDialog d = ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		return d == null ? null : String.valueOf(d.getMessage());
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** Taps the clickable view that reads the text (a title of the same text is passed over). */
	static void press(Activity a, String text) {
		View v = clickable(root(a), text);
		if (v == null)
			throw new AssertionError("no button \"" + text + "\": " + Screens.texts(root(a)));
		v.performClick();
	}

	/**
	 * Returns the first visible, clickable TextView whose trimmed text equals the wanted text. A
	 * view that is not visible hides its whole subtree, and child order decides which of two
	 * matches wins.
	 */
	private static View clickable(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && v.isClickable() && ((TextView) v).getText().toString().trim().equals(text))
			return v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = clickable(((android.view.ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
