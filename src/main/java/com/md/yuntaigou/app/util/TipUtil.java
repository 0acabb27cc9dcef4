/*
 * Overlays a status tip on a page. showTip finds the container with getTipParent, removes any
 * existing tip with hideTip, inflates util_tip_layout, hides the visible children and appends the
 * tip. The children it hid are kept as a list in the tip's tag, and hideTip later shows them again
 * from that list, so show and hide must be given the same parent. Each show first removes the
 * previous tip, so a container holds one tip at a time.
 */
package com.md.yuntaigou.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面内的提示层：加载中、无网络、无返回数据、出错、空列表、未登录。
 * parent 为窗口的 DecorView 时，提示放在页面根布局里，竖排根布局的第一项（标题栏）保留；
 * 否则（Fragment 的 getView() 等）放在 parent 里。提示显示期间，其余内容隐藏，hideTipLayout 后恢复。
 */
public class TipUtil {

	public static void ShowloadingTip(Context context, View parent) {
		// showTip returns null when no container is found, so the progress view is only touched
		// for a real tip.
		View tip = showTip(context, parent, context.getString(R.string.util_tip_loading), null, null);
		if (tip != null) {
			tip.findViewById(R.id.util_tip_progress).setVisibility(View.VISIBLE);
		}
	}

	public static void ShowNoNet(Context context, View parent, View.OnClickListener retryListener) {
		showTip(context, parent, context.getString(R.string.netnotavailable),
				context.getString(R.string.util_tip_retry), retryListener);
	}

	/**
	 * 接口没有返回数据
	 */
	public static void ShowNoReturn(Context context, View parent, View.OnClickListener retryListener) {
		showTip(context, parent, context.getString(R.string.util_tip_no_return),
				context.getString(R.string.util_tip_retry), retryListener);
	}

	/**
	 * 解析数据出错
	 */
	public static void ShowExceptionTip(Context context, View parent, View.OnClickListener retryListener) {
		showTip(context, parent, context.getString(R.string.util_tip_exception),
				context.getString(R.string.util_tip_retry), retryListener);
	}

	public static void ShowEmptyBook(Context context, View parent, String msg) {
		showTip(context, parent, msg, null, null);
	}

	public static void ShowEmptySearchBook(Context context, View parent, String msg) {
		showTip(context, parent, msg, null, null);
	}

	public static void ShowTipMsg(Activity activity, View parent, String msg) {
		showTip(activity, parent, msg, null, null);
	}

	/**
	 * 空购物车，msg为空时显示默认提示；只是列表为空，页面其余部分（借阅状态、续阅读卡等）照常显示
	 */
	@SuppressWarnings("unchecked")
	public static void ShowEmptyShopCar(Context context, View parent, String msg) {
		// Everything showTip hid is shown again and the tag is replaced by an empty list, so a
		// later hideTip only removes the tip and restores nothing.
		View tip = showTip(context, parent, msg.isEmpty() ? context.getString(R.string.util_tip_empty_shopcar) : msg, null, null);
		if (tip != null) {
			for (View child : (List<View>) tip.getTag()) {
				child.setVisibility(View.VISIBLE);
			}
			tip.setTag(new ArrayList<View>());
		}
	}

	/**
	 * 没有借购书籍，msg为空时显示默认提示
	 */
	public static void ShowYJGEmptyBook(Activity activity, View parent, String msg) {
		showTip(activity, parent, msg.isEmpty() ? activity.getString(R.string.util_tip_yjg_empty) : msg, null, null);
	}

	/**
	 * 未登录提示，按钮进入登录页
	 */
	public static void ShowLoginTip(final Activity activity, View parent) {
		showTip(activity, parent, activity.getString(R.string.util_tip_login),
				activity.getString(R.string.util_tip_login_button), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Tools.gotoActivity(activity, LoginActivity.class, true);
					}
				});
	}

	public static void hideTipLayout(View parent) {
		ViewGroup group = getTipParent(parent);
		if (group != null) {
			hideTip(group);
		}
	}

	private static View showTip(Context context, View parent, String msg, String button,
			View.OnClickListener listener) {
		ViewGroup group = getTipParent(parent);
		if (group == null) {
			return null;
		}
		// Removing the old tip first makes its hidden children visible again, so the loop below
		// hides and records them anew instead of losing them.
		hideTip(group);
		View tip = LayoutInflater.from(context).inflate(R.layout.util_tip_layout, group, false);
		((TextView) tip.findViewById(R.id.util_tip_text)).setText(msg);
		if (button != null) {
			Button btn = (Button) tip.findViewById(R.id.util_tip_button);
			btn.setText(button);
			btn.setOnClickListener(listener);
			btn.setVisibility(View.VISIBLE);
		}
		// 竖排的页面根布局保留第一项（标题栏），其余内容隐藏
		int first = (group instanceof LinearLayout
				&& ((LinearLayout) group).getOrientation() == LinearLayout.VERTICAL
				&& group.getChildCount() > 1) ? 1 : 0;
		List<View> hidden = new ArrayList<View>();
		// Only children that are visible now are hidden and recorded, so views already GONE or
		// INVISIBLE keep that state after hideTip; a vertical root such as [title bar, list] gets
		// only the list hidden.
		for (int i = first; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				child.setVisibility(View.GONE);
				hidden.add(child);
			}
		}
		// The tip is added after the list is recorded, so it never appears in its own hidden list.
		tip.setTag(hidden);
		group.addView(tip);
		return tip;
	}

	@SuppressWarnings("unchecked")
	private static void hideTip(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View tip = group.getChildAt(i);
			// The tip is recognised by the id on util_tip_layout's root, which that layout must
			// keep.
			if (tip.getId() == R.id.util_tip_layout) {
				for (View child : (List<View>) tip.getTag()) {
					// Children that the page itself has shown or made invisible since then are
					// left as they are.
					if (child.getVisibility() == View.GONE) {
						child.setVisibility(View.VISIBLE);
					}
				}
				group.removeView(tip);
				return;
			}
		}
	}

	/**
	 * DecorView 取页面根布局，其他 View 取其本身
	 */
	private static ViewGroup getTipParent(View parent) {
		if (parent == null) {
			return null;
		}
		// On a DecorView this finds the content frame, and the page's root layout inside it is
		// returned; a view whose subtree has no android.R.id.content is used itself if it is a
		// ViewGroup.
		View content = parent.findViewById(android.R.id.content);
		if (content instanceof ViewGroup) {
			ViewGroup contentView = (ViewGroup) content;
			if (contentView.getChildCount() > 0 && contentView.getChildAt(0) instanceof ViewGroup) {
				return (ViewGroup) contentView.getChildAt(0);
			}
			return contentView;
		}
		return parent instanceof ViewGroup ? (ViewGroup) parent : null;
	}
}
