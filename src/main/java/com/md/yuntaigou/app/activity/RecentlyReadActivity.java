/*
 * Shows the reader's recently read books. It asks GetSystemBookmarkPresenter for the system
 * bookmark and receives the reply on mHandler. Each BookmarkInfo in the returned Bookmark becomes
 * a BaseBlock.Entry in mDataList, which RecentlyReadListAdapter draws in a ListView built in code.
 * Every reply path ends in refreshView, which rebuilds mDataList and rebinds the adapter; error
 * statuses pass null. The handler also serves request 1, where the adapter is handed the local
 * path of a downloaded image.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cmread.bplusc.database.form.Bookmark;
import com.cmread.bplusc.database.form.BookmarkInfo;
import com.cmread.bplusc.httpservice.netstate.NetState;
import com.cmread.bplusc.layout.ErrorDialog;
import com.cmread.bplusc.login.ErrorDialogCallback;
import com.cmread.bplusc.presenter.GetSystemBookmarkPresenter;
import com.cmread.bplusc.util.BPlusCApp;
import com.cmread.bplusc.util.StringUtil;
import com.cmread.sdk.DownloadInfo;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.RecentlyReadListAdapter;
import com.md.yuntaigou.app.model.BaseBlock;

import java.util.ArrayList;
import java.util.List;

/**最近阅读
 *
 */
public class RecentlyReadActivity extends Activity {

    Context mContext;
    private ArrayList<BaseBlock.Entry> mDataList = new ArrayList<BaseBlock.Entry>();
    ListView mListView;

    RecentlyReadListAdapter mAdataAdapter;
    List<DownloadInfo> mDownloadList;
    LinearLayout mContentLayout;

    /**
     * Replies carry the request id in what and a status code in arg1. String.valueOf of an int is
     * never null, so the branches are chosen by the status string alone.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int request = msg.what;
            String status = String.valueOf(msg.arg1);
            // A status of -1 is treated as a network failure: a long toast, then a refresh with
            // null.
            if (status != null
                    && status.equalsIgnoreCase("-1")) {
                Toast.makeText(
                        mContext,
                        mContext.getString(R.string.network_error_hint),
                        Toast.LENGTH_LONG).show();
                refreshView(null);
            } else if (status != null
                    && status.equalsIgnoreCase("7071")) {
                // For 7071 the disconnect dialog opens only if one is not already showing. If the
                // retry reports a connection, request 37 is sent again with a new presenter on
                // this same handler.
                if (!ErrorDialog.isDisconnectDialogShowing(mContext)) {
                    new ErrorDialog(RecentlyReadActivity.this).showDisconnectDialog(true, status, new ErrorDialogCallback() {

                        @Override
                        public void resendRequest(boolean isConnect) {
                            if (isConnect) {
                                if (request == 37) {
                                    mGetSystemBookmarkPresenter = new GetSystemBookmarkPresenter(
                                            mContext, mHandler);
                                    Bundle b = new Bundle();
                                    mGetSystemBookmarkPresenter
                                            .sendRequest(b);
                                }
                            }
                        }

                    });
                }
                // The list is refreshed with null at once, without waiting for the dialog.
                refreshView(null);
            } else if (status != null
                    && !status.equals("0")
                    && !status.equals("9009")
                    && !status.equals("3114")
                    && BPlusCApp.getResponseInfo(status) != null) {
                // Any other status except 0, 9009 and 3114 that has a known message is shown as a
                // short toast before the refresh with null.
                Toast.makeText(mContext, BPlusCApp.getResponseInfo(status),
                        Toast.LENGTH_SHORT).show();
                refreshView(null);
            } else if (status != null
                    && (status.equals("3114") || BPlusCApp
                    .getResponseInfo(status) == null)) {
                // 3114, or a status with no message, refreshes silently. So a status of 0 or 9009
                // reaches the switch only when getResponseInfo returns non-null for it.
                refreshView(null);
            } else {
                switch (request) {

                    // Request 1 delivers a loaded image: the adapter maps the image_uri string to
                    // image_path parsed as a Uri, then redraws.
                    case 1: {
                        try {
                            Bundle _b = msg.getData();
                            if (mAdataAdapter != null) {
                                mAdataAdapter.addUrlToUri(
                                        _b.getString("image_uri"),
                                        Uri.parse(_b
                                                .getString("image_path")));
                                mAdataAdapter.notifyDataSetChanged();

                            }
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    // Request 37 is the bookmark reply. The Bookmark is read from the sys extra
                    // only for status 0; otherwise null is passed on.
                    case 37: {
                        Bookmark mark = null;
                        if (status != null && status.equals("0"))
                            mark = (Bookmark) msg.getData().getSerializable("sys");

                        refreshView(mark);
                        break; // 同步操作完成
                    }
                    // Any other request id refreshes with null.
                    default:
                        refreshView(null);
                }
            }
        }
    };

    private GetSystemBookmarkPresenter mGetSystemBookmarkPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The request goes out before initView. So when offline, refreshView runs while mListView
        // is still null and skips the rebind.
        sendRequest();
        initView();
    }

    /**
     * Builds a white LinearLayout holding a divider-less ListView that fills it. The adapter is
     * given mDataList itself and the ListView.
     */
    private void initView() {
        mContentLayout = new LinearLayout(this);
        mContentLayout.setBackgroundColor(getResources().getColor(R.color.white));

        mListView = new ListView(mContext);
        mListView.setDividerHeight(0);
        mAdataAdapter = new RecentlyReadListAdapter(mContext,
                mDataList, mListView);
        mListView.setAdapter(mAdataAdapter);
        mAdataAdapter.notifyDataSetChanged();
        mContentLayout.addView(mListView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));

