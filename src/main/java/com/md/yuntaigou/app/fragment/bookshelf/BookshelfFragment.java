/*
 * Hosts three child shelves (e-book, paper-book and collected-book) in one container, switches
 * between them with three tabs, and offers a drop-down menu under the title bar that opens other
 * screens. The field nowIndex (0, 1 or 2) holds the selection: a tab click sets it, then
 * showSelectFragment restyles the tabs, hides every shelf created so far, and either adds the
 * chosen shelf on first use or refreshes and shows it. onViewCreated must run initViews before
 * initEvents, because the listeners go on views found there, and initFragment last, because it
 * needs the tab views and the child manager. refreshDate lets the host reload only the shelf that
 * is currently selected.
 */
package com.md.yuntaigou.app.fragment.bookshelf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.activity.AddCollectPaperBookActivity;
import com.md.yuntaigou.app.activity.BookSortManager;
import com.md.yuntaigou.app.activity.LoginActivity;
import com.md.yuntaigou.app.activity.MainActivity;
import com.md.yuntaigou.app.activity.MipcaActivityCapture;
import com.md.yuntaigou.app.adapter.RecentlyBookAdapter;
import com.md.yuntaigou.app.database.BookClassDao;
import com.md.yuntaigou.app.database.BookInforDao;
import com.md.yuntaigou.app.database.CollectBookDao;
import com.md.yuntaigou.app.fragment.BaseFragment;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.util.MyLog;
import com.md.yuntaigou.app.util.Tools;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 我的书架fragment
 */
