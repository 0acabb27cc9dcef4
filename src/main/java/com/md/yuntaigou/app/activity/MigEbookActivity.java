/*
 * Loads the readurl extra into a WebView with JavaScript on and navigation kept inside the view.
 * System back steps through the page history before it closes the screen.
 */
package com.md.yuntaigou.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.md.yuntaigou.app.R;

/**
 * 在线阅读咪咕电子书，阅读地址由 String 参数 "readurl" 传入
 */
@SuppressLint("SetJavaScriptEnabled")
public class MigEbookActivity extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_migebook);
		webView = (WebView) findViewById(R.id.webViewmg);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getExtras().getString("readurl"));
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	public void back(View v) {
		finish();
	}
}
