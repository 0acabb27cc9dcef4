/*
 * Binds a list of order records to list rows, each showing order number, time, status text, item
 * count, total with postage and a nested list of the order's items. getView uses the order's
 * status code to choose which of three buttons show and what they say. Their click handlers either
 * open another screen with the order number or, after a confirm dialog, send a request keyed by
 * encryptPayparam's Base64 of "ordernum,userid". Each request parses a JSON reply, shows a toast
 * and, on success, calls the CallBackRefresh host with 0 so it can reload its data.
 */
package com.md.yuntaigou.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.activity.CheckOrderPayAcitivity;
import com.md.yuntaigou.app.activity.OrderLogisticsActivity;
import com.md.yuntaigou.app.fragment.order.MyBorgouFragment;
import com.md.yuntaigou.app.model.JGInfojson;
import com.md.yuntaigou.app.model.JGOrderInfo;
import com.md.yuntaigou.app.net.OkHttpClientUtil;
import com.md.yuntaigou.app.service.CallBackRefresh;
import com.md.yuntaigou.app.service.ConfirmDialogCallback;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.DoubleUtil;
import com.md.yuntaigou.app.util.Tools;
import com.md.yuntaigou.app.widget.SeListView;

import it.sauronsoftware.base64.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the ShowToast lint check for the class; each Toast.makeText below is followed by
 * show().
 */
@SuppressLint("ShowToast")
public class CyBorgouAdapter extends BaseAdapter {

	/**
	 * Item list of the order most recently bound in getView; it is replaced on every bind.
	 */
	private List<JGInfojson> info;
	/**
	 * Backing rows, kept by reference rather than copied, so items added through addNewsItem count
	 * in getCount at once.
	 */
	private List<JGOrderInfo> list_info;
	private Context mContext;
	/**
	 * Nested item adapter of the most recently bound row; a new one is created on each bind.
	 */
	private Cy_borgoulist_adapter adapter;
	/**
	 * Host fragment from the three-argument constructor; here it is only read to set
	 * callBackRefresh.
	 */
	private MyBorgouFragment mContext2;
	/**
	 * Receiver told to refresh, always with argument 0, after a successful server action.
	 */
	private CallBackRefresh callBackRefresh;
	/**
	 * Gate for the bt_searlogis click. It starts at 0 and is set to 1 when any row with status -1
	 * is bound, and this class never sets it back, so it is shared by all rows.
	 */
	private int state =0;


	/**
	 * The context must itself implement CallBackRefresh, or the cast throws ClassCastException
	 * during construction.
	 */
	public CyBorgouAdapter(List<JGOrderInfo> list_info, Context context) {
		this.list_info = list_info;
		this.mContext = context;
		callBackRefresh = (CallBackRefresh) mContext;

	}

	/**
	 * The context serves inflation, dialogs, toasts and activity starts, while the fragment must
	 * implement CallBackRefresh and receives the refresh calls.
	 */
	public CyBorgouAdapter(List<JGOrderInfo> list_info, Context context,
			MyBorgouFragment context2) {
		this.list_info = list_info;
		this.mContext = context;
		this.mContext2 = context2;
		callBackRefresh = (CallBackRefresh) mContext2;

	}

	@Override
	public int getCount() {
		return list_info.size();
	}

