/*
 * Shows a static ebook page by inflating its layout, with no data loading or listeners, and names
 * itself with a fixed tag.
 */
package com.md.yuntaigou.app.fragment.ebook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.fragment.BaseFragment;

/**
 * 电子书
 */
public class EbookFragment extends BaseFragment {
	private static final String TAG = "EbookFragment";

	@Override
	public String getFragmentName() {
		return TAG;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ebook, container, false);
	}
}
