/*
 * Shows a pull-to-refresh list of recharge log records for one account id. The records come from
 * UserService.getRechangeCard with the fixed type string "2" and are parsed into Rechargelog
 * objects held in Param. Once the activity is created, initViews sets up the XListView and starts
 * the first load through getNewEbookResultCallBack, which checks the network and turns the result
 * code into a tip layout. A pull-down goes through onRefresh and loadData, which empty Param and
 * call getNewEbookResultMoreCallBack. Both paths share getNewEbookResult, which sets the result
 * code and rebuilds the adapter.
 */
package com.md.yuntaigou.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.InValidAdapter;
import com.md.yuntaigou.app.model.CallbackReturn;
import com.md.yuntaigou.app.model.CollectBook;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.model.Rechargelog;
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

/**
 * The lint check against fragment constructors with arguments is suppressed because the account id
 * is passed through the constructor.
 */
@SuppressLint("ValidFragment")
public class InvalidFragment extends BaseFragment implements XListView.IXListViewListener {
	
	private static final int COUNT_NUMBER = 15;
	
	/**
	 * Page counter. Because it is static, every instance of this class shares it; loadData
	 * increments it for load-more and resets it to 1 on refresh.
	 */
	private static int COUNT = 1;
	
	private XListView listView;
	
	private InValidAdapter newEbookAdapter;

	private Activity mActivity;
	
	private Handler mHandler;

	private static int ISREFRESH = 0;// 如果是0就说明是刷新

	private static int ISLOADMORE = 1;// 1表示加载更多

	/**
	 * Offset of the page being requested; a value of 0 makes getNewEbookResult show the loading
	 * tip.
	 */
	private Integer firstResult = 0;// 起始数

	private Integer maxResults = 15;// 分页大小

	private View loadMoreAllEndView;// 到最后了提示

	// 加载更多是否显示滑动到了最底部
	private boolean IsLoadOver = true;
	
	/**
	 * Records parsed from every reply are appended here, and only onRefresh clears the list; each
	 * new adapter is built over this same list.
	 */
	private List<Rechargelog> Param = new ArrayList<Rechargelog>();
	
	private UserService userService = new UserService();
	
	private int mIndex = 0;

	private int mRefreshIndex = 0;

	/**
	 * Account id, sent as the acId string in each request.
	 */
	private int acd;

	public InvalidFragment() {
	}

	public InvalidFragment(int acid) {
		this.acd = acid;
		// Kept in the arguments too, so a fragment that the system restores keeps its card.
		Bundle args = new Bundle();
		args.putInt("acid", acid);
		setArguments(args);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as the context for the network check, the tips, the reader lookup and the adapter.
		this.mActivity=activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the id back from the arguments so that a re-created fragment still has it; the
		// no-argument constructor stores none.
		acd = getArguments().getInt("acid");
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invalid, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews needs getView(), which is only available after onCreateView has returned.
		initViews();
	}

