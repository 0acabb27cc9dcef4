/*
 * Keeps page-to-page reload flags for one run of the app in a single shared instance. Nothing here
 * is written to storage, so each new process starts with the sync flag on and the four bookshelf
 * flags off. A screen that changes data calls an open method; the affected page checks the
 * matching is-method, reloads, and then calls the matching close method so it does not reload
 * again.
 */
package com.md.yuntaigou.app.model;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.Serializable;

/**
 * App当次运行的时候 界面之间共享数据
 * @ClassName: AppSessionDate
 *
 */
@SuppressLint("NewApi") 
public class AppSessionDate implements Serializable {
	
	private Context CONTEXT; 
	private static AppSessionDate sessionDate = null;
    private static Object lock = new Object();
	
    /**上级页面在跟服务器同步信息时，和此页面相连的下级页面需要上级修改数据标志，然后重新加载数据*/
    private boolean needSyncDate = true;
    
    /**以下4个标志为 书吧四个页面，在书吧完成 书的删除 分类修改 转移，下架 以后，通知各个页可以改变数据了*/
    //是否需要在历史借阅页面，借阅后还回来，自己加载数据
    private boolean needHistoryBorrowedFragmentAgainLoadDate;
    //是否需要在电子书页，加载页面数据
    private boolean needEbookFragmentAgainLoadDate;
    //是否需要在纸质书页，加载页面数据
    private boolean needPaperbookFragmentAgainLoadDate;
    //是否需要在分类页，加载页面数据  
    private boolean needCollectbookFragmentAgainLoadDate;
    
    private AppSessionDate(Context context){
    	this.CONTEXT = context;
    }
    
    public boolean isNeedSyncDate() {
		return needSyncDate;
	}
    
    /**
     * needSyncDate starts true, so every check after creation reports that a sync is needed until
     * this is called.
     */
    public void closeNeedSyncDate() {
		this.needSyncDate = false;
	}
    
    public void openNeedSyncDate() {
		this.needSyncDate = true;
	}
    
    /**
     * Raises the e-book, paper-book and category flags together; the history-borrowed flag is left
     * as it is and has its own open method.
     */
    public void OpenBookSelfLoadDate() {
    	this.needEbookFragmentAgainLoadDate = true;
    	this.needPaperbookFragmentAgainLoadDate = true;
    	this.needCollectbookFragmentAgainLoadDate = true;
	}
    
    public boolean isNeedEbookFragmentAgainLoadDate() {
		return needEbookFragmentAgainLoadDate;
	}
    
    public void closeNeedEbookFragmentAgainLoadDate() {
		this.needEbookFragmentAgainLoadDate = false;
	}
    
    public boolean isNeedPaperbookFragmentAgainLoadDate() {
		return needPaperbookFragmentAgainLoadDate;
	}
    
    public void closeNeedPaperbookFragmentAgainLoadDate() {
    	this.needPaperbookFragmentAgainLoadDate = false;
	}
    
    public boolean isNeedCollectbookFragmentAgainLoadDate() {
		return needCollectbookFragmentAgainLoadDate;
	}
    
    public void closeNeedCollectbookFragmentAgainLoadDate() {
    	this.needCollectbookFragmentAgainLoadDate = false;
	}

	/**
	 * Same double-checked creation as in AppInfo: the first context passed is kept and the context
	 * passed on later calls is ignored.
	 */
	public static AppSessionDate getInstance(Context context){
        if(sessionDate == null){
            synchronized(lock){
                if(sessionDate == null){
                	sessionDate = new AppSessionDate(context);
                }
            }
        }
        return sessionDate;
    }

	public boolean isNeedHistoryBorrowedFragmentAgainLoadDate() {
		return needHistoryBorrowedFragmentAgainLoadDate;
	}

	public void closeNeedHistoryBorrowedFragmentAgainLoadDate() {
		this.needHistoryBorrowedFragmentAgainLoadDate = false;
	}
	
	public void openNeedHistoryBorrowedFragmentAgainLoadDate() {
		this.needHistoryBorrowedFragmentAgainLoadDate = true;
	}
}
