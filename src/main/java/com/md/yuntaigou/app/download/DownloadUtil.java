/*
 * Downloads a server file to external storage on a new background thread and reports back on the
 * main thread through a Handler bound to the main Looper. downloadApk posts start() first, then
 * runs save() off the main thread. It then posts complete() and, on success, opens the package
 * installer for the file. DownloadUtil2 also uses save(), which writes to a ".tmp" sibling and
 * renames it, so a partly written file never has the final name.
 */
package com.md.yuntaigou.app.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.md.yuntaigou.app.net.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本apk，下载完成后打开安装界面
 */
public class DownloadUtil {

	/**
	 * 下载监听，在主线程回调；下载失败时complete的文件路径为空串
	 */
	public interface DownLoadListener {
		void start();

		void complete(String filePath, Object obj1, Object obj2);
	}

	/**
	 * One OkHttpClient serves every instance and DownloadUtil2 as well, so connections are pooled
	 * across downloads.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	private Handler handler = new Handler(Looper.getMainLooper());
	private DownLoadListener listener;

	public DownloadUtil(DownLoadListener listener) {
		this.listener = listener;
	}

	/**
	 * 下载apk到外部存储的dir目录下，文件名为fileName.apk
	 */
	public void downloadApk(final Context context, final String url, String dir, String fileName) {
		// dir is joined straight onto fileName, so it needs its own trailing separator. For
		// example, dir "app/" and fileName "v2" give <external storage>/app/v2.apk.
		final File file = new File(Environment.getExternalStorageDirectory(), dir + fileName + ".apk");
		// start() is posted rather than called directly, so it runs on the main thread. Because it
		// joins the same queue ahead of complete(), it also runs first.
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.start();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = save(url, file);
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.complete(ok ? file.getPath() : "", null, null);
						if (ok) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 同步下载url到file（先写临时文件，完成后改名），成功返回true；在后台线程调用
	 */
	static boolean save(String url, File file) {
		try {
			// The url first passes through HttpClient.serverUrl. execute() blocks, so this method
			// must not run on the main thread.
			Response response = client.newCall(new Request.Builder().url(HttpClient.serverUrl(url)).build()).execute();
			try {
				if (!response.isSuccessful()) {
					return false;
				}
				// If the folders cannot be made, the FileOutputStream below throws and the method
				// returns false.
				file.getParentFile().mkdirs();
				File tmp = new File(file.getPath() + ".tmp");
				InputStream in = response.body().byteStream();
				FileOutputStream out = new FileOutputStream(tmp);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
				}
				// The result is the rename's outcome, so a failed rename also reports false.
				return tmp.renameTo(file);
			} finally {
				// Closes the response on every path, including the early return for a
				// non-successful status.
				response.close();
			}
		} catch (Exception e) {
			// Any network or I/O error is printed and turned into false, which the callers report
			// as an empty file path.
			e.printStackTrace();
			return false;
		}
	}
}
