/*
 * Shows the activity_ydrule layout, and back(View) closes the screen.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.md.yuntaigou.app.R;

public class YDRuleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ydrule);
	}
	public void back(View v) {
		finish();
	}

}
