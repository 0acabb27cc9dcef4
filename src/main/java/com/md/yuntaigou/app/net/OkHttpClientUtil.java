/*
 * Asynchronous request builder that hands either a GET with a query string or a JSON POST to
 * NetBaseService.send together with the caller's NetCallback. The constructor used decides which
 * field is filled, so getStr needs the params constructor and post needs the JSON one.
 */
package com.md.yuntaigou.app.net;

import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 异步网络请求：getStr()为带查询参数的GET，post()为JSON请求体的POST。
 * 结果在主线程回调NetCallback，失败时回调空串。构造后调用getStr()或post()才会发出请求。
 */
public class OkHttpClientUtil {

	private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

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
			// Joins the query to the url: "a?" + "b=2" gives "a?b=2", "a?x=1" gives "a?x=1&b=2",
			// and "a" gives "a?b=2".
			String query = url.endsWith("?") ? params : (url.contains("?") ? "&" : "?") + params;
			NetBaseService.send(new Request.Builder().url(HttpClient.serverUrl(url + query)).build(), null, callback);
		} catch (Exception e) {
			e.printStackTrace();
			// If building the request fails, the callback still gets a result, an empty string,
			// through NetBaseService.onResult.
			NetBaseService.onResult(callback, "");
		}
	}

	public void post() {
		try {
			RequestBody body = RequestBody.create(json.toString(), JSON_TYPE);
			NetBaseService.send(new Request.Builder().url(HttpClient.serverUrl(url)).post(body).build(), null, callback);
		} catch (Exception e) {
			e.printStackTrace();
			// Calling post on an instance built with a query string throws on json.toString and
			// ends here with an empty result.
			NetBaseService.onResult(callback, "");
		}
	}
}
