/*
 * Hosts a single BookshelfPaperbookFragment in the bookkshelf_book_type_layouts container. On a
 * fresh start, onCreate adds the fragment through initFragment and showFragment. After recreation
 * with saved state, it first looks the fragment up in that container, so a second copy is not
 * added over the one the fragment manager restores.
 */
package com.md.yuntaigou.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.fragment.bookshelf.BookshelfPaperbookFragment;
import com.md.yuntaigou.app.util.MyLog;

public class YydMyBookShelfActivity extends FragmentActivity {

    private static final String TAG = "YydMyBookShelfActivity";
    private Context mContext;
    private BookshelfPaperbookFragment mBookshelfPaperbookFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yyd_bookshelf_layout);
        mContext = this;
        initView();
        if (savedInstanceState != null) {
            mBookshelfPaperbookFragment = (BookshelfPaperbookFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.bookkshelf_book_type_layouts);
        }
        if (mBookshelfPaperbookFragment == null) {
            initFragment();
        }
    }

    private void initFragment() {
        FragmentManager ft = getSupportFragmentManager();
        final FragmentTransaction transaction = ft.beginTransaction();
        showFragment(transaction);
        // commitAllowingStateLoss lets the commit go ahead even after state has been saved, at the
        // cost of the add possibly not being restored later.
        transaction.commitAllowingStateLoss();
    }

    private void initView() {
    }

    private void showFragment(FragmentTransaction transaction) {
        // pos is fixed at 0, so only case 0 runs.
        int pos = 0;
        switch (pos) {
            case 0:
                // Creates and adds the fragment when none is held; otherwise it refreshes the held
                // fragment with refreshDate and shows it.
                if (mBookshelfPaperbookFragment == null) {
                    mBookshelfPaperbookFragment = new BookshelfPaperbookFragment();
                    transaction.add(R.id.bookkshelf_book_type_layouts, mBookshelfPaperbookFragment);
                } else {
                    MyLog.e(TAG, "点击我的纸本书按钮 刷新了纸本书书架");
                    mBookshelfPaperbookFragment.refreshDate();
                    transaction.show(mBookshelfPaperbookFragment);
                }
                break;

            default:
                break;
        }

    }

    public void back(View view) {
        finish();
    }
}
