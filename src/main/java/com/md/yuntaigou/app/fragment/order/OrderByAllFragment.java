/*
 * Hosts four order tabs in one content frame and swaps between them with child fragment
 * transactions. onViewCreated binds the views and click handlers, then initFragment recovers any
 * children already registered under their tags and shows tab 0. Each tab click sets nowIndex and
 * calls showSelectFragment. That method recolours the labels, hides every existing child, and adds
 * or shows the selected one in one transaction. A child is created the first time its tab is
 * selected and kept afterwards, so switching tabs hides and shows children instead of recreating
 * them.
 */
package com.md.yuntaigou.app.fragment.order;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.fragment.BaseFragment;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.util.Tools;

public class OrderByAllFragment extends BaseFragment implements
		View.OnClickListener {
	private static final String TAG = "OrderByAllFragment";
	private Activity mActivity;

	private RelativeLayout ly_all_blanket;
	private RelativeLayout ly_bl_borring;
	private RelativeLayout ly_bl_back;
	private RelativeLayout ly_bl_cancel;

	private TextView tv_all;
	private TextView tv_borring;
	private TextView tv_back;
	private TextView tv_cancel;

	private View vv_all;
	private View vv_back;
	private View vv_borring;

	private View vv_cancel;

	private FrameLayout content;

	private FragmentManager mFragmentManager;
	private OrderALLFragment orderallFragment;
	private OrderByBoringFragment orderByBoringFragment;
	private OrderByReturnFragment orderByReturnFragment;
	private OrderByCancelFragment orderByCancelFragment;

	private MyBorgouFragment myBorgouFragment;

	private MyOrderListFragment myOrderListFragment;
	/**
	 * Selected tab, from 0 to 3, matching the cases in showFragment, setTabIndex and onClick.
	 */
	private int nowIndex = 0;

	@Override
	public String getFragmentName() {
		return TAG;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.allblanket_fragment, container,
				false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The child manager must be set before initFragment, which looks up and adds children
		// through it.
		mFragmentManager = getChildFragmentManager();
		initView(view);
		initEven();
		initFragment();

	}

	/**
	 * Looking up each tag lets a recreated parent reuse children the manager already holds instead
	 * of adding duplicates. These tags must stay identical to the ones used in showFragment.
	 */
	private void initFragment() {
		myBorgouFragment = (MyBorgouFragment) mFragmentManager.findFragmentByTag("myBorgouFragment");
		orderallFragment = (OrderALLFragment) mFragmentManager.findFragmentByTag("orderallFragment");
		orderByBoringFragment = (OrderByBoringFragment) mFragmentManager.findFragmentByTag("orderByBoringFragment");
		orderByReturnFragment = (OrderByReturnFragment) mFragmentManager.findFragmentByTag("orderByReturnFragment");
		orderByCancelFragment = (OrderByCancelFragment) mFragmentManager.findFragmentByTag("orderByCancelFragment");
		nowIndex = 0;
		showSelectFragment();
	}

	// 根据nowindex显示对应的视图
	private void showSelectFragment() {
		setTabIndex();
		FragmentTransaction fTrans = mFragmentManager.beginTransaction();
		hideFragments(fTrans);
		// 根据index显示对应fragment
		showFragment(nowIndex, fTrans);
		// commitAllowingStateLoss lets the switch go through even after the activity has saved its
		// state, at the cost of losing this transaction if that saved state is restored.
		fTrans.commitAllowingStateLoss();
	}

	// 根据index显示对应fragment
	private void showFragment(int index, FragmentTransaction fTrans) {
		switch (index) {
		case 0:// 全部借购书籍
			// Tab 0 depends on the reader's getIsbuybook value: 0 shows MyBorgouFragment and 1
			// shows OrderALLFragment. Any other value adds or shows nothing, so the frame stays
			// empty after the hide step.
			if (Reader.getInstance(mActivity).getIsbuybook() == 0) {
				if (myBorgouFragment == null) {
					myBorgouFragment = new MyBorgouFragment();
					fTrans.add(R.id.content, myBorgouFragment, "myBorgouFragment");
				} else {
					fTrans.show(myBorgouFragment);
				}
			} else if (Reader.getInstance(mActivity).getIsbuybook() == 1) {
				if (orderallFragment == null) {
					orderallFragment = new OrderALLFragment();
					fTrans.add(R.id.content, orderallFragment, "orderallFragment");
				} else {
					fTrans.show(orderallFragment);
				}
			}
			break;
		case 1:// 借阅中
			if (orderByBoringFragment == null) {
				orderByBoringFragment = new OrderByBoringFragment();
				fTrans.add(R.id.content, orderByBoringFragment, "orderByBoringFragment");
			} else {
				fTrans.show(orderByBoringFragment);
			}
			break;
		case 2:// 已归还
			if (orderByReturnFragment == null) {
				orderByReturnFragment = new OrderByReturnFragment();
				fTrans.add(R.id.content, orderByReturnFragment, "orderByReturnFragment");
			} else {
				fTrans.show(orderByReturnFragment);
			}
			break;
		case 3:// 已取消
			if (orderByCancelFragment == null) {
				orderByCancelFragment = new OrderByCancelFragment();
				fTrans.add(R.id.content, orderByCancelFragment, "orderByCancelFragment");
			} else {
				fTrans.show(orderByCancelFragment);
			}
			break;
		default:
			// Reached only when nowIndex falls outside 0 to 3; the toast reports the bad index.
			Tools.showToast(mActivity, "显示菜单对应视图错误index='" + index + "'");
			break;
		}
	}

	// 隐藏fragment
	private void hideFragments(FragmentTransaction fTrans) {
		// Hides every child created so far, including both tab-0 variants, so only the fragment
		// shown next in the same transaction is visible.
		if (orderallFragment != null) {
			fTrans.hide(orderallFragment);
		}
		if (orderByBoringFragment != null) {
			fTrans.hide(orderByBoringFragment);
		}

		if (myBorgouFragment != null) {
			fTrans.hide(myBorgouFragment);
		}

		if (orderByReturnFragment != null) {
			fTrans.hide(orderByReturnFragment);
		}

		if (orderByCancelFragment != null) {
			fTrans.hide(orderByCancelFragment);
		}
	}

	// 设置Tab按钮的颜色
	private void setTabIndex() {
		// All labels are first reset to grey, then only the selected tab's label gets the
		// highlight colour.
		this.hideAllTag();
		if (nowIndex == 0) {
			tv_all.setTextColor(Color.parseColor("#289de0"));
		} else if (nowIndex == 1) {
			tv_borring.setTextColor(Color.parseColor("#289de0"));
		} else if (nowIndex == 2) {
			tv_back.setTextColor(Color.parseColor("#289de0"));
		} else if (nowIndex == 3) {
			tv_cancel.setTextColor(Color.parseColor("#289de0"));
		}
	}

	private void hideAllTag() {
		tv_all.setTextColor(Color.parseColor("#333333"));
		tv_borring.setTextColor(Color.parseColor("#333333"));
		tv_back.setTextColor(Color.parseColor("#333333"));
		tv_cancel.setTextColor(Color.parseColor("#333333"));
	}

	private void initEven() {
		ly_all_blanket.setOnClickListener(this);
		ly_bl_borring.setOnClickListener(this);
		ly_bl_back.setOnClickListener(this);
		ly_bl_cancel.setOnClickListener(this);

	}

	private void initView(View view) {
		ly_all_blanket = (RelativeLayout) view
				.findViewById(R.id.ly_all_blanket);
		ly_bl_borring = (RelativeLayout) view.findViewById(R.id.ly_bl_borring);
		ly_bl_back = (RelativeLayout) view.findViewById(R.id.ly_bl_back);
		ly_bl_cancel = (RelativeLayout) view.findViewById(R.id.ly_bl_cancel);

		tv_all = (TextView) view.findViewById(R.id.tv_all);
		tv_borring = (TextView) view.findViewById(R.id.tv_borring);
		tv_back = (TextView) view.findViewById(R.id.tv_back);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		content = (FrameLayout) view.findViewById(R.id.content);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Maps each tab layout to its index and redraws; clicks from any other view are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_all_blanket:
			nowIndex = 0;
			showSelectFragment();
			break;
		case R.id.ly_bl_borring:
			nowIndex = 1;
			showSelectFragment();
			break;

		case R.id.ly_bl_back:
			nowIndex = 2;
			showSelectFragment();
			break;

		case R.id.ly_bl_cancel:
			nowIndex = 3;
			showSelectFragment();
			break;
		default:
			break;

		}
	}
}
