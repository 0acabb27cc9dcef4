package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stubserver.YtgServer;

/** Paying an unpaid order: the summary, the choice of method, and the pay page offered to the payment SDK. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
	private YtgServer server;

	@Before
	public void server() {
		server = Screens.server();
	}

	/**
	 * The paid flag is static, so it is reset after each test to keep it out of the next one.
	 */
	@After
	public void unpaid() {
		PayTask.setPaidForTest(false);
	}

	/** What a browser would get for the address: the same path and query on the server replacement. */
	static String fetch(String url) throws Exception {
		// Raw spaces make URI throw, so they are escaped first. The raw path and query are kept,
		// and only the host is swapped for ytg.server.
		URI u = new URI(url.replace(" ", "%20"));
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("ytg.server") + u.getRawPath() + "?" + u.getRawQuery()).openConnection();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The page is read byte by byte until -1 and decoded as UTF-8 only at the end, so
		// multibyte characters are never split.
		for (int b; (b = in.read()) >= 0; ) {
			out.write(b);
		}
		return out.toString("UTF-8");
	}

	private int status() {
		// 0 is unpaid and 1 is paid, as the assertions below check.
		return server.store.row("orders", "ordernum", "202406150003").get("status").getAsInt();
	}

	@Test
	public void unpaidOrderStaysUnpaidUntilThePaymentAnswersPaid() throws Exception {
		Screens.login("reader1", "123456");
		// the order list's pay button hands these on
		Intent summary = new Intent().putExtra("ordernum", "202406150003").putExtra("paymoney", "33.75").putExtra("num", "1")
				.putExtra("mailmoney", "0").putExtra("redpack", "0.0").putExtra("card", "0.0");
		Activity check = Screens.open(CheckOrderPayAcitivity.class, summary);
		assertTrue(Screens.texts(check.getWindow().getDecorView()).contains("订单总金额：￥33.75(含0元邮费)"));
		check.findViewById(R.id.bt_allbor).performClick();
		Activity method = Screens.follow(check);
		View root = method.getWindow().getDecorView();
		assertTrue(Screens.texts(root).contains("订单号:202406150003"));
		// the first method is shown chosen, and is the one used
		assertTrue(method.findViewById(R.id.xz_pay1).isSelected());
		method.findViewById(R.id.ly_paymoney_onclick).performClick();
		Activity pay = Screens.follow(method);
		assertEquals("1", pay.getIntent().getStringExtra("flag"));

		final WebView web = (WebView) pay.findViewById(R.id.webViewyl);
		final ShadowWebView shadow = shadowOf(web);
		String page = shadow.getLastLoadedUrl();
		assertTrue(page, page.startsWith("https://www.shop.example/mobile/payaction.action?paynum="));
		String html = fetch(page);
		assertTrue(html, html.contains("应付￥33.75"));
		// The greedy leading .* makes the regex keep the last href on the page; &amp; is then
		// turned back into &.
		String alipay = html.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1").replace("&amp;", "&");

		// the page goes on to the payment provider: the SDK takes it over and answers unpaid
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, alipay);
		// A real 300 ms sleep lets the SDK answer, then the main looper is idled. The page must
		// stay the same and the order unpaid.
		Thread.sleep(300);
		Screens.idle(0);
		assertEquals(page, shadow.getLastLoadedUrl());
		assertEquals(0, status());

		// paid: the SDK returns to the page's return address, which the server takes as the payment
		PayTask.setPaidForTest(true);
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, alipay);
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadow.getLastLoadedUrl().contains("/mobile/payreturn.action");
			}
		});
		String back = shadow.getLastLoadedUrl();
		// a return address with another token pays nothing
		assertTrue(fetch(back.replaceAll("token=[^&]*", "token=x")).contains("支付未完成"));
		assertEquals(0, status());
		assertTrue(fetch(back).contains("支付成功"));
		assertEquals(1, status());
		// the paid order's page no longer offers payment
		assertTrue(fetch(page).contains("订单已支付"));
	}
}
