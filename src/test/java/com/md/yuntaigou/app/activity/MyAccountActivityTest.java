/*
 * Runs the account screen's edits against the stub server. Setup logs in afresh as reader1 (id
 * 101) and opens the account page. Each test drives a dialog or a follow-up screen, then checks
 * that three places agree: the page's texts, the server's reader row, and the Reader instance kept
 * on the device. LoginActivityTest's helpers read dialog messages and fill in fields.
 */
package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.util.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.YtgServer;

/** My account: nickname, avatar, password, unbinding the member library, logging out. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {
	private YtgServer server;
	private MyAccountActivity account;

	@Before
	public void login() throws Exception {
		server = Screens.server();
		Screens.login("reader1", "123456");
		account = Screens.open(MyAccountActivity.class, new Intent());
	}

	@Test
	public void changeNickname() throws Exception {
		assertTrue(Screens.texts(LoginActivityTest.root(account)).contains("林晓"));
		account.updateNickName(null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText("");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) shadowOf(d).getView()).setText("晓晓");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.await(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Screens.texts(LoginActivityTest.root(account)).contains("晓晓"));
		assertEquals("晓晓", server.store.row("readers", "readerid", 101).get("nickname").getAsString());
	}

	@Test
	public void uploadAvatar() throws Exception {
		// pick a picture, crop it, upload it
		account.updateHeadImg(null);
		// Item 0 of the dialog is the one that starts picking a picture, as the next assertion
		// shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity sa = shadowOf(account);
		Intent pick = sa.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// No gallery or cropper runs under the shadow, so each result is fed back by hand. First
		// comes a picked image URI, which makes the page start a crop; then a 200 by 200 bitmap
		// under the "data" extra stands as the crop's output.
		sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = sa.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(40, 120, 200));
		sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		Screens.await(() -> "修改头像成功！".equals(ShadowToast.getTextOfLatestToast()));
		String path = server.store.row("readers", "readerid", 101).get("headphoto").getAsString();
		assertEquals(path, Reader.getInstance(account).getHeadimg());
		String local = Reader.getInstance(account).getLocalheadimg();
		// The local file is named after the last segment of the server path; for example, a path
		// ending in /a/b.jpg gives b.jpg.
		assertEquals(path.substring(path.lastIndexOf('/') + 1), local);
		File saved = new File(Tools.getImageSavePhonePath(account) + local);
		assertTrue(saved.exists());
		// at the next login the avatar comes back as the picture uploaded
		java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		saved.delete();
		Screens.login("reader1", "123456");
		assertArrayEquals(jpeg.toByteArray(), java.nio.file.Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void changePassword() throws Exception {
		account.updatePass(null);
		final Activity pw = Screens.follow(account);
		assertEquals(UpdatePasswordActivity.class, pw.getClass());
		// Three attempts in order: mismatched new passwords are refused with a dialog, a wrong old
		// password is refused after the server answers, and only the right old password succeeds.
		LoginActivityTest.type(pw, R.id.old_password_edit, "000000");
		LoginActivityTest.type(pw, R.id.new_passwd_edit, "abc789");
		LoginActivityTest.type(pw, R.id.again_new_passwd_edit, "abc780");
		((UpdatePasswordActivity) pw).submit(null);
		assertEquals("新密码和再次输入的新密码不一致！", LoginActivityTest.tip());
		LoginActivityTest.type(pw, R.id.again_new_passwd_edit, "abc789");
		((UpdatePasswordActivity) pw).submit(null);
		Screens.await(() -> "密码错误！".equals(LoginActivityTest.tip()));
		LoginActivityTest.type(pw, R.id.old_password_edit, "123456");
		((UpdatePasswordActivity) pw).submit(null);
		Screens.await(() -> pw.isFinishing());
		assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("abc789", server.store.row("readers", "readerid", 101).get("password").getAsString());
		assertEquals("abc789", Reader.getInstance(pw).getPassword());
	}

	@Test
	public void unbindLibraryThenLogOut() throws Exception {
		// A password holding & and + checks that the login and unbind requests carry those
		// characters intact; the server row is changed first so that logging in with it succeeds.
		server.store.row("readers", "readerid", 101).addProperty("password", "12&34+56");
		Screens.login("reader1", "12&34+56");
		assertTrue(Screens.texts(LoginActivityTest.root(account)).contains("城东图书馆"));
		account.findViewById(R.id.rl_showCylib).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.await(() -> "解绑成员馆成功！！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Screens.texts(LoginActivityTest.root(account)).contains("未绑定成员馆"));
		assertFalse(Screens.texts(LoginActivityTest.root(account)).contains("城东图书馆"));
		// After unbinding, the server's library id is 0, and the device reports unbound with a
		// default library name.
		assertEquals(0, server.store.row("readers", "readerid", 101).get("libraryid").getAsInt());
		Reader reader = Reader.getInstance(account);
		assertFalse(reader.checkBind());
		assertEquals("演示图书馆", reader.getLibraryname());

		account.logout(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle(0);
		assertTrue(account.isFinishing());
		assertEquals(LoginActivity.class, Screens.follow(account).getClass());
		// Logout clears the token and resets the reader id to 0 on the same Reader object taken
		// before it.
		assertFalse(reader.checkToken());
		assertEquals(0, reader.getReaderid());
	}

	@Test
	public void unbindWithStalePasswordIsRefused() throws Exception {
		// The server's password is changed after login, so the unbind sends the password the
		// device still holds. It must be refused, leaving the binding to library 11 on both sides.
		server.store.row("readers", "readerid", 101).addProperty("password", "changedElsewhere");
		account.findViewById(R.id.rl_showCylib).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.await(() -> "用户名或密码错误！".equals(LoginActivityTest.tip()));
		assertTrue(Reader.getInstance(account).checkBind());
		assertEquals(11, server.store.row("readers", "readerid", 101).get("libraryid").getAsInt());
	}
}
