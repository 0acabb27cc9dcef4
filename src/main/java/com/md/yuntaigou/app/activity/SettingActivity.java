/*
 * Settings screen that shows the installed version, shows a hint image when the server reports a
 * higher version number, and wires click handlers for help, about, data sync and update checking.
 * The update check runs in an AsyncTask. Its background thread stores the download link and server
 * version in fields, then posts a message to the handler. On the main thread, the handler either
 * opens the download confirmation dialog or shows a toast. The versionCode field is written both
 * by the initial check in initViews and by that background task, and sync results return through
 * SyncCallBack on a separate Handler.
 */
package com.md.yuntaigou.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.download.DownloadUtil;
import com.md.yuntaigou.app.model.AppSessionDate;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.net.HttpClient;
import com.md.yuntaigou.app.service.ConfirmDialogCallback;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.synchronization.SyncManager;
import com.md.yuntaigou.app.util.MyLog;
import com.md.yuntaigou.app.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends Activity {

    private final static String TAG = "PaperbookFragment";
    /**
     * Assigned in onCreate so other classes can reach the running settings screen.
     */
    public static SettingActivity instance = null;

    private ImageView heckUpdateVersionCodeHintImageView;
    private TextView checkUpdateVersionCodeTextView;
    private String parkurl; // 下载地址
    /**
     * Latest version number reported by the server. It stays 0 until a reply parses, so before
     * that every installed version counts as current.
     */
    private int versionCode = 0;
    private DownloadUtil down;
    /**
     * Built with the activity on the main thread, so messages posted from the AsyncTask's
     * background thread are handled on the main thread, where dialogs and toasts may be shown.
     * Only codes -2 and -1 lead to any action.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 2:

                    @SuppressWarnings("unused")
                    Boolean checkAll = (Boolean) msg.obj;

                    break;
                // Sent only when the installed version code is lower than versionCode.
                case -2: // 有新版本
                    showDownloadDialog();
                    break;
                case -1: // 已是最新版本
                    Tools.showToast(SettingActivity.this, "\u5f53\u524d\u4e3a\u6700\u65b0\u7248\u672c\uff01");
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        instance = this;
        initViews();
    }

    /**
     * 初始化控价
     */
    @SuppressLint("NewApi")
    private void initViews() {
        checkUpdateVersionCodeTextView = (TextView) findViewById(R.id.checkUpdateVersionCodeTextView);
        heckUpdateVersionCodeHintImageView = (ImageView) findViewById(R.id.heckUpdateVersionCodeHintImageView);
        String versionName = Tools.getVersionName(this);
        checkUpdateVersionCodeTextView.setText("\u5f53\u524d\u7248\u672c\uff1aV" + versionName);
        // 判断是否需要显示版本号小红点
        final UserService userService = new UserService();
        // The reply counts only when returnflag is 0; versionNO is then stored in versionCode and
        // compared with the installed code. For example, server 12 against installed 11 shows the
        // hint image, while 12 against 12 hides it. The stored value is what checkUpdate compares
        // against if its own request fails.
        userService.versionUpdate(new NetCallback() {
            @Override
            public void onCallback(String result) {
                if (result.isEmpty()) {
                    MyLog.e("SettingActivity", "\u68c0\u6d4b\u66f4\u65b0\u63a5\u53e3\u8fd4\u56de\u4e3a\u7a7a");
                } else {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        int flag = jsonObject.getInt("returnflag");
                        if (flag == 0) {
                            versionCode = jsonObject.getInt("versionNO");
                            int nowVersionCode = Tools.getVersionCode(SettingActivity.this);
                            if (nowVersionCode < versionCode) {
                                heckUpdateVersionCodeHintImageView.setVisibility(View.VISIBLE);
                            } else {
                                heckUpdateVersionCodeHintImageView.setVisibility(View.GONE);
                            }
                        } else {
                            MyLog.e("SettingActivity", "\u68c0\u6d4b\u66f4\u65b0\u5931\u8d25\uff01");
                        }

                    } catch (JSONException e) {
                        MyLog.e("SettingActivity", "\u68c0\u6d4b\u66f4\u65b0\u5f02\u5e38");
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    /**
     * 返回
     *
     * @param v
     */
    public void back(View v) {
        finish();
    }

    /**
     * 帮助指南
     */
    public void helpGuide(View v) {
        Tools.gotoActivity(this, HelpGuideActivity.class, true);
    }

    /**
     * 关于页面
     */
    public void aboutBolan(View v) {
        Tools.gotoActivity(this, AboutBolanActivity.class, true);
    }

    /**
     * 数据同步
     */
    public void syncDate(View v) {
        // Does nothing when Tools.checkNet reports no network. Otherwise a sync starts only if the
        // reader's token check passes, and its result messages reach SyncCallBack through a new
        // Handler on the clicking (main) thread.
        if (Tools.checkNet(this)) {
            boolean checkToken = Reader.getInstance(this).checkToken();

            if (!checkToken) {
                Tools.showToast(this, "\u8bf7\u767b\u5f55\u540e\u91cd\u8bd5\uff01");

            } else {
                Tools.showToast(this, "\u5f00\u59cb\u540c\u6b65");
                SyncManager.getInstance(this).backgroundSync(new Handler(new SyncCallBack()));
            }
        }
    }

    /**
     * 版本更新
     */
    public void checkUpdate(View v) {
        if (Tools.checkNet(this)) {
            // Task id 2 is the only case doInBackground handles.
            exeTask(2);
        }
    }


    /**
     * 异步方法
     */
    private AsyncTask<Object, Integer, Object> exeTask(final int task) {
        return new AsyncTask<Object, Integer, Object>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Object doInBackground(Object... params) {
                // The id arrives again through the execute parameters and shadows the captured
                // task argument.
                Integer task = (Integer) params[0];
                switch (task) {
                    case 2:
                        HttpClient client = new HttpClient(SettingActivity.this);
                        String res = client.GetAppVersion();
                        if (res != null) {
                            JSONObject returnObject;
                            try {
                                returnObject = new JSONObject(res);
                                // Both fields are written on the background thread and read later
                                // by showDownloadDialog, after the handler message arrives.
                                parkurl = returnObject.getString("downloadURL");
                                versionCode = returnObject.getInt("versionNO");
                                handler.sendMessage(handler.obtainMessage(1));
                            } catch (JSONException e) {
                                MyLog.e("SettingActivity", "\u68c0\u6d4b\u66f4\u65b0\u5f02\u5e38");
                                e.printStackTrace();
                            }

                        } else {
                            MyLog.e("SettingActivity", "\u68c0\u6d4b\u66f4\u65b0\u63a5\u53e3\u8fd4\u56de\u4e3a\u7a7a");
                        }

                        // Runs even when the request or the parsing failed, then compares against
                        // whatever versionCode already held: the value from the initViews check,
                        // or 0. So a failed request reports up to date unless that earlier check
                        // found a newer version.
                        int nowVersionCode = Tools.getVersionCode(SettingActivity.this);
                        if (nowVersionCode < versionCode) {
                            handler.sendMessage(handler
                                    .obtainMessage(-2));
                        } else {
                            handler.sendMessage(handler
                                    .obtainMessage(-1));
                        }
                        break;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {

            }

        }.execute(task);

    }

    /**
     * 提示下载
     */
    private void showDownloadDialog() {
        // parkurl stays null until a background check has parsed a downloadURL, so a -2 message
        // without it shows no dialog.
        if (parkurl != null) {
            Tools.showConfirmDialog(SettingActivity.this, "\u53d1\u73b0\u65b0\u7248\u672cAPK\uff0c\u662f\u5426\u786e\u5b9a\u4e0b\u8f7d\uff1f",
                    getString(R.string.dialogCancelBotton),
                    getString(R.string.dialogOKBotton), new ConfirmDialogCallback() {

                        @Override
                        public void onRightCallback() {
                            // Network is checked again because connectivity can change while the
                            // dialog is open.
                            if (Tools.checkNet(SettingActivity.this)) {
                                // One DownloadUtil is created lazily and reused for later
                                // confirmations in this activity.
                                if (down == null) {
                                    down = new DownloadUtil(
                                            new DownloadLis());
                                }
                                down.downloadApk(
                                        SettingActivity.this, parkurl,
                                        "bolan/books/", "bolan");
                            }
                        }

                        @Override
                        public void onLeftCallback() {

                        }
                    });
        }
    }

    /**
     * Receives download events but ignores both, so the activity gets no notice of start or
     * completion.
     */
    class DownloadLis implements DownloadUtil.DownLoadListener {

        @Override
        public void complete(String FilePath, Object obj1, Object obj2) {

        }

        @Override
        public void start() {

        }
    }


    /**
     * Interprets sync result codes 1 (failure), 6 (success) and 2 (cancel), each shown as a toast
     * from a string resource.
     */
    class SyncCallBack implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 同步失败
                    Tools.showToast(SettingActivity.this, getString(R.string.synfail));
                    break;

                case 6: // 同步成功
                    Tools.showToast(SettingActivity.this, getString(R.string.synsuc));
                    // On success, it sets MainActivity's static SyncIsSucess flag and calls
                    // OpenBookSelfLoadDate on the AppSessionDate instance.
                    MainActivity.SyncIsSucess = true;
                    AppSessionDate.getInstance(SettingActivity.this).OpenBookSelfLoadDate();
                    break;

                case 2: // 同步取消
                    Tools.showToast(SettingActivity.this, getString(R.string.syncancel));
                    break;
            }
            // Returning true marks every message as handled, including codes other than 1, 6 and
            // 2.
            return true;
        }

    }
}
