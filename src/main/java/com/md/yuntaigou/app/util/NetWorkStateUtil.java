/*
 * Classifies the active network from ConnectivityManager into the three constants below.
 */
package com.md.yuntaigou.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型：0 无网络，4 WIFI，其他已连接的网络（移动网络）为 1
 */
public class NetWorkStateUtil {

	private static final int NETWORKTYPE_INVALID = 0;
	private static final int NETWORKTYPE_MOBILE = 1;
	private static final int NETWORKTYPE_WIFI = 4;

	public static int getNetWorkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network is treated as no connection.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORKTYPE_INVALID;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORKTYPE_WIFI;
		}
		// Any connected type other than Wi-Fi, such as mobile or Ethernet, returns 1.
		return NETWORKTYPE_MOBILE;
	}
}
