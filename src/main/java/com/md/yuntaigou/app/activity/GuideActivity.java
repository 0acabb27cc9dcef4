/*
 * Shows three guide pages, inflated up front, in a ViewPager backed by an inline PagerAdapter over
 * the pages list. The start button marks the guide as seen in AppInfo, opens MainActivity and
 * finishes.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.AppInfo;
import com.md.yuntaigou.app.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页，最后一页进入主界面
 */
public class GuideActivity extends Activity {

	private ViewPager viewPager;
	private List<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		LayoutInflater inflater = LayoutInflater.from(this);
		pages.add(inflater.inflate(R.layout.guide_page0, null));
		pages.add(inflater.inflate(R.layout.guide_page1, null));
		pages.add(inflater.inflate(R.layout.guide_page2, null));
		viewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page view is its own key object, because instantiateItem returns the same
				// view it added.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same prebuilt view is added and returned. destroyItem removes it, so it can
				// be added again when the pager comes back to that position.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	/**
	 * 最后一页的“立即体验”按钮：以后不再显示引导页
	 */
	public void startMain(View v) {
		// The flag is set before navigating; finish then closes the guide after MainActivity has
		// been started.
		AppInfo.getInstance(this).setNotStartGuide();
		Tools.gotoActivity(this, MainActivity.class, true);
		finish();
	}
}
