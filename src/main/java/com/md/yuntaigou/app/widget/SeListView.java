package com.md.yuntaigou.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView，放在ScrollView或列表条目中时显示全部条目
 */
public class SeListView extends ListView {

	public SeListView(Context context) {
		super(context);
	}

	public SeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size makes the list measure every row and take its full content
		// height, so it never scrolls. The >> 2 keeps the size within the 30 bits a MeasureSpec
		// has for size.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
