/*
 * Shows one of three child order-list fragments inside the R.id.content frame and switches among
 * them with a three-tab bar. onViewCreated looks up children already held by the child
 * FragmentManager by tag, then binds the views and click listeners. onResume reads the Reader's
 * user flag and buy-book value to choose which tabs are visible and which index starts selected.
 * Every selection, from onResume or a tab click, goes through showSelectFragment: it restyles the
 * tabs, hides every existing child and shows or adds the chosen one in one transaction. nowIndex
 * is the state shared by clicks, onResume and the transaction code.
 */
package com.md.yuntaigou.app.fragment.order;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.fragment.BaseFragment;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.util.Tools;

/**
 * 我的订单
 */
public class MyAllOrderFragment extends BaseFragment implements
        View.OnClickListener {
    private static final String TAG = "MyAllOrderFragment";
    /**
     * Each tag is given when a child is added and used again in onViewCreated to find it, so the
     * two uses must stay the same string.
     */
    private static final String TAG_BORGOU = "MyAllOrderFragment.borgou";
    private static final String TAG_ORDERLIST = "MyAllOrderFragment.orderlist";
    private static final String TAG_ORDERBYALL = "MyAllOrderFragment.orderbyall";

    private Activity mActivity;

    private RelativeLayout ly_all_blanket, ly_all_bor,
            ly_all_jiegou;

    private TextView tv_all_blanket, tv_all_bor, tv_all_jiegou;

    private LinearLayout ly_top_ordertitle;

    private int usertype;

    /**
     * Holds 0, 1 or 2. setTabIndex and showFragment both read it, so it must be set before
     * showSelectFragment is called.
     */
    private int nowIndex = 0; // 记录当前页面

    private FragmentManager mFragmentManager;
    private MyBorgouFragment myBorgouFragment;
    private MyOrderListFragment myOrderListFragment;
    private OrderByAllFragment orderByAllFragment;

    private FrameLayout content;


    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myallorder, container,
                false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child manager can still hold fragments added earlier under these tags. Finding them
        // here makes showFragment show them rather than add a second copy. On a first creation all
        // three lookups give null.
        this.mFragmentManager = getChildFragmentManager();
        myBorgouFragment = (MyBorgouFragment) mFragmentManager.findFragmentByTag(TAG_BORGOU);
        myOrderListFragment = (MyOrderListFragment) mFragmentManager.findFragmentByTag(TAG_ORDERLIST);
        orderByAllFragment = (OrderByAllFragment) mFragmentManager.findFragmentByTag(TAG_ORDERBYALL);
        // initView must run first, because initEven sets listeners on the fields that initView
        // fills.
        initView(view);
        initEven();
    }

    private void initFragment() {
        showSelectFragment();
    }

    /**
     * Styles the tab bar for nowIndex, hides every child created so far, then shows only the
     * chosen one, all in one transaction. commitAllowingStateLoss lets the commit go through even
     * after the host's state has been saved, instead of throwing.
     */
    private void showSelectFragment() {
        setTabIndex();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        showFragment(nowIndex, transaction);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Creates each child the first time its index is picked and adds it under its tag. Later picks
     * only call show, so each child keeps its own instance and view.
     */
    private void showFragment(int index, FragmentTransaction transaction) {
        switch (index) {

        case 0:
            if (myBorgouFragment == null) {
                myBorgouFragment = new MyBorgouFragment();
                transaction.add(R.id.content, myBorgouFragment, TAG_BORGOU);
            } else {
                transaction.show(myBorgouFragment);
            }

            break;
        case 1:
            if (myOrderListFragment == null) {
                myOrderListFragment = new MyOrderListFragment();
                transaction.add(R.id.content, myOrderListFragment, TAG_ORDERLIST);
            } else {
                transaction.show(myOrderListFragment);
            }

            break;

        case 2:
            // getUserflag() must not be null, since equals is called on it. Example: with flag
            // "2", index 2 falls to the else branch and shows the same order list as index 1.
            if (Reader.getInstance(mActivity).getUserflag().equals("1")) {
                if (orderByAllFragment == null) {
                    orderByAllFragment = new OrderByAllFragment();
                    transaction.add(R.id.content, orderByAllFragment, TAG_ORDERBYALL);
                } else {
                    transaction.show(orderByAllFragment);
                }

            } else {
                // This is the same field as case 1, so in this case tabs 1 and 2 show one shared
                // list fragment.
                if (myOrderListFragment == null) {
                    myOrderListFragment = new MyOrderListFragment();
                    transaction.add(R.id.content, myOrderListFragment, TAG_ORDERLIST);
                } else {
                    transaction.show(myOrderListFragment);
                }
            }

            break;

        // Reached for an index outside 0 to 2. The transaction still commits, with every child
        // hidden.
        default:
            Tools.showToast(mActivity, "显示菜单对应视图错误index='" + index + "'");
            break;
        }

    }

    /**
     * 隐藏所有视图
     * 
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Null checks skip children that have not been created yet. Hiding all of them lets
        // showFragment leave exactly one visible.
        if (myBorgouFragment != null) {
            transaction.hide(myBorgouFragment);
        }

        if (myOrderListFragment != null) {
            transaction.hide(myOrderListFragment);
        }
        if (orderByAllFragment != null) {
            transaction.hide(orderByAllFragment);
        }
    }

    /**
     * 改变菜单状态
     */
    private void setTabIndex() {
        // Resets all three tabs to the unselected drawable and colour first, then marks only the
        // tab for nowIndex. An index outside 0 to 2 leaves every tab unselected.
        hideAllTag();

        if (nowIndex == 0) {
            ly_all_blanket.setBackgroundResource(R.drawable.left_shape_bt_sd);
            tv_all_blanket.setTextColor(Color.parseColor("#ffffff"));
        } else if (nowIndex == 1) {
            ly_all_bor.setBackgroundResource(R.drawable.mid_shape_bt_sd);
            tv_all_bor.setTextColor(Color.parseColor("#ffffff"));
        } else if (nowIndex == 2) {
            ly_all_jiegou.setBackgroundResource(R.drawable.right_shape_bt_sd);
            tv_all_jiegou.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    private void hideAllTag() {
        ly_all_blanket.setBackgroundResource(R.drawable.left_shape_bt);
        tv_all_blanket.setTextColor(Color.parseColor("#0E92F0"));

        ly_all_bor.setBackgroundResource(R.drawable.mid_shape_bt);
        tv_all_bor.setTextColor(Color.parseColor("#0E92F0"));

        ly_all_jiegou.setBackgroundResource(R.drawable.right_shape_bt);
        tv_all_jiegou.setTextColor(Color.parseColor("#0E92F0"));
    }

    /**
     * All three tabs share this fragment's onClick, which tells them apart by view id.
     */
    private void initEven() {
        ly_all_blanket.setOnClickListener(this);
        ly_all_bor.setOnClickListener(this);
        ly_all_jiegou.setOnClickListener(this);
       
    }

    private void initView(View view) {
        ly_all_blanket = (RelativeLayout) view
                .findViewById(R.id.ly_all_blanket);//云共享回收
        ly_all_bor = (RelativeLayout) view.findViewById(R.id.ly_all_bor);//我的共享
        ly_all_jiegou = (RelativeLayout) view.findViewById(R.id.ly_all_jiegou);//我的借购

        // 绑定
        tv_all_blanket = (TextView) view.findViewById(R.id.tv_all_blanket);//回收
        tv_all_bor = (TextView) view.findViewById(R.id.tv_all_bor);//共享
        tv_all_jiegou = (TextView) view.findViewById(R.id.tv_all_jiegou);//借购
        
        // Only onResume uses this title bar, to hide it or show it.
        ly_top_ordertitle = (LinearLayout) view
                .findViewById(R.id.ly_top_ordertitle);

        content = (FrameLayout) view.findViewById(R.id.content);
    }

    @Override
    public void onResume() {

        super.onResume();
        // Picks the start tab on every resume, so a tab chosen by click is replaced whenever the
        // fragment resumes. Flag "1" with buy-book 0 hides the title bar and middle tab and starts
        // at 2. Flag "1" with buy-book 1 shows them and starts at 0. Flag "2" hides them and
        // starts at 1. Any other value keeps the previous nowIndex and visibility.
        if (Reader.getInstance(mActivity).getUserflag().equals("1")) {
            if (Reader.getInstance(mActivity).getIsbuybook() == 0) {
                ly_top_ordertitle.setVisibility(View.GONE);
                ly_all_bor.setVisibility(View.GONE);
                tv_all_jiegou.setText("我的借购");
                this.usertype = 1;
                this.nowIndex = 2;
            } else if (Reader.getInstance(mActivity).getIsbuybook() == 1) {
                ly_top_ordertitle.setVisibility(View.VISIBLE);
                ly_all_bor.setVisibility(View.VISIBLE);
                tv_all_jiegou.setText("我的借购");
                this.usertype = 0;
                this.nowIndex = 0;
            }
        } else if (Reader.getInstance(mActivity).getUserflag().equals("2")) {
            ly_top_ordertitle.setVisibility(View.GONE);
            ly_all_bor.setVisibility(View.GONE);
            tv_all_jiegou.setText("我的购买");
            this.usertype = 2;
            this.nowIndex = 1;
        }
        // Runs on every resume, so the transaction is rebuilt even when the selected tab has not
        // changed.
        initFragment();

    }

    @Override
    public void onClick(View v) {
        // Each tab sets its index and rebuilds the transaction, even when it is already selected.
        switch (v.getId()) {
        case R.id.ly_all_blanket:// 回收
            nowIndex = 0;
            showSelectFragment();
            break;
        case R.id.ly_all_bor:// 共享
            nowIndex = 1;
            showSelectFragment();
            break;

        case R.id.ly_all_jiegou:// 借购
            nowIndex = 2;
            showSelectFragment();
            break;

        default:
            break;

        }
    }

}