	@Override
	public Object getItem(int position) {
		return list_info.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Holder pattern: the first inflate looks up every child view once and stores them in the
		// tag, and recycled views reuse them. For that reason everything below must overwrite each
		// label, visibility and listener it relies on.
		MyHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_cyborgou, null);
			holder = new MyHolder();
			holder.ll_orderinfo = (LinearLayout) convertView
					.findViewById(R.id.ll_orderinfo);
			holder.dingdannum = (TextView) convertView
					.findViewById(R.id.dingdannum);
			holder.dingdantime = (TextView) convertView
					.findViewById(R.id.dingdantime);
			holder.dingdanstate = (TextView) convertView
					.findViewById(R.id.dingdanstate);
			holder.mylist = (SeListView) convertView
					.findViewById(R.id.list_view);
			holder.rl_onclick_orderinfo = (RelativeLayout) convertView
					.findViewById(R.id.rl_onclick_orderinfo);
			holder.bt_searlogis = (Button) convertView
					.findViewById(R.id.bt_searlogis);
			holder.bt_takesure = (Button) convertView
					.findViewById(R.id.bt_takesure);
			holder.bt_seebookinfo = (Button) convertView
					.findViewById(R.id.bt_seebookinfo);
			holder.first_title = (TextView) convertView
					.findViewById(R.id.first_title);
			holder.last_title = (TextView) convertView
					.findViewById(R.id.last_title);
			holder.email_pay = (TextView) convertView
					.findViewById(R.id.email_pay);

			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}

		// The holder's data now points at this position's order; click handlers read it later
		// through finalHolder.
		holder.data = list_info.get(position);

		long num = holder.data.getOrdernum();

		holder.dingdannum
						.setText(new StringBuilder("订单号:").append(num)
								.toString());


		// The item count is the size of the order's item list, e.g. 3 items give "共3件商品，订单总金额：".
		int size = holder.data.getList().size();
		holder.first_title.setText(new StringBuilder("共").append(size)
				.append("件商品，订单总金额：").toString());

		String time = holder.data.getAddtime();
		holder.dingdantime.setText(new StringBuilder("时间:").append(time).toString());

		// 订单状态
		String statuString = holder.data.getOrderstatusstr();

		holder.dingdanstate.setText(statuString);

		// The shown total is the goods amount combined with postage through DoubleUtil.sum. email
		// is an int widened to double, so postage 6 prints as "(含6.0元邮费)".
		double money = holder.data.getMoneycount();
		double email = holder.data.getPaymailmoney();
		money = DoubleUtil.sum(money, email);

		holder.last_title
				.setText(new StringBuilder("￥ ").append(money).toString());
		holder.email_pay
				.setText(new StringBuilder("(含").append(email).append("元邮费)")
						.toString());

