/*
 * Abstract base for a list block: a LinearLayout built by the subclass, topped by an inflated
 * title separator that shows the block name and can carry a clickable "more" link. Each
 * constructor sets the shared fields and then runs initView. initView calls the subclass's
 * initLinearLayout, builds the separator, routes clicks on the link to moreAction, and styles
 * everything through initResources. updateUIResource reapplies that styling. Entry is the data
 * record for one item, and clearDump drops the block's references.
 */
package com.md.yuntaigou.app.model;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cmread.bplusc.app.ResourceConfig;
import com.cmread.bplusc.database.DownloadDAO;
import com.cmread.bplusc.reader.book.BookReader;
import com.cmread.bplusc.reader.ui.ResourcesUtil;

public abstract class BaseBlock {

	// 存放Block数据项的列表
	public ListAdapter mAdapter = null;

	protected String mBlockId;

	private String mContentType;
	
	// 存放当前页面的pageID
	protected String mPageId;

	// 再版信息的catalog_id
	public String mBaseCatalogId;

	// 上下文句柄
	protected Context mContextBlock;

	// 存放布局
	protected LayoutInflater mInflater;

	// 存放block类型
	protected String mBlockType;

	// 存放Block的name
	public String mBlockName;

	// 是否有更多选项
	public boolean mHaveMore;

	// 是否有分隔条，如果没有则表明另一个block和它拥有同一个分隔条
	protected boolean mHaveSeparator;

	// 用来存放block包括Item和分隔条的布局列表
	protected LinearLayout mLinearLayout;

	// 显示分隔条和更多选项
	public LinearLayout mMore;

	// 显示分隔条
	protected View mSeparator;

