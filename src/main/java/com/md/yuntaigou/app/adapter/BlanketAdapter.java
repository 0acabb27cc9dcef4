/*
 * Shows a list of borrow-purchase orders. Each row gets a cover, title, price, order time, order
 * number and a status label chosen from the order's status code. Only status 3 shows the row's two
 * buttons. The renew button posts the order description id and shows the server's "result" text in
 * a toast. The confirm button turns the order into a one-item cart entry, puts it in the shared
 * ShoppingCanst.list and opens ShopCarOrderActivity. Every bind also posts a rebate request, and
 * its reply writes reprice and fhzk back into the row's entity. changeZG later copies those two
 * values, so what it sends depends on whether that reply has already arrived.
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
import android.widget.TextView;
import android.widget.Toast;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.activity.ShopCarOrderActivity;
import com.md.yuntaigou.app.model.Borrowcartlist;
import com.md.yuntaigou.app.model.OrderListEntity;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.model.ShoppingCanst;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.DoubleUtil;
import com.md.yuntaigou.app.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BlanketAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderListEntity> list;
	/**
	 * Rebuilt on each confirm tap, so it holds exactly the one item that tap creates;
	 * deleteOrCheckOutShop builds its index string from it.
	 */
	private List<Borrowcartlist> booksParam;
	private List<Borrowcartlist> lists;

	private int zks;
	private double rebatprice;
	

	/**
	 * The caller's list is kept by reference, so items added through addNewsItem, or by the
	 * caller, show up in getCount and getView.
	 */
	public BlanketAdapter(List<OrderListEntity> list,Context mContext) {
		this.list = list;
		this.mContext = mContext;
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

		// Recycled rows keep their holder in the view tag, so findViewById runs once per inflated
		// row rather than on every bind.
		MyHolder myHolder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_blanket, null);
			myHolder = new MyHolder();
			myHolder.first_title = (TextView) convertView.findViewById(R.id.first_title);
			myHolder.dingdantime = (TextView) convertView.findViewById(R.id.dingdantime);
			myHolder.img_book = (ImageView) convertView.findViewById(R.id.bt_book_img);
			myHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_shstate);
			myHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			myHolder.tv_booktitle = (TextView) convertView.findViewById(R.id.tv_booktitle);
			myHolder.bt_takesure = (Button) convertView.findViewById(R.id.bt_takesure);
			myHolder.bt_seebookinfo = (Button) convertView.findViewById(R.id.bt_seebookinfo);
			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		final OrderListEntity data = list.get(position);
		    String str_img = data.getPicfile();
			// A null picture path falls back to the loading drawable as the background instead of
			// loading an image.
			if (str_img!=null) {
				Tools.initLoadPic(mContext, myHolder.img_book, str_img);
			} else {
				myHolder.img_book.setBackgroundResource(R.drawable.loading1);
			}
			
			String booktitle = data.getBooktitle();
			myHolder.tv_booktitle.setText(booktitle);
			String price = data.getPrice();
			// The price string is shown as received, after a yen sign, with no number formatting.
			myHolder.tv_time.setText("￥"+price);
			String timse = data.getCreatetime();
			myHolder.dingdantime.setText("借购时间:"+timse);
			String num = data.getOrdernum();
			myHolder.first_title.setText("订单号:"+num);
			int state = data.getStatus();
			 // Every branch except status 3 hides both buttons explicitly. A recycled row may come
			 // from a status-3 row whose buttons are still visible.
			 if (state == 1) {
				myHolder.tv_state.setText("状态：借购生成");
				myHolder.bt_takesure.setVisibility(View.GONE);
				myHolder.bt_seebookinfo.setVisibility(View.GONE);
			} else if (state == 2) {
				myHolder.tv_state.setText("状态：已发货");
				myHolder.bt_takesure.setVisibility(View.GONE);
				myHolder.bt_seebookinfo.setVisibility(View.GONE);
			}else if (state == 3) {
				myHolder.bt_takesure.setVisibility(View.VISIBLE);
				myHolder.bt_seebookinfo.setVisibility(View.VISIBLE);
				 // The substring spans the whole string, so times equals getSytime(); a
				 // non-numeric value without a leading minus makes Integer.valueOf throw.
				 String times = data.getSytime().substring(0, (data.getSytime().length()));
				if (!times.startsWith("-")) {
					// Both branches build the same text, so "12" and "3" both display as remaining
					// days, e.g. "剩余:12天".
					if (Integer.valueOf(times)<6) {
						myHolder.tv_state.setText("剩余:"+data.getSytime()+"天");
					} else {
						myHolder.tv_state.setText("剩余:"+data.getSytime()+"天");
					}
				} else if (times.startsWith("-")) {
					// Dropping the leading minus sign leaves the number of overdue days, e.g. "-1"
					// gives "1".
					String time = data.getSytime().substring(1, (data.getSytime().length()));
					myHolder.tv_state.setText("已逾期:"+time+"天");
				}
			}else if (state == 4) {
				myHolder.tv_state.setText("书籍已归还");
				myHolder.bt_takesure.setVisibility(View.GONE);
				myHolder.bt_seebookinfo.setVisibility(View.GONE);
			}else if (state == 5) {
				myHolder.tv_state.setText("书籍异常");
				myHolder.bt_takesure.setVisibility(View.GONE);
				myHolder.bt_seebookinfo.setVisibility(View.GONE);
			}else if (state == 6) {
				myHolder.tv_state.setText("借购缺货");
				myHolder.bt_takesure.setVisibility(View.GONE);
				myHolder.bt_seebookinfo.setVisibility(View.GONE);
			}else if (state == 7) {
				myHolder.tv_state.setText("借购取消");
				myHolder.bt_takesure.setVisibility(View.GONE);
				myHolder.bt_seebookinfo.setVisibility(View.GONE);
			}else{
				myHolder.tv_state.setText("未付邮费");
				myHolder.bt_takesure.setVisibility(View.GONE);
				myHolder.bt_seebookinfo.setVisibility(View.GONE);
			}
		// Listeners are set again on every bind so that taps act on this position's entity, not on
		// the entity that first inflated the recycled view.
		myHolder.bt_seebookinfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getXJ(data);
				}
			});
		myHolder.bt_takesure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeZG(data);
				
			}
		});
		// Runs on every bind, including rebinds while scrolling. Each bind sends one request, and
		// each reply updates the same entity that changeZG reads.
		getbookrebate(data);
		return convertView;
	}
	/**
	 * Copies the order into a cart item with cart id 0, buy type 1 and one copy. Double.valueOf on
	 * the price and Long.valueOf on the record id throw NumberFormatException for non-numeric
	 * text.
	 */
	private void changeZG(OrderListEntity data) {
		booksParam =new ArrayList<Borrowcartlist>();
		// The shared static list is replaced rather than added to, so it holds only this item when
		// the activity starts.
		ShoppingCanst.list = new ArrayList<Borrowcartlist>();
		Borrowcartlist params = new Borrowcartlist();
		params.setAuthor("");
		params.setCartid(0);
		params.setBuytype(1);
		params.setCopynum(1);
		params.setPicfile(data.getPicfile());
		params.setBooktitle(data.getBooktitle());
		params.setBookprice(Double.valueOf(data.getPrice()));
		params.setRecordid(Long.valueOf(data.getRecordid()));
		params.setRebateprice(data.getReprice());
		params.setRebate(data.getFhzk());
		params.setKexuan(true);
		params.setOrdernum(data.getOrdernum());
		params.setLocknumber(data.getLocknumber());
		params.setLockordernumber(data.getLockordernumber());
		
		booksParam.add(params);
		ShoppingCanst.list.add(params);
        // With the single item added above, the index string is "0".
        String shopIndex = deleteOrCheckOutShop();
        Intent intent = new Intent(mContext,ShopCarOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("flag","b");
        bundle.putString("shopIndex", shopIndex);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
        
	}

	/**
	 * Posts the reader id and record id. An empty reply shows a "data error" toast. A reply
	 * missing "kcnum", "fhzk" or "zkbookprice" throws JSONException, which is printed, and the
	 * entity keeps its earlier values.
	 */
	private void getbookrebate(final OrderListEntity data) {
		String url ="http://www.bookshop.example/mobile/bookrebate.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", Reader.getInstance(mContext).getReaderid()+"");
		map.put("recordid", data.getRecordid());
		NetBaseService mNetService = new NetBaseService(url, map, new NetCallback() {
			@Override
			public void onCallback(String srt) {
				if(srt.isEmpty()){  
					Toast.makeText(mContext, "数据异常！", Toast.LENGTH_SHORT).show();
			    }else {
					try {
						JSONObject jsonObject = new JSONObject(srt);
						int kcnum = jsonObject.getInt("kcnum");
						int fhzk = jsonObject.getInt("fhzk");
						double zkbookprice = jsonObject.getDouble("zkbookprice");
						double zk = DoubleUtil.div(fhzk, 100.00, 2);
						double price = DoubleUtil.mul(zk, Double.valueOf(data.getPrice()));
						// These are the values changeZG copies into the cart item's rebateprice
						// and rebate.
						data.setReprice(zkbookprice);
						data.setFhzk(fhzk);
					} catch (JSONException e) {
						e.printStackTrace();
					}
			    }
			}
		});
		mNetService.post();
	}
	
	/**
	 * Joins the indices of booksParam with commas and copies each item into lists. For example,
	 * three items give "0,1,2" once the trailing comma is removed, and an empty list gives "". It
	 * must run after booksParam has been filled.
	 */
	private String deleteOrCheckOutShop() {
		StringBuffer sb = new StringBuffer();
		lists = new ArrayList<Borrowcartlist>();
			for (int i = 0; i < booksParam.size(); i++) {
					sb.append(i);
					sb.append(",");
					Borrowcartlist bor = booksParam.get(i);
					lists.add(bor);
			}
		    if (sb.length() > 0) {
			    sb.deleteCharAt(sb.length() - 1);
			}
		return sb.toString();
	}
	/**
	 * Posts the order description id. A non-empty reply has its "result" string shown in a toast,
	 * an empty reply is ignored, and a JSON error is only printed.
	 */
	private void getXJ(OrderListEntity data) {
		String url ="http://www.bookshop.example/mobile/yydRenew.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderid", data.getOrderdescid()+"");
		NetBaseService mNetService = new NetBaseService(url, map, new NetCallback() {
			@Override
			public void onCallback(String srt) {
				if(srt.isEmpty()){  
			     }else {
			    	 try {
			    		 JSONObject jsonObject = new JSONObject(srt);
			    		 String msg = jsonObject.getString("result");
			    		 Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
			     }
			}
		});
		mNetService.post();
	}
	/**
	 * Duplicates are detected with equals. The adapter is not notified here, so the caller must
	 * refresh the list view.
	 */
	public void addNewsItem(OrderListEntity Item) {
		if (!list.contains(Item)) {
			list.add(Item);
		}
	}

	public class MyHolder {
		TextView first_title;
		TextView dingdantime;
		ImageView img_book;
		TextView tv_state;
		TextView tv_time;
		TextView tv_booktitle;
		TextView xj_book;
		Button bt_takesure;
		Button bt_seebookinfo;
	}

}
