/*
 * Shows a two-tab screen of borrowed books, switching between a current-borrow list and a history
 * list, both BorrowedFragment instances built with different borrow types. onCreate looks up
 * fragments the fragment manager already holds under their tags, wires both tab labels to onClick
 * and calls showSelectFragment. Each click only sets nowIndex and calls showSelectFragment again.
 * That method restyles the labels, hides both fragments and then shows the selected one, adding it
 * first if needed, so at most one is visible and each is added once under its tag.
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
import com.md.yuntaigou.app.constant.Constants;
import com.md.yuntaigou.app.fragment.home.BorrowedFragment;

/**
 * 我的借阅：当前借阅、历史借阅两个页卡
 */
@SuppressLint("NewApi")
public class MyBorrowedActivity extends Activity implements View.OnClickListener {
	/**
	 * Selected tab. It is not saved with the instance state, so a recreated screen opens on the
	 * current-borrow tab again.
	 */
	private int nowIndex = Constants.MyBorrowedColumnIndex.nowBorrowedColumnIndex;
	private FragmentManager mFragmentManager;
	/**
	 * Null until its tab is first shown or until it is found by tag after recreation;
	 * showSelectFragment treats null as "not added yet".
	 */
	private BorrowedFragment nowBorrowedFragment;
	private BorrowedFragment historyBorrowedFragment;
	private TextView nowBorrowedTextView, historyBorrowedTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_borrowed_activity);
		mFragmentManager = getFragmentManager();
		// Fragments restored by the system are picked up again so they are not added twice.
		nowBorrowedFragment = (BorrowedFragment) mFragmentManager.findFragmentByTag("nowBorrowed");
		historyBorrowedFragment = (BorrowedFragment) mFragmentManager.findFragmentByTag("historyBorrowed");
		nowBorrowedTextView = (TextView) findViewById(R.id.nowBorrowedTextView);
		historyBorrowedTextView = (TextView) findViewById(R.id.historyBorrowedTextView);
		nowBorrowedTextView.setOnClickListener(this);
		historyBorrowedTextView.setOnClickListener(this);
		showSelectFragment();
	}

	@Override
	public void onClick(View v) {
		// Any view other than the current-borrow label selects history; only the two labels
		// register this listener.
		if (v.getId() == R.id.nowBorrowedTextView) {
			nowIndex = Constants.MyBorrowedColumnIndex.nowBorrowedColumnIndex;
		} else {
			nowIndex = Constants.MyBorrowedColumnIndex.historyBorrowedColumnIndex;
		}
		showSelectFragment();
	}

	private void showSelectFragment() {
		boolean now = nowIndex == Constants.MyBorrowedColumnIndex.nowBorrowedColumnIndex;
		// The selected label gets white text on the highlight color and the other gets black text
		// on a transparent background.
		nowBorrowedTextView.setTextColor(now ? Color.WHITE : Color.BLACK);
		nowBorrowedTextView.setBackgroundColor(now ? Color.parseColor("#289de0") : Color.TRANSPARENT);
		historyBorrowedTextView.setTextColor(now ? Color.BLACK : Color.WHITE);
		historyBorrowedTextView.setBackgroundColor(now ? Color.TRANSPARENT : Color.parseColor("#289de0"));

		// Both are hidden before one is shown, so exactly one stays visible. Example: switching
		// from current to history hides current, then adds history on its first visit or shows it
		// on later ones.
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		if (nowBorrowedFragment != null) {
			transaction.hide(nowBorrowedFragment);
		}
		if (historyBorrowedFragment != null) {
			transaction.hide(historyBorrowedFragment);
		}
		if (now) {
			if (nowBorrowedFragment == null) {
				// The borrow type given to the constructor decides which list this fragment loads;
				// the tag lets onCreate find it again after recreation.
				nowBorrowedFragment = new BorrowedFragment(Constants.BorrowType.nowBorrow);
				transaction.add(R.id.my_borrowed_tab_framelayout, nowBorrowedFragment, "nowBorrowed");
			} else {
				transaction.show(nowBorrowedFragment);
			}
		} else {
			if (historyBorrowedFragment == null) {
				historyBorrowedFragment = new BorrowedFragment(Constants.BorrowType.historyBorrow);
				transaction.add(R.id.my_borrowed_tab_framelayout, historyBorrowedFragment, "historyBorrowed");
			} else {
				transaction.show(historyBorrowedFragment);
			}
		}
		// Commits even after the instance state has been saved, at the cost that the switch may be
		// lost if the activity is later restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Takes a View so it can serve as a click handler; it closes the screen.
	 */
	public void back(View v) {
		finish();
	}
}
