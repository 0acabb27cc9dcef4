/*
 * Registration screen that checks the typed account, password and optional email, posts them to
 * the register endpoint and, when the server reports success, logs in with the same credentials.
 * After a successful login it may download a head photo and then a library card image, in that
 * order, before saving the login JSON as reader info and closing. The shared fields progress and
 * loginResultStr carry the current wait dialog and the login response across these nested
 * asynchronous callbacks. Any login-stage failure goes through showLoginFailTip, which clears
 * reader data and closes the dialog.
 */
package com.md.yuntaigou.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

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

@SuppressLint("NewApi")
public class RegisterActivity extends Activity {
	
	private static final String TAG = "RegisterActivity";

	private EditText mUser;
	private EditText mPassword;
	private EditText mAgainPassword;
	private EditText mEmail;
	
	/**
	 * Holds the current login-stage wait dialog. goLogin and its callback reassign it, and both
	 * the success paths and showLoginFailTip close whatever it holds at that moment.
	 */
	private ProgressDialog progress;
	private String loginResultStr; //因为登录时访问网络用的是异步获取头像文件，所以这个变量记录登录结果
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		
		mUser=(EditText)findViewById(R.id.register_user_edit);
		mPassword=(EditText)findViewById(R.id.register_passwd_edit);
		mAgainPassword=(EditText)findViewById(R.id.register_passwdagain_edit);
		mEmail=(EditText)findViewById(R.id.register_email_edit);
	}

	/**
	 * Checks run in a fixed order, and the first rule that fails shows one tip dialog and returns
	 * without sending anything.
	 */
	public void submitRegist(View v){
		//判断网络
		if(!Tools.checkNet(this)){
			return;
		}
		//从界面获取到输入的帐号和密码
		final String username=mUser.getText().toString().trim();
		final String password=mPassword.getText().toString().trim();
		String againPassword=mAgainPassword.getText().toString().trim();
		String email=mEmail.getText().toString().trim();
		//判断帐号是否符合要求
		if(username.isEmpty()){
			Tools.showTipDialog(this,"账号不能为空！");
			return;
		}
		// Length is counted after trim, so "ab1" (3 characters) is rejected here, while "abcd"
		// passes on to the 16-character upper limit.
		if(username.length()<4){
			Tools.showTipDialog(this,"用户名不能少于4个字符！");
			return;
		}
		if(username.length()>16){
			Tools.showTipDialog(this,"用户名不能超过16个字符！");
			return;
		}
		// Only ASCII letters and digits pass, so "user_1" fails on the underscore even though its
		// length is within 4 to 16.
		if(!username.matches("^[a-zA-Z0-9]+$")){
			Tools.showTipDialog(this,"用户名仅支持字母、数字组合！");
			return;
		}
		//判断密码是否符合要求
		if(password.isEmpty()){
			Tools.showTipDialog(this,"密码不能为空！");
			return;
		}
		if(password.length()<4){
			Tools.showTipDialog(this,"密码不能少于4个字符！");
			return;
		}
		if(password.length()>20){
			Tools.showTipDialog(this,"密码不能超过20个字符！");
			return;
		}
		if(!password.matches("^[a-zA-Z0-9]+$")){
			Tools.showTipDialog(this,"密码仅支持字母、数字组合！");
			return;
		}
		if(againPassword.isEmpty()){
			Tools.showTipDialog(this,"再次输入的密码不能为空！");
			return;
		}
		if(!password.equals(againPassword)){
			Tools.showTipDialog(this,"密码和再次输入的密码不一致！");
			return;
		}
		//判断邮箱是否符合格式
		if(!email.isEmpty()){
			 if(!email.matches("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")){
				 Tools.showTipDialog(this,"请输入正确的邮箱！");
				 return;
			 }
		}
		// This local dialog is separate from the progress field. It is closed only by the
		// registration callback below.
		final ProgressDialog progress=Tools.showWaitDialog(this,"正在提交注册...");
		//创建网络访问器，发送请求
		Map<String,String> map=new HashMap<String,String>();
		map.put("username", username);
		map.put("password", password);
		map.put("email", email);
		String url="http://www.yuntaigo.com/mobile/register4Mobile.action?";
		NetBaseService netBaseService=new NetBaseService(url, map, new NetCallback() {
			
			@Override
			public void onCallback(String result) {
				// The dialog is closed first so that every branch below, including the early
				// return on an empty body, leaves no spinner behind.
				Tools.closeWaitDialog(progress);
				//判断服务器返回数据是否为空
				if(result.isEmpty()){
					MyLog.e(RegisterActivity.TAG, "注册失败，接口返回数据为空，请检测服务器");
					Tools.showTipDialog(RegisterActivity.this, "注册失败！接口返回数据为空，请检测服务器，/n检测后发现服务器是报错的，接口有问题需修改");
					return;
				}
				//注册返回数据非空，判断返回码
				try {
					JSONObject jsonObject=new JSONObject(result);
					// getInt throws JSONException when "returnflag" is absent or not numeric, and
					// that case reaches the catch below.
					int code = jsonObject.getInt("returnflag");
					// Code 0 starts the login chain. Codes 1 to 3 map to fixed messages, and any
					// other value shows the raw response.
					if(code == 0){
						//注册成功，执行登录代码
						goLogin(username,password);
					}else if(code ==1){
						Tools.showTipDialog(RegisterActivity.this, "账号已存在！");
					}else if(code ==2){
						Tools.showTipDialog(RegisterActivity.this, "邮箱已经绑定过账号");
					}else if(code ==3){
						Tools.showTipDialog(RegisterActivity.this, "注册失败，服务器系统异常");
					}else{
						Tools.showTipDialog(RegisterActivity.this, "注册失败，接口返回数据为:"+result);
					}
				} catch (JSONException e) {
					Tools.showTipDialog(RegisterActivity.this, "注册时应用出现异常！");
					e.printStackTrace();
				}			
			}
		});
		netBaseService.post();		
	}
	
	//注册成功后调用这个方法登录
	private void goLogin(String username, String password) {
		// The login dialog is kept in the field rather than a local, because later callbacks and
		// showLoginFailTip must close it.
		progress=Tools.showWaitDialog(this,"正在登录...");
		String url = "http://www.yuntaigo.com/mobile/login4Mobile.action?";
		Map <String , String >map=new HashMap<String, String>();
		map.put("username", username);
		map.put("password", password);
		NetBaseService netBaseService=new NetBaseService(url, map, new NetCallback() {
			
			@Override
			public void onCallback(String result) {
				Tools.closeWaitDialog(progress);
				//判断服务器返回数据是否为空
				if(result.isEmpty()){
					Tools.showTipDialog(RegisterActivity.this, "登录失败！接口返回数据为空，请检测服务器");
					MyLog.e(RegisterActivity.TAG, "登录失败，接口返回数据为空，请检测服务器");
					return;
				}
				// Replaces the just-closed login dialog with a new one that stays open through the
				// image downloads, until a success path or showLoginFailTip closes it.
				progress=Tools.showWaitDialog(RegisterActivity.this,"正在初始化数据...");
				try {
					// Stored before parsing so the download callbacks can save the same response
					// after this method has returned.
					loginResultStr = result;
					JSONObject jsonObject=new JSONObject(result);
					int code = jsonObject.getInt("returnflag");
					if(code == 0){
						//登录成功
						//调用初始化同步方法--
						AppSessionDate.getInstance(RegisterActivity.this).openNeedSyncDate();
						//查看是否有图片文件需要保存
						//首先提取出图片文件的网络路径
						final String schoolImg = Tools.findValue(jsonObject,"mobilephone");
						// The value under "mobilephone" is used as the library card image path,
						// and "headphoto" as the head photo path.
						final String headphoto = Tools.findValue(jsonObject,"headphoto");
						// With no head photo, the method either finishes at once or downloads only
						// the library card. With a head photo, that download comes first.
						if(headphoto.isEmpty()){
							//没有头像
							if(schoolImg.isEmpty()){
								//没有头像也没有图书馆会员卡
								Tools.saveReaderInfo(RegisterActivity.this , loginResultStr);
								Tools.closeWaitDialog(progress);
								Tools.showToast(RegisterActivity.this, "登录成功！");
								finish();
								return;
							}
							//只有图书馆会员卡
							saveSchoolImg("http://www.yuntaigo.com/"+schoolImg);
							return;
						}
						//有头像
						final String headImg = "http://www.yuntaigo.com/"+headphoto;
						// The saved file name is the text after the last slash, so a path ending
						// in "upload/a.jpg" is stored as "a.jpg".
						final String imgName = headImg.substring(headImg.lastIndexOf("/")+1);
						NetBaseService netBaseService=new NetBaseService(headImg, imgName, new NetCallback() {					
							@Override
							public void onCallback(String result) {
								// saveToSD reports success with the string "200", and any other
								// result is treated as a failed save.
								if(result.equals("200")){
									Reader.getInstance(RegisterActivity.this).setLocalheadimg(imgName);
									if(schoolImg.isEmpty()){
										try {
											Tools.saveReaderInfo(RegisterActivity.this , loginResultStr);
										} catch (JSONException e) {
											showLoginFailTip("登录时应用出现异常！！");
											e.printStackTrace();
										}
										Tools.closeWaitDialog(progress);
										Tools.showToast(RegisterActivity.this, "登录成功！");
										finish();
										return;
									}
									saveSchoolImg("http://www.yuntaigo.com/"+schoolImg);
								}else{
									showLoginFailTip("保存头像文件到sd卡失败！");
								}
							}
						});
						// The download runs asynchronously, so the outer callback ends here and
						// the chain continues inside the callback above.
						netBaseService.saveToSD(RegisterActivity.this);						
					}else if(code ==1 ){
						showLoginFailTip("用户不存在或密码错误！");
					}else if(code ==2){
						showLoginFailTip("登录失败！服务器系统异常！");
					}else{
						showLoginFailTip("返回结果码不能识别，请检测接口！result="+result);
					}
				} catch (JSONException e) {
					showLoginFailTip("登录时应用出现异常！！");
					e.printStackTrace();
				}				
			}
		});
		netBaseService.post();
		
	}
	
	//该方法在登录的验证中使用----------------------
	private void saveSchoolImg(String mobilephone) {
		final String libraryImg = mobilephone;
		// Uses the same last-slash rule as the head photo to name the local file, which is then
		// recorded on the Reader instance.
		final String imgName = libraryImg.substring(libraryImg.lastIndexOf("/")+1);
		NetBaseService netBaseService=new NetBaseService(libraryImg, imgName, new NetCallback() {					
			@Override
			public void onCallback(String result) {
				if(result.equals("200")){
					Reader.getInstance(RegisterActivity.this).setLocalLibraryImg(imgName);
					try {
						Tools.saveReaderInfo(RegisterActivity.this , loginResultStr);
					} catch (JSONException e) {
						showLoginFailTip("登录时应用出现异常！！");
						e.printStackTrace();
					}
					Tools.closeWaitDialog(progress);
					Tools.showToast(RegisterActivity.this, "登录成功！");	
					finish();
				}else{
					showLoginFailTip("保存成员馆图片文件到sd卡失败！");
				}
			}
		});
		netBaseService.saveToSD(this);						
	}
	
	//登录失败的提示，因为登录返回的结果分析时，有多处地方出现错误
	private void showLoginFailTip(String msg){
		// Clears the reader data before the dialog closes, so a partly completed login leaves no
		// stored reader details behind.
		Reader.getInstance(RegisterActivity.this).clearDate();
		Tools.closeWaitDialog(progress);
		Tools.showTipDialog(RegisterActivity.this, msg);
	}
	
	public void back(View v){
		finish();
	}
}
