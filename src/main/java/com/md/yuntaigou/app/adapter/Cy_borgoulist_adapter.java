/*
 * Fills the rows of a list with order records (JGInfojson), one orderlist_item layout per row.
 * Each row view is inflated once, and its child views are cached in a MyHolder stored as the
 * view's tag. Every call to getView then rebinds the cached views to the record at that position:
 * cover, title, price, copy count, buy type, cancel status and order status. Tapping the book area
 * opens book details using the record id. getXJ posts a renew request for one row's order and
 * shows the server's "result" text as a toast.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.JGInfojson;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Cy_borgoulist_adapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Stored by reference and not copied, so getCount, getItem and getView always read the
	 * caller's current list contents.
	 */
	private List<JGInfojson> list;

	public Cy_borgoulist_adapter(Context mContext, List<JGInfojson> list) {
		this.mContext = mContext;
		this.list = list;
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
		// The id is just the position, so ids shift whenever items are inserted or removed ahead
		// of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder;
		// Inflation and the findViewById lookups run only when there is no recycled view; later
		// binds fetch the same views from the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With a null parent, the root element's layout_* attributes are not applied to the
			// inflated row.
			convertView = inflater.inflate(R.layout.orderlist_item, null);
			holder = new MyHolder();
			holder.ll_tobookinfo = (LinearLayout) convertView
					.findViewById(R.id.ll_tobookinfo);
			holder.img_book = (ImageView) convertView
					.findViewById(R.id.bt_book_img);
			holder.copnum = (TextView) convertView.findViewById(R.id.copnum);
			holder.tv_state = (TextView) convertView
					.findViewById(R.id.item_status);
			holder.tv_booktitle = (TextView) convertView
					.findViewById(R.id.tv_booktitle);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_shname = (TextView) convertView
					.findViewById(R.id.tv_shname);
			holder.tv_buytype = (TextView) convertView
					.findViewById(R.id.tv_buytype);
			holder.ly_buytype = (LinearLayout) convertView
					.findViewById(R.id.ly_buytype);

			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}

		// The holder's data is reassigned on every bind, so the click listener below always sees
		// the record the row currently shows.
		holder.data = list.get(position);

		// 封面
		String str_img = holder.data.getPicfile();
		// Only a null picture path gets the loading1 background directly; any other value, even an
		// empty string, is passed to Tools.initLoadPic.
		if (str_img != null) {
			Tools.initLoadPic(mContext, holder.img_book, str_img);
		} else {
			holder.img_book.setBackgroundResource(R.drawable.loading1);
		}

		// 书名
		String booktitle = holder.data.getBooktitle();
		holder.tv_booktitle.setText("书名：" + booktitle);

		// 价格
		double price = holder.data.getPaymoney();
		// The double is appended as Java prints it, so 12 shows as "￥12.0" and 12.5 as "￥12.5".
		holder.tv_time.setText("￥" + price);

		// 数量
		int num = holder.data.getCopynum();
		holder.copnum.setText("x" + num);

		// The buy-type row is hidden only when the reader's user flag is exactly the string "2";
		// any other flag shows it.
		if (Reader.getInstance(mContext).getUserflag().equals("2")) {
			holder.ly_buytype.setVisibility(View.GONE);
		} else {
			holder.ly_buytype.setVisibility(View.VISIBLE);
		}
		int buytypt = holder.data.getBuytype();
		// Buy type 0 is labelled "0元借购" and type 1 "个人购买", each with its own text colour.
		if (buytypt == 0) {
			holder.tv_buytype.setText("0元借购");
			holder.tv_buytype.setTextColor(Color.parseColor("#89DB9A"));
		} else if (buytypt == 1) {
			holder.tv_buytype.setText("个人购买");
			holder.tv_buytype.setTextColor(Color.parseColor("#FF8B32"));
		}

		// 订单状态
		int orderstatus = holder.data.getStatus();

		String cancelsrt = holder.data.getCancelstatusstr();
		holder.tv_shname.setText(cancelsrt);

		// 借阅状态
		String statusstr = holder.data.getOrderstatusstr();
		holder.tv_state.setText("" + statusstr);

		// Gives the anonymous listener a final reference to capture; it reads data at click time,
		// not at bind time.
		final MyHolder myHolder = holder;
		// 图书详细信息
		holder.ll_tobookinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long id = myHolder.data.getRecordid();
				// The record id, not the position, picks the book whose details are opened.
				Tools.gotoPaperbookInfo(mContext, id);
			}
		});


		return convertView;
	}

	/**
	 * 续借
	 */
	private void getXJ(MyHolder myHolder) {
		String url = "http://www.bookshop.example/mobile/yydRenew.action?";
		Map<String, String> params = new HashMap<String, String>();
		// The order is identified by its orderdescid, sent as a decimal string.
		params.put("orderid", myHolder.data.getOrderdescid() + "");

		NetBaseService service = new NetBaseService(url, params,
				new NetCallback() {

					@Override
					public void onCallback(String result) {
						// An empty response is ignored; malformed JSON or a missing "result" key
						// throws JSONException, which is only logged, so no toast appears.
						if (!result.isEmpty()) {
							try {
								JSONObject obj = new JSONObject(result);
								String message = obj.getString("result");
								Toast.makeText(mContext, message,
										Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
		// Nothing is sent until post() is called; the toast appears later, from the callback.
		service.post();
	}

	public class MyHolder {
		JGInfojson data;
		ImageView img_book;
		TextView copnum, tv_state, tv_booktitle, tv_time, tv_shname,
				tv_buytype, tv_name, xj_book;
		LinearLayout ll_tobookinfo, ly_buytype;
	}
}
