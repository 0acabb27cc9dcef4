/*
 * Renders the user's cards from a list of Cardlist records, showing name, number, total, used and
 * remaining amounts, and expiry. Two fields switch parts of each row on or off. A cardtype of 1
 * reveals the hint image, the hint panel and a button that adds the card's books through
 * UserService.addzxbooks. An accountcardtype of 1 reveals a stored-value panel whose link opens
 * TopupCardActivity with the card's acid. Rows are recycled through a MyHolder in the view tag, so
 * each bind sets every visibility and listener explicitly, and the click handlers read the
 * holder's current data.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.activity.ShopCarInfoActivity;
import com.md.yuntaigou.app.activity.TopupCardActivity;
import com.md.yuntaigou.app.model.Cardlist;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.util.Tools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCardAdapter extends BaseAdapter {
	private Context mContext;
	private List<Cardlist> list;
	/**
	 * One UserService instance serves every row's add-books button.
	 */
	private UserService userService = new UserService();

	public MyCardAdapter(List<Cardlist> list, Context context) {
		this.list = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_cardlist, null);
			holder = new MyHolder();
			holder.img_card = (ImageView) convertView
					.findViewById(R.id.img_card);
			holder.txt_cardname = (TextView) convertView
					.findViewById(R.id.txt_cardname);
			holder.txt_cardnumber = (TextView) convertView
					.findViewById(R.id.txt_cardnumber);
			holder.txt_money = (TextView) convertView
					.findViewById(R.id.txt_money);
			holder.txt_paymoney = (TextView) convertView
					.findViewById(R.id.txt_paymoney);
			holder.yumoney = (TextView) convertView.findViewById(R.id.yumoney);
			holder.txt_limittime = (TextView) convertView
					.findViewById(R.id.txt_limittime);
			holder.zxsq_ig = (ImageView) convertView.findViewById(R.id.zxsq_ig);
			holder.tip_zxbooks = (RelativeLayout) convertView
					.findViewById(R.id.tip_zxbooks);
			holder.tv_assign = (TextView) convertView
					.findViewById(R.id.tv_assign);
			// Keeps the layout's original tv_assign text in its tag, so a recycled row can restore
			// it after another card replaced it with "允许购买图书".
			holder.tv_assign.setTag(holder.tv_assign.getText());
			holder.user_zxbt = (TextView) convertView
					.findViewById(R.id.user_zxbt);
			holder.stored_card = (RelativeLayout) convertView
					.findViewById(R.id.stored_card);
			holder.tv_toview = (TextView) convertView
					.findViewById(R.id.tv_toview);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag(); // 如果有就直接通过TAG找到这个控件
		}
		holder.data = list.get(position);
		// Both branches are needed, or a recycled row would keep the previous card's visibility.
		if (holder.data.getCardtype() == 1) {
			holder.zxsq_ig.setVisibility(View.VISIBLE);
			holder.tip_zxbooks.setVisibility(View.VISIBLE);
			// tv_assign is set when booknums is empty; otherwise the layout's original text is
			// restored. Throws if booknums is null.
			if (holder.data.getBooknums().isEmpty()) {
				holder.tv_assign.setText("允许购买图书");
			} else {
				holder.tv_assign.setText((CharSequence) holder.tv_assign.getTag());
			}
		} else {
			holder.zxsq_ig.setVisibility(View.GONE);
			holder.tip_zxbooks.setVisibility(View.GONE);
		}
		// The same cardtype test controls the add-books button; any value other than 1 hides it.
		if (holder.data.getCardtype() == 1) {
			holder.user_zxbt.setVisibility(View.VISIBLE);
		} else {
			holder.user_zxbt.setVisibility(View.GONE);
		}
		
		// An accountcardtype of 1 shows the stored-value panel holding the top-up link; any other
		// value hides it.
		if (holder.data.getAccountcardtype()==1) {
			holder.stored_card.setVisibility(View.VISIBLE);
		} else {
			holder.stored_card.setVisibility(View.GONE);
		}
		
		// Final alias for the anonymous listeners, which read holder1.data at click time rather
		// than at bind time.
		final MyHolder holder1 = holder;
		holder.tv_toview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int acid = holder1.data.getAcid();
				Intent id = new Intent(mContext, TopupCardActivity.class);
				// TopupCardActivity receives the card's acid as an int extra under the key "acid".
				id.putExtra("acid", acid);
				mContext.startActivity(id);
			}
		});

		holder.user_zxbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The user id and group id are read from the Reader singleton at click time, then
				// sent as strings with the card's booknums and gcid.
				String userids = String.valueOf(Reader.getInstance(mContext)
						.getReaderid());
				String booknums = holder1.data.getBooknums();
				String groudid = String.valueOf(Reader.getInstance(mContext)
						.getGroupid());
				String gcid = String.valueOf(holder1.data.getGcid());
				userService.addzxbooks(userids, booknums, groudid, gcid,
						new NetCallback() {

							@Override
							public void onCallback(String result) {
								JSONObject openIdjson;
								try {
									openIdjson = new JSONObject(result);
									// The value is discarded, but getString throws JSONException
									// if "resutlstr" is missing, and that skips the navigation.
									openIdjson.getString("resutlstr");
									boolean flag = openIdjson
											.getBoolean("returnflag");
									// Only a true returnflag moves on to ShopCarInfoActivity;
									// false or a parse error leaves the screen as it is, with no
									// message.
									if (flag == true) {
										Tools.gotoActivity(mContext,
												ShopCarInfoActivity.class, true);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		});

		String cardname = holder.data.getCardname();
		holder.txt_cardname.setText(cardname);
		String cardnum = holder.data.getCardnumber();
		holder.txt_cardnumber.setText("卡号：" + cardnum);
		double money = holder.data.getMoney();
		// Concatenation prints the double in Java's default form, e.g. 100 becomes "共有：100.0".
		holder.txt_money.setText("共有：" + money);
		// The used amount is derived by Tools.doublesub from the total and the remaining balance.
		double ed=Tools.doublesub(money, holder.data.getYumoney());
		holder.txt_paymoney.setText("已使用：" +ed);
		double yumoney = holder.data.getYumoney();
		// Remaining balance in the default double text, e.g. 30 shows as "30.0".
		holder.yumoney.setText(yumoney + "");
		String txt_limittime = holder.data.getLimittime();
		// The expiry string follows the "有效期至" label as given.
		holder.txt_limittime.setText("有效期至" + txt_limittime);
		return convertView;
	}

	public class MyHolder {
		ImageView img_card;
		TextView txt_cardname;
		TextView txt_cardnumber;
		TextView txt_limittime;
		TextView txt_paymoney;
		TextView txt_money;
		TextView yumoney;

		ImageView zxsq_ig;
		RelativeLayout tip_zxbooks;
		TextView tv_assign;
		TextView user_zxbt;

		RelativeLayout stored_card;
		TextView tv_toview;

		Cardlist data;
	}

}