	private void initViews() {
		listView = (XListView) getView().findViewById(R.id.rechangecard_lv);
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHandler = new Handler();
		listView.setPullRefreshEnable(true);// 允许刷新
		listView.setPullLoadEnable(false);// 是否允许加载更多
		listView.setAutoLoadEnable(false);// 是否允许自动加载
		listView.setXListViewListener(this);
		listView.setRefreshTime(getTime());
		// Starts the first load while firstResult is still 0, so the loading tip is shown.
		getNewEbookResultCallBack();
	}
	private String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date());
	}

	private void loadData(int resultCode) {
		if (resultCode == ISLOADMORE) {
			COUNT++;
			// Example: with COUNT at 1, it becomes 2 and the offset becomes (2 - 1) * 15 = 15; the
			// next call gives 30.
			firstResult = (COUNT - 1) * COUNT_NUMBER;
			getNewEbookResultMoreCallBack(firstResult, true);
		}
		else if (resultCode == ISREFRESH) {
			// A refresh returns to the first page, so the loading tip shows again.
			firstResult = 0;
			COUNT = 1;
			getNewEbookResultMoreCallBack(firstResult, false);
		}
	}

	/**
	 * Each retry button re-runs the whole first load, including the network check.
	 */
	private View.OnClickListener getTryAgainListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getNewEbookResultCallBack();
			}
		};

	}

	// 获取网络上的数据
	public void getNewEbookResultCallBack() {

		// With no network, no request is sent and the no-network tip offers a retry.
		if (!Tools.getNetState(mActivity)) {

			Tools.showNoNetToast(mActivity);
			TipUtil.ShowNoNet(mActivity, getView(), getTryAgainListener());
		} else {
			getNewEbookResult(firstResult, maxResults, false, new MyCallback<CollectBook>() {

				@Override
				public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
					onLoad();
					// Code 402 means the reply had no rechargeloglist key or an empty array; the
					// 401 and 403 tips offer a retry, while the empty tip does not.
					if (callbackReturn.getCode()==200) {
						TipUtil.hideTipLayout(getView());// 移除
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

	// 加载更多和刷新
	public void getNewEbookResultMoreCallBack(int firstResult, final boolean flag) {
		// The callback stops the list animations for every code; for 402, 403 or 300 it also tells
		// the adapter that its data changed.
		getNewEbookResult(firstResult, maxResults, flag, new MyCallback<CollectBook>() {

			@Override
			public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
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
			final boolean LoadMore, final MyCallback callback) {
		// firstResult only decides whether the loading tip shows; the request itself carries just
		// the reader id, the account id and the type string.
		if (firstResult == 0) {
			TipUtil.ShowloadingTip(mActivity, getView());
		}
		
		String readerId = String.valueOf(Reader.getInstance(mActivity).getReaderid());
		final String acId = acd+"";
		
		userService.getRechangeCard(readerId , acId,"2", new NetCallback() {
			
			@Override
			public void onCallback(String result) {
				CallbackReturn callbackReturn = new CallbackReturn();
				TipUtil.hideTipLayout(getView());
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Starts at 402 so that a reply without the key, or with an empty array,
					// reports no data.
					callbackReturn.setCode(402);
					
					if (jsonObject.has("rechargeloglist")) {
						String string = jsonObject.getString("rechargeloglist");
						JSONArray jsonArray = new JSONArray(string);
						if (jsonArray.length()!= 0) {
							callbackReturn.setCode(200);
							for (int i = 0; i < jsonArray.length(); i++) {
								Rechargelog cardparams = new Rechargelog();
								JSONObject jsonObject2 = jsonArray.getJSONObject(i);
								cardparams.setLogtime(jsonObject2.getString("logtime"));
								cardparams.setMoney(jsonObject2.getDouble("money"));
								cardparams.setLogdesc(jsonObject2.getString("logdesc"));
								cardparams.setLimittime(jsonObject2.getString("limittime"));
								// Records are appended rather than replaced, so loads made without
								// a refresh add to the earlier records.
								Param.add(cardparams);
							}
						}
						// A new adapter over Param is set on every reply that has the key, even
						// when the array is empty.
						newEbookAdapter = new InValidAdapter(Param, mActivity);
						listView.setAdapter(newEbookAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure on an empty reply gives 401; any other unparsable text, such
					// as an HTML error page, gives 403.
					callbackReturn.setCode(result.isEmpty() ? 401 : 403);
				}
				// Runs after the adapter is set, so the caller's branches see the new list.
				callback.onCallback(callbackReturn);
			}
		});
	}
	/**
	 * Stops both the header and footer animations and stamps the current time as the last refresh.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getTime());
	}

	@Override
	public void onRefresh() {
		// After one second, the list is emptied and redrawn before the new request goes out, so
		// old rows are not shown while loading.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
					Param.clear();
					if (newEbookAdapter != null) {
						newEbookAdapter.notifyDataSetChanged();
					}
					loadData(ISREFRESH);
					// Stops the header animation right away; the response callback also calls
					// onLoad.
					onLoad();
			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
					// Moves to the next page offset, for example from 0 to 15.
					loadData(ISLOADMORE);
					onLoad();
				}
		}, 1000);
	}

	@Override
	public String getFragmentName() {
		return null;
	}

}
