/*
 * Hosts a fixed list of fragments as ViewPager pages. The constructor installs this object as both
 * the adapter and the page-change listener of the given ViewPager. instantiateItem adds a fragment
 * to the FragmentManager only the first time, runs the transaction at once so the fragment creates
 * its view, and then puts that view into the pager. destroyItem only removes the view, so the
 * fragment and its state stay alive. Page selections are passed on to an optional
 * OnExtraPageChangeListener.
 */
package com.md.yuntaigou.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以Fragment为页面的ViewPager适配器，构造时即绑定到ViewPager并监听翻页；
 * Fragment只添加一次，翻页时只移除和放回其视图。
 */
public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	private List<Fragment> fragments;
	private FragmentManager fragmentManager;
	private OnExtraPageChangeListener onExtraPageChangeListener;

	public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
		viewPager.setAdapter(this);
		// Replaces any listener already set on the pager; other code should listen through
		// setOnExtraPageChangeListener.
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the fragment itself, matched to a pager child by its root view.
		return view == ((Fragment) object).getView();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		if (!fragment.isAdded()) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// Added without a container id, so the fragment manager does not place the view; this
			// adapter adds it to the pager.
			transaction.add(fragment, null);
			transaction.commitAllowingStateLoss();
			// 立即执行，使Fragment创建出视图
			fragmentManager.executePendingTransactions();
		}
		View view = fragment.getView();
		// The parent check skips a view that is still attached, since addView throws for a child
		// that already has a parent.
		if (view != null && view.getParent() == null) {
			container.addView(view);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the view is detached; the fragment stays added, and instantiateItem puts the same
		// view back later.
		container.removeView(((Fragment) object).getView());
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
		this.onExtraPageChangeListener = onExtraPageChangeListener;
	}

	@Override
	public void onPageSelected(int position) {
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 翻页后的额外回调
	 */
	public interface OnExtraPageChangeListener {
		void onExtraPageSelected(int position);
	}
}
