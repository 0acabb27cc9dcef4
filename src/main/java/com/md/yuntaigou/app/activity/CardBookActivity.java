/*
 * Lists the reader's cards fetched through UserService.getCardList and hands the chosen one back
 * to the caller as a result. initView sets up the XListView with pull-to-refresh and starts the
 * first load through getNewEbookResultCallBack. getNewEbookResult parses the reply into Cardlist
 * items appended to the shared Param list, shows the yuncount value, builds a new CardBookAdapter
 * and reports a status code (200, 401, 402 or 403) to the given callback. A row click returns its
 * position under the extra cardp, and noneyd returns 1002 under the same key; both finish with
 * RESULT_OK.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.CardBookAdapter;
import com.md.yuntaigou.app.model.CallbackReturn;
import com.md.yuntaigou.app.model.Cardlist;
import com.md.yuntaigou.app.model.CollectBook;
import com.md.yuntaigou.app.model.Reader;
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

public class CardBookActivity extends Activity implements
		XListView.IXListViewListener {
	
	/**
	 * Page offset; only its zero value has an effect, since getNewEbookResult uses it just to
	 * decide whether to show the loading tip.
	 */
	private Integer firstResult = 0;
	/**
	 * Static, so the page number is shared by all instances and outlives this activity until a
	 * refresh resets it to 1.
	 */
	private static int COUNT = 1;
	private Integer maxResults = 15;
	private static final int COUNT_NUMBER = 15;
	private static int ISREFRESH = 0;
	private static int ISLOADMORE = 1;
	/**
	 * Each reply appends its cards after those already held; only onRefresh empties the list.
	 */
	private List<Cardlist> Param=new ArrayList<Cardlist>();
	private Handler mHandler;
	private XListView listView;
	private CardBookAdapter newEbookAdapter;
	private TextView all_ydnum;
	private UserService userService = new UserService();
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card);
		mContext = this;
		initView();
	}

	private void initView() {
		listView = (XListView) findViewById(R.id.newBook_lv);
		mHandler = new Handler();
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setAutoLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTime(getTime());

		all_ydnum =(TextView)findViewById(R.id.all_ydnum);

		listView.setOnItemClickListener(getListClickListener());

		getNewEbookResultCallBack();
	}

	public void getNewEbookResultCallBack() {
		// With no network, shows a no-network tip whose retry button calls this method again.
		if (!Tools.getNetState(CardBookActivity.this)) {
			Tools.showNoNetToast(this);
			TipUtil.ShowNoNet(this, getWindow().getDecorView(),
					getTryAgainListener());
			return;
		} else {
			// Passes offset 0, so the loading tip appears; a 200 reply hides the tip layout.
			getNewEbookResult(firstResult, maxResults, false,
					new MyCallback<CollectBook>() {
						@Override
						public void onCallback(
								CallbackReturn<CollectBook> collectBookCallbackReturn) {
							onLoad();
							if (collectBookCallbackReturn.getCode() == 200) {
								TipUtil.hideTipLayout(getWindow().getDecorView());
							}
						}
					});
		}
	}

	public void getNewEbookResultMoreCallBack(int firstResult,
			final boolean flag) {
		
		// Codes 401 and 200 only stop the list's refresh and load animations; codes 402, 403 and
		// 300 also redraw the adapter, whatever the value of flag.
		getNewEbookResult(firstResult, COUNT_NUMBER, flag,
				new MyCallback<CollectBook>() {

					@Override
					public void onCallback(
							CallbackReturn<CollectBook> collectBookCallbackReturn) {
						onLoad();
						if (collectBookCallbackReturn.getCode() == 401) {
							onLoad();
						} else if (collectBookCallbackReturn.getCode() == 200) {
							onLoad();
						} else if (collectBookCallbackReturn.getCode() == 402 && newEbookAdapter != null) {
							// Both branches do the same thing. It is skipped while no adapter was
							// created yet, for example after an empty first reply.
							if (flag) {
								newEbookAdapter.notifyDataSetChanged();
							} else {
								newEbookAdapter.notifyDataSetChanged();
							}
						} else if(collectBookCallbackReturn.getCode()==403){
							if (flag) {
								newEbookAdapter.notifyDataSetChanged();
							} else {
								newEbookAdapter.notifyDataSetChanged();
							}

						}else if (collectBookCallbackReturn.getCode() == 300) {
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
		// Only firstResult == 0 has an effect here, by showing the loading tip; the request sends
		// just the reader id and 2, so maxResults and flag do not change what is fetched.
		if (firstResult == 0) {
			TipUtil.ShowloadingTip(this, getWindow().getDecorView());
		}
		String userid=String.valueOf(Reader.getInstance(this).getReaderid());
		userService.getCardList(userid, 2, new NetCallback() {
			@Override
			public void onCallback(String result) {
				CallbackReturn callbackReturn = new CallbackReturn();
				// The tip is hidden as soon as any reply arrives, before parsing starts.
				TipUtil.hideTipLayout(getWindow().getDecorView());
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getInt throws when cardcount is missing, which turns the code into 403
					// below.
					int totalnum = jsonObject.getInt("cardcount");
					int ydcount = Tools.findValueOfInt(jsonObject,"yuncount");
					// 402 is the default and stays when cardcount is 0, when cardlist is absent or
					// when the list is empty.
					callbackReturn.setCode(402);
					if(totalnum >0) {

						if (jsonObject.has("cardlist")) {
							String json = jsonObject.getString("cardlist");
							JSONArray jsonArray = new JSONArray(json);
							if (jsonArray.length() != 0) {
								callbackReturn.setCode(200);
								// Each field read can throw on a missing key; cards added before
								// the failing entry stay in Param.
								for (int i = 0; i < jsonArray.length(); i++) {
									Cardlist cardparams = new Cardlist();
									JSONObject jsonObject1 = jsonArray.getJSONObject(i);
									cardparams.setAddtime(jsonObject1.getString("addtime"));
									cardparams.setCardname(jsonObject1.getString("cardname"));
									cardparams.setAcid(jsonObject1.getInt("acid"));
									cardparams.setYumoney(jsonObject1.getDouble("yumoney"));
									cardparams.setMoney(jsonObject1.getDouble("money"));
									cardparams.setCardnumber(jsonObject1.getString("cardnumber"));
									cardparams.setLimittime(jsonObject1.getString("limittime"));
									cardparams.setCardtype(jsonObject1.getInt("cardtype"));
									cardparams.setBooknums(jsonObject1.getString("booknums"));
									cardparams.setNotuse(jsonObject1.getInt("notuse"));
									cardparams.setFloatrange(jsonObject1.getInt("floatrange"));
									cardparams.setLimitflag(jsonObject1.getInt("limitflag"));
									cardparams.setGcid(jsonObject1.getInt("gcid"));
									Param.add(cardparams);
								}
							}
							// Runs even for an empty cardlist, so on every reply that has cardlist
							// the count is shown and a fresh adapter over Param replaces any older
							// one.
							all_ydnum.setText("" + ydcount);
							newEbookAdapter = new CardBookAdapter(Param, mContext );
							listView.setAdapter(newEbookAdapter);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure gives 401 when the reply is empty and 403 for any other
					// text.
					callbackReturn.setCode(result.isEmpty() ? 401 : 403);
				}
				callback.onCallback(callbackReturn);
			}
		});
	}

	private void loadData(int refreshFlag) {
			if (refreshFlag == ISLOADMORE) {
				COUNT++;
				// Example: after a refresh COUNT is 1; the next load-more makes it 2, so
				// firstResult is (2 - 1) * 15 = 15.
				firstResult = (COUNT - 1) * COUNT_NUMBER;
				getNewEbookResultMoreCallBack(firstResult, true);
			} else if (refreshFlag == ISREFRESH) {
				firstResult = 0;
				COUNT = 1;
				getNewEbookResultMoreCallBack(firstResult, false);
			}
		}

	private View.OnClickListener getTryAgainListener() {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getNewEbookResultCallBack();
			}
		};
		return listener;
	}

	// 列表点击监听
	AdapterView.OnItemClickListener getListClickListener() {
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (Tools.checkNet(mContext)) {
					Intent intent = new Intent();
					// The caller receives the row position as the list reports it; nothing happens
					// while Tools.checkNet returns false.
					intent.putExtra("cardp",position);			//list的索引
					setResult(RESULT_OK, intent);
					finish();
				}
			}

		};
		return listener;
	}

	

	private String getTime() {
		// Formats month-day and 24-hour time for the list's last refresh label.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		return sdf.format(new Date());
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getTime());
	}

	public void back(View view) {
		finish();
	}

	@Override
	public void onRefresh() {
		// Waits 1000 ms on the main-thread handler, then empties Param and redraws so old rows
		// vanish before the new load. onLoad runs right after the request is sent, so the refresh
		// header stops before the reply arrives.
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
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadData(ISLOADMORE);
				onLoad();
			}
		}, 1000);
	}

	public void noneyd(View v){
		Intent intent = new Intent();
		// Sends 1002 under cardp in place of a row position, with RESULT_OK like a row click.
		intent.putExtra("cardp",1002);
		setResult(RESULT_OK, intent);
		finish();

	}
}
