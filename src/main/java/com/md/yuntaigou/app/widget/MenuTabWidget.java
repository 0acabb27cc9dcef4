package com.md.yuntaigou.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.md.yuntaigou.app.R;

/**
 * 主界面底部功能菜单：0云阅书店 1我的书籍 2扫一扫 3我的订单 4我的
 */
public class MenuTabWidget extends LinearLayout {

	private static final int[] LABELS = { R.string.widgets_tab_bookstore, R.string.widgets_tab_mybooks,
			R.string.widgets_tab_scan, R.string.widgets_tab_order, R.string.widgets_tab_me };
	private static final int COLOR_NORMAL = Color.parseColor("#666666");
	private static final int COLOR_SELECTED = Color.parseColor("#43DAC4");

	private OnTabSelectedListener mOnTabSelectedListener;

	public MenuTabWidget(Context context) {
		super(context);
		init(context);
	}

	public MenuTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < LABELS.length; i++) {
			TextView tab = (TextView) inflater.inflate(R.layout.tab_item, this, false);
			tab.setText(LABELS[i]);
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setTabsDisplay(getContext(), index);
					if (mOnTabSelectedListener != null) {
						mOnTabSelectedListener.onTabSelected(index);
					}
				}
			});
			addView(tab);
		}
	}

	/**
	 * 设置选中的菜单项
	 */
	public void setTabsDisplay(Context context, int index) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
		this.mOnTabSelectedListener = onTabSelectedListener;
	}

	public interface OnTabSelectedListener {
		void onTabSelected(int index);
	}
}
