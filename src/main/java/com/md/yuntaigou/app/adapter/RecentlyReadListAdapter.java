/*
 * Shows recently read items as rows with name, author, last chapter, an icon and a "new issue"
 * badge. getView inflates or reuses a row and stores its ViewCache in the tag. It then sets a
 * click listener that starts the CMRead magazine reader for entries whose contentType is not "1",
 * and calls bindView. bindView reads the cache back from the tag, so the tag must be set first.
 * http icons are drawn only after addUrlToUri has mapped their URL to a local file. updateData
 * swaps the list, and clear drops every reference, after which the adapter must not be used.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmread.bplusc.preferences.ReaderPreferences;
import com.cmread.bplusc.reader.ui.ResourcesUtil;
import com.cmread.bplusc.util.StringUtil;
import com.cmread.sdk.CMRead;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.BaseBlock;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 最近阅读
 */
public class RecentlyReadListAdapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	protected ArrayList<BaseBlock.Entry> mItems;
	protected Context mContext;

	/**
	 * Filled from outside through addUrlToUri. bindView decodes String.valueOf(uri) as a file
	 * path, so each Uri's string form must be a plain file path.
	 */
	public HashMap<String, Uri> mUrlToUris = new HashMap<String, Uri>();

	private int mNetworkIconWidth;// 文件夹、图片等图标预留空间
	private int mNetworkIconMarginLeftWidth;// 网络以及新图标预留空间的左边距
	private int mLabelMarginLeftWidth;// 文件名绑定数据的左边距
	/**
	 * Reset to 0 at the start of every bindView and subtracted from the label width afterwards, so
	 * in this code it takes nothing away.
	 */
	private int mListenBookIconWidthSum;

	public RecentlyReadListAdapter(Context context, ArrayList<BaseBlock.Entry> entryList,
			ListView listView) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItems = entryList;
		// 绑定数据的左边距的尺寸
		mNetworkIconWidth = (int) mContext.getResources().getDimension(
				R.dimen.ListItem_networkIcon_width);
		mNetworkIconMarginLeftWidth = (int) mContext.getResources()
				.getDimension(R.dimen.ListItem1_frontIcon_x);
		mLabelMarginLeftWidth = (int) mContext.getResources().getDimension(
				R.dimen.ListItem1_Text1_x);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewCache views;
		View v;
		// The entry is fetched before the reuse check so both the new-row and recycled-row paths
		// bind the same item.
		final BaseBlock.Entry entry = mItems.get(position);
		if (convertView == null) {
			v = mInflater.inflate(R.layout.recently_read_block_item, parent,
					false);
			views = new ViewCache();
			views.Entry = entry;
			views.vg1 = v.findViewById(R.id.vg1);
			views.recentReadLayout = (RelativeLayout) v
					.findViewById(R.id.recently_read_block_item_layout);
			views.contentName = (TextView) v
					.findViewById(R.id.recently_read_block_item_content_name);
			views.authorName = (TextView) v
					.findViewById(R.id.recently_read_block_item_author_name);
			views.chapterName = (TextView) v
					.findViewById(R.id.recently_read_block_item_chapter_name);

			views.icon = (ImageView) views.vg1
					.findViewById(R.id.recently_read_block_item_icon);
			views.isUpdate = (ImageView) v
					.findViewById(R.id.recently_read_block_item_iconnew);

			views.listenBookIcon = (ImageView) v
					.findViewById(R.id.recently_read_block_item_listenbook_icon);

		} else {
			v = convertView;
			views = (ViewCache) v.getTag();
		}
		// On the inflate path the cache has not been attached yet; this line stores it for new
		// rows, and bindView depends on it.
		v.setTag(views);

		// 每次绑定都重新设置点击事件，复用的条目才能对应当前位置
		views.recentReadLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The item is looked up again at click time, so after updateData the click refers
				// to the new list at the same position. contentType "1", in any letter case, does
				// nothing.
				if (!mItems.get(position).contentType
						.equalsIgnoreCase("1")) {
					CMRead.getInstance().startMagazineReader(
							mItems.get(position).contentId,
							mItems.get(position).contentName, "0", "1",
							mItems.get(position).iconUrlBig,
							ReaderPreferences.getIsAutoSubscribe());
				}

			}
		});

		bindView(v, entry);

		// Clears any pressed state a recycled view carried over from a previous touch.
		v.setPressed(false);

		return v;
	}

	protected void bindView(View v, BaseBlock.Entry entry) {
		ViewCache views = (ViewCache) v.getTag();

		// A null label or data shows as empty text; authorName is set as it is.
		String label = "";
		String data = "";

		if (entry.label != null) {
			label = entry.label;
		}
		if (entry.data != null) {
			data = entry.data;
		}

		views.contentName.setTextColor(ResourcesUtil
				.getColor(R.color.Unite_Black_Text));
		views.contentName.setText(label);

		mListenBookIconWidthSum = 0;
		views.listenBookIcon.setVisibility(View.GONE);

		views.authorName.setTextColor(ResourcesUtil
				.getColor(R.color.Unite_Gray_Text));
		views.authorName.setText(entry.authorName);

		views.chapterName.setTextColor(ResourcesUtil
				.getColor(R.color.Unite_Gray_Text));
		views.chapterName.setText(data);

		// http URLs are drawn only from the cached local file; any other non-empty value except
		// "0" is decoded as a local path. The icon is cleared first, so a recycled row left
		// without an icon shows none.
		views.icon.setImageDrawable(null);
		if (!StringUtil.isNullOrEmpty(entry.iconUrl)
				&& entry.iconUrl.startsWith("http://")) {
			if (mUrlToUris.get(entry.iconUrl) != null) {
				String path = String.valueOf(mUrlToUris.get(entry.iconUrl));
				Bitmap bmp = BitmapFactory.decodeFile(path);
				views.icon.setImageBitmap(bmp);
			}
		} else if (!StringUtil.isNullOrEmpty(entry.iconUrl)
				&& !entry.iconUrl.equals("0")
				&& !entry.iconUrl.startsWith("http://")) {
			Bitmap bmp = BitmapFactory.decodeFile(entry.iconUrl);
			views.icon.setImageBitmap(bmp);
		}

		DisplayMetrics displayMetrics = mContext.getResources()
				.getDisplayMetrics();
		int mScreenWidth = displayMetrics.widthPixels;

		int labelMaxWidth;
		// With the badge shown, the reserved icon and margin space is subtracted twice. Example:
		// screen 1080 and reserved 60+20+100=180 gives 720 with the badge and 900 without it.
		if (entry.isUpdate == 1) {
			views.isUpdate.setVisibility(View.VISIBLE);
			views.isUpdate.setBackgroundDrawable(ResourcesUtil
					.getDrawable(R.drawable.cmcc_reader_icon_new));
			labelMaxWidth = (mScreenWidth
					- (mNetworkIconWidth + mNetworkIconMarginLeftWidth + mLabelMarginLeftWidth)
					* 2 - mListenBookIconWidthSum);
		} else {

			labelMaxWidth = (mScreenWidth
					- (mNetworkIconWidth + mNetworkIconMarginLeftWidth + mLabelMarginLeftWidth) - mListenBookIconWidthSum);
			views.isUpdate.setVisibility(View.GONE);
		}
		views.contentName.setMaxWidth(labelMaxWidth);

	}

	class ViewCache {
		public BaseBlock.Entry Entry;
		public View vg1;
		public RelativeLayout recentReadLayout;
		public ImageView listenBookIcon;
		public ImageView icon;
		public ImageView isUpdate;// 是否有了新的期
		public TextView contentName;// 产品名称
		public TextView authorName;// 作者名称
		public TextView chapterName;// 已阅读到的期名
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Entries added here take effect only on the next bind; nothing is refreshed.
	 */
	public void addUrlToUri(String url, Uri uri) {
		mUrlToUris.put(url, uri);
	}

	/**
	 * The new list is held by reference, not copied, and notifyDataSetChanged makes the list view
	 * bind the rows again.
	 */
	public void updateData(ArrayList<BaseBlock.Entry> entrys) {
		mItems = entrys;
		notifyDataSetChanged();
	}

	/**
	 * Empties the item list in place, and that list is the same object the caller passed in.
	 * Context, inflater and map are then nulled, so later getCount or getView calls fail.
	 */
	public void clear() {
		mInflater = null;
		if (mUrlToUris != null) {
			mUrlToUris.clear();
			mUrlToUris = null;
		}
		mContext = null;
		if (mItems != null) {
			mItems.clear();
			mItems = null;
		}
	}
}
