// Stand-in for the payment SDK's (Alipay) com.alipay.sdk.util.H5PayResultModel: the result of an
// intercepted pay page, with the merchant page to return to ("" when there is none).
package com.alipay.sdk.util;

public class H5PayResultModel {
	private final String myReturnUrl;

	public H5PayResultModel(String returnUrl) {
		myReturnUrl = returnUrl;
	}

	public String getReturnUrl() {
		return myReturnUrl;
	}
}
