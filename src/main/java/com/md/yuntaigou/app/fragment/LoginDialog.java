/*
 * Builds a separate, non-cancelable AlertDialog from a transparent-themed Builder and an inflated
 * login layout. This subclass acts as a wrapper around that dialog: show displays the inner
 * dialog, and dismiss closes both. The login button forwards its click to the onLoginListener
 * given to setLoginListener. That listener must be set before the button is pressed, because the
 * handler calls it directly. Callers read what the user typed through the two EditText getters.
 */
package com.md.yuntaigou.app.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.md.yuntaigou.app.R;

public class LoginDialog extends AlertDialog {

	private Context context;
	private EditText editUserName;
	private EditText editPassword;
	private Button btnLogin;
	private Builder builder;
	private AlertDialog shownDialog;
	private View view;
	private TextView tv_dialogTitle;

	public LoginDialog(Context context) {
		super(context);
		this.context = context;
		builder = new Builder(context,R.style.Theme_Transparent);
		view = LayoutInflater.from(context).inflate(R.layout.login_dialog_layout,
				null);
		tv_dialogTitle = (TextView) view.findViewById(R.id.tv_dialogTitle);
		editUserName = (EditText) view.findViewById(R.id.login_user_edit);
		editPassword = (EditText) view.findViewById(R.id.login_passwd_edit);
		view.findViewById(R.id.btnLogin).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loginListener.onClick(v);
					}
				});
		builder.setView(view);
		builder.setCancelable(false);
		shownDialog = builder.create();
	}


	public EditText getEditPassword() {
		return editPassword;
	}



	public EditText getEditUserName() {
		return editUserName;
	}

	public void setShowTitle(boolean isShowTitle) {
		if (isShowTitle) {
			tv_dialogTitle.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the title's space in the layout, unlike GONE.
			tv_dialogTitle.setVisibility(View.INVISIBLE);
		}
	}

	public void show() {
		shownDialog.show();
	}

	@Override
	public void dismiss() {
		if (shownDialog != null) {
			shownDialog.dismiss();
		}
		// Also dismisses the wrapper itself, which show never displays.
		super.dismiss();
	}

	private onLoginListener loginListener = null;

	public interface onLoginListener {
		void onClick(View p);
	}

	public void setLoginListener(onLoginListener onLoginListener) {
		this.loginListener = onLoginListener;
	}
}
