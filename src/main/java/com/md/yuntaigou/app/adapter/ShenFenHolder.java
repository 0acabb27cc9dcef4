/*
 * Holds one identity row's text view and its bound ShenFenInfo.
 */
package com.md.yuntaigou.app.adapter;

import android.widget.TextView;

import com.md.yuntaigou.app.model.ShenFenInfo;

public class ShenFenHolder {
    public TextView textView;
    public ShenFenInfo shenFenInfo;
}
