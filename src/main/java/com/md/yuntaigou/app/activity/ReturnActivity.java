/*
 * Collects a refund or return request for one book of an order and posts it to the server.
 * onCreate reads the order item from the intent extras, shows the book picture, title, quantity
 * and amount, and keeps references to the radio groups and the reason field. commitReturn turns
 * the selections into codes, builds a query string and sends it through OkHttpClientUtil. The
 * server's message is shown in a dialog, and confirming it closes the screen only when result was
 * "success".
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.constant.URLConstants;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.net.OkHttpClientUtil;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.TipDialogCallback;
import com.md.yuntaigou.app.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款/退货：提交订单中一本图书的退货申请
 */
public class ReturnActivity extends Activity {

	private RadioGroup canceltypeGroup;
	private RadioGroup reasonGroup;
	private EditText reasonEditText;
	/**
	 * These order-item values are sent back unchanged with the request, so the submitted quantity
	 * and amount are exactly the ones passed in.
	 */
	private String orderinfoid;
	private String pic;
	private int num;
	private double money;
	private long recordid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return);
		Bundle bundle = getIntent().getExtras();
		// Reads orderinfoid, pic, title, num, money and recordid from the launching intent; a
		// missing numeric extra reads as 0.
		orderinfoid = bundle.getString("orderinfoid");
		pic = bundle.getString("pic");
		String title = bundle.getString("title");
		num = bundle.getInt("num");
		money = bundle.getDouble("money");
		recordid = bundle.getLong("recordid");

		ImageView img_book = (ImageView) findViewById(R.id.img_book);
		// Without a picture URL a placeholder drawable is shown, and img is later sent as an empty
		// value.
		if (pic != null) {
			Tools.initLoadPic(this, img_book, pic);
		} else {
			img_book.setBackgroundResource(R.drawable.loading1);
		}
		((TextView) findViewById(R.id.th_booktitle)).setText(title);
		((TextView) findViewById(R.id.return_num)).setText("x" + num);
		((TextView) findViewById(R.id.return_money)).setText("￥" + money);
		canceltypeGroup = (RadioGroup) findViewById(R.id.rg_canceltype);
		reasonGroup = (RadioGroup) findViewById(R.id.rg_reasontype);
		reasonEditText = (EditText) findViewById(R.id.et_reasondesc);
	}

	/**
	 * 提交申请
	 */
	public void commitReturn(View v) {
		// 退款类型：0仅退款，1退货退款（ExamineActivity 按此显示）
		String canceltype = canceltypeGroup.getCheckedRadioButtonId() == R.id.rb_refund ? "0" : "1";
		// 原因：1商品有误，2无货，3无理由，4其它
		int checked = reasonGroup.getCheckedRadioButtonId();
		String reasontype;
		if (checked == R.id.rb_reason1) {
			reasontype = "1";
		} else if (checked == R.id.rb_reason2) {
			reasontype = "2";
		} else if (checked == R.id.rb_reason3) {
			reasontype = "3";
		} else if (checked == R.id.rb_reason4) {
			reasontype = "4";
		} else {
			// With no reason chosen, getCheckedRadioButtonId returns -1 and the method stops
			// before the network check. The refund type needs no such check, because anything
			// other than rb_refund counts as "1".
			Tools.showToast(this, "请选择退货原因");
			return;
		}
		// The description may be empty. Only this value is URL-encoded with Uri.encode, so a space
		// becomes %20; the other values are concatenated as they are.
		String reasondesc = reasonEditText.getText().toString().trim();
		if (!Tools.checkNet(this)) {
			return;
		}
		// Values are joined as key=value pairs separated by &; for example num 2 and money 39.8
		// give returncopynum=2&returnmoney=39.8.
		String args = "id=" + orderinfoid
				+ "&userid=" + Reader.getInstance(this).getReaderid()
				+ "&recordid=" + recordid
				+ "&returncopynum=" + num
				+ "&returnmoney=" + money
				+ "&canceltype=" + canceltype
				+ "&reasontype=" + reasontype
				+ "&reasondesc=" + Uri.encode(reasondesc)
				+ "&img=" + (pic == null ? "" : pic);
		new OkHttpClientUtil(URLConstants.REQCANCELBOOK, args, new NetCallback() {
			@Override
			public void onCallback(String result) {
				// An empty string stands for a failed request, and the form stays open.
				if (result.isEmpty()) {
					Tools.showTipDialog(ReturnActivity.this, "提交申请失败！");
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Worked out before the dialog so the confirm callback can decide whether to
					// close; on failure the form stays open for another try.
					final boolean success = "success".equals(jsonObject.getString("result"));
					Tools.showTipDialog(ReturnActivity.this, jsonObject.getString("message"),
							getString(R.string.dialogOKBotton), new TipDialogCallback() {
								@Override
								public void onCallback() {
									if (success) {
										finish();
									}
								}
							});
				} catch (JSONException e) {
					// A response missing the result or message key ends up here, as does malformed
					// JSON.
					Tools.showTipDialog(ReturnActivity.this, "提交申请时应用出现异常！");
					e.printStackTrace();
				}
			}
		}).getStr();
	}

	public void back(View v) {
		finish();
	}
}
