/*
 * Blocking HTTP helper that posts form data through one shared OkHttpClient and reduces the
 * server's JSON to simple results. Each public call builds an ordered parameter map and passes it
 * to post, which redirects the host through serverUrl and returns the body only for a successful
 * HTTP status. okJson then accepts a reply only when its returnflag is 0. A network error, a
 * non-2xx status, unparseable JSON and a nonzero returnflag all give the same null or false, so
 * callers cannot tell them apart.
 */
package com.md.yuntaigou.app.net;

import android.content.Context;

import com.dalroro.android.common.utils.Result;
import com.md.yuntaigou.app.constant.URLConstants;
import com.md.yuntaigou.app.util.Tools;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步网络请求（版本检测、笔记、书签、阅读进度），只能在后台线程调用。
 * 请求失败返回null（删除返回false）。
 */
public class HttpClient {

	/**
	 * 上传阅读进度
	 */
	private static final String UP_READRATE_URL = URLConstants.NAMESPACE_START
			+ "/mobile/upReadRate4Mobile.action?";
	/**
	 * 获取阅读进度
	 */
	private static final String GET_READRATE_URL = URLConstants.NAMESPACE_START
			+ "/mobile/getReadRate4Mobile.action?";

	/**
	 * 网络是否可用，创建HttpClient时刷新
	 */
	public static boolean IS_NET_AVAILABLE = true;

	/**
	 * Static, so every instance shares one client and its connection pool.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	public HttpClient(Context context) {
		// Every construction overwrites the shared static flag with the current network state.
		IS_NET_AVAILABLE = Tools.getNetState(context);
	}

	/**
	 * 系统属性ytg.server设置时（如http://127.0.0.1:8765），请求发往该地址，路径和参数不变
	 */
	public static String serverUrl(String url) {
		// With the property unset or empty, or a url without "://", the url is returned unchanged.
		String server = System.getProperty("ytg.server");
		int start = url.indexOf("://");
		if (server == null || server.isEmpty() || start < 0) {
			return url;
		}
		int end = start + 3;
		while (end < url.length() && url.charAt(end) != '/' && url.charAt(end) != '?') {
			end++;
		}
		return server + url.substring(end);
	}

	/**
	 * 检测版本号，返回服务器的JSON（downloadURL、versionNO）
	 */
	public String GetAppVersion() {
		return post(URLConstants.VERSION_UPDATE_URL, new LinkedHashMap<String, String>());
	}

	/**
	 * 添加笔记，成功返回笔记id
	 */
	public String AddBookNote(String recordId, String curpageNum, String cursection,
			String articleContent, String noteContent, String userid) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userID", userid);
		map.put("recordID", recordId);
		map.put("curpageNum", curpageNum);
		map.put("cursection", cursection);
		map.put("articleContent", articleContent);
		map.put("noteContent", noteContent);
		JSONObject json = okJson(post(URLConstants.ADD_BOOKNOTE_URL, map));
		// A reply with returnflag 0 but no noteID also yields null, the same as a failed request.
		return json == null ? null : json.optString("noteID", null);
	}

	/**
	 * 添加书签，成功返回书签id
	 */
	public String AddBookMark(String recordId, String position, String articleContent, String userid) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userID", userid);
		map.put("recordID", recordId);
		map.put("position", position);
		map.put("articleContent", articleContent);
		JSONObject json = okJson(post(URLConstants.ADD_BOOKMARK_URL, map));
		return json == null ? null : json.optString("markID", null);
	}

	public boolean DeleteBookNote(String noteId) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("noteID", noteId);
		// Success means only that the reply parsed and carried returnflag 0.
		return okJson(post(URLConstants.DELETE_BOOKNOTE_URL, map)) != null;
	}

	public boolean DeleteBookMark(String markId) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("markID", markId);
		return okJson(post(URLConstants.DELETE_BOOKMARK_URL, map)) != null;
	}

	/**
	 * 上传阅读进度
	 * @param percent 进度，如0.25
	 * @param timeMillis 阅读时间（毫秒）
	 * @return 成功返回服务器结果，失败返回null
	 */
	public String UpReadRate(String userid, String recordId, String percent, String timeMillis) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userID", userid);
		map.put("recordID", recordId);
		map.put("rate", percent);
		map.put("readTime", timeMillis);
		String result = post(UP_READRATE_URL, map);
		// On success the raw response text is returned, not the parsed object.
		return okJson(result) == null ? null : result;
	}

	/**
	 * 获取服务器上的阅读进度，record为进度，失败时为null
	 * @param extra 调用方传空串，不发送
	 */
	public Result<String> GetReadRate(String userid, String recordid, String extra) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userID", userid);
		map.put("recordID", recordid);
		JSONObject json = okJson(post(GET_READRATE_URL, map));
		Result<String> result = new Result<String>();
		// record is null both when the request fails and when the reply has no rate.
		result.setRecord(json == null ? null : json.optString("rate", null));
		return result;
	}

	/**
	 * returnflag为0（成功）时返回解析后的JSON，否则返回null
	 */
	private JSONObject okJson(String result) {
		if (result == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(result);
			// getInt throws when returnflag is missing or not numeric; the catch turns that into
			// null.
			return json.getInt("returnflag") == 0 ? json : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 表单POST，返回响应内容，失败返回null
	 */
	private String post(String url, Map<String, String> params) {
		FormBody.Builder body = new FormBody.Builder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Null values are sent as empty fields instead of being passed to FormBody.
			body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		try {
			Request request = new Request.Builder().url(serverUrl(url)).post(body.build()).build();
			// execute blocks the calling thread; on Android's main thread the platform throws, and
			// the catch below returns null.
			Response response = client.newCall(request).execute();
			try {
				// The body is read before the finally block closes the response, and the response
				// is closed on both the success and the failure path.
				return response.isSuccessful() ? response.body().string() : null;
			} finally {
				response.close();
			}
		} catch (Exception e) {
			// Any exception, including a malformed URL, ends in null.
			e.printStackTrace();
			return null;
		}
	}
}
