/*
 * Decrypts a downloaded book archive into the local plain-book folder. It first empties that
 * folder so only the new extraction remains, then passes extraction to ZipEncrypt with a password
 * made of a fixed prefix plus the record id.
 */
package com.md.yuntaigou.app.encryption;

import com.dalroro.android.common.utils.FileUtils;
import com.md.yuntaigou.app.util.AppConstant;

import java.io.File;

public class EncryptManager {
	private EncryptManager(){}
	private static final String PASSWORD = "ZIP_PASSWORD_PLACEHOLDER";
	private static EncryptManager manager;

	public static  EncryptManager getInstance(){
		if(manager==null){
			manager = new EncryptManager();
		}
		return manager;
	}

	/**
	 * Returns what ZipEncrypt.decodeZip returns: the extracted path, or an empty string when
	 * extraction fails.
	 */
	public String decode(String recordid, String url) {
		clear();
		FileUtils.mkdir(AppConstant.LOCALPLAINBOOKPATH);
		return ZipEncrypt.decodeZip(PASSWORD + recordid, url);
	}
	public void clear(){
		File file = new File(AppConstant.LOCALPLAINBOOKPATH);
		try {
			removeFile(file);
		}catch (Exception e){

		}
	}
	/**
	 * Deletes files recursively but keeps directories: each subdirectory is entered and emptied,
	 * and a directory itself is deleted only when listing it yields null.
	 */
	public static void removeFile(File f) {
		if (f != null) {
			if (f.isFile()) {
				f.delete();
			} else {
				File flist[] = f.listFiles();
				if(flist==null){
					f.delete();
				}else {
					for (int i = 0; i < flist.length; i++) {
						if (flist[i].isDirectory()) {
							removeFile(flist[i]);
						} else {
							long size = flist[i].length();
							flist[i].delete();
						}
					}
				}
			}
		}
	}
}
