/*
 * Inflates fragment_paperbook into its container without attaching it and reports its name tag; it
 * has no other state or behaviour.
 */
package com.md.yuntaigou.app.fragment.paperbook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.fragment.BaseFragment;

/**
 * 纸质书
 */
public class PaperbookFragment extends BaseFragment {
	private static final String TAG = "PaperbookFragment";

	@Override
	public String getFragmentName() {
		return TAG;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_paperbook, container, false);
	}
}
