/*
 * Builds storage paths from the external storage root; LOCALPLAINBOOKPATH is computed once, when
 * the class is first loaded.
 */
package com.md.yuntaigou.app.util;

import android.os.Environment;

/**
 * 应用的文件路径常量
 */
public class AppConstant {

	/** 存储根目录（电子书下载到 getRoot()+"/bolan/books/"） */
	public static String getRoot() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** 解密后的电子书存放目录，每次打开新书前清空 */
	public static String LOCALPLAINBOOKPATH = getRoot() + "/bolan/plainbooks";
}
