package com.md.yuntaigou.app.fragment.bookshelf;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.BookAdapter;
import com.md.yuntaigou.app.database.CollectBookDao;
import com.md.yuntaigou.app.fragment.BaseFragment;
import com.md.yuntaigou.app.model.BookInfor;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;

import java.util.List;

/**
 * 藏书(待借收藏)书架
 */
public class BookshelfCollectbookFragment extends BaseFragment {
	private static final String TAG = "BookshelfCollectbookFragment";

	private Activity mActivity;
	private GridView bookGridView;
	private BookAdapter adapter;
	private CollectBookDao dao;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_bookshelf_collect, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		dao = new CollectBookDao(mActivity);
		adapter = new BookAdapter(mActivity, null);
		bookGridView = (GridView) view.findViewById(R.id.bookShelf_CollectbookGV);
		bookGridView.setAdapter(adapter);
		bookGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				BookInfor bean = (BookInfor) adapter.getItem(position);
				// 手动添加的藏书不在馆藏中，没有图书编号
				if (!TextUtils.isEmpty(bean.recordid)) {
					Tools.gotoPaperbookInfo(mActivity, Long.parseLong(bean.recordid));
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshDate();
	}

	/**
	 * 从本地重新读取藏书
	 */
	public void refreshDate() {
		if (adapter == null) {
			return;
		}
		String userid = String.valueOf(Reader.getInstance(mActivity).getReaderid());
		List<BookInfor> books = dao.getAllBook(userid);
		adapter.clearItems();
		if (books != null && books.size() > 0) {
			adapter.addItems(books);
			TipUtil.hideTipLayout(getView());
		} else {
			TipUtil.ShowEmptyBook(mActivity, getView(), "还没有藏书！");
		}
	}

	@Override
	public String getFragmentName() {
		return TAG;
	}
}
