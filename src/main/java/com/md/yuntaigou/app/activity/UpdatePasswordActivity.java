/*
 * Password-change form. submit checks the three fields, then posts the stored reader's id and
 * username with the old and new passwords. It reads the integer returnflag from the JSON response:
 * 0 saves the new password in the Reader instance and closes the screen, and other values show a
 * matching message.
 */
package com.md.yuntaigou.app.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.MyLog;
import com.md.yuntaigou.app.util.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class UpdatePasswordActivity extends Activity {

	/**
	 * Log tag for the JSON parse failure in submit.
	 */
	private static final String TAG = "MainActivity";

	private EditText mOldPassword;
	private EditText mNewPassword;
	private EditText mAgainNewPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password);
		mOldPassword = (EditText) findViewById(R.id.old_password_edit);
		mNewPassword = (EditText) findViewById(R.id.new_passwd_edit);
		mAgainNewPassword = (EditText) findViewById(R.id.again_new_passwd_edit);

	}

	public void back(View v) {
		finish();
	}

	public void submit(View v) {
		String oldPassword = mOldPassword.getText().toString();
		final String newPassword = mNewPassword.getText().toString();
		String againNewPassword = mAgainNewPassword.getText().toString();

		// Checks run in order and only the first failure is shown. Empty fields are reported
		// before any mismatch. The repeated password is only compared, never sent.
		if (oldPassword.isEmpty()) {
			Tools.showTipDialog(this, "旧密码不能为空！");
		} else if (newPassword.isEmpty()) {
			Tools.showTipDialog(this, "新密码不能为空！");
		} else if (againNewPassword.isEmpty()) {
			Tools.showTipDialog(this, "再次输入的新密码不能为空！");
		} else {
			if (!newPassword.equals(againNewPassword)) {
				Tools.showTipDialog(this, "新密码和再次输入的新密码不一致！");
			} else {
				// The wait dialog is closed first thing in the network callback, whatever the
				// result.
				final ProgressDialog progress = Tools.showWaitDialog(this,
						"正在提交...");
				String url = "http://www.shop.example/mobile/updatePassword4Mobile.action?";
				Map<String, String> map = new HashMap<String, String>();
				// The user id and username come from the stored Reader, not from the form.
				long userID = Reader.getInstance(this).getReaderid();
				String username = Reader.getInstance(this).getUsername();
				map.put("userID", String.valueOf(userID));
				map.put("username", username);
				map.put("oldpassword", oldPassword);
				map.put("newpassword", newPassword);
				new NetBaseService(url, map, new NetCallback() {

					@Override
					public void onCallback(String result) {
						Tools.closeWaitDialog(progress);
						// An empty response is reported as a failed change.
						if (result.isEmpty()) {
							Tools.showTipDialog(UpdatePasswordActivity.this,
									"修改密码失败！");
						} else {
							try {
								JSONObject json = new JSONObject(result);
								// A missing or non-integer returnflag throws and takes the
								// exception path below.
								int flagInt = json.getInt("returnflag");
								// The locally stored password is updated only after the server
								// reports success, so it stays the same as the server's. Flags 1
								// to 4 map to fixed messages, and any other value shows the raw
								// response.
								if (flagInt == 0) {
									Reader reader = Reader
											.getInstance(UpdatePasswordActivity.this);
									reader.setPassword(newPassword);
									Tools.showToast(UpdatePasswordActivity.this, "修改密码成功！");
									finish();
								} else if (flagInt == 1) {
									Tools.showTipDialog(
											UpdatePasswordActivity.this,
											"缺少请求传入参数");
								} else if (flagInt == 2) {
									Tools.showTipDialog(
											UpdatePasswordActivity.this,
											"无此用户");
								} else if (flagInt == 3) {
									Tools.showTipDialog(
											UpdatePasswordActivity.this,
											"密码错误！");
								} else if (flagInt == 4) {
									Tools.showTipDialog(
											UpdatePasswordActivity.this,
											"服务器系统异常");
								} else {
									Tools.showTipDialog(
											UpdatePasswordActivity.this,
											"修改密码失败，接口返回数据为:" + result);
								}
							} catch (JSONException e) {
								MyLog.e(TAG, "修改密码时应用出现异常");
								Tools.showTipDialog(
										UpdatePasswordActivity.this,
										"修改密码时出现异常应用出现异常！");
								e.printStackTrace();
							}
						}
					}
				}).post();
			}
		}
	}

}
