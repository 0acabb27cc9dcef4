/*
 * Collects a new shipping address from seven text fields, checks the required ones, and posts them
 * with the reader id through NetBaseService to the add-address URL. The network callback closes
 * the wait dialog first. It then finishes the screen on a "success" result, or shows the server's
 * message or an error tip and leaves the screen open. The back handler only finishes.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.constant.URLConstants;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加收货地址，保存后回到地址管理页面(它在 onResume 中重新加载地址)
 */
public class AddAddress extends Activity {

	private EditText recipientEdit, telnumEdit, provinceEdit, cityEdit, districtEdit,
			detailEdit, zipcodeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		recipientEdit = (EditText) findViewById(R.id.user_name);
		telnumEdit = (EditText) findViewById(R.id.user_ph);
		provinceEdit = (EditText) findViewById(R.id.id_province);
		cityEdit = (EditText) findViewById(R.id.id_city);
		districtEdit = (EditText) findViewById(R.id.id_district);
		detailEdit = (EditText) findViewById(R.id.detail_address);
		zipcodeEdit = (EditText) findViewById(R.id.zipcode_edit);
	}

	/**
	 * 保存地址
	 */
	public void saveAddress(View v) {
		String recipient = recipientEdit.getText().toString().trim();
		String telnum = telnumEdit.getText().toString().trim();
		String province = provinceEdit.getText().toString().trim();
		String city = cityEdit.getText().toString().trim();
		String district = districtEdit.getText().toString().trim();
		String detail = detailEdit.getText().toString().trim();
		String zipcode = zipcodeEdit.getText().toString().trim();
		// District and zipcode may be blank. If any of the other five trimmed fields is empty, the
		// save stops with a tip dialog and no request is sent.
		if (recipient.isEmpty() || telnum.isEmpty() || province.isEmpty()
				|| city.isEmpty() || detail.isEmpty()) {
			Tools.showTipDialog(this, "请填写收货人、电话、省、市和详细地址！");
			return;
		}
		if (!Tools.checkNet(this)) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		// The reader id comes from the Reader singleton and is sent as its decimal string, so an
		// id of 1024 is sent as "1024".
		map.put("userid", String.valueOf(Reader.getInstance(this).getReaderid()));
		map.put("recipient", recipient);
		map.put("telnum", telnum);
		map.put("province", province);
		map.put("city", city);
		map.put("district", district);
		map.put("detailaddress", detail);
		map.put("zipcode", zipcode);
		final ProgressDialog progress = Tools.showWaitDialog(this, "正在保存地址...");
		new NetBaseService(URLConstants.CY_ADD_ADDRESS, map, new NetCallback() {
			@Override
			public void onCallback(String result) {
				Tools.closeWaitDialog(progress);
				// The wait dialog is closed before any check, so every branch below runs with it
				// dismissed. An empty body is treated as a failed save.
				if (result.isEmpty()) {
					Tools.showTipDialog(AddAddress.this, "保存地址失败！");
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Only a result field equal to "success" finishes the screen. Any other value
					// shows the server's message field, and a missing result field throws into the
					// catch below.
					if ("success".equals(jsonObject.getString("result"))) {
						Tools.showToast(AddAddress.this, "保存地址成功！");
						finish();
					} else {
						Tools.showTipDialog(AddAddress.this, Tools.findValue(jsonObject, "message"));
					}
				} catch (JSONException e) {
					Tools.showTipDialog(AddAddress.this, "保存地址时应用出现异常！");
					e.printStackTrace();
				}
			}
		}).post();
	}

	public void back(View v) {
		finish();
	}
}
