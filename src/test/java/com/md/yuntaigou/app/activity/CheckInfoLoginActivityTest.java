/*
 * Tests logging in with a phone number and an SMS code. A code requested for a number appears as a
 * row in the server's smscodes table; the test reads the code from there and types it. A correct
 * code logs in the reader seeded for that phone and removes the row. The second case checks the
 * prompts for a missing phone or code, and that a wrong code leaves the screen open with no token.
 */
package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.model.Reader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.YtgServer;

/** Logging in with phone and SMS code, reached from the password login screen. */
@RunWith(RobolectricTestRunner.class)
public class CheckInfoLoginActivityTest {
	private YtgServer server;

	@Before
	public void server() {
		server = Screens.server();
	}

	@Test
	public void loginWithSmsCode() throws Exception {
		Activity login = Screens.open(LoginActivity.class, new Intent());
		LoginActivityTest.press(login, "手机验证码登录");
		final Activity phone = Screens.follow(login);
		assertEquals(CheckInfoLoginActivity.class, phone.getClass());
		LoginActivityTest.type(phone, R.id.login_user_edit, "13800000002");
		LoginActivityTest.press(phone, "获取验证码");
		// The code row exists only once the request has reached the server, so its presence marks
		// the reply as due.
		Screens.await(() -> server.store.row("smscodes", "telnum", "13800000002") != null);
		// One second of main-looper time moves the resend countdown one step, so the button is
		// expected to read 59秒后重发.
		Screens.idle(1000);
		assertTrue(Screens.texts(LoginActivityTest.root(phone)).contains("59秒后重发"));
		String code = server.store.row("smscodes", "telnum", "13800000002").get("code").getAsString();
		LoginActivityTest.type(phone, R.id.login_passwd_edit, code);
		LoginActivityTest.press(phone, "登录");
		Screens.await(() -> phone.isFinishing());
		Reader reader = Reader.getInstance(phone);
		assertEquals("student1", reader.getUsername());
		assertEquals("2", reader.getUserflag());
		assertEquals("实验中学", reader.getGroupname());
		assertTrue(reader.checkToken());
		assertNull("the code is used up", server.store.row("smscodes", "telnum", "13800000002"));
	}

	@Test
	public void wrongOrMissingCode() throws Exception {
		final Activity phone = Screens.open(CheckInfoLoginActivity.class, new Intent());
		LoginActivityTest.press(phone, "获取验证码");
		// The tip shows at once, with no request, so no await is needed.
		assertEquals("请输入手机号！", LoginActivityTest.tip());
		LoginActivityTest.type(phone, R.id.login_user_edit, "13800000001");
		LoginActivityTest.press(phone, "登录");
		assertEquals("请输入密码！", LoginActivityTest.tip());
		LoginActivityTest.press(phone, "获取验证码");
		Screens.await(() -> server.store.row("smscodes", "telnum", "13800000001") != null);
		String code = server.store.row("smscodes", "telnum", "13800000001").get("code").getAsString();
		// Types a code sure to differ from the real one: 654321 if the code is 123456, otherwise
		// 123456.
		LoginActivityTest.type(phone, R.id.login_passwd_edit, code.equals("123456") ? "654321" : "123456");
		LoginActivityTest.press(phone, "登录");
		// The error tip comes only after the server's refusal arrives, so it is awaited and not
		// read at once.
		Screens.await(() -> "用户不存在或密码错误！".equals(LoginActivityTest.tip()));
		assertFalse(Reader.getInstance(phone).checkToken());
		assertFalse(phone.isFinishing());
	}
}
