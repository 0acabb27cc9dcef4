/*
 * Hosts two tab fragments, SaoSaoAddCollectBookFragment and OneselfAddCollectBookFragment, in one
 * container and switches between them when a tab label is clicked. The field nowIndex is the
 * shared selection state, 1 for SaoSao and 2 for Oneself. onClick sets it, then showSelectFragment
 * restyles both labels and runs one transaction that hides each existing fragment and shows or
 * adds the selected one. Fragments are created only when first needed and are tagged, so one
 * restored by the FragmentManager is found again instead of being added twice. The Oneself tab is
 * selected on start.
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
import com.md.yuntaigou.app.fragment.bookshelf.OneselfAddCollectBookFragment;
import com.md.yuntaigou.app.fragment.bookshelf.SaoSaoAddCollectBookFragment;
import com.md.yuntaigou.app.util.Tools;

@SuppressLint("NewApi") 
public class AddCollectPaperBookActivity extends Activity implements View.OnClickListener{
	/**
	 * Only 1 and 2 are valid; for any other value setTabIndex would dereference a null label.
	 */
	private int nowIndex = 2;//当前选中的标签
	private FragmentManager mFragmentManager;	
	private SaoSaoAddCollectBookFragment saoSaoAddCollectBookFragment;
	private OneselfAddCollectBookFragment oneselfAddCollectBookFragment;
	private TextView saoSaoAddTextView;
	private TextView oneselfAddTextView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_collect_book);
		mFragmentManager = getFragmentManager();	
		saoSaoAddTextView = (TextView) findViewById(R.id.saoSaoAddTextView);
		oneselfAddTextView = (TextView) findViewById(R.id.oneselfAddTextView);
		saoSaoAddTextView.setOnClickListener(this);
		oneselfAddTextView.setOnClickListener(this);
		initFragment();		
	}

	private void initFragment() {// 初始化Fragment		
		// Looking up by tag reuses fragments the system restored after recreation; on a fresh
		// start both are null and are added on first selection.
		saoSaoAddCollectBookFragment = (SaoSaoAddCollectBookFragment) mFragmentManager.findFragmentByTag("saoSaoAddCollectBook");
		oneselfAddCollectBookFragment = (OneselfAddCollectBookFragment) mFragmentManager.findFragmentByTag("oneselfAddCollectBook");
		nowIndex = 2;	
		showSelectFragment();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oneselfAddTextView:
			nowIndex = 2;	
			showSelectFragment();
			break;
		case R.id.saoSaoAddTextView:
			nowIndex = 1;	
			showSelectFragment();
			break;
		default:		
			break;
		}
	}
	
	private void showSelectFragment() {// 显示选中的Fragment		
		setTabIndex();		
		FragmentTransaction transaction = mFragmentManager.beginTransaction();			
		// Hiding first keeps only the selected fragment visible; fragments not yet added are null
		// and skipped.
		hideFragments(transaction);
		showFragment(nowIndex, transaction);
		// Allows the commit even after the state has been saved, at the cost that this change may
		// not survive a later restore.
		transaction.commitAllowingStateLoss();		
	}
	
	private void showFragment(int index, FragmentTransaction transaction) {// 显示选中的Fragment
		switch (index) {
		case 1:
			if (saoSaoAddCollectBookFragment == null) {
				saoSaoAddCollectBookFragment = new SaoSaoAddCollectBookFragment();
				// The tag must match the one initFragment looks up.
				transaction.add(R.id.add_collect_book_tab_framelayout, saoSaoAddCollectBookFragment, "saoSaoAddCollectBook");
			} else {
				transaction.show(saoSaoAddCollectBookFragment);
			}
			break;
		case 2:
			if (oneselfAddCollectBookFragment == null) {
				oneselfAddCollectBookFragment = new OneselfAddCollectBookFragment();
				transaction.add(R.id.add_collect_book_tab_framelayout, oneselfAddCollectBookFragment, "oneselfAddCollectBook");
			} else {
				transaction.show(oneselfAddCollectBookFragment);
			}
			break;		
		default:	
			Tools.showToast(this, "显示对应视图错误index='" + index + "'");				
			break;
		}
	}

	private void hideFragments(FragmentTransaction transaction) {// 隐藏Fragment
		if (saoSaoAddCollectBookFragment != null) {
			transaction.hide(saoSaoAddCollectBookFragment);
		}
		if (oneselfAddCollectBookFragment != null) {
			transaction.hide(oneselfAddCollectBookFragment);
		}

	}

	private void setTabIndex() {// 设置标签显示
		TextView slelectTextView = null;
		// Both labels are reset first, then the selected one gets its drawable and white text; for
		// example nowIndex 1 gives the SaoSao label tab4 and leaves Oneself plain.
		hideAllTag();
		if (nowIndex == 1) {
			slelectTextView = saoSaoAddTextView;
			slelectTextView.setBackgroundResource(R.drawable.paperbook_category_tab4);		
		}else if (nowIndex == 2) {
			slelectTextView = oneselfAddTextView;
			slelectTextView.setBackgroundResource(R.drawable.paperbook_category_tab2);			
		}

		slelectTextView.setTextColor(Color.WHITE);
	}

	private void hideAllTag() {// 隐藏标签
		setNoSelect(saoSaoAddTextView);
		setNoSelect(oneselfAddTextView);
	}

	private void setNoSelect(TextView textView) {
		// Resource id 0 clears the background.
		textView.setBackgroundResource(0);
		textView.setTextColor(Color.BLACK);
	}
	


	public void back(View v) {
		finish();
	}
}
