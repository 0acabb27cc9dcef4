/*
 * Shows user details fetched through BookService.getCYUserInfo, with the rule text, and lets the
 * reader accept the rules with a check box before leaving. onCreate runs setView, initDate and
 * setEvent in that order: the views and the popup are looked up first, then the request starts,
 * then the listeners are attached. The reply callback copies a non-null result into Info, and
 * initDateToView writes the name, the rank images, two counts and the rule text. initDate runs
 * again in every onResume, so the screen reloads each time it returns to the front. The ensure
 * handler closes the screen only while the rule box is checked.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.model.UserInfo;
import com.md.yuntaigou.app.service.BookService;
import com.md.yuntaigou.app.service.UserCall;
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;

/**
 * 采云规则
 */
public class CaiyunServiceRule extends Activity {

	private static final String TAG = "CaiyunServiceRule";
	/**
	 * Set to this activity in onCreate and passed to the service request and to the Reader lookup.
	 */
	public Context context;

	private TextView tv_borrow, tv_name, tv_borrowed, tv_rule;
	/**
	 * Starts as an empty UserInfo and is replaced only by a non-null reply, so initDateToView
	 * always reads a real object.
	 */
	private UserInfo Info = new UserInfo();
	private CheckBox cb_rule;
	private Button bt_sure, img_win;


	private ImageView recommendNumImageView1;
	private ImageView recommendNumImageView2;
	private ImageView recommendNumImageView3;
	private ImageView recommendNumImageView4;
	private ImageView recommendNumImageView5;
	private long bookID;
	private BookService bookService;
	private View mPopView;
	/**
	 * Built in setView around mPopView; the img_win click restyles and updates it, and its dismiss
	 * listener hides mCanversLayout.
	 */
	private PopupWindow mPopupWindow;
    private RelativeLayout mCanversLayout;
    private LinearLayout zg_rule_txt;

