/*
 * Lets the user enter courier details for a returned item and submit them. onCreate binds the
 * views, then initData fills them from intent extras. choose_kt opens ChooseWLActivity, and
 * onActivityResult shows the picked courier name and keeps its type. bt_takeorder checks that a
 * type and a tracking number are present, sends them with the cancel id and reader id, and shows
 * the server's message in a confirm dialog whose right button closes the screen.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.KtlistModel;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.net.OkHttpClientUtil;
import com.md.yuntaigou.app.service.ConfirmDialogCallback;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteOrderIdActivity extends Activity {

    private Context mContext;
    private ImageView img_book;
    private TextView th_booktitle;
    private TextView return_reason;
    private TextView return_num, return_money;
    private TextView return_str;
    private TextView kttype;
    private EditText kt_ordernum;
    private EditText user_call;
    /**
     * Courier type returned from ChooseWLActivity; null until a pick, and bt_takeorder sends
     * nothing while it is null or empty.
     */
    private String kttypes;
    /**
     * Taken from the extras and sent as cancelid.
     */
    private String orderinfoid;
    /**
     * Value 1, matched by the literal case 1 in onActivityResult, so the two must stay equal.
     */
    private static int REQUESTCODE_CHOOSE = 1;
    /**
     * Filled by getKtlist with the parsed response.
     */
    private KtlistModel kModel;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writeid);
        mContext = this;
        initView();
        initData();
    }

    private void initData() {
        // Extras are read by key; a missing string key gives null, a missing int or double gives
        // 0.
        Bundle bundle = getIntent().getExtras();
        orderinfoid = bundle.getString("orderinfoid");
        String pic = bundle.getString("pic");
        String title = bundle.getString("title");
        String reasondesc = bundle.getString("reasondesc");
        int returncopynum = bundle.getInt("returncopynum");
        double returnmoney = bundle.getDouble("returnmoney");
        String statusstr = bundle.getString("statusstr");
        setViewData(pic, title, reasondesc, returncopynum, returnmoney, statusstr);
    }

    /**
     * Posts with an empty parameter map; a non-empty response is parsed by Gson into KtlistModel
     * and kept in kModel.
     */
    private void getKtlist() {
        String url = "http://www.shop.example/mobile/ktlist.action?";
        Map<String, String> map = new HashMap<>();
        NetBaseService service = new NetBaseService(url, map, new NetCallback() {
            @Override
            public void onCallback(String result) {
                if (!result.isEmpty()) {
                    Gson gson = new Gson();
                    kModel = gson.fromJson(result, KtlistModel.class);


                }
            }
        });
        service.post();
    }


    private void setViewData(String pic, String title, String reasondesc, int returncopynum, double returnmoney, String statusstr) {
        // A null pic shows the loading1 drawable as background instead of loading an image.
        if (pic != null) {
            Tools.initLoadPic(mContext, img_book, pic);
        } else {
            img_book.setBackgroundResource(R.drawable.loading1);
        }
        th_booktitle.setText(title);
        return_reason.setText(reasondesc);
        // Example: returncopynum 2 shows "x2", and returnmoney 15.5 shows "￥15.5" in the double's
        // default string form.
        return_num.setText("x" + returncopynum);
        return_money.setText("￥" + returnmoney);
        return_str.setText(statusstr);
    }

    private void initView() {
        img_book = (ImageView) findViewById(R.id.img_book);
        th_booktitle = (TextView) findViewById(R.id.th_booktitle);
        return_reason = (TextView) findViewById(R.id.return_reason);
        return_num = (TextView) findViewById(R.id.return_num);
        return_money = (TextView) findViewById(R.id.return_money);
        return_str = (TextView) findViewById(R.id.return_str);
        kttype = (TextView) findViewById(R.id.kttype);
        kt_ordernum = (EditText) findViewById(R.id.kt_ordernum);
        user_call = (EditText) findViewById(R.id.user_call);
    }

    public void choose_kt(View v) {
        Intent intent = new Intent(mContext, ChooseWLActivity.class);
        startActivityForResult(intent, REQUESTCODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are read, so a cancelled pick keeps the previous choice.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //依据返回码区分是哪个活动返回的数据
                case 1:
                    Bundle bundle = data.getExtras();
                    String name = bundle.getString("name");
                    String type = bundle.getString("type");
                    // The label shows the courier name, while kttypes keeps the type that is sent
                    // as kdid.
                    kttype.setText(name);
                    kttypes = type;
                    break;
                default:
                    break;
            }
        }
    }

    public void bt_takeorder(View v) {
        String kt_ordernums = kt_ordernum.getText().toString();
        // Both fields are required; if either is missing a toast is shown and no request is made.
        if (kt_ordernums.isEmpty() || kttypes == null || kttypes.isEmpty()) {
            Tools.showToast(mContext, "请选择物流方式并填写物流单号");
            return;
        }
        String url = "https://api.shop.example/md/ytgapi/cancelbook";
        // The typed tracking number is encoded, so & or = in it stays part of kddh.
        String arg1 = "cancelid=" + orderinfoid;
        // cancelid, userid and kdid are appended as they are.
        String arg2 = "&userid=" + Reader.getInstance(mContext).getReaderid();
        String arg3 = "&kddh=" + Uri.encode(kt_ordernums);
        String arg4 = "&kdid=" + kttypes;
        String args = arg1 + arg2 + arg3 + arg4;
        // The response string comes back through onCallback.
        OkHttpClientUtil util = new OkHttpClientUtil(url, args, new NetCallback() {
            @Override
            public void onCallback(String result) {
                // An empty response is ignored; the JSON needs "message" and "result", and a
                // missing key throws JSONException, which is printed and no dialog appears.
                if (!result.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String msg = jsonObject.getString("message");
                        jsonObject.getString("result");
                        // The right button ("确定") finishes the screen; the left button's callback
                        // does nothing.
                        Tools.showConfirmDialog(mContext, msg, "取消", "确定", new ConfirmDialogCallback() {
                            @Override
                            public void onRightCallback() {
                                finish();
                            }

                            @Override
                            public void onLeftCallback() {

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        util.getStr();
    }

    public void back(View view) {
        finish();
    }
}
