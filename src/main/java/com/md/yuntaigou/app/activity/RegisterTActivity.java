/*
 * Drives a phone-number sign-up and password-reset screen, and the "num" intent extra picks which
 * of the two the shared layout serves. The user first requests a verification code through
 * submitPhone. Its reply stores an "rzcxid" token in the code field, and the request also starts a
 * 60-second lockout on the code button. submitRegist then posts the phone number, password, typed
 * code and that token to either the register or the reset endpoint. A successful registration goes
 * on to goLogin, which logs in with the same credentials, may download the head photo, saves the
 * reader info and closes the screen.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.AppSessionDate;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.MyLog;
import com.md.yuntaigou.app.util.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTActivity extends Activity{
	
	private static final String TAG = "RegisterTActivity";
	/**
	 * Mode read from the "num" extra in goPageResult: 0 selects register, and any other value
	 * selects forgot-password.
	 */
	private int num=0;
	private RegisterTActivity mActivity;
	
	
	/**
	 * Lockout timer for the code button, created in onCreate and started after each code request.
	 */
	private TimeCount time;
	private EditText mPhone;
	private EditText mPassword;
	private EditText mYanzheng;
	/**
	 * Wait dialog for the login flow; goLogin replaces it partway through, and showLoginFailTip
	 * closes whichever one is current at that moment.
	 */
	private ProgressDialog progress;
	/**
	 * Raw login reply, kept so the asynchronous head-photo callback can still save it after the
	 * download ends.
	 */
	private String loginResultStr;
	private Button yanzhengButton;
	private Button bt_entr;
	
	/**
	 * Token taken from the "rzcxid" field of the code request's reply and sent back by
	 * submitRegist, so it stays null until a code request has answered; the values "error" and
	 * "exist" are stored here too.
	 */
	private String code;
	private TextView title_top;
	private TextView newpw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 指定布局
		this.setContentView(R.layout.register_activity2);
		mActivity = this;
		
		this.initView();
		// 60000 ms in total with ticks every 1000 ms, so the button counts down from about 59
		// seconds.
		time = new TimeCount(60000, 1000);
		
		// Must run after initView, because it writes to title_top and bt_entr.
		goPageResult();
	
	}
	
	/**
	 * 根据传过来的值判断是注册还是忘记密码
	 */
	public void goPageResult(){
		// A missing extra defaults to 0, which selects register mode.
		num = getIntent().getIntExtra("num", 0);
		if (num==0) {
			title_top.setText("注册");
		}else{
			title_top.setText("忘记密码");
			// Only forgot mode sets the button text; in register mode the button keeps its layout
			// text, and submitRegist branches on that text.
			bt_entr.setText("确定");
		}
	}
	

	/**
	 * 初始化控件
	 */
	private void initView() {
		mPhone = (EditText) this.findViewById(R.id.register_phone);
		mPassword = (EditText) this.findViewById(R.id.register_passwd_edit);
		mYanzheng = (EditText) this.findViewById(R.id.register_check);
		yanzhengButton = (Button) this.findViewById(R.id.yanzheng);
		title_top = (TextView) this.findViewById(R.id.title_top);
		bt_entr = (Button) this.findViewById(R.id.bt_entr);
		
	}
	
	/**
	 * 提交手机,先判断是否已经注册
	 * 
	 * @param v
	 */
	public void submitPhone(View v) {
		// Returns without making a request when Tools.checkNet is false.
		if (!Tools.checkNet(this)) {
			return;
		}
		
		final String telphone = mPhone.getText().toString().trim();
		
		if (telphone.isEmpty()){
			Tools.showTipDialog(this, "请输入手机号！");
			return;
		}else{
			String url;
			// The endpoint depends on the title text set in goPageResult: the register title picks
			// the sign-up check, and any other title picks the reset lookup.
			String titleString = title_top.getText().toString().trim();
			//先向后台判断是否账号是否已存在
			Map<String, String> map = new HashMap<String, String>();
			map.put("telnum", telphone);
			if (titleString.equals("注册")) {
				url = "http://www.shop.example/admin/CyzcInfoAction.action?";
			}else{
				url = "http://www.shop.example/admin/CyiphoneupdateAction.action?";
			}
			new NetBaseService(url, map, new NetCallback() {

						@Override
						public void onCallback(String result) {
							if (result.isEmpty()) {
								Tools.showTipDialog(RegisterTActivity.this, "获取验证码失败！");
							} else {
								
								try {
									JSONObject jsonObject = new JSONObject(result);
									// Any "rzcxid" value other than "error" or "exist" is kept as
									// the token without a message; a reply without that key throws
									// JSONException and shows the app-error tip.
									code = jsonObject.getString("rzcxid");
									if ("error".equals(code)) {
										Tools.showTipDialog(RegisterTActivity.this,
												"获取验证码失败，服务器系统异常,请稍后再注册！");
									} else if ("exist".equals(code)) {
										Tools.showTipDialog(RegisterTActivity.this,
												"账号已存在！");
									}
								} catch (JSONException e) {
									Tools.showTipDialog(RegisterTActivity.this,
											"注册时应用出现异常！");
									e.printStackTrace();
								}								
							}
						}
					}).post();
			// The countdown starts as soon as the request is posted, not when it answers, so the
			// button stays locked even if the code request fails.
			time.start();
		}
	}
	
	
	/**
	 * 提交注册
	 * 
	 * @param v
	 */
	public void submitRegist(View v) {
		if (!Tools.checkNet(this)) {
			return;
		}

		final String telphone = mPhone.getText().toString().trim();
		final String password = mPassword.getText().toString().trim();
		final String yanzhengma = mYanzheng.getText().toString().trim();
		final String btString = bt_entr.getText().toString().trim();
		
		
		if(telphone.isEmpty()){
			Tools.showTipDialog(this, "账号不能为空！");
			return;
		}
		// Requires one or more ASCII letters or digits: "abc123" passes, while "abc 123" and ""
		// are both rejected with the same tip.
		if (!password.matches("^[a-zA-Z0-9]+$")) {
			Tools.showTipDialog(this, "密码仅支持字母、数字组合！");
			return;
		}
		
		if(yanzhengma.isEmpty()){
			Tools.showTipDialog(this, "请输入验证码！");
			return;
		}
		
		 // 注册
		if (btString.equals("注册")) {
			// This local dialog shadows the progress field, so only this callback closes it.
			final ProgressDialog progress = Tools.showWaitDialog(this, "正在提交注册...");
			Map<String, String> map = new HashMap<String, String>();
			map.put("telnum", telphone);
			map.put("password", password);
			map.put("dxsjm", yanzhengma);
			// Sends whatever code holds at this moment, so the code request must have answered
			// first for a real token to go out.
			map.put("rzcxid", code);

			String url = "http://www.shop.example/admin/CyuserInfoAction.action?";

			new NetBaseService(url, map, new NetCallback() {

				@Override
				public void onCallback(String result) {
					Tools.closeWaitDialog(progress);
					
					if (result.isEmpty()) {
						MyLog.e(TAG, "注册失败，接口返回数据为空，请检测服务器");
						Tools.showTipDialog(RegisterTActivity.this, "注册失败！");
					} else {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// rztype 0 means success and goes on to log in with the same
							// credentials; 1 means a wrong code; any other number is a generic
							// failure; a non-numeric value throws JSONException.
							int rztype = jsonObject.getInt("rztype");
							if (rztype == 0) {
								// 注册成功
								RegisterTActivity.this.goLogin(telphone, password);
							} else if(rztype == 1){
								Tools.showTipDialog(RegisterTActivity.this,
										"验证码错误！");
							}else{
								Tools.showTipDialog(RegisterTActivity.this,
										"注册失败！");
							}
						} catch (JSONException e) {
							Tools.showTipDialog(RegisterTActivity.this,
									"注册时应用出现异常！");
							e.printStackTrace();
						}
					}

				}
			}).post();
		}
		 //更改密码
		else{
			final ProgressDialog progress = Tools.showWaitDialog(this, "正在提交...");
			Map<String, String> map = new HashMap<String, String>();
			map.put("telnum", telphone);
			map.put("password", password);
			map.put("dxsjm", yanzhengma);
			map.put("rzcxid", code);
			
			String url = "http://www.shop.example/admin/CyforgotPasswordAction.action?";
			
			new NetBaseService(url, map, new NetCallback() {
				
				@Override
				public void onCallback(String result) {
					Tools.closeWaitDialog(progress);
					
					if (result.isEmpty()) {
						MyLog.e(TAG, "失败，接口返回数据为空，请检测服务器");
						Tools.showTipDialog(RegisterTActivity.this, "失败！");
					} else {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// Here rztype is read as a string, and only "success" and "error" are
							// handled; any other value closes the dialog without a message.
							String rztype = jsonObject.getString("rztype");
							if (rztype.equals("success")) {
								Tools.showToast(mActivity, "修改成功！");
								// Finishing returns to the previous screen; reset mode never
								// attempts a login.
								mActivity.finish();
							} else if(rztype.equals("error")){
								Tools.showTipDialog(RegisterTActivity.this,
										"验证码错误！");
							}
						} catch (JSONException e) {
							Tools.showTipDialog(RegisterTActivity.this,
									"注册时应用出现异常！");
							e.printStackTrace();
						}
					}
					
				}
			}).post();
		}
		

		
	}
	
	/**
	 * 登录并保存读者信息
	 */
	private void goLogin(String username, String password) {
		// Stored in the field so that showLoginFailTip can close it.
		progress = Tools.showWaitDialog(this, "正在登录...");
		final String url = "http://www.shop.example/mobile/login4Mobile.action?";
		// 验证登陆信息是否正确
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("password", password);

		new NetBaseService(url, map, new NetCallback() {

			@Override
			public void onCallback(String result) {
				Tools.closeWaitDialog(progress);
				if (result.isEmpty()) {
					Tools.showTipDialog(RegisterTActivity.this, "登录失败！");
					MyLog.e(TAG, "登录失败，接口返回数据为空，请检测服务器");
				} else {// 登录成功，将登录信息放到单例中
					// A second wait dialog replaces the first in the field; the branches below
					// close it either directly or through showLoginFailTip.
					progress = Tools.showWaitDialog(RegisterTActivity.this, "正在初始化数据...");
					try {
						// 保存结果字符串，后续流程需要它
						loginResultStr = result;
						JSONObject jsonObject = new JSONObject(result);
						int code = jsonObject.getInt("returnflag");
						// returnflag 0 means success, 1 means an unknown user or wrong password, 2
						// means a server error; any other value shows the raw reply.
						if (code == 0) {
							// 标记需要同步数据
							AppSessionDate.getInstance(RegisterTActivity.this).openNeedSyncDate();
							// 登录成功后保存头像到内存卡
							String headphoto = Tools.findValue(jsonObject, "headphoto");
							// With no head photo the reader info is saved at once; otherwise
							// saving waits for the download callback.
							if (headphoto.isEmpty()) {
									Tools.saveReaderInfo(RegisterTActivity.this, loginResultStr);
									//关闭等待对话框
									Tools.closeWaitDialog(progress);
									Tools.showToast(RegisterTActivity.this, "登录成功！");
									RegisterTActivity.this.finish();
								} else {
									String headImg = "http://www.shop.example/"
											+ headphoto;
									// The file name is the last path segment of the URL, e.g. a
									// headphoto of "upload/u/a.jpg" gives "a.jpg".
									final String imgName = headImg.substring(headImg.lastIndexOf("/") + 1);
									NetBaseService service = new NetBaseService(headImg,
											imgName, new NetCallback() {
												@Override
												public void onCallback(String result) {
													// Only result "200" records the local image name; a
													// failed download still saves the reader info and
													// reports login success, just without calling
													// setLocalheadimg.
													if (result.equals("200")) {
														// 注意，一定要放在成功之中
														Reader.getInstance(RegisterTActivity.this).setLocalheadimg(imgName);
														try {
															Tools.saveReaderInfo(
																			RegisterTActivity.this,
																			loginResultStr);
														} catch (JSONException e) {
															showLoginFailTip("登录时应用出现异常！！");
															e.printStackTrace();
														}
														// 封装信息后跳回主界面
														Tools.closeWaitDialog(progress);
														Tools.showToast(
																RegisterTActivity.this,
																"登录成功！");
														RegisterTActivity.this
																.finish();
													} else {
														try {
															Tools.saveReaderInfo(
																			RegisterTActivity.this,
																			loginResultStr);
															// 封装信息后跳回主界面
															Tools.closeWaitDialog(progress);
															Tools.showToast(
																	RegisterTActivity.this,
																	"登录成功！");
															RegisterTActivity.this
																	.finish();
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												}
											});
									// Starts the download; the callback above completes the login.
									service.saveToSD(RegisterTActivity.this);
								}
						} else if (code == 1) {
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
	 * 保存成员馆图片文件到sd卡，之后才显示该成员馆
	 * @param mobilephone
	 */
	private void saveSchoolImg(final String mobilephone){
		final String libraryImg = mobilephone;
		// The argument is used as the download URL, and its last path segment becomes the local
		// file name.
		final String imgName = libraryImg.substring(libraryImg.lastIndexOf("/") + 1);
		
		NetBaseService service = new NetBaseService(libraryImg, imgName, new NetCallback() {
			@Override
			public void onCallback(String result) {
				// Unlike the head-photo path, a failed download here counts as a login failure and
				// goes through showLoginFailTip.
				if (result.equals("200")) {
					// 注意，一定要放在成功之中
					Reader.getInstance(RegisterTActivity.this).setLocalLibraryImg(imgName);
					// 保存成功后才有机会保存信息，否则就认为登录失败
					try {
						Tools.saveReaderInfo(RegisterTActivity.this,
								loginResultStr);
					} catch (JSONException e) {
						showLoginFailTip("登录时应用出现异常！！");
						e.printStackTrace();
					}
					// 封装信息后跳回主界面
					Tools.closeWaitDialog(progress);
					Tools.showToast(RegisterTActivity.this, "登录成功！");
					RegisterTActivity.this.finish();
				} else {
					showLoginFailTip("保存成员馆图片文件到sd卡失败！");
				}
			}
		});
		service.saveToSD(RegisterTActivity.this);
	}

	private void showLoginFailTip(String msg) {
		// Clears the Reader singleton through clearDate before closing the current wait dialog and
		// showing msg.
		Reader.getInstance(RegisterTActivity.this).clearDate();
		Tools.closeWaitDialog(progress);
		Tools.showTipDialog(RegisterTActivity.this, msg);
	}
	
	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void back(View v) {
		this.finish();
	}

	/**
	 * 时间计数器.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			// 参数依次为总时长,和计时的时间间隔
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Once the full minute has run, the button is re-enabled for a new code request.
			yanzhengButton.setText("重新验证");
			yanzhengButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			yanzhengButton.setClickable(false);
			// millisUntilFinished / 1000 truncates, so 59400 ms shows 59; the button is set
			// unclickable again on every tick.
			yanzhengButton.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	
	/**
	 * Shared click handler for the clear buttons: the xxxyz view empties the code field, the xxxpw
	 * view empties the password field, and any other id does nothing.
	 */
	public void xxx(View v){
		switch (v.getId()) {
		case R.id.xxxyz:
			mYanzheng.setText("");
			break;
		case R.id.xxxpw:
			mPassword.setText("");
			break;
		default:
			break;
		}
	}

}
