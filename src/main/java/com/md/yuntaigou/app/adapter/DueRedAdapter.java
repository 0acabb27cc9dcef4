/*
 * Shows a list of RedBag entries, one adapter_duered row each, and reuses row views through a
 * MyHolder kept in the view's tag. Each bind sets the entry's name, its money amount as plain text
 * and its limit time prefixed with "有效期至". It also lays the bg_huise1 drawable as a foreground
 * over every row.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.RedBag;

import java.util.List;

public class DueRedAdapter extends BaseAdapter {
	private List<RedBag> list;
	private Context mContext;

	public DueRedAdapter(List<RedBag> list, Context mContext) {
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

		MyHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated only when no recycled view is supplied; the holder saves repeating the
			// findViewById lookups on later binds.
			convertView = inflater.inflate(R.layout.adapter_duered, null);
			holder = new MyHolder();
			holder.img_card = (ImageView) convertView
					.findViewById(R.id.img_card);
			holder.txt_cardname = (TextView) convertView
					.findViewById(R.id.txt_cardname);
			holder.yumoney = (TextView) convertView.findViewById(R.id.yumoney);
			holder.txt_limittime = (TextView) convertView.findViewById(R.id.txt_limittime);
			holder.fl_dingdaninfoitem = (FrameLayout) convertView
					.findViewById(R.id.fl_dingdaninfoitem);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}

		// Reassigned on every bind because the same row view is reused for different positions.
		holder.data = list.get(position);

		String cardname = holder.data.getRedpackname();
		holder.txt_cardname.setText(cardname);
		double yumoney = holder.data.getMoney();
		// The double is printed as Java formats it, so 5 shows as "5.0".
		holder.yumoney.setText(yumoney + "");
		String txt_limittime = holder.data.getLimittime();
		holder.txt_limittime.setText("有效期至" + txt_limittime);
		// Applied on every bind, whatever the entry's data, so all rows carry the same foreground
		// overlay.
		holder.fl_dingdaninfoitem.setForeground(mContext.getResources().getDrawable(R.drawable.bg_huise1));
		return convertView;
	}

	public class MyHolder {
		RedBag data;
		ImageView img_card;
		TextView txt_cardname, yumoney,txt_limittime;
		FrameLayout fl_dingdaninfoitem;
	}

}
