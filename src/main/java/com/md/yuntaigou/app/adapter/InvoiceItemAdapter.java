/*
 * Adapts a list of invoices to rows showing each invoice's title and tax number, reusing row views
 * through a holder kept in the view's tag. The list is held by reference, so a caller that changes
 * it must call notifyDataSetChanged before the rows update.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.Invoice;

import java.util.List;

/**
 * 下单时选择发票的列表适配器（发票抬头、税号）
 */
public class InvoiceItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<Invoice> mList;

	public InvoiceItemAdapter(Context mContext, List<Invoice> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder;
		// The first use inflates invoice_item and caches both text views; recycled rows take them
		// from the tag. Both texts are set for every position, so no old value remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.invoice_item, null);
			holder = new MyHolder();
			holder.tv_invoice_title = (TextView) convertView.findViewById(R.id.tv_invoice_title);
			holder.tv_invoice_num = (TextView) convertView.findViewById(R.id.tv_invoice_num);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		Invoice invoice = mList.get(position);
		holder.tv_invoice_title.setText(invoice.getInvoicetitle());
		holder.tv_invoice_num.setText(invoice.getInvoicenumber());
		return convertView;
	}

	/**
	 * Caches a row's title and tax-number views.
	 */
	public class MyHolder {
		TextView tv_invoice_title;
		TextView tv_invoice_num;
	}
}
