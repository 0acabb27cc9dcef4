/*
 * Shows one page-by-page list of the reader's borrow records, either current loans (borrowType 0)
 * or loan history (any other value), with pull-to-refresh and load-more. Every load goes through
 * loadListDate, which posts the paging window and type to the server, fills borrowList through
 * ParseJsonDatas and turns the reply into a status code (200, 400, 401, 402 or 403) for a
 * MyCallback. firstLoadListDate and getMoreOrRefreshDatas map that code onto tip layouts and end
 * the list's refresh or load-more state. COUNT, firstResult and isLoadMore hold the paging state
 * that these calls share. For current loans, a long press returns the e-book and updates the local
 * BookInforDao record.
 */
package com.md.yuntaigou.app.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.BorrowListAdapter;
import com.md.yuntaigou.app.database.BookInforDao;
import com.md.yuntaigou.app.model.AppSessionDate;
import com.md.yuntaigou.app.model.BookInfo;
import com.md.yuntaigou.app.model.BookInfor;
import com.md.yuntaigou.app.model.Borrow;
import com.md.yuntaigou.app.model.CallbackReturn;
import com.md.yuntaigou.app.model.CollectBook;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.pullrefresh.CustomListView;
import com.md.yuntaigou.app.service.BookCallback;
import com.md.yuntaigou.app.service.BookService;
import com.md.yuntaigou.app.service.ConfirmDialogCallback;
import com.md.yuntaigou.app.service.MyCallback;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ValidFragment" })
public class BorrowedFragment extends Fragment {

	private static final String TAG = "BorrowedFragment";
	// Page size used by refresh and load-more, and in the "more pages?" test against COUNT *
	// COUNT_NUMBER.
	private static final int COUNT_NUMBER = 15;
	// Number of pages loaded so far, starting at 1; load-more raises it before the request and
	// refresh or a first load sets it back to 1.
	private int COUNT = 1;
	private static int ISREFRESH = 0;
	private static int ISLOADMORE = 1;

	private int firstResult = 0;
	private int maxResults = 15;
	private List<Borrow> borrowList = new ArrayList<Borrow>();
	private BorrowListAdapter adapter;
	private CustomListView listView;
	private Activity mActivity;
	private UserService userService = new UserService();
	private com.md.yuntaigou.app.database.BookInforDao dao;
	private boolean firstLoad = true;
	// Sent to the server as "status"; 0 also turns on long-press return and picks the current-loan
	// empty message.
	private int borrowType;
	private BookService bookService;

	public BorrowedFragment() {
	}

	@SuppressLint("ValidFragment")
	public BorrowedFragment(int borrowType) {
		this.borrowType = borrowType;
		// Kept in the arguments too, so a fragment that the system restores keeps its type.
		Bundle args = new Bundle();
		args.putInt("borrowType", borrowType);
		setArguments(args);
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the type back from the arguments, so an instance rebuilt with the no-argument
		// constructor still gets the value passed at first creation.
		borrowType = getArguments().getInt("borrowType");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_tab_borrowed,
				container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initViews calls getView(), which is set by now because onCreateView has already returned
		// the inflated layout.
		initViews();
	}

