package com.md.yuntaigou.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.md.yuntaigou.app.R;

/**
 * 卡记录页顶部的标签指示器：0充值记录 1失效记录
 */
public class TopupCardWidget extends LabelTabsWidget {

	/**
	 * Index 0 is recharge records and 1 is invalid records; the listener receives these indices.
	 */
	private static final int[] LABELS = { R.string.widgets_card_recharge, R.string.widgets_card_invalid };

	private OnTopupCardListener mListener;

	public TopupCardWidget(Context context) {
		this(context, null);
	}

	public TopupCardWidget(Context context, AttributeSet attrs) {
		super(context, attrs, LABELS, R.layout.top_indicator_item);
		// Starts with tab 0 highlighted without calling the listener, so the owner has to show tab
		// 0's content itself.
		setTabsDisplay(context, 0);
	}

	@Override
	protected void onTabClicked(int index) {
		if (mListener != null) {
			mListener.onTabSelected(index);
		}
	}

	public void setOnTopCardIndicatorListener(OnTopupCardListener listener) {
		this.mListener = listener;
	}

	public interface OnTopupCardListener {
		void onTabSelected(int tabIndex);
	}
}
