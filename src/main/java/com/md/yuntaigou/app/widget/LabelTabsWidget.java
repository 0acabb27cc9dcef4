package com.md.yuntaigou.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一排文字标签：点击的标签变为选中色，并报告其序号
 */
public abstract class LabelTabsWidget extends LinearLayout {

	private static final int COLOR_NORMAL = Color.parseColor("#666666");
	private static final int COLOR_SELECTED = Color.parseColor("#43DAC4");

	/**
	 * Adds one tab per string resource, in order, so a tab's index is its position in labels. The
	 * root of itemLayout must be a TextView, or the cast throws.
	 */
	protected LabelTabsWidget(Context context, AttributeSet attrs, int[] labels, int itemLayout) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < labels.length; i++) {
			TextView tab = (TextView) inflater.inflate(itemLayout, this, false);
			tab.setText(labels[i]);
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tabs are recoloured before the subclass hears of the tap, so its
					// listener already sees the new selection.
					setTabsDisplay(getContext(), index);
					onTabClicked(index);
				}
			});
			addView(tab);
		}
	}

	/** Tells the listener of the subclass which tab was tapped. */
	protected abstract void onTabClicked(int index);

	/**
	 * 设置选中的标签
	 */
	public void setTabsDisplay(Context context, int index) {
		// An index outside 0..count-1 leaves every tab unselected. The context argument is not
		// used.
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}
}
