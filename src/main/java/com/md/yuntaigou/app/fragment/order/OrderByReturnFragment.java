/*
 * Specializes OrderByBoringFragment with order status "4", the fragment_orderbyreturn layout and
 * its own name tag.
 */
package com.md.yuntaigou.app.fragment.order;

import com.md.yuntaigou.app.R;

/**
 * 已归还的借购订单(状态4)
 */
public class OrderByReturnFragment extends OrderByBoringFragment {
	private static final String TAG = "OrderByReturnFragment";

	@Override
	public String getFragmentName() {
		return TAG;
	}

	@Override
	protected String getStatus() {
		return "4";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_orderbyreturn;
	}
}
