package com.md.yuntaigou.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.BookListAdapter;
import com.md.yuntaigou.app.model.BookInfo;
import com.md.yuntaigou.app.model.CallbackReturn;
import com.md.yuntaigou.app.model.CollectBook;
import com.md.yuntaigou.app.model.EbookSortInfo;
import com.md.yuntaigou.app.pullrefresh.CustomListView;
import com.md.yuntaigou.app.service.MyCallback;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortBookListActivity extends Activity  {

	/** 每页加载的图书数量 */
	private final static int COUNT_NUMBER = 15;
	/**
	 * One-based number of the last page requested. It is static, so onCreate resets it to 1.
	 * parseJsonResult compares the reported total with COUNT * COUNT_NUMBER to tell whether this
	 * page is the last one.
	 */
	private static int COUNT = 1;

	/**
	 * Offset of the first book to request. loadData recomputes it for each refresh or load-more.
	 */
	private Integer firstResult = 0;
	/**
	 * Page size, used only by the first load in getbookResultCallBack.
	 */
	private Integer maxResults = COUNT_NUMBER;

	/** 当是刷新操作时 */
	private static int ISREFRESH = 0;
	/** 当是加载更多时 */
	private static int ISLOADMORE = 1;
	/** 分类获取图书列表 */
	private List<BookInfo> booksParam = new ArrayList<BookInfo>();

	private UserService userService = new UserService();

	private BookListAdapter adpter;

	private TextView bookSortNameTV;
	private CustomListView bookSortCLV;

	private BookInfo bookParams = new BookInfo();

	private EbookSortInfo bookSort = new EbookSortInfo();

	/**
	 * Set only for a non-child category with sortType 0. Item clicks then open the e-book detail
	 * screen instead of the paper-book one.
	 */
	private boolean IsEbookSort = false; // is ebooteSort

	// ListView底部视图
	private View loadMoreAllEndView;

	// 是否已经加载完毕
	private boolean IsLoadOver = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort_booklist);

		bookSortNameTV = (TextView) findViewById(R.id.book_sort_headtv);
		bookSortCLV = (CustomListView) findViewById(R.id.sort_book_lv);
		// Footer shown when no more books remain. Refresh and load-more remove it before
		// requesting, and parseJsonResult adds it back when the response turns out to be the last
		// page.
		loadMoreAllEndView = LayoutInflater.from(this).inflate(
				R.layout.load_no_more, null);

		// 得到分类的名称，设置title
		getSortName();

		// COUNT是静态变量，每次进入时重置
		COUNT = 1;

		// Adapter for the first load. A refresh replaces it in parseBookList.
		adpter = new BookListAdapter(booksParam, this);
		bookSortCLV.setAdapter(adpter);

		// 获取图书分类的列表
		getbookResultCallBack();

		// Pull-to-refresh reloads from page one and replaces the list contents.
		bookSortCLV
		.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				bookSortCLV.removeFooterView(loadMoreAllEndView);
				loadData(ISREFRESH);
			}
		});

		// Once IsLoadOver is set, load-more makes no request and only ends the loading state.
		bookSortCLV.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (!IsLoadOver) {
					bookSortCLV.removeFooterView(loadMoreAllEndView);
					loadData(ISLOADMORE);
				} else {
					bookSortCLV.onLoadMoreComplete();
					adpter.notifyDataSetChanged();
				}
			}
		});

		bookSortCLV.setOnItemClickListener(getListClickListener());

	}

	public void back(View v) {
		finish();
	}

	/**
	 * 获取名字
	 */
	private void getSortName() {
		// bookSort must be set before any request, because getbookSortList reads it. Child
		// categories show the child name as the title and all others show the parent name.
		bookSort = (EbookSortInfo) getIntent().getSerializableExtra("BookSort");
		if (!bookSort.getIsChildSort()
				&& bookSort.getsortType().intValue() == 0) {
			IsEbookSort = true;
			bookSortNameTV.setText(bookSort.getParentSortName());
		} else if (!bookSort.getIsChildSort()
				&& bookSort.getsortType().intValue() != 3) {
			bookSortNameTV.setText(bookSort.getParentSortName());
		} else if (bookSort.getIsChildSort()
				&& bookSort.getsortType().intValue() != 3) {
			bookSortNameTV.setText(bookSort.getChildrenSortName());
		} else if (!bookSort.getIsChildSort()
				&& bookSort.getsortType().intValue() == 3) {
			bookSortNameTV.setText(bookSort.getParentSortName());
		} else if (bookSort.getIsChildSort()
				&& bookSort.getsortType().intValue() == 3) {
			bookSortNameTV.setText(bookSort.getChildrenSortName());
		}
	}

	AdapterView.OnItemClickListener getListClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (Tools.checkNet(SortBookListActivity.this)) {
					// position,从0开始
					BookInfo bookInfo = booksParam.get((int) id);
					if (IsEbookSort) {
						// 如果是电子书
						Tools.gotoEbookInfo(SortBookListActivity.this, bookInfo.getRecordid());
					} else {
						Tools.gotoPaperbookInfo(SortBookListActivity.this, bookInfo.getRecordid());
					}
				}
			}
		};
	}

	/**
	 * Load-more moves one page forward: from page 1, COUNT becomes 2 and firstResult becomes (2 -
	 * 1) * 15 = 15, and the next call gives 30. Refresh sets both back to the first page and
	 * clears IsLoadOver.
	 */
	private void loadData(int type) {
		if (type == ISLOADMORE) {
			COUNT = COUNT + 1;
			firstResult = (COUNT - 1) * COUNT_NUMBER;
			getbookResultMoreCallBack(firstResult, true);
		} else if (type == ISREFRESH) {
			firstResult = 0;
			COUNT = 1;
			IsLoadOver = false;
			getbookResultMoreCallBack(firstResult, false);
		}
	}

	/**
	 * First load: flag is false, so parseBookList fills booksParam from empty. Code 300 has no
	 * branch here. It only survives when the response has no bookLists key, because parseBookList
	 * overwrites the code with 200 or 402.
	 */
	public void getbookResultCallBack() {
		getbookSortList(firstResult, maxResults, false,
				new MyCallback<CollectBook>() {
					public void onCallback(
							CallbackReturn<CollectBook> callbackReturn) {
						if (callbackReturn.getCode() == 401) {
							// 返回数据为空
							TipUtil.ShowNoReturn(SortBookListActivity.this,
									getWindow().getDecorView(),
									getTryAgainListener());
						} else if (callbackReturn.getCode() == 200) {
							// 获取成功后，将错误提示隐藏掉
							TipUtil.hideTipLayout(getWindow().getDecorView());
						} else if (callbackReturn.getCode() == 402) {
							// 该分类下没有书
							TipUtil.ShowEmptyBook(SortBookListActivity.this,
									getWindow().getDecorView(),
									"该分类下无图书！");
						} else if (callbackReturn.getCode() == 403) {
							// 接口出现错误
							TipUtil.ShowExceptionTip(SortBookListActivity.this,
									getWindow().getDecorView(),
									getTryAgainListener());
						} else {
							// 其他异常
							TipUtil.ShowTipMsg(SortBookListActivity.this,
									getWindow().getDecorView(), "返回结果码不能识别！Code="
											+ callbackReturn.getCode());
						}
					}
				});
	}

	/**
	 * Retry repeats the first load with the current firstResult field.
	 */
	private View.OnClickListener getTryAgainListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tools.showToast(SortBookListActivity.this, "重试");
				getbookResultCallBack();
			}
		};
	}

	/**
	 * flag true means append (load-more) and false means replace (refresh). Each of the five codes
	 * parseJsonResult can set ends the matching loading state and redraws the list. Any other code
	 * returns without ending it.
	 */
	public void getbookResultMoreCallBack(final int firstResult,
			final boolean flag) {
		getbookSortList(firstResult, COUNT_NUMBER, flag,
				new MyCallback<CollectBook>() {
					public void onCallback(
							CallbackReturn<CollectBook> callbackReturn) {
						if (callbackReturn.getCode() == 401) {
							// 返回数据为空时，结束加载/刷新状态
							if (flag) {
								bookSortCLV.onLoadMoreComplete();
								adpter.notifyDataSetChanged();
							} else {
								bookSortCLV.onRefreshComplete();
								adpter.notifyDataSetChanged();
							}
						} else if (callbackReturn.getCode() == 200) {
							// 获取正常时，结束加载/刷新状态
							if (flag) {
								bookSortCLV.onLoadMoreComplete();
								adpter.notifyDataSetChanged();
							} else {
								bookSortCLV.onRefreshComplete();
								adpter.notifyDataSetChanged();
							}
						} else if (callbackReturn.getCode() == 402) {
							// 该分类下没有书时，结束加载/刷新状态
							if (flag) {
								bookSortCLV.onLoadMoreComplete();
								adpter.notifyDataSetChanged();
							} else {
								bookSortCLV.onRefreshComplete();
								adpter.notifyDataSetChanged();
							}
						} else if (callbackReturn.getCode() == 403) {
							// 接口出现错误时，结束加载/刷新状态
							if (flag) {
								bookSortCLV.onLoadMoreComplete();
								adpter.notifyDataSetChanged();
							} else {
								bookSortCLV.onRefreshComplete();
								adpter.notifyDataSetChanged();
							}
						} else if (callbackReturn.getCode() == 300) {
							// 书籍已加载完毕时，结束加载/刷新状态
							if (flag) {
								bookSortCLV.onLoadMoreComplete();
								adpter.notifyDataSetChanged();
							} else {
								bookSortCLV.onRefreshComplete();
								adpter.notifyDataSetChanged();
							}
						}
					}
				});
	}

	/**
	 * 按照图书的分类获取图书详细列表
	 * */
	public void getbookSortList(final int firstResult, final int maxResults,
			final boolean flag,
			@SuppressWarnings("rawtypes") final MyCallback callback) {
		// Chooses the request by sortType. Type 0 calls getBookSortList with 1, the tag id and,
		// for a child category, the child name. Type 1 uses getBookSortList with 0, or
		// getSecBookSortList by child name for a child category. Type 2 calls getbookXKSortList by
		// sort id, and type 3 calls getBookZTFSortList with rank code and sort id, identically in
		// both branches. Any other sortType makes no request, so the callback never runs.
		if (bookSort.getsortType().intValue() == 0) {
			// 如果是电子书，包括部分电子书和全部电子书
			// 获取电子书列表，包括首页推荐的电子书或者首页电子书全部
			if (!bookSort.getIsChildSort()) {
				// 首页电子书列表
				if (firstResult == 0) {
					TipUtil.ShowloadingTip(SortBookListActivity.this,
							getWindow().getDecorView());
				}
				userService.getBookSortList(firstResult, maxResults, 1,
						bookSort.getTagID(), null, new NetCallback() {

							public void onCallback(String result) {
								todoParse(firstResult, flag, callback, result);
							}
						});
			} else {
				// 首页电子书列表的子目录
				if (firstResult == 0) {
					TipUtil.ShowloadingTip(SortBookListActivity.this,
							getWindow().getDecorView());
				}
				userService.getBookSortList(firstResult, maxResults, 1,
						bookSort.getTagID(), bookSort.getChildrenSortName(),
						new NetCallback() {

							public void onCallback(String result) {
								todoParse(firstResult, flag, callback, result);
							}
						});
			}
		} else if (bookSort.getsortType().intValue() == 1) {
			// 如果是纸质书,包括部分纸质书和全部纸质书
			if (!bookSort.getIsChildSort()) {
				// 获取首页的纸质书父分类
				if (firstResult == 0) {
					TipUtil.ShowloadingTip(SortBookListActivity.this,
							getWindow().getDecorView());
				}
				userService.getBookSortList(firstResult, maxResults, 0,
						bookSort.getTagID(), null, new NetCallback() {
							public void onCallback(String result) {
								todoParse(firstResult, flag, callback, result);
							}
						});
			} else {
				// 获取首页的纸质书子分类
				if (firstResult == 0) {
					TipUtil.ShowloadingTip(SortBookListActivity.this,
							getWindow().getDecorView());
				}
				userService.getSecBookSortList(firstResult, maxResults, 0,
						bookSort.getChildrenSortName(), new NetCallback() {

							@Override
							public void onCallback(String result) {
								todoParse(firstResult, flag, callback, result);
							}
						});
			}
		} else if (bookSort.getsortType().intValue() == 2) {
			// 获取书袋xk
			// 获取书袋的父分类
			if (!bookSort.getIsChildSort()) {
				if (firstResult == 0) {
					TipUtil.ShowloadingTip(SortBookListActivity.this,
							getWindow().getDecorView());
				}
				userService.getbookXKSortList(firstResult, maxResults, 0,
						bookSort.getSortID(), new NetCallback() {

							@Override
							public void onCallback(String result) {
								todoParse(firstResult, flag, callback, result);

							}
						});
			} else {
				if (firstResult == 0) {
					TipUtil.ShowloadingTip(SortBookListActivity.this,
							getWindow().getDecorView());
				}
				userService.getbookXKSortList(firstResult, maxResults, 0,
						bookSort.getSortID(), new NetCallback() {

							@Override
							public void onCallback(String result) {
								todoParse(firstResult, flag, callback, result);

							}
						});
			}
		} else if (bookSort.getsortType().intValue() == 3) {
			if (!bookSort.getIsChildSort()) {
				// 获取书籍的父分类
				if (firstResult == 0) {
					TipUtil.ShowloadingTip(SortBookListActivity.this,
							getWindow().getDecorView());
				}
				userService.getBookZTFSortList(firstResult, maxResults, 0,
						bookSort.getrankCode(), bookSort.getSortID(),
						new NetCallback() {

							@Override
							public void onCallback(String result) {
								todoParse(firstResult, flag, callback, result);
							}
						});
			} else {
				if (firstResult == 0) {
					TipUtil.ShowloadingTip(SortBookListActivity.this,
							getWindow().getDecorView());
				}
				userService.getBookZTFSortList(firstResult, maxResults, 0,
						bookSort.getrankCode(), bookSort.getSortID(),
						new NetCallback() {

							@Override
							public void onCallback(String result) {
								todoParse(firstResult, flag, callback, result);
							}
						});
			}
		}
	}

	/**
	 * Runs in each network callback. It hides the first-page loading tip, then hands the parsed
	 * status to the caller's callback.
	 */
	public void todoParse(int firstResult, boolean flag,
						  @SuppressWarnings("rawtypes") MyCallback callback, String result) {
		if (firstResult == 0) {
			TipUtil.hideTipLayout(getWindow().getDecorView());
		}
		@SuppressWarnings({ "rawtypes", "unchecked" })
		CallbackReturn callbackReturn = parseJsonResult(result, flag);
		callback.onCallback(callbackReturn);
	}

	@SuppressLint("NewApi")
	public CallbackReturn parseJsonResult(String result, boolean flag) {
		// Status codes: 401 means an empty response, 402 means no books, 403 means unparsable
		// JSON, and 300 means the last page. parseBookList then overwrites the code with 200 or
		// 402 whenever bookLists is present. Example with COUNT = 1: a total of 12 is at most 15,
		// so it is the last page; a total of 40 leaves more pages. With that total of 40, COUNT =
		// 3 gives 40 <= 45, which marks the last page.
		CallbackReturn callbackReturn = new CallbackReturn<CollectBook>();
		if (result.isEmpty()) {
			callbackReturn.setCode(401);
			callbackReturn.setMsg("返回数据为空！");
		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// 图书总数
				String totalnum = Tools.findValue(jsonObject, "totalnum");
				// A missing or empty totalnum is treated as a category with no books.
				if (totalnum.isEmpty()) {
					callbackReturn.setCode(402);
				} else {
					if ((Integer.parseInt(totalnum) <= 0)) {
						callbackReturn.setCode(402);
					} else if ((Integer.parseInt(totalnum) <= (COUNT * COUNT_NUMBER))
							&& (Integer.parseInt(totalnum) > 0)) {
						// Stops later load-more requests until a refresh clears the flag.
						IsLoadOver = true;
						bookSortCLV.addFooterView(loadMoreAllEndView);
						callbackReturn.setCode(300);
						callbackReturn.setMsg("没有更多最新电子书！");
						// 到此也应该解析数据
						if (jsonObject.has("bookLists")) {
							parseBookList(result, flag, callbackReturn);
						}
					} else if (Integer.parseInt(totalnum) > (COUNT * COUNT_NUMBER)) {
						if (jsonObject.has("bookLists")) {
							parseBookList(result, flag, callbackReturn);
						}
					}
				}
			} catch (JSONException e) {
				// Only JSON errors are mapped here; the code is 403.
				callbackReturn.setCode(403);
				e.printStackTrace();
			}
		}
		return callbackReturn;
	}

	/**
	 * flag false clears booksParam, fills it and then installs a fresh adapter over it. flag true
	 * appends each book through the existing adapter. booktitle, recordid, author and picfile are
	 * required: if one is missing, getString/getInt throw, the catch logs it, rows added before
	 * that stay, and the code already set is kept. publish and bookdesc are optional.
	 */
	public void parseBookList(String result, boolean flag,
							  CallbackReturn callbackReturn) {
		try {
			JSONObject json = null;
			json = new JSONObject(result);
			String bookListjson = json.getString("bookLists");
			JSONArray jsonArray = new JSONArray(bookListjson);
			if (jsonArray.length() == 0) {
				callbackReturn.setCode(402);
			} else {
				callbackReturn.setCode(200);
				// 刷新时先清空旧数据
				if (!flag) {
					booksParam.clear();
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					BookInfo params = new BookInfo();
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);
					String booktitle = jsonObject1.getString("booktitle");
					params.setBookTitle(booktitle.toString().trim());
					int redid = jsonObject1.getInt("recordid");
					params.setRecordid(redid);
					params.setAuthor(jsonObject1.getString("author"));
					params.setPicfile(jsonObject1.getString("picfile"));
					params.setPublish(Tools.findValue(jsonObject1, "publish"));
					if (jsonObject1.has("bookdesc")) {
						params.setAbstrast(jsonObject1.getString("bookdesc"));
					}
					if (!flag) {
						booksParam.add(params);
					} else {
						adpter.addNewsItem(params);
					}
				}
			}
			// The adapter is rebuilt even when the array was empty; in that case booksParam was
			// not cleared.
			if (!flag) {
				adpter = new BookListAdapter(booksParam, this);
				bookSortCLV.setAdapter(adpter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
