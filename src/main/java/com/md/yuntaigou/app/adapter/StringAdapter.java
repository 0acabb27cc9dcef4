/*
 * Lists book names with their order status and colours each status by its outcome. A status of
 * "success" or the order-success text shows the purchase-success label in the txt_colordingdan
 * colour. Any other status is shown verbatim in red. Rows are recycled through a MyHolder kept in
 * the view tag.
 */
package com.md.yuntaigou.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.BookNP;

import java.util.List;

//图书名称及状态的list适配器
public class StringAdapter extends BaseAdapter {
	List<BookNP> list;// 列表数据
	private Context mContext;// 上下文


	public StringAdapter(List<BookNP> list, Context mContext) {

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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		final MyHolder holder;
		if (contentView == null) {
			contentView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.sa_adapter, null);
			holder = new MyHolder();

			// 书名
			holder.tv_name = (TextView) contentView.findViewById(R.id.txt_name);
			// 状态
			holder.tv_state = (TextView) contentView.findViewById(R.id.txt_state);

			contentView.setTag(holder);
		} else {
			holder = (MyHolder) contentView.getTag();
		}
		holder.data = list.get(position);
		String name = holder.data.getBookname();
		holder.tv_name.setText(name);
		// getBookstate must not return null, because equals is called on it directly.
		String state = holder.data.getBookstate();
		// Both success values collapse to the same label and colour.
		if(state.equals("success")){
		   holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.txt_colordingdan));
		   holder.tv_state.setText("购买成功");
		}else if(state.equals("下单成功")){
			holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.txt_colordingdan));
			holder.tv_state.setText("购买成功");
		}else{
			// Any other status is treated as a failure text and displayed unchanged, in red.
			holder.tv_state.setTextColor(Color.parseColor("#FF0000"));
			holder.tv_state.setText(state);
		}
		return contentView;
	}



	/**
	 * 优化内存的类
	 */
	public class MyHolder {
		// 书名
		TextView tv_name;
		// 状态
		TextView tv_state;

		/**
		 * Item currently bound to this row.
		 */
		BookNP data;

	}

}
