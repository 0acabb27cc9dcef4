/*
 * Offers one button that opens the barcode scanning activity, passing an action code that asks it
 * to add the scanned book as a collected paper book. This fragment saves nothing itself.
 */
package com.md.yuntaigou.app.fragment.bookshelf;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.activity.MipcaActivityCapture;
import com.md.yuntaigou.app.constant.Constants;
import com.md.yuntaigou.app.util.Tools;

/**
 * 扫一扫添加藏书：扫描图书条码后由扫码页面标为藏书
 */
@SuppressLint("NewApi")
public class SaoSaoAddCollectBookFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_saosao_add_collectbook,
				container, false);
		view.findViewById(R.id.SaoSaoAddCollectBookFragmentBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// The action travels under the key "action", and the scanning activity has
						// to read it with that same key.
						bundle.putInt("action",
								Constants.SaoSaoAction.add_collect_paperbook_action);
						Tools.gotoActivityAtParams(getActivity(),
								MipcaActivityCapture.class, bundle);
					}
				});
		return view;
	}
}