        setContentView(mContentLayout);
    }

    /**
     * Offline, no request is made and the view is refreshed with null. Online, a new presenter
     * sends an empty Bundle, and its reply arrives on mHandler.
     */
    public void sendRequest() {
        if (!NetState.getInstance().isNetWorkConnected()) {
            refreshView(null);
        } else {
            mGetSystemBookmarkPresenter = new GetSystemBookmarkPresenter(mContext,
                    mHandler);
            Bundle b = new Bundle();
            mGetSystemBookmarkPresenter.sendRequest(b);
        }

    }

    /**
     * Any exception from syncData is caught and printed, so the ListView is still shown and
     * rebound. With a null mark, mDataList has already been cleared when the loop throws.
     */
    private void refreshView(Bookmark mark) {
        try {
            syncData(mark);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mListView != null) {
            mListView.setVisibility(View.VISIBLE);
            mListView.setAdapter(mAdataAdapter);
        }
    }

    /**
     * Clears or creates mDataList, then adds one entry per item of mark.contentInfoList, in order.
     * Afterwards the adapter is created, or is given the new list through updateData.
     */
    private void syncData(Bookmark mark) {
        if (mDataList == null) {
            mDataList = new ArrayList<BaseBlock.Entry>();
        } else {
            mDataList.clear();
        }
        for (int i = 0; i < mark.contentInfoList.size(); i++) {
            BaseBlock.Entry entry = new BaseBlock.Entry();
            BookmarkInfo bookMarkInfo = (BookmarkInfo) mark.contentInfoList.get(i);
            entry.id = bookMarkInfo.contentID;
            entry.contentType = bookMarkInfo.contentType;
            entry.label = bookMarkInfo.contentName;
            entry.contentName = bookMarkInfo.contentName;
            // contentType is parsed as a number. For 3, data is left unset; for any other value,
            // it holds the content name.
            int contentType = StringUtil.parseInt(entry.contentType);
            if (3 != contentType) {
                entry.data = bookMarkInfo.contentName;
            }
            // catalogId and contentId both take the content ID, and chapterID is stored as its
            // string form.
            entry.catalogId = bookMarkInfo.contentID;
            entry.contentId = bookMarkInfo.contentID;
            entry.chapterId = String.valueOf(bookMarkInfo.chapterID);
            entry.iconUrl = bookMarkInfo.iconLocalUrl;
            entry.iconUrlSmall = bookMarkInfo.smallLogo;
            entry.iconUrlBig = bookMarkInfo.bigLogo;
            entry.authorName = bookMarkInfo.authorName;
            mDataList.add(entry);
        }

        if (mAdataAdapter == null) {
            mAdataAdapter = new RecentlyReadListAdapter(mContext,
                    mDataList, mListView);
        } else {
            mAdataAdapter.updateData(mDataList);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }
}
