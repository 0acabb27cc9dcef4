/*
 * Two-tab screen that switches between two RecommendFragment instances, built with arguments 0 and
 * 1, inside one frame layout. A tab click sets nowIndex to 1 or 2. showSelectFragment then
 * restyles the tab labels and runs one transaction that hides every existing fragment and shows
 * the selected one, adding it first if needed. Fragments are created lazily and tagged, so
 * onCreate can find a restored instance again.
 */
package com.md.yuntaigou.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.fragment.home.RecommendFragment;
import com.md.yuntaigou.app.util.Tools;

/*
 * 我的推荐主页
 */
@SuppressLint("NewApi")
public class MyRecommendActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "MyRecommendActivity";
	/**
	 * 1 selects the paper-book tab and 2 the e-book tab; any other value reaches the error toast
	 * in showFragment.
	 */
	private int nowIndex = 1;
	private FragmentManager mFragmentManager;
	private RecommendFragment paperbookRecommendFragment;
	private RecommendFragment ebookRecommendFragment;
	private TextView paperbookRecommendTextView, ebookRecommendTextView;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_recommend_activity);
		mFragmentManager = getFragmentManager();
		// Fragments restored by the system are picked up again so they are not added twice.
		paperbookRecommendFragment = (RecommendFragment) mFragmentManager
				.findFragmentByTag("paperbookRecommend");
		ebookRecommendFragment = (RecommendFragment) mFragmentManager
				.findFragmentByTag("ebookRecommend");
		// 找到页面控件
		paperbookRecommendTextView = (TextView) findViewById(R.id.paperbookRecommendTextView);
		ebookRecommendTextView = (TextView) findViewById(R.id.ebookRecommendTextView);

		paperbookRecommendTextView.setOnClickListener(this);
		ebookRecommendTextView.setOnClickListener(this);
		initFragment();
	}

	// 初始化fragment状态
	private void initFragment() {
		// Opens on the first tab each time onCreate runs.
		nowIndex = 1;
		showSelectFragment();
	}

	// 处理页面点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.paperbookRecommendTextView:
			nowIndex = 1;
			showSelectFragment();
			break;
		case R.id.ebookRecommendTextView:
			nowIndex = 2;
			showSelectFragment();
			break;
		}
	}

	// 显示点击的fragment
	private void showSelectFragment() {
		setTabIndex();
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		// Hiding both fragments first leaves only the selected one visible after the commit,
		// whichever was shown before.
		hideFragments(transaction);
		showFragment(nowIndex, transaction);
		// commitAllowingStateLoss lets the switch go through even after the activity state has
		// been saved, though that change may then be lost on restore.
		transaction.commitAllowingStateLoss();

	}

	// 显示fragment
	private void showFragment(int index, FragmentTransaction transaction) {
		switch (index) {
		case 1:
			// The first visit adds the fragment under its tag; later visits only show it again, so
			// each tab keeps its own fragment.
			if (paperbookRecommendFragment == null) {
				paperbookRecommendFragment = new RecommendFragment(0);
				transaction.add(R.id.my_recommend_tab_framelayout,
						paperbookRecommendFragment, "paperbookRecommend");
			} else {
				transaction.show(paperbookRecommendFragment);
			}
			break;
		case 2:
			if (ebookRecommendFragment == null) {
				ebookRecommendFragment = new RecommendFragment(1);
				transaction.add(R.id.my_recommend_tab_framelayout,
						ebookRecommendFragment, "ebookRecommend");
			} else {
				transaction.show(ebookRecommendFragment);
			}

			break;
		default:
			Tools.showToast(this, "显示对应视图错误index='" + index + "'");
			break;
		}
	}

	// 隐藏fragment
	private void hideFragments(FragmentTransaction transaction) {
		if (paperbookRecommendFragment != null) {
			transaction.hide(paperbookRecommendFragment);
		}
		if (ebookRecommendFragment != null) {
			transaction.hide(ebookRecommendFragment);
		}

	}

	// 设置页卡显示状态
	private void setTabIndex() {
		if (nowIndex == 1) {
			paperbookRecommendTextView
					.setBackgroundResource(R.drawable.paperbook_category_tab2);
			paperbookRecommendTextView.setTextColor(Color.WHITE);

			// Resource 0 removes the background, so only the selected label keeps a tab drawable.
			ebookRecommendTextView.setBackgroundResource(0);
			ebookRecommendTextView.setTextColor(Color.BLACK);

		}else if (nowIndex == 2) {
			ebookRecommendTextView
					.setBackgroundResource(R.drawable.paperbook_category_tab4);
			ebookRecommendTextView.setTextColor(Color.WHITE);

			paperbookRecommendTextView.setBackgroundResource(0);
			paperbookRecommendTextView.setTextColor(Color.BLACK);

		}
	}


    public void back(View v) {
        finish();
    }
}
