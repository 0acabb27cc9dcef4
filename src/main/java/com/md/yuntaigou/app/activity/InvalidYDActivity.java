/*
 * Shows the activity_invalid layout and does nothing else.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.os.Bundle;

import com.md.yuntaigou.app.R;

public class InvalidYDActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invalid);
	}
}
