/*
 * Shows the activity_zxpress layout and nothing more; no views are looked up and no listeners are
 * set.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.os.Bundle;

import com.md.yuntaigou.app.R;

public class ZXpressActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxpress);
		
	}
	
}
