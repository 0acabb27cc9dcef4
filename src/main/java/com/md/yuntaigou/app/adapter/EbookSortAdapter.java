/*
 * Fills list rows with ebook category entries, one ebook_sort_item view per row. Row views are
 * reused through an EBookSortHolder kept in the view's tag. Each bind writes the entry's parent
 * category name and child category name into the two text views.
 */
package com.md.yuntaigou.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.EbookSortInfo;

import java.util.List;

@SuppressLint("NewApi")
public class EbookSortAdapter extends BaseAdapter {
	private List<EbookSortInfo> ebookSortInfos;
	private Context mContext;

	public EbookSortAdapter(List<EbookSortInfo> ebookSortInfos,
							Context mContext) {
		this.ebookSortInfos = ebookSortInfos;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return ebookSortInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return ebookSortInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		EBookSortHolder holder;
		if (contentView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflated only when nothing is recycled; later binds take the cached holder from the
			// tag.
			contentView = inflater.inflate(R.layout.ebook_sort_item, null);
			holder = new EBookSortHolder();

			holder.parentName = (TextView) contentView
					.findViewById(R.id.parentSort);
			holder.childrenName = (TextView) contentView
					.findViewById(R.id.childrenSort);

			contentView.setTag(holder);
		} else {
			holder = (EBookSortHolder) contentView.getTag();
		}

		// Reassigned on every bind so the holder always matches the row now shown.
		holder.data = ebookSortInfos.get(position);
		holder.parentName.setText(holder.data.getParentSortName());
		holder.childrenName.setText(holder.data.getChildrenSortName());

		return contentView;
	}

	public class EBookSortHolder {
		TextView parentName, childrenName;
		/**
		 * Public, so code that takes the holder from a row view's tag can read the bound entry
		 * directly.
		 */
		public EbookSortInfo data;
	}
}
