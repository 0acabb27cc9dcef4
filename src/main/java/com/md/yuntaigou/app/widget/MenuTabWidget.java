package com.md.yuntaigou.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.md.yuntaigou.app.R;

/**
 * 主界面底部功能菜单：0云阅书店 1我的书籍 2扫一扫 3我的订单 4我的
 */
public class MenuTabWidget extends LabelTabsWidget {

	/**
	 * This order fixes the indices the listener receives (0 bookstore … 4 me). Reordering it
	 * changes what each index means to the listener.
	 */
	private static final int[] LABELS = { R.string.widgets_tab_bookstore, R.string.widgets_tab_mybooks,
			R.string.widgets_tab_scan, R.string.widgets_tab_order, R.string.widgets_tab_me };

	private OnTabSelectedListener mOnTabSelectedListener;

	public MenuTabWidget(Context context) {
		this(context, null);
	}

	/**
	 * No tab starts selected; all tabs show the normal colour until setTabsDisplay is called.
	 */
	public MenuTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs, LABELS, R.layout.tab_item);
	}

	@Override
	protected void onTabClicked(int index) {
		// A tap made before a listener is set still recolours the tabs but is not reported.
		if (mOnTabSelectedListener != null) {
			mOnTabSelectedListener.onTabSelected(index);
		}
	}

	public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
		this.mOnTabSelectedListener = onTabSelectedListener;
	}

	public interface OnTabSelectedListener {
		void onTabSelected(int index);
	}
}
