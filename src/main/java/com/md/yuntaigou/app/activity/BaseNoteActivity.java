package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 添加笔记
 */
public abstract class BaseNoteActivity extends Activity {	
	/**
	 * Adds nothing to Activity. Subclasses must implement completeNote, which receives every
	 * position as a String.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 完成笔记
	 * @param bookId  书Id
	 * @param startIndex 开始页面
	 * @param startOffset 开始位置偏移量
	 * @param endIndex 结束页面
	 * @param endOffset 结束位置偏移量
	 * @param noteContent 笔记内容
	 */
	public abstract void completeNote(String bookId,String startIndex,String startOffset,String endIndex,String endOffset,String noteContent);
}
