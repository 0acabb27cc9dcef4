/*
 * Shared base for the shelf grids. A subclass supplies the layout, grid id, empty-shelf text,
 * adapter, loader and click action, and this class wires them together. onViewCreated builds the
 * adapter and routes clicks to open(). onResume calls refreshDate, which reloads the current
 * reader's books from the local database each time the screen returns. It then shows either the
 * grid or an empty tip.
 */
package com.md.yuntaigou.app.fragment.bookshelf;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalroro.android.common.AdapterHelper;
import com.md.yuntaigou.app.fragment.BaseFragment;
import com.md.yuntaigou.app.model.BookInfor;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.util.TipUtil;

import java.util.List;

/**
 * 书架上的一类图书：从本地读取当前读者的图书，放入网格，点击打开
 */
public abstract class BookshelfBooksFragment extends BaseFragment {

	/**
	 * Set in onAttach. Subclasses use it in createAdapter, loadBooks and open.
	 */
	protected Activity mActivity;
	/**
	 * Stays null until onViewCreated, so a refreshDate call made before the view exists returns
	 * without doing anything.
	 */
	private AdapterHelper adapter;
	private final int layoutId, gridId;
	private final String emptyTip;

	protected BookshelfBooksFragment(int layoutId, int gridId, String emptyTip) {
		this.layoutId = layoutId;
		this.gridId = gridId;
		this.emptyTip = emptyTip;
	}

	protected abstract AdapterHelper createAdapter();

	/** The reader's books of this shelf, from the local database. */
	protected abstract List<BookInfor> loadBooks(String userid);

	protected abstract void open(BookInfor bean);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(layoutId, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		adapter = createAdapter();
		GridView bookGridView = (GridView) view.findViewById(gridId);
		bookGridView.setAdapter(adapter);
		bookGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The item is cast to BookInfor, so createAdapter must return an adapter whose
				// items are BookInfor objects.
				open((BookInfor) adapter.getItem(position));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshDate();
	}

	/**
	 * 从本地重新读取本书架的图书
	 */
	public void refreshDate() {
		if (adapter == null) {
			return;
		}
		// The reader id is turned into a String to match the userid values the DAOs filter on.
		List<BookInfor> books = loadBooks(String.valueOf(Reader.getInstance(mActivity).getReaderid()));
		// Clearing first stops repeated resumes from showing the same books twice.
		adapter.clearItems();
		// A null list and an empty list both lead to the empty tip.
		if (books != null && books.size() > 0) {
			adapter.addItems(books);
			TipUtil.hideTipLayout(getView());
		} else {
			TipUtil.ShowEmptyBook(mActivity, getView(), emptyTip);
		}
	}
}
