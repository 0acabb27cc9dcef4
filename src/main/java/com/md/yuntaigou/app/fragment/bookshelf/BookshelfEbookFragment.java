/*
 * Shows the shelf's ebooks, filtered by the ebook book type, in a grid whose cells are sized from
 * the screen. A tap is handed to OpenBookManager.
 */
package com.md.yuntaigou.app.fragment.bookshelf;

import com.dalroro.android.common.AdapterHelper;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.RecentlyBookAdapter;
import com.md.yuntaigou.app.constant.Constants;
import com.md.yuntaigou.app.database.BookInforDao;
import com.md.yuntaigou.app.model.BookInfor;
import com.md.yuntaigou.app.util.Tools;

import java.util.List;

/**
 * 电子书书架
 */
public class BookshelfEbookFragment extends BookshelfBooksFragment {
	private static final String TAG = "BookshelfEbookFragment";

	public BookshelfEbookFragment() {
		super(R.layout.fragment_bookshelf_ebook, R.id.bookShelf_EbookGV, "书架上还没有电子书！");
	}

	@Override
	protected AdapterHelper createAdapter() {
		// Each cell gets a third of the screen width and a fifth of its height; on a 1080 by 1920
		// screen that is 360 by 384 pixels.
		return new RecentlyBookAdapter(mActivity, null, getScreenWidth() / 3, getScreenHeight() / 5);
	}

	@Override
	protected List<BookInfor> loadBooks(String userid) {
		return new BookInforDao(mActivity).getAllBook(userid, String.valueOf(Constants.BookType.ebook));
	}

	@Override
	protected void open(BookInfor bean) {
		// 已下载的直接打开阅读，未下载的到详情页下载
		OpenBookManager.getInstance(mActivity)
				.setDownloadListener(new OpenBookManager.NeedDownloadListener() {
					@Override
					public void download(BookInfor info) {
						// This runs when OpenBookManager calls back for a book that needs
						// downloading, and it opens the ebook detail page by numeric recordid.
						Tools.gotoEbookInfo(mActivity, Long.parseLong(info.recordid));
					}
				}).openBook(bean.recordid, bean.userid, bean.rackid);
	}

	@Override
	public String getFragmentName() {
		return TAG;
	}
}
