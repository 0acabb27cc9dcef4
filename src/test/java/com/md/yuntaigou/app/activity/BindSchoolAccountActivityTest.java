/*
 * Drives binding a member library through the web page of the binding screen. A reader whose
 * server row has library 0 logs in and opens the binding screen from the account screen. The test
 * then plays the page's script: it calls the server's binding action itself and hands the reply to
 * the object the activity registered as bindAction. Afterwards it checks both ends: the screen
 * closes with a toast, the app's Reader holds the new library, and the server's reader row records
 * it.
 */
package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.model.Reader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.YtgServer;

/** Binding a member library through the server's page; its script reports the binding by bindAction.bingOK. */
@RunWith(RobolectricTestRunner.class)
public class BindSchoolAccountActivityTest {
	private YtgServer server;

	@Before
	public void unboundReader() throws Exception {
		server = Screens.server();
		// Library 0 on reader 101 is set before login, so the reader logs in with no library
		// bound.
		server.store.row("readers", "readerid", 101).addProperty("libraryid", 0);
		Screens.login("reader1", "123456");
	}

	@Test
	public void pageBindsAndBingOkSavesLibrary() throws Exception {
		MyAccountActivity account = Screens.open(MyAccountActivity.class, new Intent());
		account.bindSchoolAccount(null);
		final Activity bind = Screens.follow(account);
		assertEquals(BindSchoolAccountActivity.class, bind.getClass());
		WebView web = (WebView) bind.findViewById(R.id.bingSchoolAccountWebView);
		String url = shadowOf(web).getLastLoadedUrl();
		// The shadow only records the address given to the WebView; the page itself is fetched
		// from the server with get below to check its content.
		assertTrue(url, url.endsWith("/mobile/lashLibrary4Mobile.action?username=reader1"));
		String page = get("/mobile/lashLibrary4Mobile.action?username=reader1");
		assertTrue(page.contains("安华书院") && page.contains("bindAction.bingOK"));

		// what the page's script does when the reader submits library 13 with its card
		JSONObject reply = new JSONObject(get("/admin/CycyyzuserinfoAction?userid=101&libid=13&cardnum=L13-0001&password=card13"));
		assertEquals(0, reply.getInt("returnflag"));
		BindSchoolAccountActivity.BindAction js = (BindSchoolAccountActivity.BindAction) shadowOf(web).getJavascriptInterface("bindAction");
		// The library id goes in as the string "13" and the call runs on the test thread; the
		// screen is expected to finish at once, with no await.
		js.bingOK("13", reply.getString("librarycode"), reply.getString("libraryname"), reply.getString("libraryImg"));
		assertTrue(bind.isFinishing());
		assertEquals("绑定成员馆成功！", ShadowToast.getTextOfLatestToast());
		Reader reader = Reader.getInstance(bind);
		assertEquals(13, reader.getLibraryid());
		assertEquals("安华书院", reader.getLibraryname());
		assertEquals("AH003", reader.getLibrarycode());
		assertEquals(13, server.store.row("readers", "readerid", 101).get("libraryid").getAsInt());
	}

	/**
	 * The \A delimiter matches only at the start of input, so next() returns the whole reply as
	 * UTF-8 text.
	 */
	private String get(String path) throws Exception {
		InputStream in = new URL(server.url() + path).openStream();
		try (Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
			return s.useDelimiter("\\A").next();
		}
	}
}