	// 自定义的BaseAdapter
	protected BaseAdapter mBaseAdapter;
	protected TextView separatorText;
	// 更多按钮的监听类
	private View.OnClickListener mMoreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			moreAction();
		}
	};

	// 更多按钮监听的实现函数
	public abstract void moreAction();

	// Block中View初始化函数
	protected abstract void initLinearLayout();

	/**
	 * Only constructor that checks for a null context. With a null context mInflater stays null,
	 * so initView can finish only when blockName is null or empty, because it returns before
	 * inflating anything.
	 */
	public BaseBlock(Context context, String blockName, boolean more) {
		mContextBlock = context;
		if (mContextBlock != null) {
			mInflater = (LayoutInflater) mContextBlock
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		mBlockName = blockName;
		mHaveMore = more;
		mHaveSeparator = true;
		mBlockId = null;
		mBlockType = null;
		mBaseCatalogId = null;
		mPageId = null;
		initView();
	}

	/**
	 * This constructor and the ones below call getSystemService directly, so context must not be
	 * null. blockCatalogId selects the chapter-list separator in initView when it is one of the
	 * two chapter markers.
	 */
	public BaseBlock(Context context, String blockName, boolean more,
			String blockCatalogId) {
		mContextBlock = context;
		mInflater = (LayoutInflater) mContextBlock
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mBlockName = blockName;
		mHaveMore = more;
		mHaveSeparator = true;
		mBlockId = null;
		mBlockType = null;
		mBaseCatalogId = blockCatalogId;
		mPageId = null;
		initView();
	}
	
	/**
	 * A contentType of "1" (in any case) gives the chapter-list separator the same inset divider
	 * line it gets inside BookReader.
	 */
	public BaseBlock(Context context, String blockName, boolean more,
			String blockCatalogId, String contentType) {
		mContextBlock = context;
		mInflater = (LayoutInflater) mContextBlock
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mBlockName = blockName;
		mHaveMore = more;
		mHaveSeparator = true;
		mBlockId = null;
		mBlockType = null;
		mContentType = contentType;
		mBaseCatalogId = blockCatalogId;
		mPageId = null;
		initView();
	}
	
	/**
	 * With isTitle true and a null catalog id, initView inflates no separator. The block then has
	 * no title bar and no clickable more link, although mMore is still inflated when more is true.
	 */
	public BaseBlock(Context context, String blockName, boolean more,
			boolean isTitle) {
		mContextBlock = context;
		mInflater = (LayoutInflater) mContextBlock
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mBlockName = blockName;
		mHaveMore = more;
		mHaveSeparator = true;
		mBlockId = null;
		mBlockType = null;
		mBaseCatalogId = null;
		mPageId = null;
		mIsTitle = isTitle;
		initView();
	}

	/**
	 * No block name is set, so mBlockName stays null and initView returns right after
	 * initLinearLayout: no separator, no more view and no styling.
	 */
	public BaseBlock(Context context, boolean more) {
		mContextBlock = context;
		mInflater = (LayoutInflater) mContextBlock
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHaveMore = more;
		mHaveSeparator = true;
		mBlockId = null;
		mBlockType = null;
		mBaseCatalogId = null;
		mPageId = null;
		initView();
	}

	// 各属性disassociate函数
	public void clearDump() {
		// After this call getBlockView returns null and getMoreTextView throws, so the block must
		// not be used again.
		mContextBlock = null;
		mInflater = null;
		mBlockId = null;
		mBlockType = null;
		mBlockName = null;
		mAdapter = null;
		mBaseCatalogId = null;
		mSeparator = null;
		mMore = null;
		mLinearLayout = null;
		mBaseAdapter = null;
		mPageId = null;
	}

	public static final class Entry {
		public String id;
		public String name;
		public String contentName; 
		public String authorName;
		public String iconUrl;
		public int icon;
		public int iconSmall;
		public String iconUrlSmall;
		public String iconUrlBig;
		public String layoutType;
		public String bookScore;
		public String data;
		public String chapterId;
		public boolean parent;
		public Intent intent; 
		public String contentId;
		public String authorId;
		public String catalogId;
		public String catalogName;
		public String PromotionDesc;//优惠活动
		public String DiscountAmount; //折扣
		public String cpDiscount;//CP折扣
		public String cpPrice;//CP折扣价
		public String originalCost;//作品原价
		public String minimumPrice;   //最低价格
		public String singlePrice;   //单篇价格
		public String count;
		public String adObjectType;
		public String speakerID;
		public String contentType;
		public String saleStatus; //有声 书籍发售状态
		public int isUpdate; //书籍是否有更新 
		public String updateDate; //书籍更新时间
		public String pos;
		public String pageDesc;
		public String label;
		public String imageUrl;
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Standard 31-based hash over authorId, contentId and id, with null counted as 0. With
			// all three null the result is 31*31*31 = 29791. Entries that differ only in other
			// fields hash alike.
			result = prime * result	+ ((authorId == null) ? 0 : authorId.hashCode());
			result = prime * result	+ ((contentId == null) ? 0 : contentId.hashCode());
			result = prime * result + ((id == null) ? 0 : id.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			// The three ids must each match, and two nulls count as equal. All other fields are
			// ignored, which keeps equality consistent with hashCode.
			final Entry other = (Entry) obj;
			if (authorId == null) {
				if (other.authorId != null)
					return false;
			} else if (!authorId.equals(other.authorId))
				return false;
			if (contentId == null) {
				if (other.contentId != null)
					return false;
			} else if (!contentId.equals(other.contentId))
				return false;
			if (id == null) {
				if (other.id != null)
					return false;
			} else if (!id.equals(other.id))
				return false;
			return true;
		}
	}

	public void setBlockId(String id) {
		this.mBlockId = id;
	}

	public String getBlockId() {
		return mBlockId;
	}

	public void setPageId(String id) {
		this.mPageId = id;
	}

	public String getPageId() {
		return mPageId;
	}

	public void setBlockType(String type) {
		this.mBlockType = type;
	}

	public String getBlockType() {
		return mBlockType;
	}

	public String getBlockName() {
		return mBlockName;
	}

	// 初始化各个View
	private void initView() {

		// This runs from inside the constructor, so the subclass's own field initializers and
		// constructor body have not run yet when initLinearLayout is called. initLinearLayout must
		// create mLinearLayout, or the separator is never attached.
		initLinearLayout();

		// Without a name the block keeps only what initLinearLayout built.
		if (mBlockName == null || mBlockName.length() == 0) {
			return;
		}

		//Apk不同区块特殊处理，主要是章节区分，目录区分；例如书目
		// 初始化分隔条的View
		if (mBaseCatalogId == "CHAPTER_LIST_VIEW" || mBaseCatalogId == "CHAPTER_LIST_VIEW_FROM_BOOKABS") {
			mSeparator = (LinearLayout) mInflater.inflate(
					ResourceConfig.getLayoutResource("booklist_item_separator_more"), null);
			// 如果在阅读界面，则曾加分隔条
			if ((mContextBlock instanceof BookReader) || (mContentType != null && mContentType.equalsIgnoreCase("1"))) {
				LinearLayout mLayout = (LinearLayout) mSeparator.findViewById((ResourceConfig.getIdResource("interal_line")));
				mLayout.setBackgroundDrawable((mContextBlock.getResources().getDrawable(ResourceConfig.getDrawableResource("content_background_devider"))));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mLayout.getLayoutParams().width, mLayout.getLayoutParams().height);
				lp.setMargins(mContextBlock.getResources().getDimensionPixelSize(ResourceConfig.getDimenResource("chapterlistview_book_line_margin")), 0, mContextBlock.getResources().getDimensionPixelSize(ResourceConfig.getDimenResource("chapterlistview_book_line_margin")), 0);
				mLayout.setLayoutParams(lp);
			}
		} else if (!mIsTitle){
			mSeparator = (LinearLayout) mInflater.inflate(
					ResourceConfig.getLayoutResource("block_item_separator_more"), null);
		}
		
		if (null != mSeparator) {
			// Both separator layouts must contain a block_separator_comm TextView, otherwise
			// setText throws.
			separatorText = (TextView) mSeparator.findViewById(ResourceConfig.getIdResource("block_separator_comm"));
			separatorText.setText(mBlockName);
            separatorText.setBackgroundDrawable(null);
		}

		// 如果没有更多选项，则不初始化mMore
		if (mHaveMore) {
			mMore = (LinearLayout) mInflater.inflate(
					ResourceConfig.getLayoutResource("block_item_separator_more"), null);
		}
		// The visible more link is the one inside mSeparator, and clicks on it go through
		// mMoreClickListener to the subclass's moreAction.
		if (mHaveMore && mSeparator != null) {
			mBaseMore = (TextView)mSeparator.findViewById((ResourceConfig.getIdResource("more")));
			mBaseMore.setVisibility(View.VISIBLE);
			mBaseMore.setFocusable(false);
			mBaseMore.setOnClickListener(mMoreClickListener);
			
			mBaseMoreIcon = (ImageView) mSeparator.findViewById(ResourceConfig.getIdResource("more_image"));
			mBaseMoreIcon.setVisibility(View.VISIBLE);
		}
		
		// Index 0 puts the title bar above any item views that initLinearLayout already added.
		if (mLinearLayout != null && mSeparator != null) {
			mLinearLayout.addView(mSeparator, 0);
		}

		// 初始化资源
		initResources();
	}
	
	private TextView mBaseMore;
	private ImageView mBaseMoreIcon;
	
	public void updateUIResource() {
		initResources();
	}

	private void initResources() {
		if (null != mSeparator) {
			// 边框背景色
			if (mContextBlock instanceof BookReader) {
				mSeparator.setBackgroundDrawable(null);
			} else {
				mSeparator.setBackgroundColor(mContextBlock.getResources().getColor(ResourceConfig.getColorResource("chapterlist_bg_color")));
			}
			// 标题文字色彩
			separatorText.setTextColor(ResourcesUtil.getColor(ResourceConfig.getColorResource("block_separator_comm_color")));
			
			// Same reference test as in initView: the chapter-list title gets no background, and
			// every other title gets block_title_bg.
			if (mBaseCatalogId == "CHAPTER_LIST_VIEW" || mBaseCatalogId == "CHAPTER_LIST_VIEW_FROM_BOOKABS") {
				separatorText.setBackgroundDrawable(null);
			} else {
				separatorText.setBackgroundDrawable(ResourcesUtil.getDrawable(ResourceConfig.getDrawableResource("block_title_bg")));
			}
			
	        // The height is written into the existing LayoutParams object. The text size is fixed
	        // at 17 dip, whatever the resources say.
	        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) separatorText.getLayoutParams();
	        params.height = (int)mContextBlock.getResources().getDimension(ResourceConfig.getDimenResource("ListItem_height_layout"));
	        separatorText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		}
		// mBaseMore is set only when a separator exists, so a block that has more but no separator
		// skips this step.
		if (mHaveMore && mBaseMore != null) {
			mBaseMore.setTextColor(ResourcesUtil.getColor(ResourceConfig.getColorResource("Unite_Blue_Text")));
			mBaseMoreIcon.setImageDrawable((ResourcesUtil.getDrawable(ResourceConfig.getDrawableResource("block_more_icon"))));
		}
		
	}

	// 刷新block
	public void refreshBlockView() {
	}

	// 获得当前Block的视图句柄
	public View getBlockView() {
		return mLinearLayout;
	}

	// 获得更多选项的TextView的句柄
	public TextView getMoreTextView() {
		// Reads from mMore, not from the link inside the separator. mMore is null unless the block
		// was built with more set to true.
		TextView v = (TextView) mMore.findViewById(ResourceConfig.getIdResource("more"));
		return v;
	}

	/**
	 * This method and the three below do nothing here and are left for subclasses to override.
	 */
	public void setListFirstPo() {

	}

	public void setListLastPo() {

	}

	public void setFocusFalse() {

	}

	public void setFocusTrue() {

	}
	

	/**
	 * Declared after the constructors, but as a field initializer it is set to false before any
	 * constructor body runs; only the isTitle constructor changes it.
	 */
	private boolean mIsTitle = false;
	
	/**
	 * Calls DownloadDAO.Instance(), discards the result, and always returns false.
	 */
	protected boolean checkDownloadNum() {
		DownloadDAO.Instance();
		return false;
	}

}
