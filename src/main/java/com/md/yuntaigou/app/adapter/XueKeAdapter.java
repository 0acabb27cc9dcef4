/*
 * Shows subjects as a checkbox list and records each row's ticked state in checkMap, keyed by list
 * position. The constructor marks an entry as checked when its id, as a string, equals any trimmed
 * selectIds value; for example id 7 with selectIds {"3", " 7"} starts ticked. getView sets each
 * recycled checkbox from checkMap and writes the user's changes back. Callers read the final
 * choices through getCheckMap.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.XueKeInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注学科多选列表适配器，已关注的学科初始为选中
 */
public class XueKeAdapter extends BaseAdapter {
	private Context mContext;
	private List<XueKeInfo> listItems;
	/** 位置 → 是否选中 */
	private Map<Integer, Boolean> checkMap = new HashMap<Integer, Boolean>();

	/**
	 * A null selectIds leaves every entry unchecked. checkMap is filled only here, so every
	 * position getView sees must already exist in listItems when the adapter is built.
	 */
	public XueKeAdapter(Context mContext, List<XueKeInfo> listItems, String[] selectIds) {
		this.mContext = mContext;
		this.listItems = listItems;
		for (int i = 0; i < listItems.size(); i++) {
			boolean checked = false;
			if (selectIds != null) {
				String id = String.valueOf(listItems.get(i).getId());
				for (String selectId : selectIds) {
					if (id.equals(selectId.trim())) {
						checked = true;
						break;
					}
				}
			}
			checkMap.put(i, checked);
		}
	}

	/**
	 * Returns the live map rather than a copy; its values change as the user ticks.
	 */
	public Map<Integer, Boolean> getCheckMap() {
		return checkMap;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.widgets_xueke_item, null);
			holder = new ViewHolder();
			holder.cbCheck = (CheckBox) convertView.findViewById(R.id.cbCheckBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Clearing the listener before setChecked keeps the restore of a recycled row from writing
		// into checkMap for the position the old listener captured.
		holder.cbCheck.setOnCheckedChangeListener(null);
		holder.cbCheck.setText(listItems.get(position).getName());
		holder.cbCheck.setChecked(checkMap.get(position));
		holder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// position is the final parameter captured for this bind, so the change goes to
				// the row now shown.
				checkMap.put(position, isChecked);
			}
		});
		return convertView;
	}

	public static class ViewHolder {
		public CheckBox cbCheck;
	}
}
