/*
 * Specializes OrderByBoringFragment with order status "7", the fragment_orderbycancel layout and
 * its own name tag.
 */
package com.md.yuntaigou.app.fragment.order;

import com.md.yuntaigou.app.R;

/**
 * 已取消的借购订单(状态7)
 */
public class OrderByCancelFragment extends OrderByBoringFragment {
	private static final String TAG = "OrderByCancelFragment";

	@Override
	public String getFragmentName() {
		return TAG;
	}

	@Override
	protected String getStatus() {
		return "7";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_orderbycancel;
	}
}
