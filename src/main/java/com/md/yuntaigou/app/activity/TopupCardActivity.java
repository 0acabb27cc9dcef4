/*
 * Two-page recharge-card screen. It holds a recharge fragment and an invalid-card fragment, both
 * built for the account id passed in the "acid" extra. The tab widget and the ViewPager stay in
 * step in both directions: a tab click calls onTabSelected, which moves the pager, and a swipe
 * reaches the adapter's extra page listener, which redraws the tabs. Tab index and fragment index
 * are taken to be the same, so the order of the fragment list must match the order of the tabs.
 */
package com.md.yuntaigou.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.FragmentViewPagerAdapter;
import com.md.yuntaigou.app.fragment.InvalidFragment;
import com.md.yuntaigou.app.fragment.RechargeFragment;
import com.md.yuntaigou.app.widget.TopupCardWidget;

import java.util.ArrayList;
import java.util.List;

public class TopupCardActivity extends FragmentActivity implements
        TopupCardWidget.OnTopupCardListener {

    public static final String TAG = "TopupCardActivity";

    private TopupCardWidget topTabWidget;
    private ViewPager viewPager;
    private Context mContext;
    private int acid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topupcard);
        mContext = this;

        // Both fragments get this id; a missing extra gives 0.
        acid = getIntent().getIntExtra("acid", 0);

        initView();
    }

    /**
     * 初始化View布局
     */
    private void initView() {
        topTabWidget = (TopupCardWidget) findViewById(R.id.card_tabwidget);
        topTabWidget.setOnTopCardIndicatorListener(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        List<Fragment> fragments = new ArrayList<Fragment>();
        // Index 0 is recharge and index 1 is invalid; onTabSelected and setTabsDisplay both rely
        // on this order.
        fragments.add(new RechargeFragment(acid));
        fragments.add(new InvalidFragment(acid));

        // 主要把ViewPager的每个位置添加fragment
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
                getSupportFragmentManager(), viewPager, fragments);

        adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

            @Override
            public void onExtraPageSelected(int i) {
                // Swiping pages updates which tab is shown as selected.
                topTabWidget.setTabsDisplay(mContext, i);
            }
        });
    }

    public void back(View v) {
        finish();
    }

    /**
     * 通过点击上面的TAB事件来更改viewPager当前显示的显示position
     */
    @Override
    public void onTabSelected(int tabIndex) {
        // The tab index is used directly as the pager position.
        viewPager.setCurrentItem(tabIndex);
    }

}
