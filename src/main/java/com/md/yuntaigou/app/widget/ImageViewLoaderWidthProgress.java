package com.md.yuntaigou.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 通过ImageLoader加载网络图片，加载过程中在图片上显示下载进度
 */
public class ImageViewLoaderWidthProgress extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean loading;
	private int progress;

	public ImageViewLoaderWidthProgress(Context context) {
		super(context);
		init();
	}

	public ImageViewLoaderWidthProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ImageViewLoaderWidthProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setColor(Color.parseColor("#999999"));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
	}

	/**
	 * 加载图片
	 *
	 * @param url 图片地址
	 * @param defaultResId 加载中、地址为空或加载失败时显示的图片
	 */
	public void loadImage(String url, int defaultResId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(url, this, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				showProgress(true, 0);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				showProgress(false, 0);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				showProgress(false, 100);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				showProgress(false, 0);
			}
		}, new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
				if (total > 0) {
					showProgress(true, current * 100 / total);
				}
			}
		});
	}

	private void showProgress(boolean loading, int progress) {
		this.loading = loading;
		this.progress = progress;
		// 进度回调在下载线程中
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (loading) {
			float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(progress + "%", getWidth() / 2f, y, paint);
		}
	}
}
