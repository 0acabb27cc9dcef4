/*
 * Screen that fills its version label from Tools.getVersionName when it is created and closes when
 * its back handler runs.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.util.Tools;

/**
 * 关于
 */
public class AboutBolanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_bolan);
		TextView versionTextView = (TextView) findViewById(R.id.about_version_code);
		// The label is the fixed prefix followed by whatever version name Tools returns, so a name
		// of 1.2 gives 版本：V1.2.
		versionTextView.setText("版本：V" + Tools.getVersionName(this));
	}

	public void back(View v) {
		finish();
	}
}
