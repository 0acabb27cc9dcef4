/*
 * Runs the login screen: it checks that the trimmed account and password are non-empty, posts them
 * with comefrom "2" to a login endpoint, and branches on the returned returnflag. On code 0 it
 * flags data for sync, optionally downloads the head photo to storage, saves reader info from the
 * raw response, and finishes. Every other outcome goes through showLoginFailTip, which clears
 * reader data and closes the wait dialog. The progress and loginResultStr fields carry state from
 * login into its nested asynchronous callbacks.
 */
package com.md.yuntaigou.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.AppSessionDate;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.util.MyLog;
import com.md.yuntaigou.app.util.Tools;
import com.md.yuntaigou.app.widget.CusEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LoginActivity extends Activity {
	private static final String TAG = "LoginActivity";

	private ContentResolver contentResolver;
	private LoginActivity activity = null;
	private CusEditText mUser, mPassword;
	private TextView mLib;

	private UserService userService = new UserService();

	/**
	 * Holds whichever wait dialog is showing; login replaces it after the response arrives, so
	 * later paths close the second dialog, not the first.
	 */
	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		this.activity = this;
		this.contentResolver = getContentResolver();
		mUser = (CusEditText) findViewById(R.id.login_user_edit);
		mPassword = (CusEditText) findViewById(R.id.login_passwd_edit);
	}

	/*
	 * 接口信息
	 * 参数：username 用户名或电子卡号 password 密码 comefrom 请求来源 返回结果：returnflag
	 * 查询结果状态
	 * 0—成功；1—用户名或密码错误；2—服务器出现异常；headphoto 成员头像；
	 */
	public void login(View v) {
		// Returns before any validation or request when checkNet reports false.
		if (!Tools.checkNet(this))
			return;
		// Trimming means input made only of spaces counts as empty and is rejected below.
		final String username = mUser.getText().toString().trim();
		final String password = mPassword.getText().toString().trim();
		if (username.isEmpty()) {
			Tools.showTipDialog(LoginActivity.this, "请输入账号！");
			return;
		}
		if (password.isEmpty()) {
			Tools.showTipDialog(LoginActivity.this, "请输入密码！");
			return;
		}
		progress = Tools.showWaitDialog(LoginActivity.this, "正在登录...");
		String url = "http://www.shop-portal.example/mobile/login4Mobile.action?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		params.put("comefrom", "2");
		new NetBaseService(url, params, new NetCallback() {
			@Override
			public void onCallback(String result) {
				// Closes the "logging in" dialog first; the initialisation dialog below opens only
				// when the response is non-empty.
				Tools.closeWaitDialog(progress);
				if (result.isEmpty()) {
					Tools.showTipDialog(LoginActivity.this, "登录失败！请稍后再试。");
					MyLog.e(TAG, "登录失败，接口返回数据为空，请检测服务器");
					return;
				}
				progress = Tools.showWaitDialog(LoginActivity.this,
						"正在初始化数据...");
				JSONObject jsonObject = null;
				try {
					// Kept in a field so the download callback can still save the response after
					// this callback has returned.
					loginResultStr = result;
					jsonObject = new JSONObject(result);
					// getInt throws JSONException when returnflag is missing or not numeric, and
					// the catch at the bottom reports it; any code other than 0, 1 or 2 shows the
					// raw result.
					int code = jsonObject.getInt("returnflag");
					if (code == 0) {// 登录成功
						// 登录成功后，同步数据
						AppSessionDate.getInstance(LoginActivity.this)
								.openNeedSyncDate();
						String headphoto = Tools.findValue(jsonObject, "headphoto");
						// An empty value means there is no head photo, so reader info is saved
						// straight away without a download.
						if (headphoto.isEmpty()) {// 无需下载图片
							Tools.saveReaderInfo(LoginActivity.this, loginResultStr);
							Tools.closeWaitDialog(progress);
							Tools.showToast(LoginActivity.this, "登录成功！");
							finish();
						} else {// 需要下载图片
							String imgUrl = headphoto;
							// The file name is the text after the last slash, e.g.
							// ".../img/a1.jpg" gives "a1.jpg"; with no slash, lastIndexOf gives
							// -1, so the whole URL is kept.
							final String fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1); // 截取图片名字
							new NetBaseService(imgUrl, fileName, new NetCallback() {
								@Override
								public void onCallback(String result) {
									// Only a "200" result records the local head image name; any
									// other result still saves reader info and finishes, so a
									// failed photo download does not block login.
									if (result.equals("200")) {
										Reader.getInstance(LoginActivity.this).setLocalheadimg(
												fileName);
										try {
											Tools.saveReaderInfo(LoginActivity.this,
													loginResultStr);
										} catch (JSONException e) {
											showLoginFailTip("登录时应用出现异常！！");
											e.printStackTrace();
										}
										Tools.closeWaitDialog(progress);
										Tools.showToast(LoginActivity.this, "登录成功！");
										finish();
									} else {
										try {
											Tools.saveReaderInfo(LoginActivity.this,
													loginResultStr);
											Tools.closeWaitDialog(progress);
											Tools.showToast(LoginActivity.this, "登录成功！");
											finish();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							}).saveToSD(LoginActivity.this);
						}
					} else if (code == 1) {
						showLoginFailTip("用户不存在或密码错误！");
					} else if (code == 2) {
						showLoginFailTip("登录失败！服务器系统异常！");
					} else {
						showLoginFailTip("返回结果码不能识别，请检测接口！result="
								+ result);
					}
				} catch (JSONException e) {
					showLoginFailTip("登录时应用出现异常！！");
					e.printStackTrace();
				}
			}
		}).post();

	}

	private String loginResultStr;

	/**
	 * Clears the Reader singleton so a failed login leaves no partial reader data, then closes
	 * whichever dialog progress currently holds.
	 */
	private void showLoginFailTip(String msg) {
		Reader.getInstance(LoginActivity.this).clearDate();
		Tools.closeWaitDialog(progress);
		Tools.showTipDialog(LoginActivity.this, msg);
	}

	private void saveSchoolImg(String headphoto) {
		String url = headphoto;
		// Same name extraction as the head photo, e.g. ".../lib/logo.png" gives "logo.png".
		final String fileName = url.substring(url.lastIndexOf("/") + 1); // 截取图片名字
		new NetBaseService(url, fileName, new NetCallback() {
			@Override
			public void onCallback(String result) {
				// Unlike the head photo download, a non-200 result here is reported as a login
				// failure.
				if (result.equals("200")) {
					Reader.getInstance(LoginActivity.this).setLocalLibraryImg(
							fileName);
					try {
						Tools.saveReaderInfo(LoginActivity.this, loginResultStr);
					} catch (JSONException e) {
						showLoginFailTip("登录时应用出现异常！！");
						e.printStackTrace();
					}
					Tools.closeWaitDialog(progress);
					Tools.showToast(LoginActivity.this, "登录成功！");
					finish();
				} else {
					showLoginFailTip("保存成员馆图片文件到sd卡失败！");
				}
			}
		}).saveToSD(LoginActivity.this);
	}

	public void back(View v) {
		finish();
	}

	public void forgetpw(View v) {
		Tools.gotoActivityf(activity, RegisterTActivity.class, true, 1);
	}

	public void gotoRegister(View v) {
		// Unlike login, this goes on to the registration screen whatever checkNet returns.
		Tools.checkNet(this);
		Tools.gotoActivity(activity, CheckInfoLoginActivity.class, true);
		// Closes this screen after the check-info screen has been started.
		this.finish();

	}
}
