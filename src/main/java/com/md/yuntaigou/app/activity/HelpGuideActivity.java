/*
 * Inflates a fixed help layout with no other logic; the back button handler finishes the activity.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.md.yuntaigou.app.R;

/**
 * 帮助指南
 */
public class HelpGuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_guide);
	}

	public void back(View v) {
		finish();
	}
}
