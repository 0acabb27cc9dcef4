/*
 * Drives the settings screen against the stub server. In the first test the stored version number
 * is raised to 2, so the screen shows its update dot, and confirming the dialog writes the apk
 * under external storage and starts an install intent for that file. The second test leaves the
 * version alone, so checkUpdate only toasts that the app is current. It then follows the help and
 * about screens and runs the data sync, first logged out and then logged in.
 */
package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.YtgServer;

/** Settings: the version shown, the update check with the apk download, help, about, data sync. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	/**
	 * Stub server handed out by Screens.server() before each test; the tests shape its replies by
	 * editing its store.
	 */
	private YtgServer server;

	@Before
	public void server() {
		server = Screens.server();
	}

	@Test
	public void newVersionIsDownloaded() throws Exception {
		// Raising versionNO above the app's own version, shown as V1.0, is what makes the server
		// announce an update. Without it the second test's "latest version" path is taken.
		server.store.object("version").addProperty("versionNO", 2);
		final SettingActivity setting = Screens.open(SettingActivity.class, new Intent());
		assertTrue(Screens.texts(LoginActivityTest.root(setting)).contains("当前版本：V1.0"));
		final View dot = setting.findViewById(R.id.heckUpdateVersionCodeHintImageView);
		// The hint dot appears only after the screen's own version request has been answered, so
		// the test polls rather than asserting at once.
		Screens.await(() -> dot.getVisibility() == View.VISIBLE);

		setting.checkUpdate(null);
		Screens.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "发现新版本APK，是否确定下载？".equals(LoginActivityTest.tip()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle(0);
		// The expected download location; both the install intent's data path and the file's bytes
		// are checked against it.
		final File apk = new File(Environment.getExternalStorageDirectory(), "bolan/books/bolan.apk");
		Screens.await(() -> shadowOf(setting).peekNextStartedActivity() != null);
		Intent install = shadowOf(setting).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		// The stub's apk body names the file and the version number, so matching it proves these
		// bytes came from the download and not from an earlier file.
		assertEquals("APK yuntaigou-1.0.apk versionNO 2", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void latestVersionHelpAboutAndSync() throws Exception {
		SettingActivity setting = Screens.open(SettingActivity.class, new Intent());
		setting.checkUpdate(null);
		Screens.await(() -> "当前为最新版本！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, setting.findViewById(R.id.heckUpdateVersionCodeHintImageView).getVisibility());
		setting.helpGuide(null);
		assertEquals(HelpGuideActivity.class, Screens.follow(setting).getClass());
		setting.aboutBolan(null);
		assertEquals(AboutBolanActivity.class, Screens.follow(setting).getClass());

		// Without a login the sync stops at a toast.
		setting.syncDate(null);
		assertEquals("请登录后重试！", ShadowToast.getTextOfLatestToast());
		Screens.login("reader1", "123456");
		// Cleared first, so the assertion below can pass only if this sync sets the flag.
		MainActivity.SyncIsSucess = false;
		setting.syncDate(null);
		Screens.await(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(MainActivity.SyncIsSucess);
	}
}
