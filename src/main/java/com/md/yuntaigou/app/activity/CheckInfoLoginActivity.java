/*
 * Logs a user in with a phone number and a code, and runs a 60-second countdown on the button that
 * requests that code. login() posts the two trimmed fields and reads returnflag from the JSON
 * reply. On success it saves the raw reply as reader info, downloading the headphoto image to
 * storage first when one is given, then closes the screen. The progress field holds whichever wait
 * dialog is open and is shared by the nested callbacks and showLoginFailTip. loginResultStr
 * carries the reply into those later callbacks.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.AppSessionDate;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.util.MyLog;
import com.md.yuntaigou.app.util.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 登录界面
 * 
 */
public class CheckInfoLoginActivity extends Activity {
	private static final String TAG = "CheckInfoLoginActivity";

	private TextView mLib;
	private TextView get_yzm;
	private TextView get_forget;
	private TextView type_of_login;
	private EditText mUser;
	private EditText mPassword;
	private ContentResolver contentResolver;
	private ProgressDialog progress;
	private String loginResultStr;
	private CheckInfoLoginActivity activity = null;
	private UserService userService = new UserService();

	/**
	 * Created in onCreate and started by getyzminfo, so onCreate must run before the code button
	 * is usable.
	 */
	private TimeCount time;

	// 设置发送验证码的等待的时长
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		/**
		 * 验证码倒计时结束后
		 */
		public void onFinish() {
			// Restores the button once all 60 seconds have run, so a new code can be requested.
			get_yzm.setText("重新验证");
			// 发送验证码按钮设置可点击
			get_yzm.setClickable(true);
		}

