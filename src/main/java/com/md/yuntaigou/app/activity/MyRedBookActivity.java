/*
 * Shows a two-tab red-packet screen, switching between an AllRedFragment and a DueRedFragment
 * inside red_content using support-library fragments. onCreate recovers fragments already
 * registered under their tags, wires both labels and selects the first tab. Each click sets
 * showAll and calls showSelectFragment, which recolors the labels, hides both fragments and then
 * shows the chosen one, adding it first if needed.
 */
package com.md.yuntaigou.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.fragment.AllRedFragment;
import com.md.yuntaigou.app.fragment.DueRedFragment;

/**
 * 我的红包：可用红包、即将过期红包两个页卡
 */
public class MyRedBookActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * true selects AllRedFragment and false selects DueRedFragment; it is not saved, so recreation
	 * returns to the first tab.
	 */
	private boolean showAll = true;
	private AllRedFragment allRedFragment;
	private DueRedFragment dueRedFragment;
	private TextView allRedTextView, dueRedTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red);
		// Fragments restored by the system are picked up again so they are not added twice.
		allRedFragment = (AllRedFragment) getSupportFragmentManager().findFragmentByTag("allRed");
		dueRedFragment = (DueRedFragment) getSupportFragmentManager().findFragmentByTag("dueRed");
		allRedTextView = (TextView) findViewById(R.id.allRedTextView);
		dueRedTextView = (TextView) findViewById(R.id.dueRedTextView);
		allRedTextView.setOnClickListener(this);
		dueRedTextView.setOnClickListener(this);
		showSelectFragment();
	}

	@Override
	public void onClick(View v) {
		// Any view other than allRedTextView selects the due tab.
		showAll = v.getId() == R.id.allRedTextView;
		showSelectFragment();
	}

	private void showSelectFragment() {
		// Only the text color marks the selection: the selected label gets the highlight color and
		// the other gets the grey.
		allRedTextView.setTextColor(showAll ? Color.parseColor("#289de0") : Color.parseColor("#333333"));
		dueRedTextView.setTextColor(showAll ? Color.parseColor("#333333") : Color.parseColor("#289de0"));

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Both fragments are hidden first so that only the selected one stays visible.
		if (allRedFragment != null) {
			transaction.hide(allRedFragment);
		}
		if (dueRedFragment != null) {
			transaction.hide(dueRedFragment);
		}
		if (showAll) {
			// A fragment is created and added only on its first selection and is merely shown
			// after that.
			if (allRedFragment == null) {
				allRedFragment = new AllRedFragment();
				transaction.add(R.id.red_content, allRedFragment, "allRed");
			} else {
				transaction.show(allRedFragment);
			}
		} else {
			if (dueRedFragment == null) {
				dueRedFragment = new DueRedFragment();
				transaction.add(R.id.red_content, dueRedFragment, "dueRed");
			} else {
				transaction.show(dueRedFragment);
			}
		}
		// Allows the commit after the state has been saved, so the tab change may be dropped on a
		// later restore.
		transaction.commitAllowingStateLoss();
	}

	public void back(View v) {
		finish();
	}
}
