package com.md.yuntaigou.app.fragment.bookshelf;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.RecentlyBookAdapter;
import com.md.yuntaigou.app.constant.Constants;
import com.md.yuntaigou.app.database.BookInforDao;
import com.md.yuntaigou.app.fragment.BaseFragment;
import com.md.yuntaigou.app.model.BookInfor;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;

import java.util.List;

/**
 * 电子书书架
 */
public class BookshelfEbookFragment extends BaseFragment {
	private static final String TAG = "BookshelfEbookFragment";

	private Activity mActivity;
	private GridView bookGridView;
	private RecentlyBookAdapter adapter;
	private BookInforDao dao;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_bookshelf_ebook, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		dao = new BookInforDao(mActivity);
		adapter = new RecentlyBookAdapter(mActivity, null, getScreenWidth() / 3,
				getScreenHeight() / 5);
		bookGridView = (GridView) view.findViewById(R.id.bookShelf_EbookGV);
		bookGridView.setAdapter(adapter);
		bookGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				BookInfor bean = (BookInfor) adapter.getItem(position);
				// 已下载的直接打开阅读，未下载的到详情页下载
				OpenBookManager.getInstance(mActivity)
						.setDownloadListener(new OpenBookManager.NeedDownloadListener() {
							@Override
							public void download(BookInfor info) {
								Tools.gotoEbookInfo(mActivity, Long.parseLong(info.recordid));
							}
						}).openBook(bean.recordid, bean.userid, bean.rackid);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshDate();
	}

	/**
	 * 从本地书架重新读取电子书
	 */
	public void refreshDate() {
		if (adapter == null) {
			return;
		}
		String userid = String.valueOf(Reader.getInstance(mActivity).getReaderid());
		List<BookInfor> books = dao.getAllBook(userid,
				String.valueOf(Constants.BookType.ebook));
		adapter.clearItems();
		if (books != null && books.size() > 0) {
			adapter.addItems(books);
			TipUtil.hideTipLayout(getView());
		} else {
			TipUtil.ShowEmptyBook(mActivity, getView(), "书架上还没有电子书！");
		}
	}

	@Override
	public String getFragmentName() {
		return TAG;
	}
}
