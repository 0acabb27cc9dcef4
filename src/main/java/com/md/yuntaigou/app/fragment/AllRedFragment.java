/*
 * Shows the reader's red packets in a pull-to-refresh list. The first request goes out once the
 * activity is created, and the JSON reply from UserService.getRedList is parsed into RedBag rows
 * appended to Param. Those rows are bound through a new RedBagAdapter. The outcome becomes a code
 * (200 rows, 402 nothing to show, 401 empty reply, 403 unparsable reply) that a MyCallback turns
 * into indicator and tip changes. Refresh clears the list and repeats the request after a one
 * second delay.
 */
package com.md.yuntaigou.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.RedBagAdapter;
import com.md.yuntaigou.app.model.CallbackReturn;
import com.md.yuntaigou.app.model.CollectBook;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.model.RedBag;
import com.md.yuntaigou.app.refresh.XListView;
import com.md.yuntaigou.app.service.MyCallback;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllRedFragment extends BaseFragment implements XListView.IXListViewListener {

	private static final int COUNT_NUMBER = 15;
	/**
	 * Static, so this page counter is shared by every instance of this fragment.
	 */
	private static int COUNT = 1;
	private static int ISREFRESH = 0;
	private static int ISLOADMORE = 1;
	/**
	 * Offset of the next page; it decides only whether the loading tip appears, since getRedList
	 * receives just the user id and 2.
	 */
	private Integer firstResult = 0;
	private Integer maxResults = COUNT_NUMBER;
	private XListView listView;
	private RedBagAdapter newEbookAdapter;
	private View loadMoreAllEndView;
	private boolean IsLoadOver = true;
	private Handler mHandler;
	private Activity mActivity;
	private List<RedBag> Param = new ArrayList<RedBag>();
	private UserService userService = new UserService();
	private int mIndex = 0;
	private int mRefreshIndex = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the network check, the tips and the reader lookup, which also run from
		// callbacks.
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_red_bag,
				container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();

	}

	/**
	 * Needs getView(), so it runs from onActivityCreated, after onCreateView has inflated the
	 * layout.
	 */
	private void initViews() {
		listView = (XListView) getView().findViewById(R.id.newBook_lv);

		LayoutInflater mLayoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Created on the main thread, so the delayed refresh and load-more runnables run there
		// too.
		mHandler = new Handler();

		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setAutoLoadEnable(false);

		listView.setXListViewListener(AllRedFragment.this);

		listView.setRefreshTime(getTime());

		getNewEbookResultCallBack();
	}

	/**
	 * Month-day and hour:minute text, shown as the list's last refresh time.
	 */
	private String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date());
	}



	@Override
	public String getFragmentName() {
		return null;
	}

	/**
	 * Load-more advances the page and derives its offset: COUNT goes from 1 to 2 and firstResult
	 * becomes (2 - 1) * 15 = 15. Refresh resets both to the first page.
	 */
	private void loadData(int loadtype) {
		if (loadtype == ISLOADMORE) {
			COUNT++;
			firstResult = (COUNT - 1) * COUNT_NUMBER;
			getNewEbookResultMoreCallBack(firstResult, true);
		} else if (loadtype == ISREFRESH) {
			firstResult = 0;
			COUNT = 1;
			getNewEbookResultMoreCallBack(firstResult, false);
		}
	}

	private OnClickListener getTryAgainListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				getNewEbookResultCallBack();
			}
		};
	}
	/**
	 * Offline, it shows a toast and a no-network tip whose retry button calls this method again.
	 * Online, it requests the first page and maps the result code to a tip, with 402 showing the
	 * empty-list message.
	 */
	public void getNewEbookResultCallBack(){
		if (Tools.getNetState(mActivity) == false) {
			Tools.showNoNetToast(mActivity);
			TipUtil.ShowNoNet(mActivity, getView(), getTryAgainListener());
			return;
		} else {
			getNewEbookResult(firstResult, maxResults, false,
					new MyCallback<CollectBook>() {
						@Override
						public void onCallback(
								CallbackReturn<CollectBook> callbackReturn) {
							onLoad();
							if (callbackReturn.getCode() == 200) {
								TipUtil.hideTipLayout(getView());
							} else if (callbackReturn.getCode() == 401) {
								TipUtil.ShowNoReturn(mActivity, getView(),
										getTryAgainListener());
							} else if (callbackReturn.getCode() == 402) {
								TipUtil.ShowEmptyBook(mActivity, getView(), "暂无新书！");
							} else if (callbackReturn.getCode() == 403) {
								TipUtil.ShowExceptionTip(mActivity, getView(),
										getTryAgainListener());
							}
						}
					});
		}
	}

	/**
	 * Used by refresh and load-more; every outcome first stops the list indicators, and codes 402,
	 * 403 and 300 redraw the existing adapter.
	 */
	public void getNewEbookResultMoreCallBack(int firstResult,
			final boolean flag) {

		getNewEbookResult(firstResult, COUNT_NUMBER, flag,
				new MyCallback<CollectBook>() {
					@Override
					public void onCallback(
							CallbackReturn<CollectBook> callbackReturn) {
						onLoad();
						if (callbackReturn.getCode() == 401) {
							onLoad();
						} else if (callbackReturn.getCode() == 200) {
							onLoad();
						} else if (callbackReturn.getCode() == 402) {
							if (flag) {
								newEbookAdapter.notifyDataSetChanged();
							} else {
								newEbookAdapter.notifyDataSetChanged();
							}
						} else if (callbackReturn.getCode() == 403) {
							if (flag) {
								newEbookAdapter.notifyDataSetChanged();
							} else {
								newEbookAdapter.notifyDataSetChanged();
							}
						} else if (callbackReturn.getCode() == 300) {
							if (flag) {
								newEbookAdapter.notifyDataSetChanged();
							} else {
								newEbookAdapter.notifyDataSetChanged();
							}
						}
					}
				});

	}

	public void getNewEbookResult(int firstResult, int maxResults,
			final boolean flag, final MyCallback callback) {
		// The full loading tip appears only for the first page.
		if (firstResult == 0) {
			TipUtil.ShowloadingTip(mActivity, getView());
		}

		String userid = String.valueOf(Reader.getInstance(mActivity)
				.getReaderid());

		userService.getRedList(userid, 2, new NetCallback() {
			@Override
			public void onCallback(String result) {
				CallbackReturn callbackReturn = new CallbackReturn();
				TipUtil.hideTipLayout(getView());

				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(result);
					// The default code, so a reply with no redpacklist key or with an empty array
					// reports 402; no count field is read first.
					callbackReturn.setCode(402);

					if (jsonObj.has("redpacklist")) {
						String cardlist = jsonObj.getString("redpacklist");

						JSONArray jsonarr = new JSONArray(cardlist);
						// Only a non-empty array raises the code to 200 and appends rows.
						if (jsonarr.length() != 0) {
							callbackReturn.setCode(200);
							for (int i = 0; i < jsonarr.length(); i++) {
								RedBag cardparams = new RedBag();
								JSONObject jsonobj = jsonarr.getJSONObject(i);

								cardparams.setAddtime(jsonobj.getString("addtime"));
								cardparams.setRedpackname(jsonobj
										.getString("redpackname"));
								cardparams.setIsuser(jsonobj.getInt("isuser"));
								cardparams.setMoney(jsonobj.getDouble("money"));

								cardparams.setLimittime(jsonobj
										.getString("limittime"));
								cardparams.setRpid(jsonobj.getInt("rpid"));

								Param.add(cardparams);

							}
						}

						// A new adapter over the same Param list is bound on every reply that has
						// the key; no extra redraw call follows setAdapter.
						newEbookAdapter = new RedBagAdapter(Param,
										mActivity);
						listView.setAdapter(newEbookAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// An empty reply fails to parse and maps to 401; any other malformed reply
					// maps to 403.
					callbackReturn.setCode(result.isEmpty() ? 401 : 403);
				}
				// Reached after both the parsed path and the JSON failure path, so the caller gets
				// a code either way.
				callback.onCallback(callbackReturn);

			}
		});
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getTime());
	}

	@Override
	public void onRefresh() {
		// Clearing Param and redrawing first removes the old rows before the new request. onLoad
		// then stops the indicator at once, and the reply's callback calls it again.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Param.clear();
				if (newEbookAdapter != null) {
					newEbookAdapter.notifyDataSetChanged();
				}
				loadData(ISREFRESH);
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// Waits one second, then requests the next page and stops the load-more indicator.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadData(ISLOADMORE);
				onLoad();
			}
		}, 1000);
	}

}
