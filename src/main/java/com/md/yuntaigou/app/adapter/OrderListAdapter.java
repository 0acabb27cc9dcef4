/*
 * Lists the line items of an order as rows showing cover, title, price, quantity and return
 * status, plus an action button whose label comes from the item's cancelstatus. Each bind reuses a
 * cached MyHolder, points it at the current item and sets click listeners that read the item only
 * when tapped. The book area opens the book detail page by recordid. The action button opens
 * ExamineActivity when cancelstatus is 0, and ReturnActivity with the item's details otherwise.
 * The orderstatus given to the constructor is used only when the item's cancelstatus matches none
 * of the handled values.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.activity.ExamineActivity;
import com.md.yuntaigou.app.activity.ReturnActivity;
import com.md.yuntaigou.app.model.OrderListModer;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.util.Tools;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	/**
	 * Backing items, held by reference; getCount calls size() on it, so it must not be null.
	 */
	private List<OrderListModer.OrderinfolistEntity> list = null;
	private Context mContext;

	/**
	 * Order status passed to the constructor; getView reads it only after every cancelstatus
	 * branch has failed to match.
	 */
	private int type = 0;
	private String ordernum = "";

	public OrderListAdapter(Context mContext, List<OrderListModer.OrderinfolistEntity> list, int orderstatus,
			String ordernum) {
		this.mContext = mContext;
		this.list = list;
		this.type = orderstatus;
		this.ordernum = ordernum;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolder myHolder;
		// The row layout is inflated and its views looked up only once, with the holder kept in
		// the view's tag; a recycled row skips straight to reading that tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.orderlist_item, null);
			myHolder = new MyHolder();
			myHolder.ll_tobookinfo = (LinearLayout) convertView
					.findViewById(R.id.ll_tobookinfo);
			myHolder.img_book = (ImageView) convertView
					.findViewById(R.id.bt_book_img);
			myHolder.copnum = (TextView) convertView.findViewById(R.id.copnum);
			myHolder.tv_state = (TextView) convertView
					.findViewById(R.id.item_status);
			myHolder.tv_booktitle = (TextView) convertView
					.findViewById(R.id.tv_booktitle);
			myHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			myHolder.tv_shname = (TextView) convertView
					.findViewById(R.id.tv_shname);
			myHolder.ll_onclick_payon = (LinearLayout) convertView
					.findViewById(R.id.ll_onclick_payon);
			myHolder.ly_buytype = (LinearLayout) convertView
					.findViewById(R.id.ly_buytype);
			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}

		// The holder is pointed at the current item on every bind, so listeners on a recycled row
		// act on this item and not on the one it showed before.
		myHolder.data = list.get(position);
		/* listview各个条目的绑定数据 */

		if(Reader.getInstance(mContext).getUserflag().equals("2")){
			myHolder.ly_buytype.setVisibility(View.GONE);
		}else{
			myHolder.ly_buytype.setVisibility(View.VISIBLE);
		}

		// 书图片
		String str_img = myHolder.data.getPicfile();

		// A null picture path shows the loading drawable as the background instead of calling the
		// loader.
		if (str_img != null) {
			Tools.initLoadPic(mContext, myHolder.img_book, str_img);
		} else {
			myHolder.img_book.setBackgroundResource(R.drawable.loading1);
		}
		// 书名
		String booktitle = myHolder.data.getBooktitle();
		myHolder.tv_booktitle.setText(booktitle);

		// 图书价格
		double price = myHolder.data.getBookprice();
		// The double is joined with plain string concatenation, so 12.5 shows as "￥12.5" and 12
		// shows as "￥12.0".
		myHolder.tv_time.setText("￥" + price);

		// 图书数量copynum
		int copnum = myHolder.data.getCopynum();
		myHolder.copnum.setText("x" + copnum);

		// 状态
		String sstr = myHolder.data.getCancelstatusstr();
		myHolder.tv_state.setText(sstr);

		// The branches are tested in order, values 0 to 5 first; the adapter-wide type is
		// consulted only after all of them fail.
		int state = myHolder.data.getCancelstatus();

		if (state == 0) {
			// cancelstatus 等于0的时候为申请退货状态
			myHolder.ll_onclick_payon.setVisibility(View.VISIBLE);
			myHolder.tv_shname.setText("退货状态查看");
		} else if (state == 1) {
			// cancelstatus 等于1的时候为已同意退货状态
			myHolder.ll_onclick_payon.setVisibility(View.VISIBLE);
			myHolder.tv_shname.setText("同意退货");
		} else if (state == 2) {
			// cancelstatus 等于2的时候为已拒绝退货状态.
			myHolder.ll_onclick_payon.setVisibility(View.VISIBLE);
			myHolder.tv_shname.setText("拒绝退货");
		} else if (state == 4) {
			// cancelstatus 等于4的时候为已收到退货的物品状态
			myHolder.ll_onclick_payon.setVisibility(View.VISIBLE);
			myHolder.tv_shname.setText("收到退货物品");
		} else if (state == 5) {
			// cancelstatus 等于5的时候为退货失败状态
			myHolder.ll_onclick_payon.setVisibility(View.VISIBLE);
			myHolder.tv_shname.setText("退货失败");
		} else if (state == 3) {
			myHolder.ll_onclick_payon.setVisibility(View.VISIBLE);
			myHolder.tv_shname.setText("退货");
		} else if (type == 3) {
			myHolder.ll_onclick_payon.setVisibility(View.VISIBLE);
			myHolder.tv_shname.setText("申请退货");
		} else {
			myHolder.ll_onclick_payon.setVisibility(View.GONE);
		}

		// Anonymous listeners need a final reference; they read holder.data when clicked, not when
		// bound.
		final MyHolder holder = myHolder;

		// 去书详情
		myHolder.ll_tobookinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				long recordid = holder.data.getRecordid();
				Tools.gotoPaperbookInfo(mContext, recordid);
			}
		});

		myHolder.ll_onclick_payon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The status is checked again at click time. Status 0 sends only the order item
				// id; every other status also sends picture, title, count, paid amount and
				// recordid for the return screen.
				if (holder.data.getCancelstatus() == 0) {
					Bundle bundle = new Bundle();
					// The numeric id is turned into a string by concatenating it with "".
					bundle.putString("orderinfoid",
							holder.data.getOrderinfoid() + "");
					Tools.gotoActivityAtParams(mContext, ExamineActivity.class,
							bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("orderinfoid",
							holder.data.getOrderinfoid() + "");
					bundle.putString("pic", holder.data.getPicfile());
					bundle.putString("title", holder.data.getBooktitle());
					bundle.putInt("num", holder.data.getCopynum());
					// The amount passed is the paid money, not the unit price shown in the row.
					bundle.putDouble("money", holder.data.getPaymoney());
					bundle.putLong("recordid", holder.data.getRecordid());
					Tools.gotoActivityAtParams(mContext, ReturnActivity.class,
							bundle);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's view lookups together with the item the row currently shows.
	 */
	public class MyHolder {
		OrderListModer.OrderinfolistEntity data;
		LinearLayout ll_tobookinfo;
		ImageView img_book;
		TextView tv_state;
		TextView tv_booktitle;
		TextView tv_time;
		TextView tv_shname;
		LinearLayout ll_onclick_payon;
		TextView copnum;
		LinearLayout ly_buytype;
	}

}
