/*
 * Downloads an ebook file on a background thread with DownloadUtil.save and reports start and
 * completion on the main thread. The book and an extra caller object are handed back untouched, so
 * the listener can tell which download finished.
 */
package com.md.yuntaigou.app.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.md.yuntaigou.app.model.BookInfor;

import java.io.File;

/**
 * 下载电子书文件
 */
public class DownloadUtil2 {

	/**
	 * 下载监听，在主线程回调；下载失败时complete的文件路径为空串
	 */
	public interface DownLoadListener {
		void start();

		void complete(String filePath, Object obj1, Object obj2);
	}

	private Handler handler = new Handler(Looper.getMainLooper());
	private DownLoadListener listener;

	public DownloadUtil2(DownLoadListener listener) {
		this.listener = listener;
	}

	/**
	 * 下载电子书。文件保存到bean.bookPath（书架记录和打开图书都用这个路径），
	 * 没有bookPath时保存到外部存储的dir目录下，文件名为fileName。
	 * 完成后complete(文件路径, bean, obj)
	 */
	public void DownLoadFile(Context context, final String url, String dir, String fileName,
			final BookInfor bean, final Object obj) {
		// A bean with bookPath set is downloaded to that path. With a null bean or empty bookPath,
		// dir "books/" and fileName "a.epub" give <external storage>/books/a.epub. Unlike
		// DownloadUtil, no extension is added here.
		final File file = bean != null && !TextUtils.isEmpty(bean.bookPath) ? new File(bean.bookPath)
				: new File(Environment.getExternalStorageDirectory(), dir + fileName);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.start();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = DownloadUtil.save(url, file);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The path is reported only on success, and the bean's bookPath field is
						// not changed here.
						listener.complete(ok ? file.getPath() : "", bean, obj);
					}
				});
			}
		}).start();
	}
}
