/*
 * Shows the shelf's paper books, filtered by the paper book type, in a BookAdapter grid, and opens
 * the paper-book detail page for the tapped book.
 */
package com.md.yuntaigou.app.fragment.bookshelf;

import com.dalroro.android.common.AdapterHelper;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.BookAdapter;
import com.md.yuntaigou.app.constant.Constants;
import com.md.yuntaigou.app.database.BookInforDao;
import com.md.yuntaigou.app.model.BookInfor;
import com.md.yuntaigou.app.util.Tools;

import java.util.List;

/**
 * 纸本书书架
 */
public class BookshelfPaperbookFragment extends BookshelfBooksFragment {
	private static final String TAG = "BookshelfPaperbookFragment";

	public BookshelfPaperbookFragment() {
		super(R.layout.fragment_bookshelf_paperbook, R.id.bookShelf_PaperbookGV, "书架上还没有纸本书！");
	}

	@Override
	protected AdapterHelper createAdapter() {
		return new BookAdapter(mActivity, null);
	}

	@Override
	protected List<BookInfor> loadBooks(String userid) {
		return new BookInforDao(mActivity).getAllBook(userid, String.valueOf(Constants.BookType.paperbook));
	}

	@Override
	protected void open(BookInfor bean) {
		// Paper shelf rows must carry a numeric recordid, because Long.parseLong runs here without
		// the empty check the collect shelf uses.
		Tools.gotoPaperbookInfo(mActivity, Long.parseLong(bean.recordid));
	}

	@Override
	public String getFragmentName() {
		return TAG;
	}
}
