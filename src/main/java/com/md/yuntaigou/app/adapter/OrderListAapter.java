/*
 * Shows a user's orders as list rows: order number, time and status text, plus the title, cover,
 * price and return status of the order's first book line, and two action buttons whose labels and
 * actions follow the numeric order status. Button taps open the logistics or payment screen, or,
 * after a confirm dialog, post a cancel, confirm-receipt or delete request keyed by the order's
 * lock number. On a success reply the adapter calls onCallback(0) on its CallBackRefresh owner so
 * that owner can reload the list. A return bar opens either a return form or a review screen, and
 * getView resets the shared button-type fields for each row before it reads them.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.activity.ExamineActivity;
import com.md.yuntaigou.app.activity.OrderLogisticsActivity;
import com.md.yuntaigou.app.activity.PayActionActivity;
import com.md.yuntaigou.app.activity.ReturnActivity;
import com.md.yuntaigou.app.fragment.order.OrderSortFragment;
import com.md.yuntaigou.app.model.OrderListModer;
import com.md.yuntaigou.app.service.CallBackRefresh;
import com.md.yuntaigou.app.service.ConfirmDialogCallback;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.Tools;
import com.md.yuntaigou.app.widget.SeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表adapter
 *
 */
public class OrderListAapter extends BaseAdapter {

	/**
	 * The rows to show; getView reads element position, and addNewsItem appends to this same list.
	 */
	private List<OrderListModer> list;
	private OrderListAdapter adapter;
	private Context mContext;
	/**
	 * Either the Context or the fragment, cast in the constructor; success replies from the
	 * delete, cancel and confirm requests call onCallback(0) on it.
	 */
	private CallBackRefresh callBackRefresh;
	/**
	 * 两个按钮随订单状态所做的事，每行绑定时重设：bttype1 左键 1 取消订单 2 查看物流；
	 * bttype2 右键 1 去支付 2 确认收货 3 删除订单；0 为该状态下不做事，按钮隐藏。
	 */
	private int bttype1, bttype2;// 权限
	private OrderSortFragment context;
	private List<OrderListModer.OrderinfolistEntity> listinfo;

	/**
	 * The context itself must implement CallBackRefresh, or the cast throws ClassCastException.
	 */
	public OrderListAapter(List<OrderListModer> list, Context context) {
		this.list = list;
		this.mContext = context;
		callBackRefresh = (CallBackRefresh) context;
	}

	/**
	 * Here the fragment must implement CallBackRefresh; the Context is still the one used for
	 * inflating rows, dialogs, toasts and starting activities.
	 */
	public OrderListAapter(List<OrderListModer> list, Context context,
			OrderSortFragment orderSortFragment) {
		this.list = list;
		this.mContext = context;
		this.context = orderSortFragment;
		callBackRefresh = (CallBackRefresh) orderSortFragment;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder myHolder = null;
		// Inflates the layout and looks up views only for a new row; a recycled row reuses the
		// holder stored in its tag.
		if (null == convertView) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_orderlist, null);
			myHolder = new MyHolder();
			myHolder.dingdannum = (TextView) convertView
					.findViewById(R.id.dingdannum);
			myHolder.dingdantime = (TextView) convertView
					.findViewById(R.id.dingdantime);

			myHolder.bt_takesure = (Button) convertView
					.findViewById(R.id.bt_takesure);
			myHolder.bt_seebookinfo = (Button) convertView
					.findViewById(R.id.bt_seebookinfo);

			myHolder.ll_onclick_payon = (LinearLayout) convertView
					.findViewById(R.id.ll_onclick_payon);
			myHolder.bt_book_img = (ImageView) convertView
					.findViewById(R.id.bt_book_img);
			myHolder.tv_booktitle = (TextView) convertView
					.findViewById(R.id.tv_booktitle);
			myHolder.tv_shstate = (TextView) convertView
					.findViewById(R.id.tv_shstate);
			myHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			myHolder.tv_shname = (TextView) convertView
					.findViewById(R.id.tv_shname);

			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		// The click listeners below read the order from the holder, not from this position, so the
		// holder must be rebound here on every call.
		myHolder.data = list.get(position);
		// 订单编号
		String num = myHolder.data.getOrdernum();
		myHolder.dingdannum.setText("订单号:" + num);
		// 生成订单的时间
		String time = myHolder.data.getAddtime();
		myHolder.dingdantime.setText("时间:" + time);

