/*
 * Shows four reader profile values from the Reader singleton and links to the two edit screens.
 * The values are read in onResume rather than onCreate, so they are reloaded each time the screen
 * returns to the front.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.util.Tools;

/**
 * 账户更多信息：身份、院系、学科、关注学科
 */
public class MyAccountMoreInfoActivity extends Activity {

	private TextView roleTextView, academyTextView, departmentTextView, customTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_account_more_info);
		roleTextView = (TextView) findViewById(R.id.currentRoleNameTextView);
		academyTextView = (TextView) findViewById(R.id.currentAcademyNameTextView);
		departmentTextView = (TextView) findViewById(R.id.currentDepartmentNameTextView);
		customTextView = (TextView) findViewById(R.id.customDepartmentNameTextView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 修改院系、学科后回到这里时显示新的值
		Reader reader = Reader.getInstance(this);
		showValue(roleTextView, reader.getCurrentRoleName());
		showValue(academyTextView, reader.getCurrentAcademyName());
		showValue(departmentTextView, reader.getCurrentDepartmentName());
		showValue(customTextView, reader.getCustomDepartmentName());
	}

	private void showValue(TextView textView, String value) {
		// A null or empty value shows the fixed not-set text. For example, a reader with no custom
		// department sees that text in the last row.
		textView.setText(value == null || value.isEmpty() ? "未设置" : value);
	}

	/**
	 * 修改院系及学科
	 */
	public void updateYuanXiXueKe(View v) {
		// Neither edit handler calls finish on this activity.
		Tools.gotoActivity(this, UpdateYuanXiXueKeActivity.class, true);
	}

	/**
	 * 修改关注学科
	 */
	public void updateXueKe(View v) {
		Tools.gotoActivity(this, UpdateXueKeActivity.class, true);
	}

	public void back(View v) {
		finish();
	}
}
