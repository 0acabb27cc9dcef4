/*
 * Hosts an OrderSortFragment as a child fragment inside the order layout and otherwise only names
 * itself.
 */
package com.md.yuntaigou.app.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.fragment.BaseFragment;

/**
 * 我的订单：在页面中放入订单列表 OrderSortFragment
 */
public class MyOrderListFragment extends BaseFragment {
	private static final String TAG = "MyOrderListFragment";

	@Override
	public String getFragmentName() {
		return TAG;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_order, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The child is added only when the container is empty, so a restored child is not added a
		// second time after a configuration change.
		if (getChildFragmentManager().findFragmentById(R.id.order_content) == null) {
			getChildFragmentManager().beginTransaction()
					.add(R.id.order_content, new OrderSortFragment())
					.commitAllowingStateLoss();
		}
	}
}
