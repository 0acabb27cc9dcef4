/*
 * Lets the signed-in reader enter a company name and number and submits them to the server as an
 * invoice entry through UserService.addbillapi. ensure checks that both fields are filled before
 * addbill sends them with the reader id. The callback then shows the server's message and closes
 * the screen only when the reply's result is success.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalroro.android.common.utils.ToastUtils;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.service.CaiyunAddressCall;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class AddInvoiceActivity extends Activity{
	
	private UserService userService = new UserService();
	private Bundle bundle;
	private Context context;
	private EditText company_num;
	private EditText company_name;
	private CaiyunAddressCall Call;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addinvoice);
		context = this;
		company_name = (EditText) findViewById(R.id.conpy_name);
		company_num = (EditText) findViewById(R.id.conpy_num);
	}
	
	public void back(View v){
		finish();
	}
	
	public void ensure(View v){
		String cpname = company_name.getText()+"";
		String cpnum = company_num.getText()+"";
		long userid = Reader.getInstance(context).getReaderid();
		// Only empty text is rejected; whitespace-only input passes through.
		if(!cpname.isEmpty() && !cpnum.isEmpty()){
		addbill(cpname,cpnum,userid);
		}else{
			ToastUtils.showMessage(context, "请填写重要信息！");
		}
	}
	
	private void addbill(String cpname,String cpnum,long userid){
		String uuserid = userid+"";
		userService.addbillapi(uuserid, cpname, cpnum, new NetCallback() {		
			@Override
			public void onCallback(String result) {
				// An empty reply is reported with a dialog and nothing is parsed.
				if (result.isEmpty()) {
					Tools.showTipDialog(context, "添加发票出错！");
					return;
				} else {
					try {
						// The reply must hold both result and resultstr; if either is missing, the
						// JSONException is only printed and the user sees no message.
						JSONObject jsonObject = new JSONObject(result);
						String code = jsonObject.getString("result");
						String resultstr = jsonObject.getString("resultstr");
						if ("success".equals(code)) {	
							Call = new CaiyunAddressCall() {
								@Override
								public void isLoadAddress(boolean isLoadAddress) {
								}
							};
							Toast.makeText(context, resultstr, Toast.LENGTH_SHORT).show();
							finish();						
						}else{
							// On failure the screen stays open so the user can correct the
							// entries.
							Toast.makeText(context, resultstr, Toast.LENGTH_SHORT).show();;
						}		
					}catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});	
	}

}
