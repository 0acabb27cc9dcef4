/*
 * Opens a web payment page for an order. onCreate reads the extras sent by PayActionActivity and
 * packs ordernum and paymoney into an encoded paynum parameter with encryptPayparam. It picks the
 * endpoint from zg, flag and the reader's isyunread value, and loads it in a WebView.
 * MyWebViewClient passes each http navigation to the payment SDK's PayTask interceptor: it loads
 * the SDK's return URL after payment, or the URL itself when the SDK does not take it. onDestroy
 * tears the WebView down.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.Reader;

import it.sauronsoftware.base64.Base64;

public class PayActivity extends Activity {
	
	private WebView webView;
	private Context mContext;
	/**
	 * Fixed markers placed before and after the encoded amount and order number inside the paynum
	 * payload.
	 */
	private static final String headstr="mata";
	private  static final String tailstr="data";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		mContext=this;
		webView=(WebView) this.findViewById(R.id.webViewyl);
		long userid=Reader.getInstance(mContext).getReaderid();
		Bundle bundle=new Bundle();
		bundle=getIntent().getExtras();
		String ordernum=bundle.getString("ordernum");
		String paymoney=bundle.getString("paymoney");
		String flag=bundle.getString("flag");
		Log.e("urls", flag+"");
		String zg=bundle.getString("zg");
		String recordid = null;
		if (zg.equals("1")) {
			recordid=bundle.getString("recordid");
		}
		// If encoding throws, the exception is printed and result stays null.
		String result = null;
		try {
			result=encryptPayparam(ordernum, paymoney);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String urls = null;
		// zg "1" uses the b2b endpoint with paysrc=0 and the record id. Otherwise flag "1" uses
		// payaction with paysrc=1, and flag "2" uses xhpayaction with paysrc=0 when isyunread is 1
		// and paysrc=1 otherwise.
		if (zg.equals("1")) {
			urls="https://www.shop.example/mobile/xhpayaction_b2b.action?paynum="+result+"&clientType=2&userid="+userid+"&paysrc=0&recordid="+recordid;
		}else {
			if (flag.equals("1")) {
				urls="https://www.shop.example/mobile/payaction" +
						".action?paynum="+result+"&clientType=2&userid="+userid+"&paysrc=1";
			}else if (flag.equals("2")) {
				if (Reader.getInstance(mContext).getIsyunread()==1) {
					urls="https://www.shop.example/mobile/xhpayaction" +
							".action?paynum="+result+"&clientType=2&userid="+userid+"&paysrc=0";
				}else {
					urls="https://www.shop.example/mobile/xhpayaction" +
							".action?paynum="+result+"&clientType=2&userid="+userid+"&paysrc=1";
				}
			}else if (flag.equals("3")) {
				
			}
		}
	WebSettings settings = webView.getSettings();
		//设置webivew渲染的优先级
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		//是否让webivew支持JavaScript即js脚本语言
		settings.setJavaScriptEnabled(true);
		//是否允许webivew保存密码
		settings.setSavePassword(false);
		//是否允许webivew让js自动打开新窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Raises the minimum font by 8 over the WebView's current minimum.
		settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
		settings.setAllowFileAccess(false);
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		//设置webview滚动条
		webView.setVerticalScrollbarOverlay(true);
		// The client is installed before loading, so navigations made from the loaded page pass
		// through shouldOverrideUrlLoading.
		webView.setWebViewClient(new MyWebViewClient());
		Log.e("urls", urls+"");
		webView.loadUrl(urls);
	}
	public void back(View v){
		finish();
	}
	/**
	 * For ordernum "A1" and paymoney "10": ddnums is "PQTE=", and payrid is "mataMTA=PQTE=data".
	 * That whole string is then Base64-encoded once more.
	 */
	public static String encryptPayparam(String ordernum,String paymoney) throws Exception{
		String ddnums="P"+encryptBASE64(ordernum);
		String payrid=headstr+encryptBASE64(paymoney)+ddnums+tailstr;
		String returnstr=encryptBASE64(payrid);
		return returnstr;
	}
	/**
	 * BASE64编码
	 */
	public static String encryptBASE64(String key) throws Exception {
		// getBytes uses the platform default charset, and the encoding is done by the library's
		// static Base64.encode.
		byte[] keyb = key.getBytes();
		Base64 base64 =  new Base64();
		keyb = Base64.encode(keyb);
		String encryption = new String(keyb);
		return encryption;
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {

			// Returning true for every URL stops the WebView from navigating on its own. Only the
			// loadUrl calls here move it on, so URLs not starting with "http" are not loaded.
			if (url.startsWith("http") || url.startsWith("https")) {
				PayTask task = new PayTask(PayActivity.this);
				// 调用H5支付接口
				boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
					@Override
					public void onPayResult(final H5PayResultModel result) {
						final String url = result.getReturnUrl();
						if (!TextUtils.isEmpty(url)) {
							PayActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									view.loadUrl(url);
								}
							});
						}
					}
				});

				// When the SDK does not take the URL, it is loaded as a normal page.
				if (!isIntercepted) {
					view.loadUrl(url);
				}
			}

			return true;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy. Any Throwable from destroy is ignored, and the
		// field is cleared so later code sees the WebView as gone.
		if (webView != null)
		{
			webView.removeAllViews();
			try
			{
				webView.destroy();
			} catch (Throwable e)
			{

			}
			webView = null;
		}
	}
}
