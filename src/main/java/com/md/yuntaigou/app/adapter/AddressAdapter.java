/*
 * Adapts a list of delivery addresses to rows showing the recipient, the phone and the joined
 * address, each row with a delete button. A tap on delete asks for confirmation, and the
 * right-hand button calls delete, which asks UserService to remove the address by id. On a
 * "success" result the adapter tells its CaiyunAddressCall to reload. The server's resultstr is
 * toasted in both outcomes, and the list itself is not changed here.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.Address;
import com.md.yuntaigou.app.service.CaiyunAddressCall;
import com.md.yuntaigou.app.service.ConfirmDialogCallback;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.util.Tools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址列表适配器，可删除地址，删除成功后通知页面重新加载
 */
public class AddressAdapter extends BaseAdapter {
	/**
	 * The caller's list, held by reference; rows reflect whatever the caller puts in it.
	 */
	private List<Address> mList;
	private Context mContext;
	/**
	 * Receives isLoadAddress(true) after a successful delete so the owner can fetch the addresses
	 * again.
	 */
	private CaiyunAddressCall caiyunAddressCall;
	private UserService userService = new UserService();

	public AddressAdapter(List<Address> mList, Context mContext, CaiyunAddressCall caiyunAddressCall) {
		this.mList = mList;
		this.mContext = mContext;
		this.caiyunAddressCall = caiyunAddressCall;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder;
		// A row is inflated only when no recycled view is offered; otherwise its cached views come
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.widgets_address_item, null);
			holder = new MyHolder();
			holder.tv_shname = (TextView) convertView.findViewById(R.id.tv_shname);
			holder.tv_stelnum = (TextView) convertView.findViewById(R.id.tv_stelnum);
			holder.txt_address = (TextView) convertView.findViewById(R.id.txt_address);
			holder.bt_delete = convertView.findViewById(R.id.bt_delete);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		// The holder is bound again to this row's Address on every call, so a recycled row's
		// delete button acts on the address now shown.
		holder.data = mList.get(position);
		holder.tv_shname.setText(holder.data.getRecipient());
		holder.tv_stelnum.setText(holder.data.getTelnum());
		// Province, city, district and detail are joined with no separator.
		holder.txt_address.setText(holder.data.getPrivince() + holder.data.getCity() + holder.data.getDistrict()
				+ holder.data.getDetailaddress());
		// Final copy so the anonymous listener can read the holder.
		final MyHolder holder1 = holder;
		holder.bt_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is read at click time from the holder and captured for the confirm
				// callback.
				final String id = holder1.data.getId();
				Tools.showConfirmDialog(mContext, "确认删除收货地址吗？", mContext.getString(R.string.dialogCancelBotton),
						mContext.getString(R.string.dialogOKBotton), new ConfirmDialogCallback() {
							// Cancel takes no action.
							@Override
							public void onLeftCallback() {
							}

							@Override
							public void onRightCallback() {
								delete(id);
							}
						});
			}
		});
		return convertView;
	}

	/**
	 * 删除收货地址
	 */
	private void delete(String id) {
		userService.getDeleteAddress(mContext, id, new NetCallback() {
			@Override
			public void onCallback(String result) {
				if (result.isEmpty()) {
					Tools.showTipDialog(mContext, mContext.getString(R.string.interfaceReturnEmpty));
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Both keys are required; if either is missing the catch runs and nothing is
					// shown.
					String res = jsonObject.getString("result");
					String resultstr = jsonObject.getString("resultstr");
					if (res.equals("success")) {
						caiyunAddressCall.isLoadAddress(true);
					}
					// Shown for both success and failure results.
					Toast.makeText(mContext, resultstr, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Caches a row's views together with the Address currently bound to it.
	 */
	public class MyHolder {
		TextView tv_shname;
		TextView tv_stelnum;
		TextView txt_address;
		View bt_delete;
		Address data;
	}
}
