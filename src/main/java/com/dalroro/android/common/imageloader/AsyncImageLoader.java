package com.dalroro.android.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their url on a background thread and keeps them in memory; the callback runs
 * on the UI thread.
 */
public class AsyncImageLoader {
	private static AsyncImageLoader instance;

	private final Context mContext;
	private final Map<String, SoftReference<Drawable>> mCache = new HashMap<String, SoftReference<Drawable>>();
	/**
	 * At most three downloads run at once; further requests wait in the queue.
	 */
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	/**
	 * Bound to the main looper so callbacks run on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public interface OnSetImageCallback<T> {
		void imageLoaded(T result, String imageUrl);
	}

	private AsyncImageLoader(Context context) {
		// The application context, so the shared instance holds no activity.
		mContext = context.getApplicationContext();
	}

	public static synchronized AsyncImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new AsyncImageLoader(context);
		}
		return instance;
	}

	/**
	 * The image at once if it is in memory; otherwise null, and the callback gets the image (null
	 * if it could not be loaded) when it is there.
	 */
	public Drawable loadDrawable(Context context, final String imageUrl,
			final OnSetImageCallback<Drawable> callback) {
		synchronized (mCache) {
			final SoftReference<Drawable> reference = mCache.get(imageUrl);
			// Soft references may be cleared under memory pressure; such an entry counts as a miss
			// and is loaded again.
			if (reference != null && reference.get() != null) {
				return reference.get();
			}
		}
		mExecutor.execute(new Runnable() {
			public void run() {
				final Drawable drawable = download(imageUrl);
				// Failed loads are not cached, so the next request tries again; the callback still
				// gets null.
				if (drawable != null) {
					synchronized (mCache) {
						mCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
				}
				mHandler.post(new Runnable() {
					public void run() {
						callback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		});
		return null;
	}

	private Drawable download(String imageUrl) {
		try {
			final InputStream stream = new URL(imageUrl).openStream();
			try {
				final Bitmap bitmap = BitmapFactory.decodeStream(stream);
				return bitmap != null ? new BitmapDrawable(mContext.getResources(), bitmap) : null;
			} finally {
				stream.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
