/*
 * Hosts a BookshelfFragment as a child fragment inside its own layout and otherwise only names
 * itself.
 */
package com.md.yuntaigou.app.fragment.ebookstore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.fragment.BaseFragment;
import com.md.yuntaigou.app.fragment.bookshelf.BookshelfFragment;

/**
 * 我的书籍：主界面第二个菜单，页面中放入书架 BookshelfFragment
 */
public class EBookStoreFragment extends BaseFragment {
	private static final String TAG = "EBookStoreFragment";

	@Override
	public String getFragmentName() {
		return TAG;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ebookstore, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The child is added only when the container is empty. After a configuration change, the
		// child fragment manager restores the old child, and adding again would stack a second
		// copy.
		if (getChildFragmentManager().findFragmentById(R.id.ebookstore_content) == null) {
			// commitAllowingStateLoss lets the add go ahead even after state has been saved, at
			// the cost of the add not being kept if that saved state is restored.
			getChildFragmentManager().beginTransaction()
					.add(R.id.ebookstore_content, new BookshelfFragment())
					.commitAllowingStateLoss();
		}
	}
}
