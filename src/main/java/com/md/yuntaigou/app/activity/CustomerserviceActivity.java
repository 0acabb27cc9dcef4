/*
 * Inflates a fixed layout and does nothing else; the back button handler finishes the activity.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.md.yuntaigou.app.R;

/**
 * 客服中心
 */
public class CustomerserviceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_costomservice);
	}

	public void back(View v) {
		finish();
	}
}
