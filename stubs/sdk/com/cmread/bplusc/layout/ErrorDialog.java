// Stand-in for the reading SDK's (China Mobile Read "B+C" SDK) com.cmread.bplusc.layout.ErrorDialog:
// the "connection lost" dialog, whose retry button resends the request.
package com.cmread.bplusc.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cmread.bplusc.login.ErrorDialogCallback;

public class ErrorDialog {
	private static AlertDialog ourDisconnectDialog;
	private final Context myContext;

	public ErrorDialog(Context context) {
		myContext = context;
	}

	public static boolean isDisconnectDialogShowing(Context context) {
		return ourDisconnectDialog != null && ourDisconnectDialog.isShowing();
	}

	public void showDisconnectDialog(final boolean isConnect, String status, final ErrorDialogCallback callback) {
		ourDisconnectDialog = new AlertDialog.Builder(myContext).setMessage("网络连接已断开（" + status + "）")
				.setPositiveButton("重试", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.resendRequest(isConnect);
					}
				}).setNegativeButton("取消", null).show();
	}
}
