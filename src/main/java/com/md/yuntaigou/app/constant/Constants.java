/*
 * Collects the app's shared codes: nested classes of int or String constants for tab and column
 * indexes, book types and states, borrow kinds and menu positions, plus AppConfig with changeable
 * defaults and a helper that picks a directory for saving images. Numbering differs between
 * similar classes, so each value only means something against its own class. BookShelfType.ebook
 * is 0 but BookType.ebook is 1, and BorrowType starts at 0 while MyBorrowedColumnIndex starts at
 * 1.
 */
package com.md.yuntaigou.app.constant;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class Constants {
	
	public static final class BookShelfColumnIndex {//书架栏目索引
		public static final int BOOKSHELF_EBOOK_FRAGMENT_INDEX = 0;
		public static final int BOOKSHELF_PAPERBOOK_FRAGMENT_INDEX = 1;
		public static final int BOOKSHELF_COLLECTBOOK_FRAGMENT_INDEX = 2;
	}
	
	public static final class BookShelfType {//书架类型
		public static final int ebook = 0; //电子书
		public static final int paperbook = 1; //纸质书
		public static final int collectbook = 2; //待借收藏
	}
	
	public static final class BookType {
		public static final int paperbook = 0; //纸书
		public static final int ebook = 1; //数字书
	}
	
	public static final class MyRecommendColumnIndex {
		public static final int paperbookRecommendColumnIndex = 1;
		public static final int ebookRecommendColumnIndex = 2;
	}
	
	public static final class MyBorrowedColumnIndex {//我的借阅
		public static final int nowBorrowedColumnIndex = 1; //当前借阅
		public static final int historyBorrowedColumnIndex = 2; //历史借阅
	}
	
	/** 0：当前借阅 1：历史借阅 */
	public static final class BorrowType {
		public static final int nowBorrow = 0;
		public static final int historyBorrow = 1;
	}
	
	public static final class MenuIndex {//菜单索引
		public static final int HOME_FRAGMENT_INDEX = 0;//首页
		public static final int BOOKSHELF_FRAGMENT_INDEX = 1;//书架
		public static final int SAO_SAO_INDEX = 2;
		public static final int EBOOK_FRAGMENT_INDEX = 3;//电子书
		public static final int PAPERBOOK_FRAGMENT_INDEX = 4;//纸质书
	}
	
	public static final class RecomState {
		public static final int isRecom = 0;//可推荐
		public static final int noRecom = 1;//不可推荐
	}
	
	public static final class HoldingState {
		public static final int isHolding = 0; //在库
		public static final int noHolding = 1; //无库存
	}
	
	/**
	 * These state codes are strings, unlike the int codes of RecomState and HoldingState, so they
	 * must be compared with equals rather than ==.
	 */
	public static final class EbookState {
		public static final String isBorrow = "0"; // 可借阅
		public static final String noBorrow = "1"; // 不可借阅
		public static final String isRecom = "2"; // 可推荐
		public static final String noRecom = "3"; // 不可推荐
	}
	
	public static final class PaperbookState {
		public static final String isHolding = "0"; // 在库
		public static final String buying = "1"; // 购买中
		public static final String isRecom = "2"; // 可推荐
		public static final String noRecom = "3"; // 不可推荐
	}
	
	public static final class ReadState {
		/**
		 * -1 sits outside the 0 to 2 range used by the other states.
		 */
		public static final int unknown = -1; // 未知
		public static final int readBefore = 0; // 阅读前
		public static final int readIng = 1; // 阅读中
		public static final int readAfter = 2; // 阅读后
	}
	
	public static final class PaperBookCategoryColumnIndex {//纸质书分类
		public static final int PAPERBOOK_CATEGORY_HOTTAG_INDEX = 0;
		public static final int PAPERBOOK_CATEGORY_XKFLF_INDEX = 1;
		public static final int PAPERBOOK_CATEGORY_ZTFLF_INDEX = 2;
	}
	
	public static final class EbookColumnIndex {//电子书分类
		public static final int EBOOK_NEWBOOK_TAB_FRAGMENT_INDEX = 0;
		public static final int EBOOK_HOTBOOK_TAB_FRAGMENT_INDEX = 1;
		public static final int EBOOK_CATEGORY_TAB_FRAGMENT_INDEX = 2;
		public static final int EBOOK_SEARCH_TAB_FRAGMENT_INDEX = 3;
	}
	
	public static final class BlanketListIndex {//快借订单索引
		/**
		 * Seven consecutive indexes, 0 through 6.
		 */
		public static final int BLANKET_ALL_INDEX = 0;
		public static final int BLANKET_PAY_INDEX = 1;
		public static final int BLANKET_OK_INDEX = 2;
		public static final int BLANKET_FH_INDEX = 3;
		public static final int BLANKET_SH_INDEX = 4;
		public static final int BLANKET_PAYOK_INDEX = 5;
		public static final int BLANKET_PAYNO_INDEX = 6;
	}
	
	public static final class SaoSaoAction {//扫一扫后的操作
		public static final int recommend_paperbook_action = 1;
		public static final int add_collect_paperbook_action = 2;
		public static final int select_paperbook_action = 3;
	}

	public static final class AddCollectBookColumnIndex {
		public static final int SaoSaoAddCollectBookColumnIndex = 1;
		public static final int OneselfAddCollectBookColumnIndex = 2;
	}
	
	/**
	 * None of these fields is final, so any code can change the defaults at runtime and every
	 * later reader sees the change.
	 */
	public static final class AppConfig {//应用配置
		public static String notSort = "未分类";
		public static int bolanlibraryid = 0;//默认图书馆ID
		public static String bolanlibraryname = "演示图书馆";
		public static String bolanlbrarycode = "";
		public static int borrowDay = 30;//借阅天数
		public static int borrowMaxNum = 3;//最大借书数
		public static int borrowMaxCount=10;//最大借阅数
		public static boolean bindSchool=false;
		//外部存储未挂载时，从挂载表中找可写的FAT分区，优先名称含media的目录
		public static String getImagePhoneSavePath(){
			// When storage is mounted, the method returns the standard external directory at once;
			// the scan runs only otherwise.
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			    List<String> dirNames=new LinkedList<String>();
				BufferedReader reader=null;
				try{
					// Each mounts line holds the device, mount point, filesystem type and options
					// separated by whitespace. Tokens 1, 2 and 3 are therefore the path, type and
					// options, and lines with fewer than four fields are skipped.
					reader=new BufferedReader(new FileReader("/proc/self/mounts"));
					String line;
					while ((line=reader.readLine())!=null) {
						String[] tokens=line.split("\\s+");
						if (tokens.length<4)
							continue;
						// Both tests are substring matches, so a type of vfat passes the first and
						// any options string containing rw passes the second. A candidate must
						// also be an existing writable directory.
						if (tokens[2].toLowerCase().indexOf("fat")>=0&&tokens[3].indexOf("rw")>=0) {
							File f=new File(tokens[1]);
							if (f.isDirectory()&&f.canWrite())
								dirNames.add(f.getPath());
						}
					}
				}catch (Throwable t) {
				}finally{
					// Any error while reading is ignored, and the directories found before it are
					// still used; a failed close is swallowed too.
					try{
						if (reader!=null)
							reader.close();
					}catch (IOException e) {
					}
				}
				// indexOf(...)>0 skips a match at the very start of the path. For
				// /mnt/media_rw/sdcard the match is at 5, so that path wins, and the first such
				// path in mount-table order is returned.
				for (String dir:dirNames) {
					if (dir.toLowerCase().indexOf("media")>0)
						return dir;
				}
				// Without a media path, the first writable FAT mount is used. With none at all,
				// the method falls back to the external storage path even though it was reported
				// unmounted.
				if (dirNames.size()>0)
					return dirNames.get(0);
				else 
					return Environment.getExternalStorageDirectory().getPath();
			}else
				return Environment.getExternalStorageDirectory().getPath();
			}
		}
}
