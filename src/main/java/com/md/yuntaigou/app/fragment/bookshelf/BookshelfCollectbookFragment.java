/*
 * Shows the user's collected books from CollectBookDao in a BookAdapter grid. Tapping an entry
 * that has a catalogue record id opens the paper-book detail page for it.
 */
package com.md.yuntaigou.app.fragment.bookshelf;

import android.text.TextUtils;

import com.dalroro.android.common.AdapterHelper;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.BookAdapter;
import com.md.yuntaigou.app.database.CollectBookDao;
import com.md.yuntaigou.app.model.BookInfor;
import com.md.yuntaigou.app.util.Tools;

import java.util.List;

/**
 * 藏书(待借收藏)书架
 */
public class BookshelfCollectbookFragment extends BookshelfBooksFragment {
	private static final String TAG = "BookshelfCollectbookFragment";

	public BookshelfCollectbookFragment() {
		super(R.layout.fragment_bookshelf_collect, R.id.bookShelf_CollectbookGV, "还没有藏书！");
	}

	@Override
	protected AdapterHelper createAdapter() {
		return new BookAdapter(mActivity, null);
	}

	@Override
	protected List<BookInfor> loadBooks(String userid) {
		return new CollectBookDao(mActivity).getAllBook(userid);
	}

	@Override
	protected void open(BookInfor bean) {
		// 手动添加的藏书不在馆藏中，没有图书编号
		if (!TextUtils.isEmpty(bean.recordid)) {
			// recordid must be numeric, because Long.parseLong throws NumberFormatException on any
			// other non-empty text.
			Tools.gotoPaperbookInfo(mActivity, Long.parseLong(bean.recordid));
		}
	}

	@Override
	public String getFragmentName() {
		return TAG;
	}
}
