/*
 * ListView with a pull-down refresh header and a load-more footer, both driven by its own touch
 * and scroll handling. Dragging at the top grows the header content's layout height; on release
 * the header either starts a refresh and is held at the threshold height, or collapses. Load-more
 * starts from a tap on the footer, an upward drag past the threshold at the last row, or, with
 * auto-load on, a scroll coming to rest at the last row. mRefreshing and mLoading allow one action
 * of each kind at a time until the host calls stopRefresh or stopLoadMore.
 */
package com.md.yuntaigou.app.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.md.yuntaigou.app.R;

/**
 * 下拉刷新、上拉（或点击底部、滚动到底部自动）加载更多的ListView。
 * 刷新头部是第一个头部条目，所以条目位置从1开始。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 手指移动距离与头部拉出高度之比 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 头部拉出或上拉超过此距离(dp)松手即刷新/加载 */
	private static final int PULL_DISTANCE = 60;

	private IXListViewListener mListener;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private View mFooterContent;
	private TextView mFooterHint;
	/**
	 * Threshold in pixels, 60dp times density; at density 2.0 that is 120 px.
	 */
	private int mPullDistance;
	/**
	 * -1 means no gesture is being tracked.
	 */
	private float mLastY = -1;
	/**
	 * Total upward drag, in pixels, made while the last position is visible.
	 */
	private float mPullUp;

	private boolean mEnablePullRefresh = true;
	/**
	 * Load-more is off by default, and the footer content stays hidden until
	 * setPullLoadEnable(true).
	 */
	private boolean mEnablePullLoad = false;
	private boolean mEnableAutoLoad = false;
	private boolean mHasMore = true;
	private boolean mRefreshing = false;
	private boolean mLoading = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mPullDistance = (int) (PULL_DISTANCE * getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);

		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Added as a non-selectable header with no data, so it takes position 0 and a first
		// visible position of 0 means the header is on screen.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Hidden at first to match load-more being disabled by default.
		mFooterContent.setVisibility(View.GONE);
		addFooterView(footer, null, false);

		setOnScrollListener(this);
	}

	/**
	 * 是否允许下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	/**
	 * 是否允许加载更多（不允许时隐藏底部）
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// updateFooter then sets the text to match the current loading and hasMore state.
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		updateFooter();
	}

	/**
	 * @param enable 是否显示底部
	 * @param hasMore 是否还有更多，没有时底部提示没有更多且不再加载
	 */
	public void setPullLoadEnable(boolean enable, boolean hasMore) {
		// Set before the call below so that its updateFooter already shows the no-more text.
		mHasMore = hasMore;
		setPullLoadEnable(enable);
	}

	/**
	 * 是否在滚动到底部时自动加载更多
	 */
	public void setAutoLoadEnable(boolean enable) {
		mEnableAutoLoad = enable;
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/**
	 * 设置头部显示的上次刷新时间
	 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			// Collapses the header and resets the hint once a refresh ends.
			setVisibleHeight(0);
			mHeaderHint.setText(R.string.widgets_pull_refresh);
		}
	}

	/**
	 * 加载更多结束
	 */
	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			updateFooter();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the last position when the first event seen is not a down, so the first move does
		// not compute a delta from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header may also follow an upward move while it is partly open, so the user can
			// push it closed. Otherwise an upward move while the last position, the footer, is
			// visible adds to mPullUp.
			if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：拉出头部
				setVisibleHeight(getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				// For example, a 90 px drag grows the header by 50 px (90 / 1.8); the hint
				// switches once the height passes the threshold.
				mHeaderHint.setText(getVisibleHeight() > mPullDistance ? R.string.widgets_release_refresh
						: R.string.widgets_pull_refresh);
				// Keeps the list pinned to the top while the header grows.
				setSelection(0);
			} else if (deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
				// 在底部上拉
				mPullUp -= deltaY;
			}
			break;
		// Any action other than down or move, such as up or cancel, ends the gesture and decides
		// what the drag triggers.
		default:
			mLastY = -1;
			if (!mRefreshing && getVisibleHeight() > 0) {
				// With a 120 px threshold, letting go at 130 px starts a refresh, while letting go
				// at 100 px collapses the header.
				if (mEnablePullRefresh && getVisibleHeight() > mPullDistance) {
					startRefresh();
				} else {
					setVisibleHeight(0);
				}
			}
			// The upward drag uses the same threshold, and startLoadMore still checks whether
			// loading is allowed.
			if (mPullUp > mPullDistance) {
				startLoadMore();
			}
			mPullUp = 0;
			break;
		}
		// Always passes the event on to ListView so normal scrolling keeps working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Auto-load fires when scrolling comes to rest with the footer, the last position,
		// visible.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && mEnableAutoLoad
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void startRefresh() {
		// Without a listener the header collapses instead of entering a refreshing state that
		// nothing would end.
		if (mListener == null) {
			setVisibleHeight(0);
			return;
		}
		mRefreshing = true;
		// The header is held at the threshold height for as long as the refresh runs.
		setVisibleHeight(mPullDistance);
		mHeaderHint.setText(R.string.widgets_refreshing);
		mListener.onRefresh();
	}

	private void startLoadMore() {
		// Does nothing if load-more is disabled, there is nothing more to load, a load is already
		// running, or no listener is set.
		if (!mEnablePullLoad || !mHasMore || mLoading || mListener == null) {
			return;
		}
		mLoading = true;
		updateFooter();
		mListener.onLoadMore();
	}

	private void updateFooter() {
		if (mLoading) {
			mFooterHint.setText(R.string.widgets_loading);
		} else {
			mFooterHint.setText(mHasMore ? R.string.widgets_load_more : R.string.widgets_no_more);
		}
	}

	private int getVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Clamped at 0 so that dragging back past the closed position never sets a negative
		// height.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
