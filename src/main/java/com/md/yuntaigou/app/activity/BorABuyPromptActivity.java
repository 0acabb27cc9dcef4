/*
 * Shows a fixed layout with no logic beyond inflating it; the back button handler finishes the
 * activity.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.md.yuntaigou.app.R;

/**
 * 借购规则
 */
public class BorABuyPromptActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_borabuy);
	}

	public void back(View v) {
		finish();
	}
}
