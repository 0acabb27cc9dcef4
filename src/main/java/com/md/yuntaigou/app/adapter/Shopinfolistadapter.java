/*
 * Binds selected-book rows with cover, title, author, a single price and a delete button,
 * recycling views through a MyHolder kept in the view tag. When flag is 0, each bind posts a
 * server check. Its reply shows or hides a notice and switches the row overlay, unless the holder
 * has since been rebound to another item. The delete button removes an entry from the shared
 * ShoppingCanst.borlist and installs that list as this adapter's data, which redraws the list.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.model.ShoppingCanst;
import com.md.yuntaigou.app.model.XCBorrowList;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//采购单中图书的list适配器
public class Shopinfolistadapter extends BaseAdapter {
	private List<XCBorrowList> list;// 列表数据
	private Context mContext;// 上下文
	private Handler handler;// 消息队列
	/**
	 * Controls server checking: only a value of 0 makes getView start a check for each row.
	 */
	private int flag;

	public Shopinfolistadapter(Context mContext, List<XCBorrowList> list, int flag) {
		this.mContext = mContext;
		this.list = list;
		this.flag = flag;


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
	public View getView(final int position, View contentView, ViewGroup parent) {
		final MyHolder holder;
		if (contentView == null) {
			contentView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.shopinfo_listitem, null);
			holder = new MyHolder();
			holder.picview = (ImageView) contentView.findViewById(R.id.im_picfile);

			// 书名
			holder.booktitle = (TextView) contentView
					.findViewById(R.id.tv_booktitlei);
			// 作者
			holder.author = (TextView) contentView.findViewById(R.id.tv_author);
			// 价格
			holder.bookprice = (TextView) contentView.findViewById(R.id.tv_price);
			holder.clearTXT = (TextView) contentView.findViewById(R.id.clearTXT);
			holder.fl_dingdaninfoitem = (FrameLayout) contentView.findViewById(R.id.fl_dingdaninfoitem);

			holder.book_price_h = (TextView) contentView.findViewById(R.id.book_price_h);
			holder.pay_bknum = (TextView) contentView.findViewById(R.id.pay_bknum);
			holder.del= (TextView) contentView.findViewById(R.id.del);

			contentView.setTag(holder);
		} else {
			holder = (MyHolder) contentView.getTag();
		}
		// The holder remembers its current item so the callback in getFalse can tell whether a
		// reply is stale.
		holder.data = list.get(position);
		String  str_img = holder.data.getPicfile();
		if (str_img != null) {
			Tools.initLoadPic(mContext, holder.picview, str_img);
		} else {
			// Clearing the image first keeps a cover loaded for a previous item in a recycled row
			// from hiding the no_img background.
			holder.picview.setImageDrawable(null);
			holder.picview.setBackgroundResource(R.drawable.no_img);
		}
		// 书名
		holder.booktitle.setText(holder.data.getBooktitle());
		// 作者
		holder.author.setText("作者:" + holder.data.getAuthor());
		// 价格
		holder.bookprice
				.setText("￥" + holder.data.getBookprice() + "元");
		// The list-price field is hidden here; this list shows only the book price.
		holder.book_price_h.setVisibility(View.GONE);
		if(flag==0){
			getFalse(holder,position);
		}

		// Position captured at bind time; the click removes whatever entry sits at this index when
		// the button is pressed.
		final int p=position;
		holder.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The size check skips removal when the shared list is empty.
				if(ShoppingCanst.borlist.size()>0) {
					ShoppingCanst.borlist.remove(p);
					// After the removal, the shared list becomes this adapter's data and every
					// visible row is rebound. Entries after the removed one shift up; for example,
					// removing index 1 of three entries moves the former index 2 to index 1.
					updateItemsData(ShoppingCanst.borlist);
				}


			}
		});
		return contentView;
	}

	/**
	 * Sends the record id and reader id. A cytype of "0" hides the notice and applies bg_huise2;
	 * any other value shows errorStr and applies bg_huise1. An empty reply is ignored, and a JSON
	 * error is only printed.
	 */
	private void getFalse(final MyHolder holder,final int p) {
		final String url = "http://www.bookshop.example/admin/CybookInfoAction.action?";
		final Map<String, String> map = new HashMap<String, String>();
		// Item bound when the request was made, kept for the staleness check in the callback.
		final XCBorrowList data = holder.data;
		map.put("recordid", String.valueOf(holder.data.getRecordid()));
		map.put("userid", String.valueOf(Reader.getInstance(mContext).getReaderid()));
		NetBaseService netBaseService = new NetBaseService(url, map, new NetCallback() {
			@Override
			public void onCallback(String result) {
				if (!result.isEmpty()) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String cytype = jsonObject.getString("cytype");
						// The row now shows a different item, so this reply must not touch its
						// views.
						if (holder.data != data) {
							return;
						}
						String msg = null;
						if (jsonObject.has("errorStr")) {
							msg = jsonObject.getString("errorStr");

						}
						if (!cytype.equals("0")) {
							holder.clearTXT.setVisibility(View.VISIBLE);
							holder.clearTXT.setText(msg);
							holder.fl_dingdaninfoitem.setForeground(mContext.getResources().getDrawable(R.drawable.bg_huise1));
						} else {
							holder.clearTXT.setVisibility(View.GONE);
							holder.fl_dingdaninfoitem.setForeground(mContext.getResources().getDrawable(R.drawable.bg_huise2));

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		netBaseService.post();

	}

	/**
	 * 计算总价
	 *
	 * @param position
	 * @return
	 */
	private float getTotalPrice(int position) {
		float totalPrice = 0;
		XCBorrowList bean = list.get(position);
		totalPrice += bean.getBookprice();
		return totalPrice;
	}

	/**
	 * 优化内存的类
	 */
	public class MyHolder {
		// 书名
		TextView booktitle;
		// 作者
		TextView author;
		// 价格
		TextView bookprice;
		ImageView picview;//图片控件
		TextView clearTXT;//描述信息
		TextView book_price_h;//原价格的文字及原价格的值
		TextView pay_bknum;//支付中的图书份数
		/**
		 * Delete control; its listener is replaced on every bind so it always refers to the
		 * current position.
		 */
		TextView del;//删除按钮
		FrameLayout fl_dingdaninfoitem;
		XCBorrowList data;

	}

	/**
	 * Swaps in the given list by reference and asks the attached view to rebind all rows;
	 * afterwards the adapter and the caller share that list.
	 */
	public void updateItemsData(List<XCBorrowList> list) {

		this.list = list;
		this.notifyDataSetChanged();
	}

}
