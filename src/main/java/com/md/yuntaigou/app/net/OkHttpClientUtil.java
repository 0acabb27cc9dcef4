package com.md.yuntaigou.app.net;

import android.os.Handler;
import android.os.Looper;

import com.md.yuntaigou.app.service.NetCallback;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 异步网络请求：getStr()为带查询参数的GET，post()为JSON请求体的POST。
 * 结果在主线程回调NetCallback，失败时回调空串。构造后调用getStr()或post()才会发出请求。
 */
public class OkHttpClientUtil {

	private static final OkHttpClient client = new OkHttpClient();
	private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

	private Handler handler = new Handler(Looper.getMainLooper());
	private String url;
	private String params;
	private JSONObject json;
	private NetCallback callback;

	/**
	 * @param params 查询参数，如"a=1&b=2"
	 */
	public OkHttpClientUtil(String url, String params, NetCallback callback) {
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	public OkHttpClientUtil(String url, JSONObject json, NetCallback callback) {
		this.url = url;
		this.json = json;
		this.callback = callback;
	}

	public void getStr() {
		try {
			String query = url.endsWith("?") ? params : (url.contains("?") ? "&" : "?") + params;
			send(new Request.Builder().url(HttpClient.serverUrl(url + query)).build());
		} catch (Exception e) {
			e.printStackTrace();
			onResult("");
		}
	}

	public void post() {
		try {
			RequestBody body = RequestBody.create(json.toString(), JSON_TYPE);
			send(new Request.Builder().url(HttpClient.serverUrl(url)).post(body).build());
		} catch (Exception e) {
			e.printStackTrace();
			onResult("");
		}
	}

	private void send(Request request) {
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				onResult("");
			}

			@Override
			public void onResponse(Call call, Response response) {
				String result = "";
				try {
					if (response.isSuccessful()) {
						result = response.body().string();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					response.close();
				}
				onResult(result);
			}
		});
	}

	private void onResult(final String result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onCallback(result);
			}
		});
	}
}
