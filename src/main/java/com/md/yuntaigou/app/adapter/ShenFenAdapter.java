/*
 * Shows a list of identity options, each as a single text row built from the sort_item layout with
 * the option's name. Row views are reused through a ShenFenHolder kept in the view's tag. The
 * adapter reads and appends to the list handed to its constructor.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.ShenFenInfo;

import java.util.List;

/**
 *身份列表适配器
 *
 */
public class ShenFenAdapter extends BaseAdapter {
    private List<ShenFenInfo> listItems;
    private Context mContext;

    public ShenFenAdapter(List<ShenFenInfo> listItems, Context mContext) {
        super();
        this.listItems = listItems;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return this.listItems.size();
    }

    @Override
    public Object getItem(int arg0) {
        return listItems.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position serves as the id, so ids are not stable when the list changes.
        return arg0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup arg2) {

        ShenFenHolder mHolder;

        if (contentView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = mInflater.inflate(R.layout.sort_item,
                    null);
            mHolder = new ShenFenHolder();
            mHolder.textView = (TextView) contentView.findViewById(R.id.sortName);
            contentView.setTag(mHolder);

        } else {
            mHolder = (ShenFenHolder) contentView.getTag();
        }
        ShenFenInfo shenFenInfo = listItems.get(position);
        // The bound item stays on the holder, so the row's data can be read back through the
        // view's tag.
        mHolder.shenFenInfo = shenFenInfo;
        mHolder.textView.setText(mHolder.shenFenInfo.getName());
        // The size is in scaled pixels, 14 sp, and is set on every bind, overriding whatever size
        // the layout declares.
        mHolder.textView.setTextSize(14);

        return contentView;
    }


    /**
     * Appends to the caller's list; the new row is counted on the next getCount call.
     */
    public void addNewsItem(ShenFenInfo shenFenInfoItem) {
        listItems.add(shenFenInfoItem);
    }

}
