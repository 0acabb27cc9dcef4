package com.md.yuntaigou.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧A-Z字母索引条（“#”为非字母开头的条目），触摸到字母时回调该字母
 */
public class SideBar extends View {

	/**
	 * "#" comes last, at index 26. The callback's index refers to this order.
	 */
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 means no letter is highlighted.
	 */
	private int choose = -1;
	private ISideBarSelectCallBack callBack;

	public SideBar(Context context) {
		super(context);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setTextAlign(Paint.Align.CENTER);
		// Scaled by density, so the text is 12 px at density 1 and 36 px at density 3.
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
	}

	public void setOnStrSelectCallBack(ISideBarSelectCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#43DAC4") : Color.parseColor("#666666"));
			// The ascent is negative, so subtracting half of (descent + ascent) puts the text's
			// visual middle at the middle of its slot.
			float y = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps y onto 27 equal slots. For example, with a height of 540, y = 100 gives slot 5,
		// "F". Indices outside 0..26 are ignored below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Reports a letter only when it changes, so sliding within one letter fires the
			// callback once.
			if (index >= 0 && index < LETTERS.length && index != choose) {
				choose = index;
				if (callBack != null) {
					callBack.onSelectStr(index, LETTERS[index]);
				}
				invalidate();
			}
			break;
		// UP, CANCEL and any other action clear the highlight without calling back.
		default:
			choose = -1;
			invalidate();
			break;
		}
		// Always consumes the event, so the view keeps receiving MOVE and UP for the gesture.
		return true;
	}

	public interface ISideBarSelectCallBack {
		void onSelectStr(int index, String selectStr);
	}
}