@SuppressLint({ "NewApi", "ValidFragment", "ResourceAsColor" })
public class BookshelfFragment extends  BaseFragment implements
        OnClickListener {

	private static final String TAG = "BookshelfFragment";

	// Set in onAttach and used as the Context for the DAOs, resources, toasts and navigation, so
	// every reader of it runs only after attachment.
	private Activity mActivity;

	// 电子书书架Fragment
	private BookshelfEbookFragment mBookshelfEbookFragment;
	// 纸本书书架Fragment
	private BookshelfPaperbookFragment mBookshelfPaperbookFragment;
	// 藏书书架Fragment
	private BookshelfCollectbookFragment mBookshelfCollectbookFragment;

	// Child manager of this fragment, fetched in onViewCreated; showSelectFragment and the tag
	// lookups need it to be set first.
	private FragmentManager mFragmentManager;

	private BookInforDao dao;

	private BookClassDao bookClassDao;

	private CollectBookDao collectBookDao;

	private RecentlyBookAdapter recentlyBookAdapter;

	private RecentlyBookAdapter showEbookAdapter;

	public RelativeLayout titleBarLayout;
	private ImageView titleRightImg;// 添加按钮
	private ImageView titleLeftImg;// 左侧的切换按钮图片
	private TextView paperTextView;
	private TextView ebookTextView;
	private TextView collectTextView;
	private View mPopView;
	private RelativeLayout mCanversLayout;
	private PopupWindow mPopupWindow;
	private RelativeLayout mBookSortManagerLayout;
	private RelativeLayout mAddCollectBookLayout;
	private RelativeLayout mRecommendBookLayout;

	// Filled in initViews from the reader id turned into text, so an id of 42 becomes "42".
	private String userid = null;

	// 0 means e-book, 1 paper-book and 2 collected-book. Any other value makes showFragment show
	// an error toast and leaves setTabIndex's tab styles unchanged.
	private int nowIndex = 0;

	private Executor poor = Executors.newFixedThreadPool(5);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_bookshelf, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The child fragment manager is used, so the three shelves belong to this fragment and are
		// put into this fragment's container layout; shelves it restored are picked up by tag.
		mFragmentManager = getChildFragmentManager();
		// Uses the same tags that showFragment gives each shelf when it adds it ("ebook", "paper",
		// "collect"). A null result means that shelf is created the first time its tab is chosen.
		mBookshelfEbookFragment = (BookshelfEbookFragment) mFragmentManager.findFragmentByTag("ebook");
		mBookshelfPaperbookFragment = (BookshelfPaperbookFragment) mFragmentManager.findFragmentByTag("paper");
		mBookshelfCollectbookFragment = (BookshelfCollectbookFragment) mFragmentManager.findFragmentByTag("collect");
		initViews(view);
		initEvents();
		initFragment();
	}

	private void initFragment() {
		// Always opens on the e-book shelf, even if another shelf was selected before the view was
		// recreated.
		this.nowIndex = 0;
		showSelectFragment();
	}

	private void initViews(View view) {
		dao = new BookInforDao(mActivity);
		bookClassDao = new BookClassDao(mActivity);
		collectBookDao = new CollectBookDao(mActivity);

		// Cover cells are sized from the screen, so a 1080 x 1920 screen gives cells of 360 x 384.
		recentlyBookAdapter = new RecentlyBookAdapter(mActivity, null,
				getScreenWidth() / 3, getScreenHeight() / 5);
		showEbookAdapter = new RecentlyBookAdapter(mActivity, null,
				getScreenWidth() / 3, getScreenHeight() / 5);

		/**
		 * 用户
		 */
		userid = String.valueOf(Reader.getInstance(mActivity).getReaderid());
		titleBarLayout = (RelativeLayout) view
				.findViewById(R.id.title_bar_layout);
		titleRightImg = (ImageView) view
				.findViewById(R.id.bookshelf_title_right_img);
		titleLeftImg = (ImageView) view
				.findViewById(R.id.bookshelf_title_left_img);
		ebookTextView = (TextView) view.findViewById(R.id.ebookTV);
		paperTextView = (TextView) view.findViewById(R.id.paperTV);
		collectTextView = (TextView) view.findViewById(R.id.collectTV);
		// Inflated with no parent because it becomes the PopupWindow's content rather than part of
		// this fragment's view tree.
		mPopView = LayoutInflater.from(mActivity).inflate(
				R.layout.fragment_news_pop, null);
		mCanversLayout = (RelativeLayout) view.findViewById(R.id.rl_canvers);
		// Full width and wrap-content height. The final true makes the window focusable, so it
		// takes touches and the back key until it is dismissed.
		mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		mBookSortManagerLayout = (RelativeLayout) mPopView
				.findViewById(R.id.bookSortManagerLayout);
		mAddCollectBookLayout = (RelativeLayout) mPopView
				.findViewById(R.id.add_collectBook_layout);
		mRecommendBookLayout = (RelativeLayout) mPopView
				.findViewById(R.id.recommendBookLayout);
	}

	private void initEvents() {
		titleRightImg.setOnClickListener(this);
		titleLeftImg.setOnClickListener(this);
		ebookTextView.setOnClickListener(this);
		paperTextView.setOnClickListener(this);
		collectTextView.setOnClickListener(this);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// The cover layout is made visible when the popup opens. Hiding it here on every
				// dismissal, whatever the cause, keeps the two in step, including when a menu item
				// calls dismiss.
				mCanversLayout.setVisibility(View.GONE);
			}
		});
		mBookSortManagerLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no network nothing happens once the popup closes. With a network, a reader
				// whose token fails checkToken is sent to the login screen instead.
				mPopupWindow.dismiss();
				//先检测网络
				if(Tools.checkNet(mActivity)){
					//检测登录状态
					if(Reader.getInstance(mActivity).checkToken()){
						Tools.gotoActivity(mActivity, BookSortManager.class, true);
					}else{
						Tools.gotoActivity(mActivity, LoginActivity.class, true);
					}
				}
			}
		});
		mAddCollectBookLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other two menu items, this one checks only the login and not the
				// network.
				mPopupWindow.dismiss();
				// 先检测登录状态
				if (Reader.getInstance(mActivity).checkToken()) {
					
					Tools.gotoActivity(mActivity, AddCollectPaperBookActivity.class, true);
				} else {
					Tools.gotoActivity(mActivity, LoginActivity.class, true);
				}
				
				
			}
		});
		mRecommendBookLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				// 先检测网络
				if (Tools.checkNet(mActivity)) {
					// 检测登录状态
					if (Reader.getInstance(mActivity).checkToken()) {
						// Passes action 1 to the capture screen through the Bundle extras.
						Bundle bundle = new Bundle();
						bundle.putInt("action", 1);
						Tools.gotoActivityAtParams(mActivity,
								MipcaActivityCapture.class, bundle);
					} else {
						Tools.gotoActivity(mActivity, LoginActivity.class,
								true);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bookshelf_title_left_img:
			// Works only when the host activity is a MainActivity; any other host makes this cast
			// throw ClassCastException.
			MainActivity mainActivity = (MainActivity)mActivity;
			mainActivity.gotoMenu(0);
			break;
		
		case R.id.ebookTV:
			this.nowIndex = 0;
			showSelectFragment();
			break;
		case R.id.paperTV:
			this.nowIndex = 1;
			showSelectFragment();
			break;
		case R.id.collectTV:
			this.nowIndex = 2;
			showSelectFragment();
			break;
		case R.id.bookshelf_title_right_img:
			// A background drawable must be set for setOutsideTouchable to dismiss on outside
			// touches on older platform versions.
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#FFFFFF")));
			mPopupWindow.showAsDropDown(titleBarLayout, 0, 0);
			mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);

			// Applies the animation, focus and outside-touch settings that were changed after
			// showAsDropDown had already shown the window.
			mPopupWindow.update();
			mCanversLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void showSelectFragment() {
		// The order is restyle tabs, hide every created shelf, then add or show the selected one,
		// all in one transaction so that only one shelf ends up visible.
		setTabIndex();
		FragmentTransaction ft = mFragmentManager.beginTransaction();

		hideFragments(ft);

		showFragment(nowIndex, ft);

		// Lets the switch go through even after the state has been saved, but the change is lost
		// if that saved state is later restored.
		ft.commitAllowingStateLoss();
	}

	/**
	 * 我的书架菜单点击刷新数据
	 */
	public void refreshDate() {
		// Reloads only the selected shelf. A shelf that has not been created yet is skipped, since
		// it loads when it is first added.
		if (nowIndex == 0) {
			if (mBookshelfEbookFragment != null) {
				MyLog.e(TAG, "点击我的书架菜单 刷新了電子書书架");
				mBookshelfEbookFragment.refreshDate();
			}
		} else if (nowIndex == 1) {
			if (mBookshelfPaperbookFragment != null) {
				MyLog.e(TAG, "点击我的书架菜单 刷新了電子書纸本书书架");
				mBookshelfPaperbookFragment.refreshDate();
			}
		} else if (nowIndex == 2) {
			if (mBookshelfCollectbookFragment != null) {
				MyLog.e(TAG, "点击我的书架菜单 刷新了電子書藏书书架");
				mBookshelfCollectbookFragment.refreshDate();
			}
		}
	}

	/**
	 * 根据index显示碎片
	 * 
	 * @param index
	 * @param ft
	 */
	private void showFragment(int index, FragmentTransaction ft) {
		switch (index) {
		case 0:
			// The first selection adds the shelf under its tag without calling refreshDate. Later
			// selections refresh it before showing it, so tapping the current tab again also
			// reloads it.
			if (mBookshelfEbookFragment == null) {
				// 如果fragment为空的话，就创建个出来，并且加入到Fragment事务中
				mBookshelfEbookFragment = new BookshelfEbookFragment();
				ft.add(R.id.bookkshelf_book_type_layout,
						mBookshelfEbookFragment, "ebook");
			} else {
				// 如果不为空的话，就显示这个Fragment
				MyLog.e(TAG, "点击我的电子书按钮 刷新了電子書书架");
				mBookshelfEbookFragment.refreshDate();
				ft.show(mBookshelfEbookFragment);
			}
			break;
		case 1:
			if (mBookshelfPaperbookFragment == null) {
				// 如果fragment为空的话，就创建个出来，并且加入到Fragment事务中
				mBookshelfPaperbookFragment = new BookshelfPaperbookFragment();
				ft.add(R.id.bookkshelf_book_type_layout,
						mBookshelfPaperbookFragment, "paper");
			} else {
				// 如果不为空的话，就显示这个Fragment
				MyLog.e(TAG, "点击我的纸本书按钮 刷新了纸本书书架");
				mBookshelfPaperbookFragment.refreshDate();
				ft.show(mBookshelfPaperbookFragment);
			}

			break;
		case 2:
			if (mBookshelfCollectbookFragment == null) {
				// 如果fragment为空的话，就创建个出来，并且加入到Fragment事务中
				mBookshelfCollectbookFragment = new BookshelfCollectbookFragment();
				ft.add(R.id.bookkshelf_book_type_layout,
						mBookshelfCollectbookFragment, "collect");
			} else {
				// 如果不为空的话，就显示这个Fragment
				MyLog.e(TAG, "点击我的藏书按钮 刷新了藏书书架");
				mBookshelfCollectbookFragment.refreshDate();
				ft.show(mBookshelfCollectbookFragment);
			}

			break;

		default:
			Tools.showToast(mActivity, "显示菜单对应视图错误index='" + index + "'");
			break;
		}
	}

	/**
	 * 隐藏所有已创建的Fragment
	 * 
	 * @param ft
	 */
	private void hideFragments(FragmentTransaction ft) {
		// Also hides the shelf about to be shown; showFragment then shows it in the same
		// transaction, so the net result is one visible shelf.
		if (mBookshelfPaperbookFragment != null) {
			ft.hide(mBookshelfPaperbookFragment);
		}
		if (mBookshelfEbookFragment != null) {
			ft.hide(mBookshelfEbookFragment);
		}
		if (mBookshelfCollectbookFragment != null) {
			ft.hide(mBookshelfCollectbookFragment);
		}
	}

	private void setTabIndex() {
		// The selected tab gets bookHeadcolor1 and its selected background, and the other two get
		// bookHeadcolor2. For example, at index 1 paper uses tab_bg4, e-book uses tab_bg1 and
		// collect uses tab_bg5.
		if (this.nowIndex == 0) {
			ebookTextView.setBackgroundResource(R.drawable.tab_bg2);
			ebookTextView.setTextColor(mActivity.getResources().getColor(
					R.color.bookHeadcolor1));

			paperTextView.setBackgroundResource(R.drawable.tab_bg3);
			paperTextView.setTextColor(mActivity.getResources().getColor(
					R.color.bookHeadcolor2));

			collectTextView.setBackgroundResource(R.drawable.tab_bg5);
			collectTextView.setTextColor(mActivity.getResources().getColor(
					R.color.bookHeadcolor2));
		} else if (this.nowIndex == 1) {
			paperTextView.setBackgroundResource(R.drawable.tab_bg4);
			paperTextView.setTextColor(mActivity.getResources().getColor(
					R.color.bookHeadcolor1));

			ebookTextView.setBackgroundResource(R.drawable.tab_bg1);
			ebookTextView.setTextColor(mActivity.getResources().getColor(
					R.color.bookHeadcolor2));

			collectTextView.setBackgroundResource(R.drawable.tab_bg5);
			collectTextView.setTextColor(mActivity.getResources().getColor(
					R.color.bookHeadcolor2));
		} else if (this.nowIndex == 2) {
			collectTextView.setBackgroundResource(R.drawable.tab_bg6);
			collectTextView.setTextColor(mActivity.getResources().getColor(
					R.color.bookHeadcolor1));

			paperTextView.setBackgroundResource(R.drawable.tab_bg3);
			paperTextView.setTextColor(mActivity.getResources().getColor(
					R.color.bookHeadcolor2));

			ebookTextView.setBackgroundResource(R.drawable.tab_bg1);
			ebookTextView.setTextColor(mActivity.getResources().getColor(
					R.color.bookHeadcolor2));
		}
	}

	@Override
	public String getFragmentName() {
		return TAG;
	}

}
