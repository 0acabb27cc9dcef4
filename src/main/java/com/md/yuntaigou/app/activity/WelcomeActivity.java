/*
 * Start screen: reads the AppInfo guide flag, runs one of two setup steps, and after 300 ms opens
 * GuideActivity or MainActivity and finishes itself.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.AppInfo;
import com.md.yuntaigou.app.util.MyLog;
import com.md.yuntaigou.app.util.Tools;

/**
 * 应用启动页
 */
public class WelcomeActivity extends Activity {
	private static final String TAG = "WelcomeActivity";
	private boolean isStartGuide;
	public static int Is_SYNC_SUCCESS;
	private String parkurl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_activity);
		// Read once; the same value picks the setup step now and the target screen later.
		isStartGuide = AppInfo.getInstance(this).isStartGuide();
		if (isStartGuide) {
			initAppConfig();
		}else{
			synchDate();
		}
		// The Handler uses the UI thread's Looper, so run executes on that thread after the delay.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isStartGuide) {
					Tools.gotoActivity(WelcomeActivity.this, GuideActivity.class,
							true);
				} else {
					Tools.gotoActivity(WelcomeActivity.this, MainActivity.class,
							true);
				}
				finish();
			}
		}, 300);
	}

	private void synchDate() {
		
	}

	private void initAppConfig() {
		MyLog.i(TAG, "启动服务进行数据库及其他资源的初始化！");
	}

}
