// Stand-in for the payment SDK's (Alipay) com.alipay.sdk.app.H5PayCallback: the answer of an
// intercepted pay page, given on a background thread.
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
	void onPayResult(H5PayResultModel result);
}