	private View.OnClickListener getTryAgainListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry handler shared by the no-net, no-reply and exception tips; each click
				// shows the no-network toast and starts again from page one.
				Tools.showNoNetToast(mActivity);
				firstLoadListDate();
			}
		};
	}

	public void againLoad() {
		// 第一次加载
		firstLoadListDate();
	}

	// Restarts paging at offset 0 and page 1 with the full maxResults window, showing a no-network
	// tip with a retry action when offline instead of sending a request.
	private void firstLoadListDate() {
		if (!Tools.getNetState(mActivity)) {
			TipUtil.ShowNoNet(mActivity, getView(), getTryAgainListener());
		} else {
			// 加载网络访问数据
			firstResult = 0;
			COUNT = 1;
			loadListDate(firstResult, maxResults, false,
					new MyCallback<CollectBook>() {

						@Override
						public void onCallback(
								CallbackReturn<CollectBook> callbackReturn) {

							if (callbackReturn.getCode() == 401) {
								TipUtil.ShowNoReturn(mActivity,
										mActivity.getWindow().getDecorView(),
										getTryAgainListener());
							} else if (callbackReturn.getCode() == 200) {
								// No adapter refresh is needed here because, for the first page,
								// ParseJsonDatas has already built a new adapter and attached it
								// to the list.
								TipUtil.hideTipLayout(mActivity.getWindow()
										.getDecorView());
							} else if (callbackReturn.getCode() == 402) {
								if (borrowType == 0) {
									TipUtil.ShowEmptyBook(mActivity, getView(),
											"您没有当前借阅的图书！");
								} else {
									TipUtil.ShowEmptyBook(mActivity, getView(),
											"您没有历史借阅的图书！");
								}
							} else if (callbackReturn.getCode() == 403) {
								TipUtil.ShowExceptionTip(mActivity, mActivity
										.getWindow().getDecorView(),
										getTryAgainListener());
							} else if (callbackReturn.getCode() == 400) {
								// 请求接口出错
								TipUtil.ShowTipMsg(mActivity, getView(),
										"缺少请求传入参数！");
							}
						}
					});
		}
	}

	private void initViews() {
		View view = getView();

		dao = new BookInforDao(mActivity);

		listView = (CustomListView) view
				.findViewById(R.id.now_borrowed_listview);

		// The "no more" footer is inflated once with no parent and is attached or detached later
		// as paging state changes.
		loadMoreAllEndView = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.load_no_more, null);
		showNomoretv = (TextView) loadMoreAllEndView
				.findViewById(R.id.tvShow_info);
		showNomoretv.setText(R.string.show_nomore);

		firstLoadListDate();

		listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The footer comes off before reloading so that a refresh which now finds more
				// pages does not still show it.
				listView.removeFooterView(loadMoreAllEndView);
				loadData(ISREFRESH);
			}
		});

		listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// isLoadMore being true means the last reply held every remaining record, so the
				// request is skipped and only the spinner is stopped.
				if (!isLoadMore) {
					listView.removeFooterView(loadMoreAllEndView);
					loadData(ISLOADMORE);
				} else {
					listView.onLoadMoreComplete();
				}
			}
		});
		listView.setOnItemClickListener(getListClickListener());

		// Only current loans can be returned, so history lists get no long-press handler.
		if (borrowType == 0) {
			listView.setOnItemLongClickListener(getListLongClickListener());
		}

	}

	/**
	 * 当前借阅的图书长按归还
	 */
	private AdapterView.OnItemLongClickListener getListLongClickListener() {
		return new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is used as the index into borrowList, so this relies on the adapter's
				// ids matching list positions.
				Borrow borrow = borrowList.get((int) id);

				backBorrowedEBookDialog(borrow);
				return true;
			}
		};
	}

	/**
	 * 弹出归还电子书对话框
	 */
	public void backBorrowedEBookDialog(final Borrow borrow) {
		Tools.showConfirmDialog(mActivity, "确定归还本书吗？",
				getString(R.string.dialogCancelBotton),
				getString(R.string.dialogOKBotton), new ConfirmDialogCallback() {

					@Override
					public void onRightCallback() {
						// The return request is sent only when checkNet reports a connection.
						if (Tools.checkNet(mActivity)) {
							backBorrowedEBook(borrow);
						}
					}

					@Override
					public void onLeftCallback() {

					}
				});
	}

	// Creates the BookService the first time it is needed and reuses it for later returns.
	private BookService getBookService() {
		if (bookService == null) {
			bookService = new BookService();
		}
		return bookService;
	}

	private void backBorrowedEBook(final Borrow borrow) {

		final long bookId = borrow.getBookInfo().getRecordid();

		// The server identifies the book by its recordid, not by the borrow id.
		getBookService().backBorrowedEBook(mActivity, bookId,
				new BookCallback() {

					@Override
					public void onCallback(int code) {
						if (code == -1) {
							Tools.showTipDialog(mActivity, "归还失败！");
						} else if (code == 0) {
							Tools.showToast(mActivity, "归还成功！");

							// Removes the returned loan from the adapter, then shows the empty tip
							// once no rows remain.
							adapter.deleteItem(borrow);
							adapter.notifyDataSetChanged();
							if (adapter.getCount() == 0) {
								TipUtil.ShowEmptyBook(mActivity, getView(),
										"您没有当前借阅的图书！");
							}
							// Sets a session flag so the history list knows it must reload, since
							// the returned book now belongs there.
							AppSessionDate.getInstance(mActivity)
									.openNeedHistoryBorrowedFragmentAgainLoadDate();
							// Looks up the local record by recordid, current reader id and "1"; if
							// one exists, its status is set to "1" and its borrow time cleared
							// before it is written back.
							BookInfor curbook = dao.getBookByrecorId(
									String.valueOf(bookId), String
											.valueOf(Reader.getInstance(mActivity).getReaderid()),
									String.valueOf(1));
							if (curbook != null) {
								curbook.IsEbookStatus = "1";
								curbook.borrowTime = "";
								dao.insert(curbook);
							}
						}
					}
				});
	}

	private void initDisplay() {

	}

	public String getFragmentName() {
		return TAG;
	}

	private View loadMoreAllEndView;
	private TextView showNomoretv;
	// True until a reply shows more records than COUNT * COUNT_NUMBER; onLoadMore sends a request
	// only while it is false.
	private boolean isLoadMore = true;

	AdapterView.OnItemClickListener getListClickListener() {
		return new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any failure while opening the detail is caught and printed, so a bad row does
				// nothing instead of ending the click handler.
				try {

					// 点击列表跳转到电子书详细
					Borrow borrow = borrowList.get((int) id);
					Tools.gotoEbookInfo(mActivity, borrow
							.getBookInfo().getRecordid());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};

	private void loadData(int type) {
		if (type == ISLOADMORE) {
			// Example: on the second page COUNT becomes 2, so firstResult = (2 - 1) * 15 = 15 and
			// rows 15 to 29 are asked for.
			COUNT++;
			firstResult = (COUNT - 1) * COUNT_NUMBER;
			getMoreOrRefreshDatas(firstResult, COUNT_NUMBER, true);
		} else {
			firstResult = 0;
			COUNT = 1;
			getMoreOrRefreshDatas(firstResult, COUNT_NUMBER, false);
		}
	}

	// Every branch ends the list's pending refresh or load-more state, so the spinner stops
	// whatever the server answers; the isLoadMore parameter hides the field of the same name.
	public void getMoreOrRefreshDatas(int firstResult, int cout,
			final boolean isLoadMore) {
		loadListDate(firstResult, cout, isLoadMore,
				new MyCallback<CollectBook>() {

					@Override
					public void onCallback(
							CallbackReturn<CollectBook> callbackReturn) {
						// 401 is set for an empty reply body, shown here with the same retry tip
						// as a first load.
						if (callbackReturn.getCode() == 401) {
							TipUtil.ShowNoReturn(mActivity, mActivity
									.getWindow().getDecorView(),
									getTryAgainListener());
							if (isLoadMore) {
								listView.onLoadMoreComplete();
							} else {
								listView.onRefreshComplete();
							}
						} else if (callbackReturn.getCode() == 200) {
							TipUtil.hideTipLayout(mActivity.getWindow()
									.getDecorView());
							if (isLoadMore) {
								adapter.notifyDataSetChanged();
								listView.onLoadMoreComplete();
							} else {
								adapter.notifyDataSetChanged();
								listView.onRefreshComplete();
							}
						} else if (callbackReturn.getCode() == 402) {
							if (borrowType == 0) {
								TipUtil.ShowEmptyBook(mActivity, getView(),
										"您没有当前借阅的图书！");
							} else {
								TipUtil.ShowEmptyBook(mActivity, getView(),
										"您没有历史借阅的图书！");
							}

							if (isLoadMore) {
								listView.onLoadMoreComplete();
							} else {
								listView.onRefreshComplete();
							}
						} else if (callbackReturn.getCode() == 403) {
							TipUtil.ShowExceptionTip(mActivity, mActivity
									.getWindow().getDecorView(),
									getTryAgainListener());
							if (isLoadMore) {
								listView.onLoadMoreComplete();
							} else {
								listView.onRefreshComplete();
							}
						} else if (callbackReturn.getCode() == 400) {
							// 请求接口出错
							TipUtil.ShowTipMsg(mActivity, getView(), "缺少请求传入参数！");
							if (isLoadMore) {
								listView.onLoadMoreComplete();
							} else {
								listView.onRefreshComplete();
							}
						}

					}
				});
	}

	public void loadListDate(final int firstResult, int maxResults,
			final boolean flag, final MyCallback callback) {
		// The status code starts unset and is filled only by the branches below; when totalnum is
		// not positive and firstResult is not 0, none of them sets it.
		long userid = Reader.getInstance(mActivity).getReaderid();

		String url = "http://www.booklend.example/mobile/borrowRecord4Mobile.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("firstResult", firstResult + "");
		map.put("maxResults", maxResults + "");
		map.put("userID", String.valueOf(userid));
		map.put("status", String.valueOf(borrowType));
		// The loading tip appears only for a first page, so load-more keeps the rows already on
		// screen visible.
		if (firstResult == 0) {
			TipUtil.ShowloadingTip(mActivity, getView());
		}

		new NetBaseService(url, map, new NetCallback() {

			@Override
			public void onCallback(String result) {
				CallbackReturn callbackReturn = new CallbackReturn<>();
				if (firstResult == 0) {
					TipUtil.hideTipLayout(getView());
				}
				// An empty body sets isLoadMore, which stops further load-more until a later reply
				// shows more records.
				if (result.isEmpty()) {
					isLoadMore = true;
					callbackReturn.setCode(401);
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						int code = jsonObject.getInt("returnflag");

						if (code == 0) {
							TipUtil.hideTipLayout(getView());

							int totalnum = jsonObject.getInt("totalnum");

							if (totalnum <= 0) {
								isLoadMore = true;
								if (firstResult == 0) {
									callbackReturn.setCode(402);
								}
							} else {
								// Example: totalnum 40 with COUNT 1 gives 40 > 15, so more pages
								// remain; with COUNT 3, 40 <= 45 means this was the last page.
								if (totalnum > COUNT * COUNT_NUMBER) {
									isLoadMore = false;
									callbackReturn.setCode(200);
									jsonObject.getString("list");
									ParseJsonDatas(result, flag);
								} else if (totalnum <= COUNT * COUNT_NUMBER
										&& totalnum > 0) {
									isLoadMore = true;
									// Detaching before attaching keeps the "no more" footer on the
									// list only once when the last page is loaded again.
									listView.removeFooterView(loadMoreAllEndView);
									listView.addFooterView(loadMoreAllEndView);
									callbackReturn.setCode(200);
									// On the last page the list is parsed only if the reply has a
									// "list" key, while the earlier branch parses it without that
									// check.
									if (jsonObject.has("list")) {
										ParseJsonDatas(result, flag);
									}
								}
							}
						} else if (code == 1) {// 失败
							// Each nonzero returnflag maps to 400, so callers show the same
							// missing-parameter tip for all of them.
							callbackReturn.setCode(400);
						} else if (code == 2) {
							callbackReturn.setCode(400);
						} else {
							callbackReturn.setCode(400);
						}
					} catch (JSONException e) {
						// JSONException, including one thrown by ParseJsonDatas, becomes 403 and
						// the exception tip.
						callbackReturn.setCode(403);
						e.printStackTrace();
					}
				}
				callback.onCallback(callbackReturn);
			}
		}).post();
	}

	public void ParseJsonDatas(String result, boolean isLoadMore)
			throws JSONException {
		// 数据集合
		if (!isLoadMore) {
			// A refresh or first page replaces the list; load-more keeps the loaded rows and adds
			// to them.
			borrowList.clear();
		}

		try {
			JSONObject mainsObject = new JSONObject(result);
			// 等到图书列表
			String listjson = mainsObject.getString("list");
			JSONArray jArrary = new JSONArray(listjson);
			for (int i = 0; i < jArrary.length(); i++) {
				Borrow borrow = new Borrow();
				JSONObject jsonObj = jArrary.getJSONObject(i);
				// 装载属性

				borrow.setBorrowId(Long.parseLong(Tools.findValue(jsonObj,
						"borrowid")));
				borrow.setBorrowtimeStr(Tools.findValue(jsonObj,
						"borrowtimeStr"));
				borrow.setReturntimeStr(Tools.findValue(jsonObj,
						"returntimeStr"));
				borrow.setStatus(Integer.parseInt(Tools.findValue(jsonObj,
						"status")));
				// The user id comes from the local Reader, not from the reply.
				borrow.setUserid(Reader.getInstance(mActivity).getReaderid());
				borrow.setLibraryid(Long.parseLong(Tools.findValue(jsonObj,
						"libraryid")));

				BookInfo bookInfo = new BookInfo();
				String bookString = Tools.findValue(jsonObj,
						"book");
				// The nested "book" value is read as a string and parsed again as its own object.
				JSONObject bookJsonObject = new JSONObject(bookString);

				bookInfo.setBookTitle(Tools.findValue(bookJsonObject,
						"booktitle"));
				bookInfo.setRecordid(Long.parseLong(Tools.findValue(
						bookJsonObject, "recordid")));
				bookInfo.setBookdesc(Tools.findValue(bookJsonObject,
						"bookdesc"));
				bookInfo.setPicfile(Tools.findValue(bookJsonObject,
						"picfile"));

				borrow.setBookInfo(bookInfo);
				// With no adapter yet, even a load-more page goes into borrowList so the new
				// adapter below starts with those rows.
				if (!isLoadMore || adapter == null) {
					borrowList.add(borrow);
				} else {
					adapter.addNewsItem(borrow);
				}
			}
			// A new adapter is built over borrowList and attached for every first page or refresh,
			// and for load-more only while none exists.
			if (!isLoadMore || adapter == null) {
				adapter = new BorrowListAdapter(borrowList, mActivity);
				listView.setAdapter(adapter);
			}

		} catch (NumberFormatException e) {
			// A NumberFormatException from any numeric field ends the loop at that item and also
			// skips the adapter setup above; rows added before it remain.
			e.printStackTrace();
		}
	}
}
