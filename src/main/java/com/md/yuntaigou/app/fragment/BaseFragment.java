/*
 * Base class for the app's fragments. Each subclass names itself through getFragmentName. The
 * screen-size helpers read the current display metrics from the fragment's resources, so they need
 * the fragment to be attached.
 */
package com.md.yuntaigou.app.fragment;

import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * 返回Fragment的名称
	 */
	public abstract String getFragmentName();

	/**
	 * 屏幕宽度(像素)
	 */
	public int getScreenWidth() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 屏幕高度(像素)
	 */
	public int getScreenHeight() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