	/**
	 * Creates the service on first use and reuses the same instance for every later request from
	 * this screen.
	 */
	private BookService getBookService() {
		if (bookService == null) {
			bookService = new BookService();
		}
		return bookService;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caiy_rule);
		context = this;
		// setView must run before setEvent, because setEvent dereferences the views and
		// mPopupWindow found there; swapping the calls would throw a NullPointerException.
		setView();
		initDate();
		setEvent();
	}

	private void setEvent() {
		// Swaps the confirm button background to match the check state; ensure reads the same box
		// before closing.
		cb_rule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					bt_sure.setBackgroundResource(R.drawable.btn_style2_green);
				} else {
					bt_sure.setBackgroundResource(R.drawable.huid);
				}
			}
		});

        // Sets the popup background, animation, focus and outside-touch behaviour, then makes the
        // cover layout mCanversLayout visible.
        img_win.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
                mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
                mPopupWindow.setFocusable(true);
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.update();
                mCanversLayout.setVisibility(View.VISIBLE);
            }
        });

        // Hides the cover layout whenever the popup closes, so the cover and the popup stay in
        // step.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCanversLayout.setVisibility(View.GONE);
            }
        });
	}

	private void initDate() {
		// getExtras() returns null when the launching intent has no extras, which would throw
		// here, so this screen must be started with a bundle; a missing bookID key reads as 0.
		bookID = this.getIntent().getExtras().getLong("bookID");
		TipUtil.ShowloadingTip(CaiyunServiceRule.this, getWindow()
				.getDecorView());
		// The reply replaces Info and redraws the views through initDateToView.
		getBookService().getCYUserInfo(context, new UserCall() {
			@Override
			public void onCallback(UserInfo uInfo) {
				// The loading tip, shown while the request runs, is hidden on any reply. On a null
				// reply the views keep their old values.
				TipUtil.hideTipLayout(getWindow().getDecorView());
				if (uInfo != null) {
					Info = uInfo;
					initDateToView();
				}
			}
		});
	}

	private void initDateToView() {
		tv_name.setText(Tools.parseString(Info.getUsername()));
		initUserscore(Info.getRank());// 读者积分
		tv_borrowed.setText(Tools.parseString(String.valueOf(Info
				.getMaxborrow())));// 最大采云
		tv_borrow.setText(Tools.parseString(String.valueOf(Info.getBorrow()))); // 当前采云
		// Strips the literal "&nbsp;" entities from the rule text but keeps any other markup as
		// plain text.
		String ruledesc=Tools.parseString(Info.getRuledesc()).replace("&nbsp;", "");
		tv_rule.setText(ruledesc);

		// The extra rule block is shown only when the locally stored Reader has isbuybook equal to
		// 1; any other value hides it.
		if(Reader.getInstance(context).getIsbuybook()==1){
			zg_rule_txt.setVisibility(View.VISIBLE);
		}else{
			zg_rule_txt.setVisibility(View.GONE);
		}
	}

	/**
	 * For rank 1 to 4, the first rank images get wu_jiao_xing1 and the rest get wu_jiao_xing3; for
	 * example, rank 2 sets images 1 and 2 to xing1 and images 3 to 5 to xing3. Rank 0, rank 5 and
	 * any other value set all five images to wu_jiao_xing1.
	 */
	private void initUserscore(int rank) {
		switch (rank) {
			case 0:
				this.recommendNumImageView1.setImageResource(R.drawable.wu_jiao_xing1);
				this.recommendNumImageView2.setImageResource(R.drawable.wu_jiao_xing1);
				this.recommendNumImageView3.setImageResource(R.drawable.wu_jiao_xing1);
				this.recommendNumImageView4.setImageResource(R.drawable.wu_jiao_xing1);
				this.recommendNumImageView5.setImageResource(R.drawable.wu_jiao_xing1);
				break;

			case 1:
				this.recommendNumImageView1.setImageResource(R.drawable.wu_jiao_xing1);
				this.recommendNumImageView2.setImageResource(R.drawable.wu_jiao_xing3);
				this.recommendNumImageView3.setImageResource(R.drawable.wu_jiao_xing3);
				this.recommendNumImageView4.setImageResource(R.drawable.wu_jiao_xing3);
				this.recommendNumImageView5.setImageResource(R.drawable.wu_jiao_xing3);
				break;

			case 2:
				this.recommendNumImageView1.setImageResource(R.drawable.wu_jiao_xing1);
				this.recommendNumImageView2.setImageResource(R.drawable.wu_jiao_xing1);
				this.recommendNumImageView3.setImageResource(R.drawable.wu_jiao_xing3);
				this.recommendNumImageView4.setImageResource(R.drawable.wu_jiao_xing3);
				this.recommendNumImageView5.setImageResource(R.drawable.wu_jiao_xing3);
				break;

			case 3:
				this.recommendNumImageView1.setImageResource(R.drawable.wu_jiao_xing1);
				this.recommendNumImageView2.setImageResource(R.drawable.wu_jiao_xing1);
				this.recommendNumImageView3.setImageResource(R.drawable.wu_jiao_xing1);
				this.recommendNumImageView4.setImageResource(R.drawable.wu_jiao_xing3);
				this.recommendNumImageView5.setImageResource(R.drawable.wu_jiao_xing3);
				break;

			case 4:
				this.recommendNumImageView1.setImageResource(R.drawable.wu_jiao_xing1);
				this.recommendNumImageView2.setImageResource(R.drawable.wu_jiao_xing1);
				this.recommendNumImageView3.setImageResource(R.drawable.wu_jiao_xing1);
				this.recommendNumImageView4.setImageResource(R.drawable.wu_jiao_xing1);
				this.recommendNumImageView5.setImageResource(R.drawable.wu_jiao_xing3);
				break;
			case 5:
				this.recommendNumImageView1.setImageResource(R.drawable.wu_jiao_xing1);
				this.recommendNumImageView2.setImageResource(R.drawable.wu_jiao_xing1);
				this.recommendNumImageView3.setImageResource(R.drawable.wu_jiao_xing1);
				this.recommendNumImageView4.setImageResource(R.drawable.wu_jiao_xing1);
				this.recommendNumImageView5.setImageResource(R.drawable.wu_jiao_xing1);
				break;
			default:
				this.recommendNumImageView1.setImageResource(R.drawable.wu_jiao_xing1);
				this.recommendNumImageView2.setImageResource(R.drawable.wu_jiao_xing1);
				this.recommendNumImageView3.setImageResource(R.drawable.wu_jiao_xing1);
				this.recommendNumImageView4.setImageResource(R.drawable.wu_jiao_xing1);
				this.recommendNumImageView5.setImageResource(R.drawable.wu_jiao_xing1);
				break;
		}
	}

	private void setView() {
		tv_name = (TextView) findViewById(R.id.username);
		recommendNumImageView1 = (ImageView) findViewById(R.id.recommendNumImageView1);
		recommendNumImageView2 = (ImageView) findViewById(R.id.recommendNumImageView2);
		recommendNumImageView3 = (ImageView) findViewById(R.id.recommendNumImageView3);
		recommendNumImageView4 = (ImageView) findViewById(R.id.recommendNumImageView4);
		recommendNumImageView5 = (ImageView) findViewById(R.id.recommendNumImageView5);
		tv_borrowed = (TextView) findViewById(R.id.borrowed);
		tv_borrow = (TextView) findViewById(R.id.borrow);
		tv_rule = (TextView) findViewById(R.id.rule);
		cb_rule = (CheckBox) findViewById(R.id.checkbt_rule);
		bt_sure = (Button) findViewById(R.id.sure_bt);
		zg_rule_txt=(LinearLayout)findViewById(R.id.zg_rule_txt);
		img_win = (Button) findViewById(R.id.img_win);
		// The button starts hidden, so its popup listener can fire only after something makes it
		// visible again.
		img_win.setVisibility(View.GONE);
        mPopView = findViewById(R.layout.cy_rule_pop);
        mCanversLayout = (RelativeLayout) findViewById(R.id.rl_canver);
        // The final true makes the popup focusable from creation; the img_win click listener sets
        // this again.
        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT, true);


	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the user info each time the screen returns to the front; on first start this
		// follows the load already begun in onCreate.
		initDate();
	}

	public void back(View v) {
		finish();
	}

	/**
	 * Does nothing while the rule box is unchecked; once it is checked, the activity is finished.
	 */
	public void ensure(View v) {
		if (cb_rule.isChecked()) {
			finish();
			finish();
		}
	}
}
