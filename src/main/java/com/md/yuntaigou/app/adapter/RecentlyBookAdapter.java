/*
 * Binds e-book entries from AdapterHelper into rows. Each row shows a cover, a badge, reading
 * progress, a "read N%" line and a download hint. The inflater and items come from AdapterHelper.
 * Each bind reads a BookInfor and derives a whole-number percentage from its rate string. For
 * borrow status "0" it appends the remaining borrow days. Cover URLs without an http prefix are
 * rewritten in place on the bean before loading.
 */
package com.md.yuntaigou.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalroro.android.common.AdapterHelper;
import com.dalroro.android.common.utils.StringUtils;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.BookInfor;
import com.md.yuntaigou.app.util.MyLog;
import com.md.yuntaigou.app.util.Tools;
import com.md.yuntaigou.app.widget.ImageViewLoaderWidthProgress;

import java.io.File;
import java.util.List;

public class RecentlyBookAdapter extends AdapterHelper {

	private int bookWidth;
	private int bookHeight;

	public RecentlyBookAdapter(Context context, List<?> datas, int bookWidth,
			int bookHeight) {
		super(context, datas);
		this.bookWidth = bookWidth;
		this.bookHeight = bookHeight;

	}

	/**
	 * Public field overwritten on every getView call, so it refers to the holder of the row bound
	 * most recently.
	 */
	public ViewHolder holder = null;
	private String TAG = "RecentlyBookAdapter";
	

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.bs_ebook_item, null);
			holder.bookImg = (ImageViewLoaderWidthProgress) convertView.findViewById(R.id.ivCover);
			holder.biaoQianImageView = (ImageView) convertView.findViewById(R.id.bookStateImageView);
			holder.bookSchedule = (ProgressBar) convertView.findViewById(R.id.bookReadProgressBar);
			holder.downloadTip = (LinearLayout) convertView.findViewById(R.id.downloadTip);
			holder.bookTitle = (TextView) convertView.findViewById(R.id.tvbook_title);
			holder.DaysRemaining = (TextView) convertView.findViewById(R.id.tvDays_Remaining);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null item skips all binding, so the row is returned with whatever it showed before.
		final BookInfor bean = (BookInfor) getItem(position);
		if (bean != null) {
			/**
			 * 判断这本电子书的类型 ,分别进行显示
			 */
			String borrowStateStr = bean.IsEbookStatus;
			/**
			 *  将bean.rate 转换成为整型数字
			 */
			int rateInt = 0;
			// A rate of "nan" is written back into the bean as "0.00", so the later parse for the
			// progress bar also succeeds. floor truncates, so "37.8" gives 37 and the text
			// "已读37%".
			if(bean.rate != null && bean.rate.length() > 0){
				if("nan".equals(bean.rate)){
					bean.rate="0.00";
				}
				System.out.println("bean.........:" +bean.rate );
				rateInt = (int) Math.floor(Double.parseDouble(bean.rate));
			
			}
			String DaysRemainingText = "已读"+rateInt + "%";
			int RemainingDatas;
			// 判断类型为轻松借,需要显示还有多少天
			if (borrowStateStr.equals("0")) {
				loadImage(null, holder.biaoQianImageView, null, R.drawable.borrow);
				String borrowTime = bean.borrowTime;
				if (borrowTime != null && !borrowTime.equals("")) {
					// A null or empty borrow time is only logged, and the text keeps just the
					// percentage.
					RemainingDatas = Tools.countDaysRemaining(borrowTime);
					DaysRemainingText += "/借余" +RemainingDatas+"天";
				}else{
					MyLog.e(TAG, "没有借阅时间！");
				}
				// 借阅有效期
				holder.DaysRemaining.setVisibility(View.VISIBLE);
				holder.DaysRemaining.setText(DaysRemainingText);
			} else if (borrowStateStr.equals("1")) {
				loadImage(null, holder.biaoQianImageView, null, R.drawable.try_read);
				holder.DaysRemaining.setVisibility(View.VISIBLE);
				holder.DaysRemaining.setText(DaysRemainingText);
			} else {
				loadImage(null, holder.biaoQianImageView, null, R.drawable.try_read);
				holder.DaysRemaining.setVisibility(View.VISIBLE);
				holder.DaysRemaining.setText(DaysRemainingText);
			}

			/* 判断是否需要显示downloadTip的显示或者消失 */
			String isShowStatusString = bean.bookPath;
			// The download hint is shown only when a path is set, no file exists there, and
			// IsSelect is 1.
			if (isShowStatusString != null) {
				File file = new File(isShowStatusString);
				boolean bleBoo = !file.exists();
				if (bleBoo && bean.IsSelect == 1) {
					holder.downloadTip.setVisibility(View.VISIBLE);
				}
			}
			/* 显示阅读进度 */
			if (!StringUtils.isEmpty(bean.rate)){
				// Uses the same truncated value as the text; a rate of "nan" has already become
				// "0.00" at this point.
				int progress = (int) Math.floor(Double.parseDouble(bean.rate));
				holder.bookSchedule.setProgress(progress);
			}
			holder.bookTitle.setText(bean.booktitle);
			try {
				String str_image = bean.picurl;
				if (null != str_image && str_image.length() > 0) {
					// Strings shorter than four characters make substring throw, which the catch
					// below turns into loading picurl unchanged.
					if (!str_image.substring(0, 4).equals("http")) {
						// The bean itself is changed, so a later bind of the same item sees the
						// http prefix and loads it directly.
						bean.picurl = "http://images.example/coverimages/"+ bean.picurl;
						// The regex "\\\\" matches one backslash, so a relative path such as
						// "a\b.jpg" ends up with forward slashes.
						bean.picurl = bean.picurl.replaceAll("\\\\", "/");
						holder.bookImg.loadImage(bean.picurl, R.drawable.empty);
					} else {
						holder.bookImg.loadImage(bean.picurl, R.drawable.empty);
					}
				} else {
					holder.bookImg.loadImage(bean.picurl, R.drawable.empty);
				}
			} catch (Exception e) {
				holder.bookImg.loadImage(bean.picurl, R.drawable.empty);
				e.printStackTrace();
			}
		}
		return convertView;
	}

	/**
	 * "0%" gives the unread label; any other value gets "%" appended, so "50" becomes "已读:50%".
	 */
	private String getPercent(String percent) {
		if (percent.equals("0%")) {
			return "未读:";
		} else {
			return "已读:" + percent + "%";
		}
	}

	/* ViewHolder */
	public class ViewHolder {
		public RelativeLayout imgBorder;
		public LinearLayout downloadTip;
		public ImageViewLoaderWidthProgress bookImg;
		public ImageView biaoQianImageView;
		public ProgressBar bookSchedule;
		public TextView bookTitle;
		public TextView DaysRemaining;
	}

}