		// 订单状态
		final int status = myHolder.data.getOrderstatus();
		// Both are reset first so values from the previously bound row cannot carry over; a status
		// outside the listed ones keeps both at 0 and hides both buttons. For status 3, bttype1
		// and bttype2 both become 2, so the left button reads 查看物流 and the right one 确认收货.
		bttype1 = 0;
		bttype2 = 0;
		if (status == 0) {
			bttype1 = 1;// 未支付（去支付/取消订单）
			bttype2 = 1;
		} else if (status == 1) {// 待发货（取消订单）
			bttype1 = 1;
		} else if (status == 2) {// 已完成（查看物流）
			bttype1 = 2;
		} else if (status == 3) {// 已发货（确认收货/查看物流）
			bttype1 = 2;
			bttype2 = 2;
		} else if (status == 4) {
			bttype1 = 2;
			bttype2 = 2;
		} else if (status == 5) {// 删除
			bttype2 = 3;
		} else if (status == -1) {
			bttype1 = 2;
			bttype2 = 1;
		}
		myHolder.bt_takesure.setVisibility(bttype1 == 0 ? View.GONE : View.VISIBLE);
		// When bttype1 is 0 the text falls to 查看物流, but that button is hidden.
		myHolder.bt_takesure.setText(bttype1 == 1 ? "取消订单" : "查看物流");
		myHolder.bt_seebookinfo.setVisibility(bttype2 == 0 ? View.GONE : View.VISIBLE);
		myHolder.bt_seebookinfo.setText(bttype2 == 1 ? "去支付" : bttype2 == 2 ? "确认收货" : "删除订单");

		// A final copy that the anonymous listeners can capture; when tapped they read
		// holder.data, which is the order last bound to this row.
		final MyHolder holder = myHolder;

