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
 * 卡记录页顶部的标签指示器：0充值记录 1失效记录
 */
public class TopupCardWidget extends LinearLayout {

	private static final int[] LABELS = { R.string.widgets_card_recharge, R.string.widgets_card_invalid };
	private static final int COLOR_NORMAL = Color.parseColor("#666666");
	private static final int COLOR_SELECTED = Color.parseColor("#43DAC4");

	private OnTopupCardListener mListener;

	public TopupCardWidget(Context context) {
		super(context);
		init(context);
	}

	public TopupCardWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < LABELS.length; i++) {
			TextView tab = (TextView) inflater.inflate(R.layout.top_indicator_item, this, false);
			tab.setText(LABELS[i]);
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setTabsDisplay(getContext(), index);
					if (mListener != null) {
						mListener.onTabSelected(index);
					}
				}
			});
			addView(tab);
		}
		setTabsDisplay(context, 0);
	}

	/**
	 * 设置选中的标签
	 */
	public void setTabsDisplay(Context context, int index) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	public void setOnTopCardIndicatorListener(OnTopupCardListener listener) {
		this.mListener = listener;
	}

	public interface OnTopupCardListener {
		void onTabSelected(int tabIndex);
	}
}
