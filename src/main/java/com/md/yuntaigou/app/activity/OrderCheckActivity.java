/*
 * Shows the order check screen from the activity_ordercheck layout, and back closes it.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.md.yuntaigou.app.R;

public class OrderCheckActivity extends Activity {

    private TextView txt_ordermoney_pay;
    private TextView txt_ordermoney_pay_left;

    private TextView ck_order_num;
    private TextView ck_book_num;
    private TextView ck_order_paymoney;

    private RelativeLayout ck_order_redrl;
    private RelativeLayout ck_order_cardrl;

    private LinearLayout ck_order_regandcard;
    private LinearLayout ck_order_gopay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordercheck);
        initView();
    }

    private void initView() {

    }

    /**
     * Public with a single View parameter, so a layout's android:onClick attribute can call it;
     * finish closes the screen.
     */
    public void back(View v){

        finish();
    }

}
