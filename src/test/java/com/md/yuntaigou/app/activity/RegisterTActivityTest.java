/*
 * Resets a seeded reader's password through RegisterTActivity in its forgotten-password mode, then
 * checks the password the stub server stores. The screen is reached either from the login screen's
 * 忘记密码？ link or by opening it with the extra num set to 1. The SMS code is read from the server's
 * smscodes row once the code request has stored it. The second test tries an unknown phone, a
 * password containing a space and a wrong code, and shows the stored password unchanged.
 */
package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.YtgServer;

/** The forgotten password, reset by phone and SMS code (RegisterTActivity with num 1), then logging in with it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTActivityTest {
	private YtgServer server;

	@Before
	public void server() {
		server = Screens.server();
	}

	@Test
	public void forgottenPasswordResetThenLogin() throws Exception {
		Activity login = Screens.open(LoginActivity.class, new Intent());
		LoginActivityTest.press(login, "忘记密码？");
		final Activity reset = Screens.follow(login);
		assertEquals(RegisterTActivity.class, reset.getClass());
		// The 忘记密码 title shows the screen opened in its reset mode rather than its register mode.
		assertTrue(Screens.texts(LoginActivityTest.root(reset)).contains("忘记密码"));
		LoginActivityTest.type(reset, R.id.register_phone, "13800000001");
		LoginActivityTest.press(reset, "获取验证码");
		Screens.await(() -> server.store.row("smscodes", "telnum", "13800000001") != null);
		LoginActivityTest.type(reset, R.id.register_check, server.store.row("smscodes", "telnum", "13800000001").get("code").getAsString());
		LoginActivityTest.type(reset, R.id.register_passwd_edit, "newpw88");
		LoginActivityTest.press(reset, "确定");
		Screens.await(() -> reset.isFinishing());
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		// Reader 101 is the reader with phone 13800000001 who logs in as reader1; the new password
		// is stored exactly as typed.
		assertEquals("newpw88", server.store.row("readers", "readerid", 101).get("password").getAsString());
		Screens.login("reader1", "newpw88");
	}

	@Test
	public void unknownPhoneWrongCodeAndBadPassword() throws Exception {
		final Activity reset = Screens.open(RegisterTActivity.class, new Intent().putExtra("num", 1));
		LoginActivityTest.type(reset, R.id.register_phone, "13900000000");
		LoginActivityTest.press(reset, "获取验证码");
		// No reader has 13900000000, so the code request fails and the tip shows the server-error
		// message.
		Screens.await(() -> "获取验证码失败，服务器系统异常,请稍后再注册！".equals(LoginActivityTest.tip()));

		LoginActivityTest.type(reset, R.id.register_phone, "13800000001");
		LoginActivityTest.type(reset, R.id.register_passwd_edit, "new pw");
		LoginActivityTest.type(reset, R.id.register_check, "1");
		LoginActivityTest.press(reset, "确定");
		// No await is needed: the password rule is checked on the screen before any request is
		// sent.
		assertEquals("密码仅支持字母、数字组合！", LoginActivityTest.tip());

		// 61 seconds of clock time pass before the code button, now labelled 重新验证, is pressed
		// again.
		Screens.idle(61000);
		LoginActivityTest.press(reset, "重新验证");
		Screens.await(() -> server.store.row("smscodes", "telnum", "13800000001") != null);
		String code = server.store.row("smscodes", "telnum", "13800000001").get("code").getAsString();
		LoginActivityTest.type(reset, R.id.register_check, code.equals("123456") ? "654321" : "123456");
		LoginActivityTest.type(reset, R.id.register_passwd_edit, "newpw88");
		LoginActivityTest.press(reset, "确定");
		Screens.await(() -> "验证码错误！".equals(LoginActivityTest.tip()));
		// 123456 is reader1's seeded password, so the wrong code changed nothing.
		assertEquals("123456", server.store.row("readers", "readerid", 101).get("password").getAsString());
	}
}
