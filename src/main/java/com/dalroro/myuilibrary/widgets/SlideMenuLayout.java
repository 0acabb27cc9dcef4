/*
 * A RelativeLayout that slides its first child, a menu, in from the left while pushing its second
 * child, the content, to the right by the offset dx. A Timer fires every TIMER_TIME ms and posts a
 * message to the Handler, so each step runs on the thread that created the view. Each step moves
 * dx toward menuWidth or 0, fades an overlay placed over the content, and requests layout, which
 * repositions both children from dx. The second child must be a ViewGroup, since the overlay is
 * added to it.
 */
package com.dalroro.myuilibrary.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalroro.myuilibrary.R;

import java.util.Timer;
import java.util.TimerTask;

public class SlideMenuLayout extends RelativeLayout {

	private static final int TIMER_TIME = 3;
	/**
	 * Pixels dx moves per timer tick.
	 */
	private static final int SCROLL_LENGTH = 100;
	/**
	 * Overlay alpha at full open, scaled as dx * 150 / menuWidth, so dx 100 of a 300 wide menu
	 * gives 50.
	 */
	private static final int ALPHA_LIMIT = 150;
	private SlideTask slideTask;
	private Timer timer;
	private int dx;
	private int downX;
	private boolean isOpen;
	private boolean isWork;
	private Context context;
	/**
	 * Settled state written only when an animation finishes; switchMenu toggles from this, not
	 * from isOpen.
	 */
	private boolean isStateOpen;
	private ImageView back_iv;
	/**
	 * Zero until the first layout measures the menu.
	 */
	int menuWidth;
	// Advances the slide animation by one step on every timer tick
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (isOpen) {
				dx += SCROLL_LENGTH;
				// With menuWidth 250, dx steps 100, 200, then 300 is clamped to 250 and the timer
				// stops.
				if (menuWidth != 0 && dx > menuWidth) {
					dx = menuWidth;
					scrollOver();
				}
				if (menuWidth != 0) {
					back_iv.setAlpha(dx * ALPHA_LIMIT / menuWidth);
				}
			} else {
				dx -= SCROLL_LENGTH;
				if (menuWidth != 0 && dx < 0) {
					dx = 0;
					scrollOver();
				}
				// The overlay may never have been created if closing runs first.
				if (back_iv != null && menuWidth != 0) {
					back_iv.setAlpha(dx * ALPHA_LIMIT / menuWidth);
				}
			}
			// Triggers onLayout, which places the children at the new dx.
			requestLayout();
		};
	};

	class SlideTask extends TimerTask {
		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	}

	public SlideMenuLayout(Context context) {
		super(context);
		this.context = context;
	}

	@SuppressLint("NewApi")
	public SlideMenuLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public SlideMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private boolean isFirst = true;

	/**
	 * Skips when the overlay is still attached, so it is never added twice.
	 */
	private void addBack() {
		if (back_iv != null && back_iv.getParent() != null) {
			return;
		}
		back_iv = new ImageView(context);
		back_iv.setImageResource(R.color.back);
		back_iv.setAlpha(0);
		back_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchMenu();
			}
		});
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		((ViewGroup) getChildAt(1)).addView(back_iv, param);
	}

	private void scrollOver() {
		cancelTask();
		if (isOpen) {
			isStateOpen = true;
		} else {
			isStateOpen = false;
		}
		// The overlay is detached only once closing completes, so addBack builds a fresh one next
		// time.
		if (!isOpen) {
			((ViewGroup) getChildAt(1)).removeView(back_iv);
		}
		isWork = false;
	}

	public void openMenu() {
		addBack();
		isOpen = true;
		isWork = true;
		initTask(true);
		
	}

	public void closeMenu() {
		isOpen = false;
		isWork = true;
		initTask(false);
	}

	public void switchMenu() {
		isOpen = !isStateOpen;
		initTask(isOpen);
		if(isOpen){
			addBack();
		}
	}

	private void initTask(boolean isOpen) {
		// Cancelling first keeps a single timer driving dx.
		cancelTask();
		isWork = true;
		timer = new Timer();
		slideTask = new SlideTask();
		timer.schedule(slideTask, 0, TIMER_TIME);
	}

	private void cancelTask() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (slideTask != null) {
			slideTask.cancel();
			slideTask = null;
		}
		isWork = false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Later layouts end the menu at dx and start the content there, so dx 100 with menuWidth
		// 250 puts the menu at -150..100.
		if (!isFirst) {
			View menuChild = getChildAt(0);
			View contentChile = getChildAt(1);
			menuChild.layout(dx - menuWidth, 0, dx, b - t);
			contentChile.layout(dx, 0, dx + contentChile.getMeasuredWidth(), b - t);
		} else {
			isFirst = false;
			View menuChild = getChildAt(0);
			View contentView = getChildAt(1);
			menuWidth = menuChild.getMeasuredWidth();
			menuChild.layout(-menuWidth, 0, 0, b - t);
			contentView.layout(0, 0, r - l, b - t);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View contentChile = getChildAt(1);
		// Content is measured with the parent's full specs, keeping its full width while shifted.
		contentChile.measure(widthMeasureSpec, heightMeasureSpec);
	}

	private boolean touch(MotionEvent ev) {

		switch (ev.getAction()) {
		}

		return false;
	}
}
