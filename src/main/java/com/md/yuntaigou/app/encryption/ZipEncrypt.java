/*
 * Wraps zip4j to pack one file into a password-protected zip beside it, and to unpack such an
 * archive into the local plain-book folder. Before unpacking, each entry's resolved path is
 * checked against that folder, and extracted .epub files are renamed to the .rsp extension. Errors
 * from zip4j are printed, not thrown.
 */
package com.md.yuntaigou.app.encryption;

import com.md.yuntaigou.app.util.AppConstant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class ZipEncrypt {
        public static void encodeFile2Zip(String pwd,String url){
            // The archive path replaces the text after the last dot with "zip", so "/books/a.epub"
            // becomes "/books/a.zip" and "/books/a" becomes "/books/a.zip".
            String urlfastfix = "";
            if(url.lastIndexOf(".")!=-1){
                urlfastfix = url.substring(0,url.lastIndexOf("."))+".zip";
            }else{
                urlfastfix = url+".zip";
            }
            try {
                ZipFile zipFile = new ZipFile(urlfastfix);
                ArrayList<File>list = new ArrayList<File>();
                list.add(new File(url));
                ZipParameters parameters = new ZipParameters();
                parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
                parameters. setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
                // Standard zip encryption with the given password, on top of normal deflate
                // compression.
                parameters.setEncryptFiles(true);
                parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
                parameters.setPassword(pwd);
                zipFile.addFiles(list, parameters);
            } catch (ZipException e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the path of the last entry extracted, or an empty string when no entry was
         * extracted or a ZipException occurs.
         */
        public static String decodeZip(String pwd,String url){
            try {
                String filepath = "";
                ZipFile zipFile = new ZipFile(url);
                if (zipFile.isEncrypted()) {
                    zipFile.setPassword(pwd);
                }
                List<FileHeader> fileHeaderList = zipFile.getFileHeaders();
                for (int i = 0; i < fileHeaderList.size(); i++) {
                    FileHeader fileHeader = (FileHeader)fileHeaderList.get(i);
                    // Entries that would land outside the target folder are skipped and leave
                    // filepath unchanged.
                    if (!isInsideFolder(AppConstant.LOCALPLAINBOOKPATH, fileHeader.getFileName())) {
                        continue;
                    }
                    zipFile.extractFile(fileHeader, AppConstant.LOCALPLAINBOOKPATH);
                    filepath = AppConstant.LOCALPLAINBOOKPATH + "/" + fileHeader.getFileName();
                    if(filepath.endsWith(".epub")){
                        File ep = new File(filepath);
                        // For example ".../book.epub" becomes ".../book.rsp"; a failed rename
                        // clears filepath, though a later entry may still set it again.
                        filepath = filepath.substring(0, filepath.lastIndexOf(".")) + "." + "rsp";
                        if(ep.exists()){
                            if(!ep.renameTo(new File(filepath))){
                                filepath = "";
                            }
                        }
                    }
                }
                return filepath;
            } catch (ZipException e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Canonical paths resolve ".." and links, so a name like "../x" lands outside. Appending
         * the separator stops a sibling such as "plain2" from matching a base of "plain". An
         * IOException counts as outside.
         */
        private static boolean isInsideFolder(String folder, String name) {
            try {
                String base = new File(folder).getCanonicalPath();
                String target = new File(folder, name).getCanonicalPath();
                String prefix = base.endsWith(File.separator) ? base : base + File.separator;
                return target.equals(base) || target.startsWith(prefix);
            } catch (IOException e) {
                return false;
            }
        }
    }
