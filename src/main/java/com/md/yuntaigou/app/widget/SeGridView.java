package com.md.yuntaigou.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView，放在ScrollView中时显示全部条目
 */
public class SeGridView extends GridView {

	public SeGridView(Context context) {
		super(context);
	}

	public SeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size makes the grid measure every row and take its full content
		// height, so it never scrolls. The >> 2 keeps the size within the 30 bits a MeasureSpec
		// has for size.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