		// The action branches on status directly, in line with the labels set above: statuses 0
		// and 1 cancel after a confirm dialog, and statuses 2, 3, 4 and -1 open logistics with the
		// order number.
		myHolder.bt_takesure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (status == 0 || status == 1) {
					Tools.showConfirmDialog(mContext, "取消订单？", mContext
							.getString(R.string.dialogCancelBotton), mContext
							.getString(R.string.dialogOKBotton),
							new ConfirmDialogCallback() {
								@Override
								public void onLeftCallback() {

								}

								@Override
								public void onRightCallback() {
									String lockordernum = holder.data
											.getLockordernum();
									getcancel(lockordernum);
								}
							});

				} else if (status == 2) {
					String order = String.valueOf(holder.data.getOrdernum());
					Intent intent = new Intent(mContext,
							OrderLogisticsActivity.class);
					intent.putExtra("ordernum", order);
					mContext.startActivity(intent);
				} else if (status == 3) {
					String order = String.valueOf(holder.data.getOrdernum());
					Intent intent = new Intent(mContext,
							OrderLogisticsActivity.class);
					intent.putExtra("ordernum", order);
					mContext.startActivity(intent);
				} else if (status == 4) {
					String order = String.valueOf(holder.data.getOrdernum());
					Intent intent = new Intent(mContext,
							OrderLogisticsActivity.class);
					intent.putExtra("ordernum", order);
					mContext.startActivity(intent);
				} else if (status == -1) {
					String order = String.valueOf(holder.data.getOrdernum());

					Intent intent = new Intent(mContext,
							OrderLogisticsActivity.class);
					intent.putExtra("ordernum", order);
					mContext.startActivity(intent);

				}
			}
		});
		// Statuses 0 and -1 open payment, 3 and 4 confirm receipt, and 5 deletes; statuses 1 and 2
		// have no branch, and their right button is hidden.
		myHolder.bt_seebookinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (status == 0) {
					String ordernum = String.valueOf(holder.data.getOrdernum());
					final double paymoney = holder.data.getPaymoney();
					Intent intent = new Intent(mContext,
							PayActionActivity.class);
					final Bundle bundle = new Bundle();
					bundle.putString("ordernum", ordernum);
					// The amount is passed as the text of the double, so 30 becomes "30.0" and
					// 25.5 becomes "25.5".
					bundle.putString("paymoney",
							new StringBuilder(String.valueOf(paymoney))
									.toString());

					// Only the status 0 path adds zg; the status -1 path below sends ordernum and
					// paymoney alone.
					bundle.putString("zg", "0");

					intent.putExtras(bundle);
					mContext.startActivity(intent);
				} else if (status == 3) {
					Tools.showConfirmDialog(mContext, "确认收货？", mContext
							.getString(R.string.dialogCancelBotton), mContext
							.getString(R.string.dialogOKBotton),
							new ConfirmDialogCallback() {
								@Override
								public void onLeftCallback() {

								}

								@Override
								public void onRightCallback() {
									String lockordernum = holder.data
											.getLockordernum();
									getconfirmuseorder(lockordernum);
								}
							});
				} else if (status == 5) {
					Tools.showConfirmDialog(mContext, "确认删除？", mContext
							.getString(R.string.dialogCancelBotton), mContext
							.getString(R.string.dialogOKBotton),
							new ConfirmDialogCallback() {
								@Override
								public void onLeftCallback() {

								}

								@Override
								public void onRightCallback() {
									String lockordernum = holder.data
											.getLockordernum();
									deletes(lockordernum);
								}
							});
				} else if (status == 4) {
					Tools.showConfirmDialog(mContext, "确认收货？", mContext
							.getString(R.string.dialogCancelBotton), mContext
							.getString(R.string.dialogOKBotton),
							new ConfirmDialogCallback() {
								@Override
								public void onLeftCallback() {

								}

								@Override
								public void onRightCallback() {
									String lockordernum = holder.data
											.getLockordernum();
									getconfirmuseorder(lockordernum);
								}
							});
				} else if (status == -1) {

					String ordernum = String.valueOf(holder.data.getOrdernum());
					final double paymoney = holder.data.getPaymoney();
					Intent intent = new Intent(mContext,
							PayActionActivity.class);
					final Bundle bundle = new Bundle();
					bundle.putString("ordernum", ordernum);
					bundle.putString("paymoney",
							new StringBuilder(String.valueOf(paymoney))
									.toString());

					intent.putExtras(bundle);
					mContext.startActivity(intent);

				}

			}
		});

		final int orderstatus = myHolder.data.getOrderstatus();
		listinfo = new ArrayList<OrderListModer.OrderinfolistEntity>();
		listinfo = myHolder.data.getOrderinfolist();
		myHolder.ll_onclick_payon.setVisibility(View.VISIBLE);
		// Row details come from the first order-info entry only, so every order needs at least
		// one; an empty list throws IndexOutOfBoundsException here.
		final int state = listinfo.get(0).getCancelstatus();
		// 退货状态，文字由 getCancelstatusstr 给出
		String cancelstr = listinfo.get(0).getCancelstatusstr();
		// Return states 0 to 5 all show the text supplied by getCancelstatusstr; any other state
		// shows 申请退货 when the order status is 2 and hides the bar otherwise.
		if (state == 0) {
			myHolder.ll_onclick_payon.setVisibility(View.VISIBLE);
			myHolder.tv_shname.setText(cancelstr);
		} else if (state == 1) {
			myHolder.ll_onclick_payon.setVisibility(View.VISIBLE);
			myHolder.tv_shname.setText(cancelstr);
		} else if (state == 2) {
			myHolder.ll_onclick_payon.setVisibility(View.VISIBLE);
			myHolder.tv_shname.setText(cancelstr);
		} else if (state == 4) {
			myHolder.ll_onclick_payon.setVisibility(View.VISIBLE);
			myHolder.tv_shname.setText(cancelstr);
		} else if (state == 5) {
			myHolder.ll_onclick_payon.setVisibility(View.VISIBLE);
			myHolder.tv_shname.setText(cancelstr);
		} else if (state == 3) {
			myHolder.ll_onclick_payon.setVisibility(View.VISIBLE);
			myHolder.tv_shname.setText(cancelstr);
		} else {
			if (orderstatus == 2) {
				myHolder.ll_onclick_payon.setVisibility(View.VISIBLE);
				myHolder.tv_shname.setText("申请退货");
			} else {
				myHolder.ll_onclick_payon.setVisibility(View.GONE);
			}
		}
		final String str_img;
		str_img = listinfo.get(0).getPicfile();
		// Without a picture path, the placeholder is set as the background instead of loading an
		// image.
		if (str_img != null) {
			Tools.initLoadPic(mContext, myHolder.bt_book_img, str_img);
		} else {
			myHolder.bt_book_img.setBackgroundResource(R.drawable.loading1);
		}
		final String booktitle = listinfo.get(0).getBooktitle();
		myHolder.tv_booktitle.setText(booktitle);
		double price = listinfo.get(0).getBookprice();
		// The price is concatenated as a double, so 12.5 shows as ￥12.5 and 12 as ￥12.0.
		myHolder.tv_time.setText("￥" + price);

		// The status text is shown as the model gives it; the numeric status only drives the
		// buttons.
		String statussst = myHolder.data.getOrderstatusstr();
		myHolder.tv_shstate.setText(statussst);

		final int booknums = myHolder.data.getOrderinfolist().get(0).getSfsl();
		final long recordid = listinfo.get(0).getRecordid();

		myHolder.ll_onclick_payon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only order status 2 with return state exactly -1 opens the return form, which
				// gets item id, picture, title, count, paid amount and record id. Every other
				// case, including return states 0 to 5, opens the review screen with only the id,
				// picture and title.
				if (orderstatus == 2 && state == -1) {

					Bundle bundle = new Bundle();
					bundle.putString("orderinfoid", new StringBuilder(
					// 订单的商品实体ID
							String.valueOf(holder.data.getOrderdescid()))
							.toString());
					bundle.putString("pic", str_img);
					bundle.putString("title", booktitle);
					bundle.putInt("num", booknums);
					bundle.putDouble("money", holder.data.getPaymoney());
					bundle.putLong("recordid", recordid);
					Tools.gotoActivityAtParams(mContext, ReturnActivity.class,
							bundle);

				} else {
					Bundle bundle = new Bundle();
					bundle.putString("pic", str_img);
					bundle.putString("title", booktitle);
					bundle.putString(
							"orderinfoid",
							new StringBuilder(
									String.valueOf(holder.data.getOrderdescid()))
									.toString());
					Tools.gotoActivityAtParams(mContext,
							ExamineActivity.class, bundle);
				}
			}
		});
		return convertView;
	}

	/**
	 * 删除
	 */
	private void deletes(String id) {
		String url = "http://www.bookmall.example/mobile/delorder.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", new StringBuilder(String.valueOf(id)).toString());
		new NetBaseService(url, map, new NetCallback() {
			public void onCallback(String result) {
				// An empty reply is dropped with no message. Otherwise the reply needs string
				// fields result and message; only a result equal to success triggers the refresh,
				// and the server message is shown in both cases.
				if (!result.isEmpty()) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String result2 = jsonObject.getString("result");
						String message = jsonObject.getString("message");
						if (result2.equals("success")) {
							callBackRefresh.onCallback(0);
							Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(mContext, message,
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
	 * Confirms receipt for the order with the given lock number; the right button reaches this for
	 * statuses 3 and 4.
	 */
	private void getconfirmuseorder(String lockordernum) {
		String url = "https://api.mall.example/md/ytgapi/confirmorder";
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", lockordernum);
		new NetBaseService(url, map, new NetCallback() {
			public void onCallback(String result) {
				if (!result.isEmpty()) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Here result is read as a boolean and the toast texts are fixed; a
						// missing or non-boolean result goes to the JSONException branch and shows
						// no toast.
						if (jsonObject.getBoolean("result")) {
							callBackRefresh.onCallback(0);
							Toast.makeText(mContext, "确认收货成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, "确认收货失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).post();
	}

	/**
	 * Handles the request and reply the same way as deletes, but against the cancel endpoint, with
	 * the lock order number as id.
	 */
	private void getcancel(String lockordernum) {
		String url = "http://www.bookmall.example/mobile/canceluserorder.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", new StringBuilder(String.valueOf(lockordernum))
				.toString());
		new NetBaseService(url, map, new NetCallback() {
			public void onCallback(String result) {
				if (!result.isEmpty()) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String result2 = jsonObject.getString("result");
						String message = jsonObject.getString("message");
						if (result2.equals("success")) {
							callBackRefresh.onCallback(0);
							Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(mContext, message,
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
	 * @description 添加数据项目
	 * @param Item
	 *            item实体
	 */
	public void addNewsItem(OrderListModer Item) {
		// Skips an item already present by equals, so adding the same order twice keeps one row;
		// nothing here notifies the list view of the change.
		if (!list.contains(Item)) {
			list.add(Item);
		}
	}

	/**
	 * Holds a row's views plus the order currently bound to it; it is stored as the row's tag and
	 * rebound on every getView.
	 */
	public class MyHolder {
		TextView dingdannum, dingdantime, dingdanstate, first_title,
				last_title, email_pay;
		LinearLayout ll_orderinfo, ll_onclick_payon;
		ImageView bt_book_img;
		TextView tv_booktitle, tv_shstate, tv_time, tv_shname;

		Button bt_takesure, bt_seebookinfo;

		SeListView mylist;

		OrderListModer data;
	}

}
