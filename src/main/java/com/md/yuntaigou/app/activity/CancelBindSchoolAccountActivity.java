/*
 * Lets the reader unbind from a member library by entering the password again. onCreate shows the
 * stored username from Reader. cancelBingSchool checks the network and the password, posts userID,
 * username and password to URLConstants.cancel_bind_URL through NetBaseService, and handles the
 * reply in its callback. A returnflag of 0 points the local Reader back at the library id, code
 * and name from Constants.AppConfig, clears the library image and closes the screen; codes 1, 2
 * and any other value only show a tip. A reply that is not valid JSON also clears the local login
 * data.
 */
package com.md.yuntaigou.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.constant.Constants;
import com.md.yuntaigou.app.constant.URLConstants;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class CancelBindSchoolAccountActivity extends Activity {
	/**
	 * Found once in onCreate and read again on each unbind click.
	 */
	TextView passwordEditView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cancel_bing_school_account);
		
		// 设置欲解绑用户的账户名称
		TextView usernameTextView = (TextView) findViewById(R.id.usernameTextView);
		usernameTextView.setText(Reader.getInstance(this).getUsername());
		
		// 获取密码输入框
		passwordEditView = (TextView) findViewById(R.id.passwordEditView);
	}

	public void back(View v) {
		finish();
	}
	
	// 点击解除绑定按钮之后，先向服务器发出解绑成员馆的请求
	public void cancelBingSchool(View v) {
		// 检查网络
		if(!Tools.checkNet(this))
			return;
		
		// 获取用户输入的密码
		String password = passwordEditView.getText().toString().trim();
		// The input is trimmed first, so text made only of spaces counts as empty and no request
		// is sent.
		if(password.isEmpty()){
			Tools.showTipDialog(this, "请输入密码！");
			return;
		}
		
		// 准备应用的上下文参数
		String url = URLConstants.cancel_bind_URL;
		long userID = Reader.getInstance(this).getReaderid();
		String username = Reader.getInstance(this).getUsername();
		
		// 将参数信息放到map中
		Map<String,String> map = new HashMap<String, String>();
		map.put("userID", String.valueOf(userID));	// 用户ID
		map.put("username", username);	// 用户名
		map.put("userpwd", password);	// 密码
		
		// 弹出提示框
		final ProgressDialog progress = Tools.showWaitDialog(this, "正在解绑成员馆...");
		
		// 调用解绑接口
		NetBaseService bs = new NetBaseService(url, map, new NetCallback() {
			@Override
			public void onCallback(String result) {
				// 关闭对话框
				Tools.closeWaitDialog(progress);
				
				// An empty reply counts as a failure before any JSON parsing is tried.
				if(result.isEmpty()){
					Tools.showTipDialog(CancelBindSchoolAccountActivity.this, "解绑成员馆失败！");
					return;
				}
				
				Reader reader = Reader.getInstance(CancelBindSchoolAccountActivity.this);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getInt throws JSONException when returnflag is missing or is not a number,
					// which lands in the catch below.
					int returnflag = jsonObject.getInt("returnflag");
					if (returnflag == 0) {
						// 结果为0，表示解绑成功		
						reader.setLibraryid(Constants.AppConfig.bolanlibraryid);
						reader.setLibrarycode(Constants.AppConfig.bolanlbrarycode);
						reader.setLibraryname(Constants.AppConfig.bolanlibraryname);
						reader.setLibraryImg("");
						
						// 提示解绑成功
						Tools.showToast(CancelBindSchoolAccountActivity.this, "解绑成员馆成功！");
						
						// 关闭当前Activity
						CancelBindSchoolAccountActivity.this.finish();
					} else if (returnflag == 1) {
						// 结果为1，表示用户名密码错误
						Tools.showTipDialog(CancelBindSchoolAccountActivity.this, "用户名或密码错误！");
					} else if (returnflag == 2) {
						// 结果为2，服务器端异常
						Tools.showTipDialog(CancelBindSchoolAccountActivity.this, "服务器端出现异常！");
					} else {
						// An unrecognised code shows the raw reply text in the tip.
						Tools.showTipDialog(CancelBindSchoolAccountActivity.this, "返回结果码不能识别，请检测接口！result="+result);
					}
				} catch (JSONException e) {
					// A parse failure shows a tip and then wipes the local Reader data, while the
					// returnflag error cases leave that data untouched.
					Tools.showTipDialog(CancelBindSchoolAccountActivity.this, "解绑成员馆时应用出现异常！");
					// 清空本地登录信息
					reader.clearDate();
					e.printStackTrace();
				}
				
			}
		});
		// 执行应用信息提交动作
		bs.post();
	}
}
