package com.md.yuntaigou.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.service.onYesOnclickListener;

/**
 * 只有一个确定按钮的提示对话框
 */
public class CustomDialog extends Dialog {

	private TextView messageTv;
	private Button yesBtn;

	public CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.widgets_custom_dialog);
		messageTv = (TextView) findViewById(R.id.message);
		yesBtn = (Button) findViewById(R.id.yes);
	}

	/**
	 * 设置提示内容，为null时保留原内容
	 */
	public void setMessage(String message) {
		if (message != null) {
			messageTv.setText(message);
		}
	}

	/**
	 * 设置确定按钮的文字和点击监听
	 */
	public void setYesOnclickListener(String text, final onYesOnclickListener listener) {
		if (text != null) {
			yesBtn.setText(text);
		}
		yesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onYesClick();
				}
			}
		});
	}
}
