/*
 * Shows saved invoices, each with its title and number, and lets the user delete one through a
 * confirm dialog followed by a network call. Both constructors cast the hosting Context to
 * CaiyunAddressCall. After a successful delete the adapter calls isLoadAddress(true) on that host
 * and does not remove the row itself. refresh swaps in a new list and triggers a redraw, while
 * addNewsItem edits the current list without notifying. Rows are recycled through a MyHolder kept
 * in the view tag.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.activity.InvoiceActivity;
import com.md.yuntaigou.app.model.Invoice;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.service.CaiyunAddressCall;
import com.md.yuntaigou.app.service.ConfirmDialogCallback;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.util.Tools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Obtained by casting the context; a context that does not implement CaiyunAddressCall throws
	 * ClassCastException at construction.
	 */
	private CaiyunAddressCall caiyunAddressCall;
	private List<Invoice> mList;
	private Button bt_to;
	private InvoiceActivity manage;
	private UserService userService=new UserService();
	/**
	 * This constructor leaves mList null, so getCount fails until refresh hands in a list.
	 */
	public InvoiceAdapter(Context mContext){
		this.mContext=mContext;
		caiyunAddressCall=(CaiyunAddressCall)mContext;
	}
	public InvoiceAdapter(List<Invoice> mList,Context mContext,InvoiceActivity manage){
		this.manage=manage;
		this.mList=mList;
		this.mContext=mContext;	
		caiyunAddressCall=(CaiyunAddressCall)mContext;
	}
	/**
	 * Replaces the reference rather than copying the list, then notifies the view to query
	 * getCount and getView again.
	 */
	public void refresh(List<Invoice> list) {
		mList = list;
		this.notifyDataSetChanged();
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
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_invoice, null);
			holder = new MyHolder();
			holder.tv_copname=(TextView)convertView.findViewById(R.id.tv_copname);
			holder.tv_copnum=(TextView)convertView.findViewById(R.id.tv_copnum);
			holder.mEdit=(LinearLayout)convertView.findViewById(R.id.bt_update);
			holder.mDele=(LinearLayout)convertView.findViewById(R.id.bt_delete);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag(); // 如果有就直接通过TAG找到这个控件
		}
		holder.data =mList.get(position);
		String name=holder.data.getInvoicetitle();
		holder.tv_copname.setText(name);
		String telnum=holder.data.getInvoicenumber();
		holder.tv_copnum.setText(telnum);
		// Final alias for the anonymous listener. The listener reads holder1.data only when
		// clicked, so it acts on whichever invoice the reused row shows at that moment.
		final MyHolder holder1 = holder;
		// A new listener is attached on each bind, replacing the one set for the row's previous
		// item.
		holder.mDele.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bill id is read before the dialog opens and carried into the confirm
				// callback.
				final int id=holder1.data.getBillid();
				Tools.showConfirmDialog(mContext,"确认删除发票吗？",mContext.getString(R.string.dialogCancelBotton),mContext.getString(R.string.dialogOKBotton),new ConfirmDialogCallback(){
					@Override
					public void onLeftCallback() {

					}
					@Override
					public void onRightCallback() {
						// Only the right (OK) button starts the deletion; the left button does
						// nothing.
						delete(id);
					}
				});
			}
		});
		
		return convertView;
	}
	
	public class MyHolder {
		TextView tv_copname;
		TextView tv_copnum;
		LinearLayout mEdit;
		LinearLayout mDele;
		Invoice data;
	}
	/**
	 * 添加新的条目
	 * 
	 * @param Item
	 */
	public void addNewsItem(Invoice Item) {
		if (!mList.contains(Item)) {// 判断这个条目是否存在
			mList.add(Item);// 在mList里添加一条
		}
	}
	
	/**
	 * 删除发票
	 * @param aid
	 */
	public void delete(int aid) {
		// The current reader id comes from the Reader singleton and is sent as a string along with
		// the bill id.
		String userid=String.valueOf(Reader.getInstance(mContext).getReaderid());
		userService.getDeleteInvoice(mContext,userid,aid , new NetCallback() {
			@Override
			public void onCallback(String result) {
				// An empty response shows a tip dialog; result must be non-null to reach this
				// check.
				if(result.isEmpty()){
					Tools.showTipDialog(mContext, mContext.getString(R.string.interfaceReturnEmpty));//接口返回为空
				}else{
					try {
						JSONObject  jsonObject;
						jsonObject = new JSONObject(result);
						// Both keys must be present; a missing one throws JSONException, which is
						// only printed, so no toast appears.
						String res=jsonObject.getString("result");
						String resutlstr=jsonObject.getString("resultstr");
						if(res.equals("success")){
							// On success the host is told to reload and the server message is
							// shown; any other result only shows the message.
							caiyunAddressCall.isLoadAddress(true);
							Toast.makeText(mContext, resutlstr, Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(mContext, resutlstr, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
	}
}
