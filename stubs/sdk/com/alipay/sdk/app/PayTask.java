// Stand-in for the payment SDK's (Alipay) com.alipay.sdk.app.PayTask.
// Like the SDK, it takes over only Alipay pay pages (host under alipay.com) and answers on a
// background thread. Nothing can be paid here: the answer is "not paid" (no page to return to).
// Only a test may make it answer "paid" (return to the pay page's return_url), through
// setPaidForTest.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
	private static volatile boolean ourPaidForTest;

	/**
	 * Test only: whether the intercepted pay pages answer "paid".
	 */
	public static void setPaidForTest(boolean paid) {
		ourPaidForTest = paid;
	}

	public PayTask(Activity activity) {
	}

	public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, final H5PayCallback callback) {
		final Uri uri = Uri.parse(url);
		final String host = uri.getHost();
		if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
			return false;
		}
		final String returnUrl = uri.getQueryParameter("return_url");
		final H5PayResultModel result = new H5PayResultModel(ourPaidForTest && returnUrl != null ? returnUrl : "");
		new Thread() {
			@Override
			public void run() {
				callback.onPayResult(result);
			}
		}.start();
		return true;
	}
}
