/*
 * Drives the three ways of registering against a fresh stub server, then checks the logged-in
 * reader and the server's readers table. Fields are filled and buttons pressed by their labels
 * through helpers shared with LoginActivityTest. SMS codes are read back from the server's
 * smscodes rows, so a code can only be typed after the 获取验证码 press has made the server store one.
 * The first test registers by every route and logs in again with the two accounts that set
 * passwords. The second checks that a taken name, email or phone, or a wrong code, adds no reader.
 */
package com.md.yuntaigou.app.activity;

import static com.md.yuntaigou.app.activity.LoginActivityTest.press;
import static com.md.yuntaigou.app.activity.LoginActivityTest.tip;
import static com.md.yuntaigou.app.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.YtgServer;

/**
 * Registering a new reader: by user name (RegisterActivity), by phone, SMS code and password (RegisterTActivity in
 * its register mode), and by phone and code through the login screen's link (CheckInfoLoginActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	private YtgServer server;

	@Before
	public void server() {
		server = Screens.server();
	}

	/** The SMS code the server has sent to the phone. */
	private String code(final String phone) throws Exception {
		// The await polls until the row exists, because the press that requests the code may
		// return before the server has stored it; reading at once could hit a null row.
		Screens.await(() -> server.store.row("smscodes", "telnum", phone) != null);
		return server.store.row("smscodes", "telnum", phone).get("code").getAsString();
	}

	private static void loggedIn(final Activity screen, String user) throws Exception {
		// A successful registration finishes the screen, so once it is finishing the toast and the
		// stored reader can be checked.
		Screens.await(() -> screen.isFinishing());
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(user, Reader.getInstance(screen).getUsername());
		assertTrue(Reader.getInstance(screen).checkToken());
	}

	@Test
	public void registerByEachRouteThenLogIn() throws Exception {
		Activity byName = Screens.open(RegisterActivity.class, new Intent()); // started by no screen of the app
		type(byName, R.id.register_user_edit, "newreader");
		type(byName, R.id.register_passwd_edit, "pass1234");
		type(byName, R.id.register_passwdagain_edit, "pass1234");
		type(byName, R.id.register_email_edit, "new@mail.example");
		press(byName, "注册");
		loggedIn(byName, "newreader");

		Activity byPhone = Screens.open(RegisterTActivity.class, new Intent()); // num 0: register
		type(byPhone, R.id.register_phone, "13900000009");
		press(byPhone, "获取验证码");
		type(byPhone, R.id.register_check, code("13900000009"));
		type(byPhone, R.id.register_passwd_edit, "phone99");
		press(byPhone, "注册");
		loggedIn(byPhone, "13900000009");

		Activity login = Screens.open(LoginActivity.class, new Intent());
		press(login, "手机验证码登录"); // gotoRegister
		// follow returns the screen the login link started; on that screen the SMS code goes into
		// the field named login_passwd_edit.
		Activity byLink = Screens.follow(login);
		type(byLink, R.id.login_user_edit, "13900000010");
		press(byLink, "获取验证码");
		type(byLink, R.id.login_passwd_edit, code("13900000010"));
		press(byLink, "登录");
		loggedIn(byLink, "13900000010");

		// Five is the two seeded readers (the second test's count of 2) plus the three registered
		// here.
		assertEquals(5, server.store.rows("readers").size());
		// Logging in again with the chosen passwords shows they were stored; the link route set no
		// password, so it is not logged in again.
		Screens.login("newreader", "pass1234");
		Screens.login("13900000009", "phone99");
	}

	@Test
	public void takenNameEmailOrPhoneAndWrongCodeAreRefused() throws Exception {
		Activity byName = Screens.open(RegisterActivity.class, new Intent());
		// reader1 is already seeded, so the server refuses the name and its message shows as the
		// tip.
		type(byName, R.id.register_user_edit, "reader1");
		type(byName, R.id.register_passwd_edit, "pass1234");
		type(byName, R.id.register_passwdagain_edit, "pass1234");
		press(byName, "注册");
		Screens.await(() -> "账号已存在！".equals(tip()));
		// Only the name is changed to a free one, so the refusal that follows comes from the
		// email, which belongs to an existing reader.
		type(byName, R.id.register_user_edit, "another1");
		type(byName, R.id.register_email_edit, "reader1@mail.example");
		press(byName, "注册");
		Screens.await(() -> "邮箱已经绑定过账号".equals(tip()));

		Activity taken = Screens.open(RegisterTActivity.class, new Intent());
		// This phone already belongs to a seeded reader, so even the code request is refused.
		type(taken, R.id.register_phone, "13800000001");
		press(taken, "获取验证码");
		Screens.await(() -> "账号已存在！".equals(tip()));

		Activity byPhone = Screens.open(RegisterTActivity.class, new Intent());
		type(byPhone, R.id.register_phone, "13900000009");
		press(byPhone, "获取验证码");
		String code = code("13900000009");
		// Types whichever of two fixed codes differs from the one sent, so it is wrong whatever
		// the server generated: sent 123456, typed 654321.
		type(byPhone, R.id.register_check, code.equals("123456") ? "654321" : "123456");
		type(byPhone, R.id.register_passwd_edit, "phone99");
		press(byPhone, "注册");
		Screens.await(() -> "验证码错误！".equals(tip()));
		// The count is still the seeded 2, so none of the refused attempts stored a reader.
		assertEquals(2, server.store.rows("readers").size());
	}
}
