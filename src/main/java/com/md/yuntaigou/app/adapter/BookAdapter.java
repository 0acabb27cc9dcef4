/*
 * Shows one book per cell, with title, cover and a reading-state badge, for items of type
 * BookInfor held by AdapterHelper. The cover URL is first passed through Tools.parseBookPicURL and
 * then loaded by the cell's progress image view, with the empty drawable as a fallback. Views are
 * cached in a holder stored in the view tag.
 */
package com.md.yuntaigou.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalroro.android.common.AdapterHelper;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.BookInfor;
import com.md.yuntaigou.app.util.Tools;
import com.md.yuntaigou.app.widget.ImageViewLoaderWidthProgress;

import java.util.List;

@SuppressLint("NewApi")
public class BookAdapter extends AdapterHelper {
	int type = 0;

	public BookAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.adapter_book, null);
			holder.bookImg = (ImageViewLoaderWidthProgress) convertView
					.findViewById(R.id.ivbookshelf_Cover);
			holder.bookTitle = (TextView) convertView
					.findViewById(R.id.tvbookshelf_title);
			holder.readStateImageView = (ImageView) convertView
					 .findViewById(R.id.readStateImageView);
			// 使用了中间商模式，将convertView和holder对象绑定在一起
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null item skips all binding, so a recycled cell keeps showing the previous book.
		BookInfor bean = (BookInfor) getItem(position);
		if (bean != null) {
			holder.bookTitle.setText(bean.booktitle);
			
			String str_image = bean.picurl;
			str_image = Tools.parseBookPicURL(str_image);
			holder.bookImg.loadImage(str_image,R.drawable.empty);
			
			// The value -1 hides the badge, and 0, 1 and 2 show the not-started, reading and
			// finished drawables. Any other value leaves the badge as the recycled cell had it.
			int readState=bean.paperReadState;
			if (readState==-1) {//-1:未搜索到阅读记录,不显示此标
				holder.readStateImageView.setVisibility(View.GONE);
				holder.readStateImageView.setImageResource(R.drawable.read_after);
				
			}else if (readState==0) {//0:未开始阅读
				holder.readStateImageView.setVisibility(View.VISIBLE);
				holder.readStateImageView.setImageResource(R.drawable.read_befor);
				
			}else if (readState==1) {//1:阅读中            
				holder.readStateImageView.setVisibility(View.VISIBLE);
				holder.readStateImageView.setImageResource(R.drawable.read_ing);
				
			}else if (readState==2) {//2:已完成 
				holder.readStateImageView.setVisibility(View.VISIBLE);
				holder.readStateImageView.setImageResource(R.drawable.read_after);
			}
		}

		return convertView;
	}

	private String getPercent(String percent) {
		return percent + "%";
	}

	static class ViewHolder {
		ImageViewLoaderWidthProgress bookImg;
		TextView bookTitle;
		RelativeLayout imgBorder;
		TextView bookSchedule;
		ImageView readStateImageView;
	}
}
