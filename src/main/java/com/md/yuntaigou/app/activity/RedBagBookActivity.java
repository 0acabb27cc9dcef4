/*
 * Lists the signed-in reader's red packets and returns the one picked to the calling activity.
 * UserService.getRedList is called with the reader id, and the redpacklist JSON array is parsed
 * into RedBag items appended to Param. A new RedBagAdapter over Param is then set on the
 * XListView, and a numeric code (200, 401, 402 or 403) is passed to the given MyCallback.
 * Pull-to-refresh clears Param and fetches again after a one-second delay. Picking a row, or the
 * nonered button, finishes with result code -1 and a value under the redp extra.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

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

public class RedBagBookActivity extends Activity implements XListView.IXListViewListener{

	private XListView listView;
	private Handler mHandler;
	private RedBagAdapter newEbookAdapter;
	private Context mContext;
	/**
	 * firstResult is the offset for the next fetch and maxResults the page size, 15.
	 */
	private Integer  firstResult=0;
	private final static int COUNT_NUMBER = 15;
	private Integer maxResults = COUNT_NUMBER;
	/**
	 * COUNT is the current page number, starting at 1. Being static, it is shared by every
	 * instance of this activity.
	 */
	private static int COUNT = 1;
	private static int ISREFRESH=0;
	private static int ISLOADMORE=1;
	private List<RedBag> Param= new ArrayList<RedBag>();
	private UserService userService=new UserService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redbag);
		mContext = this;
		initView();
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		listView = (XListView) findViewById(R.id.newBook_lv);
		mHandler = new Handler();
		// Only pull-to-refresh is enabled; load-more and auto-load are off. The first fetch starts
		// once the view is set up.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setAutoLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTime(getTime());
		listView.setOnItemClickListener(getListClickListener());
		getNewEbookResultCallBack();
	}

	/**
	 * ListView的item做监听
	 */
	AdapterView.OnItemClickListener getListClickListener(){

		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click is acted on only when Tools.checkNet passes. The row position goes
				// back under redp with result code -1, and the activity closes.
				if(Tools.checkNet(mContext)){
					Intent intent=new Intent();
					intent.putExtra("redp",position);
					RedBagBookActivity.this.setResult(-1,intent);
					finish();
				}
			}
		};
	}


	public void getNewEbookResultCallBack(){

		// Offline, a toast and the no-network tip are shown and nothing is fetched. The tip's
		// retry button calls this method again.
		if(!Tools.getNetState(this)){
			Tools.showNoNetToast(this);
			TipUtil.ShowNoNet(this,getWindow().getDecorView(), getTryAgainListener());
			return;
		}
		getNewEbookResult(firstResult, maxResults, false,new MyCallback<CollectBook>() {

			@Override
			public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
				onLoad();
				// On 200 the tip layout is hidden; other codes are not acted on here.
				if(callbackReturn.getCode()==200){
					TipUtil.hideTipLayout(getWindow().getDecorView());
				}else if(callbackReturn.getCode()==401||callbackReturn.getCode()==402){


				}else{

				}
			}
		});
	}

	public void getNewEbookResultMoreCallBack(int fresult,final boolean flag){

		// Called by loadData for refresh and load-more, with the page size fixed at 15; flag is
		// true for load-more. For 402, 403 and 300 the adapter is redrawn.
		getNewEbookResult(fresult, 15, flag, new MyCallback<CollectBook>() {

			@Override
			public void onCallback(CallbackReturn<CollectBook> callbackReturn) {
				onLoad();
				if(callbackReturn.getCode()==401){

					onLoad();
				}else if(callbackReturn.getCode()==200){

					onLoad();
				}else if(callbackReturn.getCode()==402){
					if(flag){
						newEbookAdapter.notifyDataSetChanged();
					}else{
						newEbookAdapter.notifyDataSetChanged();
					}
				}else if(callbackReturn.getCode()==403){
					if(flag){
						newEbookAdapter.notifyDataSetChanged();
					}else{
						newEbookAdapter.notifyDataSetChanged();
					}
				}else if(callbackReturn.getCode()==300){
					if(flag){
						newEbookAdapter.notifyDataSetChanged();
					}else{
						newEbookAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * A first page (firstResult 0) shows the loading tip, which the reply hides before parsing.
	 * The request itself carries only the reader id and the value 2.
	 */
	public void getNewEbookResult(int firstResult,int maxResults,boolean isloadmore,final MyCallback callback){
		if(firstResult==0){
			TipUtil.ShowloadingTip(this, getWindow().getDecorView());
		}
		String userid= String.valueOf(Reader.getInstance(this).getReaderid());
		userService.getRedList(userid, 2, new NetCallback(){

			@Override
			public void onCallback(String result) {

				CallbackReturn callbackReturn=new CallbackReturn();
				TipUtil.hideTipLayout(getWindow().getDecorView());
				try {
					JSONObject jsonObject=new JSONObject(result);
					// 402 is the code once the reply parses as JSON. It stays when redpacklist is
					// missing or empty, and becomes 200 when the array has at least one packet.
					callbackReturn.setCode(402);
					if(jsonObject.has("redpacklist")){
						String json = jsonObject.getString("redpacklist");
						final JSONArray jsonArray = new JSONArray(json);
						if(jsonArray.length()!=0){
							callbackReturn.setCode(200);
							for (int i = 0; i < jsonArray.length(); i++) {
								RedBag cardparams=new RedBag();
								JSONObject jsonObject1=jsonArray.getJSONObject(i);
								cardparams.setAddtime(jsonObject1.getString("addtime"));
								cardparams.setRedpackname(jsonObject1.getString("redpackname"));
								cardparams.setIsuser(jsonObject1.getInt("isuser"));
								cardparams.setMoney(jsonObject1.getDouble("money"));
								cardparams.setLimittime(jsonObject1.getString("limittime"));
								cardparams.setRpid(jsonObject1.getInt("rpid"));
								// Packets are appended to Param, so earlier rows stay unless
								// onRefresh cleared them first.
								Param.add(cardparams);
							}
						}
						// A new adapter over Param is built whenever redpacklist is present, even
						// when it is empty.
						newEbookAdapter = new RedBagAdapter(Param,mContext);
						listView.setAdapter(newEbookAdapter);

					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that fails to parse gives 401 if it was empty and 403 otherwise.
					callbackReturn.setCode(result.isEmpty() ? 401 : 403);
				}
				callback.onCallback(callbackReturn);

			}
		});
	}

	/**
	 * 加载数据
	 */
	private void loadData(int type) {

		// Load-more advances the page and derives the offset: COUNT goes from 1 to 2, giving
		// firstResult (2-1)*15 = 15. Refresh resets to offset 0 and page 1.
		if(type==ISLOADMORE){
			COUNT++;
			firstResult=(COUNT-1)*COUNT_NUMBER;
			getNewEbookResultMoreCallBack(firstResult, true);
		}else if(type==ISREFRESH){
			firstResult = 0;
			COUNT=1;
			getNewEbookResultMoreCallBack(firstResult, false);
		}
	}

	/**
	 * 重试加载数据
	 */
	private View.OnClickListener getTryAgainListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getNewEbookResultCallBack();
			}
		};
	}

	/**
	 * 获取刷新的时间
	 */
	private String getTime() {
		// Month-day and 24-hour time, shown as the list's last refresh time.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		return format.format(new Date());
	}

	/**
	 * 停止加载
	 */
	private void onLoad() {
		// Ends both the refresh and load-more indicators and stamps the current time.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getTime());
	}

	/**
	 * 返回
	 */
	public void back(View view) {
		finish();
	}

	@Override
	public void onRefresh() {
		// After one second, Param is cleared and the adapter redrawn so old rows vanish before the
		// refetch. onLoad then stops the indicator without waiting for the reply.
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

	/**
	 * Finishes with result code -1 and the value 1001 under redp in place of a row position.
	 */
	public void nonered(View v){
		Intent intent=new Intent();
		intent.putExtra("redp",1001);
		RedBagBookActivity.this.setResult(-1,intent);
		finish();
	}
}
