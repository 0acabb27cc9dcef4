/*
 * Keeps two first-run flags for the whole process, read once from PrefUtil when the single
 * instance is built and then served from memory. Each setter changes the in-memory value and
 * writes the same key back, so the next launch starts from the stored value; a key that was never
 * written reads as true.
 */
package com.md.yuntaigou.app.model;

import android.content.Context;

import com.md.yuntaigou.app.util.PrefUtil;

public class AppInfo {

	private Context CONTEXT;
    private static AppInfo appInfo = null;
    private static Object lock = new Object();
    
    private boolean isStartGuide;//判断是否是首次使用程序
    private boolean isStartZx;//判断是否是马上资讯
    
    private AppInfo(Context context){
    	this.CONTEXT = context;
    	initDate();
    }
    
    /**
     * Double-checked creation under lock: only the first caller's context is kept, and the context
     * passed on later calls is ignored.
     */
    public static AppInfo getInstance(Context context){
        if(appInfo == null){
            synchronized(lock){
                if(appInfo == null){
                    appInfo = new AppInfo(context);
                }
            }
        }
        return appInfo;
    }

    private void initDate() {
    	PrefUtil pref = PrefUtil.getInstance(CONTEXT);
    	
    	isStartGuide = pref.getBoolean("isStartGuide",true);
    	isStartZx = pref.getBoolean("isStartZx",true);
		
	}

	public boolean isStartGuide() {
		return isStartGuide;
	}

	public void setNotStartGuide() {
		this.isStartGuide = false;
		PrefUtil.getInstance(CONTEXT).putBoolean("isStartGuide", false);
	}

	public boolean isStartShowZx() {
		return isStartZx;
	}

	public void setNotStartShowZx() {
		this.isStartZx = false;
		PrefUtil.getInstance(CONTEXT).putBoolean("isStartZx", false);
	}

	public void setYesStartShowZx() {
		this.isStartZx = true;
		PrefUtil.getInstance(CONTEXT).putBoolean("isStartZx", true);
	}
    
}
