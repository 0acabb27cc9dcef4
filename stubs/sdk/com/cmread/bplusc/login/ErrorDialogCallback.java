// Stand-in for the reading SDK's (China Mobile Read "B+C" SDK) com.cmread.bplusc.login.ErrorDialogCallback.
package com.cmread.bplusc.login;

public interface ErrorDialogCallback {
	void resendRequest(boolean isConnect);
}
