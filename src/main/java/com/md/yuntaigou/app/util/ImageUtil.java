/*
 * Reads and writes bitmaps in the folder given by Tools.getImageSavePhonePath, and makes circular
 * or rounded-corner copies. Both shape methods draw a mask on a transparent ARGB_8888 canvas, then
 * draw the source with SRC_IN so that only pixels under the mask remain; null input yields null.
 */
package com.md.yuntaigou.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：读取/保存手机上的头像、成员馆图片，圆形和圆角处理
 */
public class ImageUtil {

	/**
	 * 读取手机上的图片文件，文件不存在或无法解码时返回null
	 */
	public static Bitmap getBitmapBySdCard(Context context, String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 把图片保存到 Tools.getImageSavePhonePath(context) 目录下，文件名为imgName
	 */
	public static boolean saveBitmapToSDCard(Context context, Bitmap bitmap, String imgName) {
		if (bitmap == null) {
			return false;
		}
		File file = new File(Tools.getImageSavePhonePath(context) + imgName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// compress returns false if encoding fails; PNG is lossless, so the quality value 100
			// has no effect.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				// Close errors are ignored so that they cannot replace the compress result.
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 圆形图片（取中间的正方形）
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The circle uses the centred square: a 200x100 bitmap gives size 100, left 50 and top 0.
		int size = Math.min(width, height);
		int left = (width - size) / 2;
		int top = (height - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Starting fully transparent leaves everything outside the mask transparent in the result.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps the bitmap only where the circle was drawn, so the circle must be drawn
		// first.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * 圆角图片，pixels为圆角半径
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		// pixels serves as both the x and the y corner radius.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