		@Override
		/**
		 * 验证码倒计时开始
		 */
		public void onTick(long millisUntilFinished) {
			// 发送验证码按钮设置不可以点击
			get_yzm.setClickable(false);
			// Integer division drops the fraction: 59500 ms left shows as 59, and the last tick
			// before onFinish can show 0.
			get_yzm.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_update);
		activity = this;
		contentResolver = getContentResolver();
		mUser = (EditText) findViewById(R.id.login_user_edit);
		mPassword = (EditText) findViewById(R.id.login_passwd_edit);
		get_yzm = (TextView) findViewById(R.id.get_yzm);
		// 60000 ms total with a 1000 ms interval gives about one onTick per second.
		time = new TimeCount(60000, 1000);
	}

	/**
	 * 登录方法
	 * 
	 * @param v
	 */
	public void login(View v) {
		// send http request
		if(!Tools.checkNet(this)){
			// With no network nothing is sent and no dialog is opened.
			return;
		}
		// Both fields are trimmed, so input made only of spaces counts as empty and is rejected
		// below.
		String username = mUser.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		if (username.isEmpty()) {
			Tools.showTipDialog(this, "请输入账号！");
			return;
		}
		if (password.isEmpty()) {
			Tools.showTipDialog(this, "请输入密码！");
			return;
		}
		// Stored in a field rather than a local so the response callback can close it.
		progress = Tools.showWaitDialog(this, "正在登录...");
		String url = "http://www.yuntaigo.com/mobile/checkphone.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("telphone", username);
		map.put("checknum", password);
		map.put("comefrom", "2");
		new NetBaseService(url, map, new NetCallback() {
			@Override
			public void onCallback(String result) {
				Tools.closeWaitDialog(progress);
				// An empty reply is checked before any parsing, so no JSON exception can come from
				// this case.
				if (result.isEmpty()) {
					Tools.showTipDialog(CheckInfoLoginActivity.this, "登录失败！请稍后再试。");
					MyLog.e(TAG, "登录失败，接口返回数据为空，请检测服务器");
				} else {
					// Reassigns progress to a new dialog. Each branch after this closes it, either
					// directly or through showLoginFailTip.
					progress = Tools.showWaitDialog(CheckInfoLoginActivity.this, "正在初始化数据...");
					try {
						// Kept in a field because the nested image-download callback saves it
						// later.
						loginResultStr = result;
						JSONObject jsonObject = new JSONObject(result);
						int code = jsonObject.getInt("returnflag");
						if (code == 0) {// 登录成功
							// Runs only when returnflag is 0, before any reader info is saved.
							AppSessionDate.getInstance(CheckInfoLoginActivity.this)
									.openNeedSyncDate();
							String headphoto = Tools.findValue(jsonObject,
									"headphoto");
							// With no headphoto value, reader info is saved at once and the screen
							// closes without a download.
							if (headphoto.isEmpty()) {
								Tools.saveReaderInfo(
										CheckInfoLoginActivity.this,
										loginResultStr);
								Tools.closeWaitDialog(progress);
								Tools.showToast(CheckInfoLoginActivity.this,
										"登录成功！");
								finish();
							} else {
								// 保存图片到sd卡，以头像地址的文件名作为图片名
								String headImg = headphoto;
								// The file name is the text after the last '/': "a/b/c.jpg" gives
								// "c.jpg". With no '/', lastIndexOf returns -1, so +1 gives 0 and
								// the whole string is used.
								String imgName = headImg.substring(headImg
										.lastIndexOf("/") + 1);
								new NetBaseService(headImg, imgName,
										new NetCallback() {
											@Override
											public void onCallback(String result) {
												// "200" means the download succeeded, and the local
												// image name is recorded before reader info is
												// saved. On any other result, reader info is still
												// saved without a local image, so login still
												// succeeds.
												if (result.equals("200")) {
													Reader.getInstance(
															CheckInfoLoginActivity.this)
															.setLocalheadimg(
																	imgName);
													try {
														Tools.saveReaderInfo(
																CheckInfoLoginActivity.this,
																loginResultStr);
													} catch (JSONException e1) {
														showLoginFailTip("登录时应用出现异常！！");
														e1.printStackTrace();
													}
													Tools.closeWaitDialog(progress);
													Tools.showToast(
															CheckInfoLoginActivity.this,
															"登录成功！");
													finish();
												} else {
													try {
														Tools.saveReaderInfo(
																CheckInfoLoginActivity.this,
																loginResultStr);
														Tools.closeWaitDialog(progress);
														Tools.showToast(
																CheckInfoLoginActivity.this,
																"登录成功！");
														finish();
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											}
										}).saveToSD(
										CheckInfoLoginActivity.this);
							}
						} else if (code == 1) {
							// Codes 1 and 2 have fixed messages. Any other code shows the raw
							// reply in the message.
							showLoginFailTip("用户不存在或密码错误！");
						} else if (code == 2) {
							showLoginFailTip("登录失败！服务器系统异常！");
						} else {
							showLoginFailTip("返回结果码不能识别，请检测接口！result=" + result);
						}
					} catch (JSONException e) {
						showLoginFailTip("登录时应用出现异常！！");
						e.printStackTrace();
					}
				}
			}
		}).post();
	}

	/**
	 * Shared failure path: clears stored reader data, closes the open wait dialog and shows msg as
	 * a tip dialog.
	 */
	private void showLoginFailTip(String msg) {
		Reader.getInstance(this).clearDate();
		Tools.closeWaitDialog(progress);
		Tools.showTipDialog(this, msg);
	}

	/**
	 * Downloads the image at the given address under its last path segment. On "200" it records
	 * the file as the local library image, saves reader info and closes the screen. On any other
	 * result it goes through the failure path.
	 */
	private void saveSchoolImg(String mobilephone) {
		String libraryImg = mobilephone;
		final String imgName = libraryImg.substring(libraryImg
				.lastIndexOf("/") + 1);
		new NetBaseService(libraryImg, imgName, new NetCallback() {
			@Override
			public void onCallback(String result) {
				if (result.equals("200")) {
					Reader.getInstance(CheckInfoLoginActivity.this)
							.setLocalLibraryImg(imgName);
					try {
						Tools.saveReaderInfo(CheckInfoLoginActivity.this,
								loginResultStr);
					} catch (JSONException e1) {
						showLoginFailTip("登录时应用出现异常！！");
						e1.printStackTrace();
					}
					Tools.closeWaitDialog(progress);
					Tools.showToast(CheckInfoLoginActivity.this, "登录成功！");
					finish();
				} else {
					showLoginFailTip("保存成员馆图片文件到sd卡失败！");
				}
			}
		}).saveToSD(this);
	}

	public void back(View v) {
		finish();
	}

	/**
	 * 获取验证码的方法
	 * 
	 * @param v
	 */
	public void getyzminfo(View v) {
		// Reads the same field that login() uses as the account.
		String telphone = mUser.getText().toString().trim();
		if (telphone.isEmpty()) {
			Tools.showTipDialog(this, "请输入手机号！");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("telnum", telphone);
			map.put("checkflag", "0");
			String url = "http://www.yuntaigo.com/admin/CyzcInfoAction.action?";
			new NetBaseService(url, map, new NetCallback() {
				@Override
				public void onCallback(String result) {
					if (result.isEmpty()) {
						Tools.showTipDialog(CheckInfoLoginActivity.this,
								"获取验证码失败！");
					} else {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// Only "error" and "exist" show a dialog. Any other rzcxid value
							// produces no message.
							String code = jsonObject.getString("rzcxid");
							if ("error".equals(code)) {
								Tools.showTipDialog(CheckInfoLoginActivity.this,
										"获取验证码失败，服务器系统异常,请稍后再试！");
							} else if ("exist".equals(code)) {
								Tools.showTipDialog(CheckInfoLoginActivity.this,
										"账号已存在！");
							}
						} catch (JSONException e) {
							Tools.showTipDialog(CheckInfoLoginActivity.this,
									"获取验证码时应用出现异常！");
							e.printStackTrace();
						}
					}
				}
			}).post();
			// The countdown starts as soon as the request is posted, without waiting for the reply
			// or checking whether it failed.
			time.start();
		}
	}

	/**
	 * 跳转到修改密码的方法
	 * 
	 * @param v
	 */
	public void forgetpw(View v) {
		// Uses the activity reference saved in onCreate.
		Tools.gotoActivityf(activity, RegisterTActivity.class, true, 1);
	}

	public void gotoRegister(View v) {
		Tools.checkNet(this);
		// This screen is finished right after LoginActivity is launched, so back does not return
		// here.
		Tools.gotoActivity(activity, LoginActivity.class, true);
		finish();
	}
}
