package com.dalroro.android.common.utils;

import java.io.File;

public class FileUtils {
	/**
	 * Creates the directory and its parents when missing; true when it exists afterwards.
	 */
	public static boolean mkdir(String path) {
		final File dir = new File(path);
		// Checked first because mkdirs returns false for an existing directory.
		return dir.isDirectory() || dir.mkdirs();
	}
}
