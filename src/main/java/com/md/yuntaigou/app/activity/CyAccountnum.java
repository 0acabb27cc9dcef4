/*
 * Binds the reader to a member library. chooseLib starts ChooseLibActivity for a result,
 * onActivityResult stores the chosen appid, libid and libname, and bind sends them with the card
 * number and password as a query string through OkHttpClientUtil. bind depends on those fields, so
 * a library must be chosen before binding. On returnflag 0, the library id, name and code are
 * written into the Reader singleton and the screen closes.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.constant.URLConstants;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.net.OkHttpClientUtil;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定成员馆：选择成员馆，填写借书证号和密码后提交绑定
 */
public class CyAccountnum extends Activity {
	private static final int REQUESTCODE_LIB = 1;

	private TextView libNameTextView;
	private EditText cardEditText;
	private EditText passwordEditText;
	private String appid;
	private String libid;
	private String libname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cyaccountnum);
		libNameTextView = (TextView) findViewById(R.id.tv_lib_name);
		cardEditText = (EditText) findViewById(R.id.user_name);
		passwordEditText = (EditText) findViewById(R.id.passwordEditView);
	}

	/**
	 * 选择成员馆
	 */
	public void chooseLib(View v) {
		startActivityForResult(new Intent(this, ChooseLibActivity.class), REQUESTCODE_LIB);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser or any other request code leaves the previous choice, or no choice,
		// in place.
		if (requestCode == REQUESTCODE_LIB && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			appid = bundle.getString("appid");
			libid = bundle.getString("libid");
			libname = bundle.getString("libname");
			libNameTextView.setText(libname);
		}
	}

	/**
	 * 提交绑定
	 */
	public void bind(View v) {
		final String cardnum = cardEditText.getText().toString().trim();
		String password = passwordEditText.getText().toString().trim();
		// libid stays null until a library is picked, which is how a missing choice is detected.
		if (libid == null) {
			Tools.showTipDialog(this, "请选择成员馆！");
			return;
		}
		if (cardnum.isEmpty() || password.isEmpty()) {
			Tools.showTipDialog(this, "请输入借书证号和密码！");
			return;
		}
		if (!Tools.checkNet(this)) {
			return;
		}
		final Reader reader = Reader.getInstance(this);
		// Card number and password are percent-encoded with Uri.encode, so characters such as & or
		// = cannot split the query. libid and appid are sent as received.
		String params = "userid=" + reader.getReaderid() + "&libid=" + libid
				+ "&appid=" + appid + "&cardnum=" + Uri.encode(cardnum) + "&password=" + Uri.encode(password);
		final ProgressDialog progress = Tools.showWaitDialog(this, "正在绑定成员馆...");
		new OkHttpClientUtil(URLConstants.SUBMIT_BIND_API, params, new NetCallback() {
			@Override
			public void onCallback(String result) {
				Tools.closeWaitDialog(progress);
				if (result.isEmpty()) {
					Tools.showTipDialog(CyAccountnum.this, "绑定成员馆失败！");
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("returnflag");
					if (code == 0) {
						// libid is kept as a string but parsed to int for the Reader, so it must
						// hold a decimal number.
						reader.setLibraryid(Integer.parseInt(libid));
						reader.setLibraryname(libname);
						reader.setLibrarycode(Tools.findValue(jsonObject, "librarycode"));
						Tools.showToast(CyAccountnum.this, "绑定成员馆成功！");
						finish();
					} else if (code == 1) {
						Tools.showTipDialog(CyAccountnum.this, "借书证号或密码错误！");
					} else {
						Tools.showTipDialog(CyAccountnum.this, "绑定成员馆失败！code=" + code);
					}
				} catch (JSONException e) {
					Tools.showTipDialog(CyAccountnum.this, "绑定成员馆时应用出现异常！");
					e.printStackTrace();
				}
			}
		}).getStr();
	}

	public void back(View v) {
		finish();
	}
}