// Status decides which buttons are visible and what they say, and the same final value is captured
// by the click handlers, so each label and its action stay paired. For example, status 4 shows
// bt_takesure as "订单详情" opening the logistics screen and bt_seebookinfo as "确认收货" sending the
// confirm request. Codes other than 1 to 5 and -1 keep whatever visibility and labels a recycled
// view already had.
final int status = holder.data.getStatus();
		if (status == 1) {
			holder.bt_searlogis.setVisibility(View.GONE);
			holder.bt_seebookinfo.setVisibility(View.VISIBLE);
			holder.bt_takesure.setVisibility(View.VISIBLE);
			holder.bt_seebookinfo.setText("取消订单");
			holder.bt_takesure.setText("订单详情");

		} else if (status == 2) {
			holder.bt_takesure.setVisibility(View.VISIBLE);
			holder.bt_searlogis.setVisibility(View.GONE);
			holder.bt_seebookinfo.setVisibility(View.GONE);
			holder.bt_takesure.setText("订单详情");

		} else if (status == 3) {
			holder.bt_searlogis.setVisibility(View.GONE);
			holder.bt_seebookinfo.setVisibility(View.VISIBLE);
			holder.bt_takesure.setVisibility(View.VISIBLE);
			holder.bt_takesure.setText("删除订单");
			holder.bt_seebookinfo.setText("订单详情");

		} else if (status == 4) {
			holder.bt_searlogis.setVisibility(View.GONE);
			holder.bt_takesure.setVisibility(View.VISIBLE);
			holder.bt_seebookinfo.setVisibility(View.VISIBLE);
			holder.bt_takesure.setText("订单详情");
			holder.bt_seebookinfo.setText("确认收货");

		} else if (status == 5) {
			holder.bt_takesure.setVisibility(View.GONE);
			holder.bt_searlogis.setVisibility(View.GONE);
			holder.bt_seebookinfo.setVisibility(View.VISIBLE);
			holder.bt_seebookinfo.setText("订单详情");

		}else if (status == -1) {
			holder.bt_searlogis.setVisibility(View.VISIBLE);
			holder.bt_takesure.setVisibility(View.VISIBLE);
			holder.bt_seebookinfo.setVisibility(View.VISIBLE);
			holder.bt_takesure.setText("取消订单");
			holder.bt_seebookinfo.setText("订单详情");
			 // Opens the adapter-wide gate that lets bt_searlogis start the payment screen.
			 state=1;
		}

		holder.rl_onclick_orderinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


			}
		});
		// Listeners are set again on every bind because row views are recycled. finalHolder gives
		// the anonymous classes access to the holder, whose data a later bind of the same view
		// replaces, so a click acts on the order the row currently shows.
		final MyHolder finalHolder = holder;
		holder.bt_searlogis.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Builds the payment screen's extras, all as strings made by appending "".
					// Here paymailmoney holds getPaymoney(). Ints and doubles print differently:
					// an int postage of 6 gives "6", while a double red packet of 0 gives "0.0".
					if(state==1) {
						String ordernum = String.valueOf(finalHolder.data.getOrdernum());
						int num = finalHolder.data.getList().size();
						double paymailmoney = finalHolder.data.getPaymoney();

						int mailmoney = finalHolder.data.getPaymailmoney();
						double redpack = finalHolder.data.getPayredpack();
						double card = finalHolder.data.getPaycard();
						Intent intent = new Intent(mContext, CheckOrderPayAcitivity.class);
						Bundle data = new Bundle();
						data.putString("ordernum", ordernum);
						data.putString("paymoney", paymailmoney + "");
						data.putString("num", num + "");
						data.putString("mailmoney", mailmoney + "");
						data.putString("redpack", redpack + "");
						data.putString("card", card + "");
						intent.putExtras(data);
						mContext.startActivity(intent);
					}
				}
			});
		holder.bt_takesure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only statuses -1 (cancel) and 3 (delete) send requests from this button.
					// Statuses 1, 2 and 4 open OrderLogisticsActivity with the order number as a
					// string extra, and status 5 hides the button.
					if (status == -1) {// 取消订单

						Tools.showConfirmDialog(mContext, "确认取消？", mContext.getString(R.string.dialogCancelBotton), mContext.getString(R.string.dialogOKBotton), new ConfirmDialogCallback() {
							@Override
							public void onLeftCallback() {
							}

							@Override
							public void onRightCallback() {
									// If encoding throws, lockordernum stays null and the request
									// still goes out, with the text "null" as its id.
									String lockordernum =null;//加密订单号  lockordernum
									try {
										lockordernum = encryptPayparam(String.valueOf(finalHolder.data.getOrdernum()),
												String.valueOf(finalHolder.data.getUserid()));
									} catch (Exception e) {
										e.printStackTrace();
									}
									getcancel(lockordernum);
								}
						});
					} else if (status == 3) {// 删除订单

						Tools.showConfirmDialog(mContext, "确认删除？", mContext.getString(R.string.dialogCancelBotton), mContext.getString(R.string.dialogOKBotton), new ConfirmDialogCallback() {
							@Override
							public void onLeftCallback() {
							}

							@Override
							public void onRightCallback() {
								String lockordernum =null;//加密订单号  lockordernum
								try {
									lockordernum = encryptPayparam(String.valueOf(finalHolder.data.getOrdernum()),String.valueOf(finalHolder.data.getUserid()));
								} catch (Exception e) {
									e.printStackTrace();
								}
								deletes(lockordernum);
							}
						});
					} else if (status == 4 || status == 2 || status == 1) {// 查看物流
						String order =String.valueOf(finalHolder.data.getOrdernum());
						Intent intent=new Intent(mContext, OrderLogisticsActivity.class);
						intent.putExtra("ordernum",order);
						mContext.startActivity(intent);
					}
				}
			});
		holder.bt_seebookinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Status 1 cancels after confirmation, statuses 3, 5 and -1 open the detail
				// screen, and status 4 confirms receipt; status 2 hides this button.
				if (status == 1) {// 取消订单


						Tools.showConfirmDialog(mContext, "确认取消？", mContext.getString(R.string.dialogCancelBotton), mContext.getString(R.string.dialogOKBotton), new ConfirmDialogCallback() {
							@Override
							public void onLeftCallback() {
							}

							@Override
							public void onRightCallback() {
								String lockordernum =null;//加密订单号  lockordernum
								try {
									lockordernum = encryptPayparam(String.valueOf(finalHolder.data.getOrdernum()),String.valueOf(finalHolder.data.getUserid()));
								} catch (Exception e) {
									e.printStackTrace();
								}
								getcancel(lockordernum);

							}

						});
				} else if (status == 3 ||status == 5|| status == -1) {// 订单详情
						String order =String.valueOf(finalHolder.data.getOrdernum());
						Intent intent=new Intent(mContext, OrderLogisticsActivity.class);
						intent.putExtra("ordernum",order);
						mContext.startActivity(intent);

				} else if (status == 4) {// 确认收货
					// Receipt confirmation goes through getconfirmuseorder, which posts with
					// OkHttpClientUtil and expects a boolean result instead of the string
					// "success".
					Tools.showConfirmDialog(mContext, "确认收货？", mContext.getString(R.string.dialogCancelBotton), mContext.getString(R.string.dialogOKBotton), new ConfirmDialogCallback() {
						@Override
						public void onLeftCallback() {
						}

						@Override
						public void onRightCallback() {
							String lockordernum =null;//加密订单号  lockordernum
							try {
								lockordernum = encryptPayparam(String.valueOf(finalHolder.data.getOrdernum()),String.valueOf(finalHolder.data.getUserid()));
							} catch (Exception e) {
								e.printStackTrace();
							}
							getconfirmuseorder(lockordernum);
						}
					});
				}

			}
		});
		holder.ll_orderinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		// 获取详情信息
		info = new ArrayList<JGInfojson>();
		// The row's nested list gets a fresh Cy_borgoulist_adapter over this order's own item list
		// on every bind, so a recycled row never keeps the previous order's items.
		info = holder.data.getList();
		adapter = new Cy_borgoulist_adapter(mContext, info);
		holder.mylist.setAdapter(adapter);

		return convertView;
	}

	/**
	 * 取消订单
	 *
	 * @param lockordernum 加密订单号
	 */
	private void getcancel(String lockordernum) {
		// The reply must be JSON with string keys result and message. A result of "success"
		// refreshes the host before toasting message, and any other result only toasts it. A
		// missing key throws JSONException, which is printed with no toast, and an empty reply
		// does nothing.
		String mainurl = "http://www.mall.example/mobile/canceluserorder.action?";
		Map map = new HashMap<String, String>();

		// Appending "" makes the map value the text "null" instead of a null entry when encoding
		// failed.
		map.put("id", lockordernum + "");

		new NetBaseService(mainurl, map, new NetCallback() {
			@Override
			public void onCallback(String result) {
				if (!result.isEmpty()) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String string = jsonObject.getString("result");
						String message = jsonObject.getString("message");
						if (string.equals("success")) {

							callBackRefresh.onCallback(0);
							Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}).post();
	}

	/**
	 * 删除订单
	 *
	 * @param order 订单id
	 */
	private void delete(int order) {
		// Sends the plain numeric order id as orderid, not the encoded value. Only a "success"
		// result gives feedback, with a fixed toast; any other result is silent.
		String mainurl = "http://www.mall.example/mobile/deleteBookAction.action?";
		Map map = new HashMap<String, String>();

		map.put("orderid", order + "");

		new NetBaseService(mainurl, map, new NetCallback() {

			@Override
			public void onCallback(String result) {
				if (!result.isEmpty()) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String string = jsonObject.getString("result");
						if (string.equals("success")) {
							callBackRefresh.onCallback(0);
							Toast.makeText(mContext, "删除成功",
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}).post();

	}
	/**
	 * 删除订单
	 *
	 * @param lockordernum 加密订单号
	 */
	private void deletes(String lockordernum) {
		// Same request shape and reply handling as getcancel, against the delete endpoint; message
		// is toasted whether or not the deletion succeeded.
		String mainurl = "http://www.mall.example/mobile/delorder.action?";
		Map map = new HashMap<String, String>();

		map.put("id", lockordernum + "");

		new NetBaseService(mainurl, map, new NetCallback() {

			@Override
			public void onCallback(String result) {
				if (!result.isEmpty()) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String string = jsonObject.getString("result");
						String message = jsonObject.getString("message");
						if (string.equals("success")) {
							callBackRefresh.onCallback(0);

							Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}).post();

	}

	/**
	 * Posts the numeric id as orderid and reads postage from the holder's own order. When
	 * resultflag is "cancel" and postage is above 0, control passes to takeCancle with the order's
	 * lock pay number, and the refresh waits for that second reply. Otherwise the host refreshes
	 * at once and the result text is toasted.
	 */
	private void getCancle(int id, String ordernum, final int paymailmoney,final MyHolder myHolder) {
		String mainurl = "http://www.mall.example/mobile/CancelOrder.action?";
		final int  paymon=myHolder.data.getPaymailmoney();

		Map map = new HashMap<String, String>();

		map.put("orderid", id + "");

		new NetBaseService(mainurl, map, new NetCallback() {

			@Override
			public void onCallback(String result) {
				if (!result.isEmpty()) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String string = jsonObject.getString("result");
						String resultflag = jsonObject.getString("resultflag");
							// result is read as a plain string for the toast; only resultflag
							// decides the branch, and both keys must be present or nothing is
							// shown.
							if (resultflag.equals("cancel")) {
								if (paymon > 0) {

									String paynum = myHolder.data.getLockpaynum();
									takeCancle(paynum);

								}else {
									callBackRefresh.onCallback(0);
									Toast.makeText(mContext, string,
											Toast.LENGTH_SHORT).show();
								}
							} else{
								callBackRefresh.onCallback(0);
								Toast.makeText(mContext, string,
										Toast.LENGTH_SHORT).show();
							}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

		}).post();

	}


	/**
	 * Posts paynum and expects result and resultMsg. resultMsg is toasted either way, and only
	 * "success" refreshes the host.
	 */
	private void takeCancle(String paynum) {
		String mainurl = "http://www.mall.example/mobile/payrefund.action?";
		Map map = new HashMap();

		map.put("paynum", paynum);

		new NetBaseService(mainurl, map, new NetCallback() {

			@Override
			public void onCallback(String result) {
				if (!result.isEmpty()) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String string = jsonObject.getString("result");
						String resultMsg = jsonObject.getString("resultMsg");
						if (string.equals("success")) {
							callBackRefresh.onCallback(0);
							Toast.makeText(mContext, resultMsg,
									Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(mContext, resultMsg,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}).post();

	}


	/**
	 * 确认收货
	 *
	 * @param id 订单id
	 */
	private void getTakeBook(int id) {
		// Success here is the string "true" rather than "success"; on success the message toast is
		// shown before the refresh.
		String mainurl = "http://www.mall.example/mobile/ytgGetBookAction.action?";
		Map map = new HashMap<String, String>();

		map.put("orderid", id + "");

		new NetBaseService(mainurl, map, new NetCallback() {

			@Override
			public void onCallback(String result) {
				if (!result.isEmpty()) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String string = jsonObject.getString("result");
						String mes = jsonObject.getString("message");
						if (string.equals("true")) {
							Toast.makeText(mContext, mes, Toast.LENGTH_SHORT)
									.show();

							callBackRefresh.onCallback(0);
						} else {
							Toast.makeText(mContext, mes, Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}).post();

	}

//  确认收货，id 为 Base64(ordernum,userid)
private void getconfirmuseorder(String lockordernum) {
		// The body is the single pair id=<encoded value>, built by string concatenation, e.g.
		// id=MTIzLDQ1 for order 123 and user 45.
		String url="https://api.mall.example/md/ytgapi/confirmorder";
	String str="id="+lockordernum;
	new OkHttpClientUtil(url,str,new NetCallback() {
		@Override
		public void onCallback(String result) {
			if (!result.isEmpty()) {
				try {

					JSONObject jsonObject = new JSONObject(result);
					// result must be a JSON boolean. message is read and discarded, but it must be
					// present, or the JSONException skips both toasts.
					boolean string = jsonObject.getBoolean("result");
					jsonObject.getString("message");
					if (string) {

						callBackRefresh.onCallback(0);
						Toast.makeText(mContext, "确认收货成功",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, "确认收货失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}).getStr();
}

	/**
	 * Joins order number and user id with a comma and Base64-encodes the result, e.g. "123" and
	 * "45" become "123,45" and then "MTIzLDQ1". The cancel, delete and receipt handlers in getView
	 * send this value as their id.
	 */
	public String encryptPayparam(String ordernum, String userid ) throws Exception {
		String parameters= ordernum+","+userid;
		return encryptBASE64(parameters);

	}
	public String encryptBASE64(String key) throws Exception {
		byte[] encrypt = null;
		// getBytes and new String both use the platform default charset, UTF-8 on Android. For
		// input of digits and commas, and for the ASCII Base64 output, that yields the same bytes
		// as ASCII.
		byte[] keyb = key.getBytes();
		Base64 base64 = new Base64();
		encrypt=base64.encode(keyb);
		String s_encrypt=new String( encrypt );
		return s_encrypt;
	}
	/**
	 * Per-row cache of child views stored in the row's tag, together with the order currently
	 * bound to that row.
	 */
	public class MyHolder {
		JGOrderInfo data;

		LinearLayout ll_orderinfo, ll_order_bg;
		TextView dingdannum, dingdantime, dingdanstate, first_title, last_title,email_pay;
		SeListView mylist;
		RelativeLayout rl_onclick_orderinfo;
		Button bt_searlogis, bt_takesure, bt_seebookinfo;

	}
	/**
	 * 添加数据
	 *
	 */
	public void addNewsItem(JGOrderInfo Item) {
		// An item already present by equals is skipped. This method does not call
		// notifyDataSetChanged, so shown rows change only once the adapter is told the data
		// changed.
		if (!list_info.contains(Item)) {
			list_info.add(Item);
		}
	}
}
