/*
 * Adapts XListView's single IXListViewListener into two separate listeners, one for refresh and
 * one for load-more. Both setters install the same internal bridge, and a gesture whose listener
 * is unset is stopped at once so the header or footer does not stay busy. Setting a load listener
 * also turns footer loading and scroll-to-bottom auto-load on; passing null turns both off.
 */
package com.md.yuntaigou.app.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.md.yuntaigou.app.refresh.XListView;

/**
 * 下拉刷新、上拉加载更多的ListView，以两个独立的监听器回调（刷新、加载更多）
 */
public class CustomListView extends XListView {

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadListener;

	private final IXListViewListener mXListViewListener = new IXListViewListener() {
		@Override
		public void onRefresh() {
			if (mRefreshListener != null) {
				mRefreshListener.onRefresh();
			} else {
				// With no refresh listener the header is collapsed at once instead of staying in
				// the refreshing state.
				stopRefresh();
			}
		}

		@Override
		public void onLoadMore() {
			if (mLoadListener != null) {
				mLoadListener.onLoadMore();
			} else {
				stopLoadMore();
			}
		}
	};

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
		setXListViewListener(mXListViewListener);
	}

	/**
	 * 设置加载更多监听，滚动到底部时自动加载
	 */
	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadListener = listener;
		setPullLoadEnable(listener != null);
		setAutoLoadEnable(listener != null);
		setXListViewListener(mXListViewListener);
	}

	/**
	 * 刷新完成
	 */
	public void onRefreshComplete() {
		// These wrappers only delegate, and the calls do nothing when no refresh or load is in
		// progress because the base class checks its flags.
		stopRefresh();
	}

	/**
	 * 加载更多完成
	 */
	public void onLoadMoreComplete() {
		stopLoadMore();
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
