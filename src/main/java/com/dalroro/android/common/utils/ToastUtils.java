/*
 * Shows the given message in a short Android toast for the given context.
 */
package com.dalroro.android.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
