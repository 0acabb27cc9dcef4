package com.md.yuntaigou.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DataUtils {

	/**
	 * 当前系统时间："1" 为 yyyy-MM-dd，"2" 为 yyyy-MM-dd HH:mm:ss（ReadMainAactivity.getCurTime 按此格式解析），
	 * 其他值按 "1" 处理
	 */
	public static String getStrSystemTime(String type) {
		String pattern = "yyyy-MM-dd";
		if ("2".equals(type)) {
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		// A new formatter per call, using the device's default time zone and locale.
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
