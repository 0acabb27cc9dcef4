/*
 * Sends form POSTs, query-string GETs, file downloads and JPEG multipart uploads over one shared
 * OkHttp client, each against the address from HttpClient.serverUrl. A constructor stores only the
 * data that one request kind needs. The matching public method then builds a Request and passes it
 * to send, which enqueues it asynchronously. Results reach the NetCallback through onResult on the
 * main thread as a string: the body text, "200" for a saved download, or "" on failure, including
 * exceptions caught while the request is being built.
 */
package com.md.yuntaigou.app.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.md.yuntaigou.app.net.HttpClient;
import com.md.yuntaigou.app.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 异步网络请求基类：表单POST、带参数GET、下载图片到手机、上传图片。
 * 结果在主线程回调NetCallback，失败时回调空串；saveToSD成功回调"200"。
 */
public class NetBaseService {

	/**
	 * Shared by all instances and by the static send, so every request uses one dispatcher and
	 * connection pool.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	private String url;
	/**
	 * Only post and get read params, so they need the first constructor; a null map throws in
	 * their loop and is reported as "".
	 */
	private Map<String, String> params;
	private String fileName;
	private Bitmap bitmap;
	private NetCallback callback;

	public NetBaseService(String url, Map<String, String> params, NetCallback callback) {
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	/**
	 * @param fileName saveToSD保存的文件名
	 */
	public NetBaseService(String url, String fileName, NetCallback callback) {
		this.url = url;
		this.fileName = fileName;
		this.callback = callback;
	}

	/**
	 * @param bitmap uploadImg上传的图片
	 */
	public NetBaseService(String url, Bitmap bitmap, NetCallback callback) {
		this.url = url;
		this.bitmap = bitmap;
		this.callback = callback;
	}

	/**
	 * 表单POST
	 */
	public void post() {
		try {
			FormBody.Builder body = new FormBody.Builder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// FormBody does not accept null values, so a missing value is sent as an empty
				// field.
				body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
			send(new Request.Builder().url(HttpClient.serverUrl(url)).post(body.build()).build(), null, callback);
		} catch (Exception e) {
			e.printStackTrace();
			onResult(callback, "");
		}
	}

	/**
	 * GET，参数拼在地址后
	 */
	public void get() {
		try {
			// HttpUrl.parse yields null for an address it cannot parse; the exception that follows
			// is caught below and reported as "".
			HttpUrl.Builder builder = HttpUrl.parse(HttpClient.serverUrl(url)).newBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.addQueryParameter(entry.getKey(), entry.getValue());
			}
			send(new Request.Builder().url(builder.build()).build(), null, callback);
		} catch (Exception e) {
			e.printStackTrace();
			onResult(callback, "");
		}
	}

	/**
	 * 下载文件保存到手机图片目录（Tools.getImageSavePhonePath）下，文件名为构造时传入的fileName
	 */
	public void saveToSD(Context context) {
		try {
			// getImageSavePhonePath ends with "/" and creates the folder, so the name is appended
			// directly.
			File file = new File(Tools.getImageSavePhonePath(context) + fileName);
			send(new Request.Builder().url(HttpClient.serverUrl(url)).build(), file, callback);
		} catch (Exception e) {
			e.printStackTrace();
			onResult(callback, "");
		}
	}

	/**
	 * 以multipart表单（字段file）上传图片
	 */
	public void uploadImg() {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			RequestBody image = RequestBody.create(out.toByteArray(), MediaType.parse("image/jpeg"));
			// The part is named "file", and its file name is the current time in milliseconds plus
			// ".jpg".
			RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
					.addFormDataPart("file", System.currentTimeMillis() + ".jpg", image).build();
			send(new Request.Builder().url(HttpClient.serverUrl(url)).post(body).build(), null, callback);
		} catch (Exception e) {
			e.printStackTrace();
			onResult(callback, "");
		}
	}

	/**
	 * 发出请求；file不为空时把响应内容写入file并回调"200"
	 */
	public static void send(Request request, final File file, final NetCallback callback) {
		// enqueue returns at once; the callbacks below run on an OkHttp worker thread, which is
		// why results go through onResult.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				onResult(callback, "");
			}

			@Override
			public void onResponse(Call call, Response response) {
				String result = "";
				try {
					// A 2xx reply with no target file returns the body text, and a 2xx reply with
					// a file is written to disk; any other status leaves result as "".
					if (response.isSuccessful() && file == null) {
						result = response.body().string();
					} else if (response.isSuccessful()) {
						// Creates the target folder if it is missing; the whole body is read into
						// memory before it is written.
						file.getParentFile().mkdirs();
						FileOutputStream out = new FileOutputStream(file);
						try {
							out.write(response.body().bytes());
						} finally {
							out.close();
						}
						result = "200";
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Closing in finally releases the connection whether reading succeeded or
					// threw an IOException.
					response.close();
				}
				onResult(callback, result);
			}
		});
	}

	/** Hands the reply to the callback on the main thread. */
	public static void onResult(final NetCallback callback, final String result) {
		// Posting even from the main thread means the callback never runs inside post(), get() and
		// the like, only afterwards from the message queue.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCallback(result);
			}
		});
	}
}
