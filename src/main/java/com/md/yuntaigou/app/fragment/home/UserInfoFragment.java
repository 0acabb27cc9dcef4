/*
 * Shows the user's profile page: avatar, nickname, library or work-unit name, rank stars, borrow
 * quotas and the counts behind the red-pack, card and order rows. It also shows a grid of shortcut
 * tiles and a set of clickable rows. Each onResume runs initDate, which reads the Reader
 * singleton, draws the header and starts the network requests whose callbacks fill the counters.
 * It then runs isUserFlag, which toggles panels and rebuilds the tile list. The tile grid and
 * onClick share the same navigation rules: the cart and address screens need a token, and the cart
 * also stays closed for unbound userflag "1" accounts.
 */
package com.md.yuntaigou.app.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.activity.CustomerserviceActivity;
import com.md.yuntaigou.app.activity.CyAccountnum;
import com.md.yuntaigou.app.activity.InvoiceActivity;
import com.md.yuntaigou.app.activity.LoginActivity;
import com.md.yuntaigou.app.activity.MainActivity;
import com.md.yuntaigou.app.activity.MyAccountActivity;
import com.md.yuntaigou.app.activity.MyRecommendActivity;
import com.md.yuntaigou.app.activity.MyRedBookActivity;
import com.md.yuntaigou.app.activity.MyYunDActivity;
import com.md.yuntaigou.app.activity.SettingActivity;
import com.md.yuntaigou.app.activity.ShopCarInfoActivity;
import com.md.yuntaigou.app.activity.YydMyBookShelfActivity;
import com.md.yuntaigou.app.adapter.ToolsTitleAdapter;
import com.md.yuntaigou.app.constant.Constants;
import com.md.yuntaigou.app.fragment.BaseFragment;
import com.md.yuntaigou.app.model.AppSessionDate;
import com.md.yuntaigou.app.model.Necessarytools;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.model.UserInfo;
import com.md.yuntaigou.app.service.BookService;
import com.md.yuntaigou.app.service.ConfirmDialogCallback;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UserCall;
import com.md.yuntaigou.app.util.ImageUtil;
import com.md.yuntaigou.app.util.Tools;
import com.md.yuntaigou.app.widget.SeGridView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout costomer_service;
	private LinearLayout my_shop_car, my_recommend, settingLayout, my_bookstore,
			my_address, login_pd, invoice_service, ly_util_bottom, ly_util_top,
			ly_util_meg, ly_util_bottom_three;
	private LinearLayout my_shop_car2, my_address2, invoice_service2,
			my_bookstore2;
	private LinearLayout my_shop_car3, my_address3, my_recommend_layout3,
			my_bookstore3;
	private ImageView heckUpdateVersionCodeHintImageView;
	private static final String TAG = "HomeFragment";
	private TextView mNicknameTv, schoolNameTv, jiegou_y_num, jiegou_all_num,
			jiegou_k_num;
	private ImageView imageView, homeSchoolBgImg, img_setting, settingImageView;
	/**
	 * Rebuilt on every onResume by initTitlesData together with the adapter. The grid's item
	 * listener indexes it by position, so it must stay the same list the adapter was given.
	 */
	private List<Necessarytools> tools;
	private ToolsTitleAdapter adapter;
	private LinearLayout myOrdersLayout;
	private RelativeLayout myBorrowedLayout;
	private RelativeLayout my_listred;
	private RelativeLayout test_viewLayout;
	private SeGridView title_to_page;
	private LinearLayout ly_jiegou_title;
	/**
	 * Set in onAttach to the same Activity as mActivity. The two are used interchangeably for
	 * Reader lookups and navigation.
	 */
	private Context context;
	private View view_shus;
	private Activity mActivity;
	private TextView level_user, test;
	private TextView school_namess, txt_usergroup;
	private ImageView star1, star2, star3, star4, star5;
	/**
	 * Starts as an empty UserInfo so it is never null. getRuleJson replaces it with the fetched
	 * object before initDateToView reads it.
	 */
	private UserInfo Info = new UserInfo();
	private int versionCode;
	private LinearLayout linear_flag_user;
	private TextView updatenewtake;
	private LinearLayout ll_card_onclick, ll_red_onclick;
	private LinearLayout ll_order_onclick;
	private TextView txt_ordernum, txt_redbag, txt_cardbag;
	static String what;

	public static HomeFragment newInstance() {
		return new HomeFragment();
	}

	private BookService bookService;

	/**
	 * Creates the BookService on first use and reuses it for later getRuleJson calls.
	 */
	private BookService getBookService() {
		if (bookService == null) {
			bookService = new BookService();
		}
		return bookService;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored before any view exists so click handlers and Reader lookups have an activity.
		// onClick for the order row casts this to MainActivity.
		mActivity = activity;
		context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views must be bound before initEvents attaches listeners to them, or those calls would
		// run on null fields.
		initViews(view);
		initEvents();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching; the framework adds it to the container and onViewCreated
		// then binds its views.
		View view = inflater.inflate(R.layout.fragment_userinfo_new_bottom,
				container, false);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Binds every view field from the inflated layout. An id missing from
	 * fragment_userinfo_new_bottom leaves its field null, and initEvents then throws for any such
	 * view it wires.
	 */
	private void initViews(View view) {
		login_pd = (LinearLayout) view.findViewById(R.id.login_pd);
		schoolNameTv = (TextView) view.findViewById(R.id.school_name);
		imageView = (ImageView) view.findViewById(R.id.headImg);
		mNicknameTv = (TextView) view.findViewById(R.id.nickname);
		my_shop_car = (LinearLayout) view.findViewById(R.id.my_shop_car);
		settingLayout = (LinearLayout) view.findViewById(R.id.setting_layout);
		my_bookstore = (LinearLayout) view.findViewById(R.id.my_bookstore);
		my_address = (LinearLayout) view.findViewById(R.id.my_address);
		my_recommend = (LinearLayout) view
				.findViewById(R.id.my_recommend_layout);
		costomer_service = (LinearLayout) view
				.findViewById(R.id.costomer_service);
		invoice_service = (LinearLayout) view
				.findViewById(R.id.invoice_service);
		view_shus = (View) view.findViewById(R.id.view_shu);

		heckUpdateVersionCodeHintImageView = (ImageView) view
				.findViewById(R.id.heckUpdateVersionCodeHintImageView);

		level_user = (TextView) view.findViewById(R.id.level_user);
		school_namess = (TextView) view.findViewById(R.id.school_namess);
		star1 = (ImageView) view.findViewById(R.id.star1);
		star2 = (ImageView) view.findViewById(R.id.star2);
		star3 = (ImageView) view.findViewById(R.id.star3);
		star4 = (ImageView) view.findViewById(R.id.star4);
		star5 = (ImageView) view.findViewById(R.id.star5);
		test_viewLayout = (RelativeLayout) view.findViewById(R.id.test_);
		test = (TextView) view.findViewById(R.id.txt_test);

		my_shop_car2 = (LinearLayout) view.findViewById(R.id.my_shop_car2);
		my_address2 = (LinearLayout) view.findViewById(R.id.my_address2);
		invoice_service2 = (LinearLayout) view
				.findViewById(R.id.invoice_service2);
		my_bookstore2 = (LinearLayout) view.findViewById(R.id.my_bookstore2);
		my_shop_car3 = (LinearLayout) view.findViewById(R.id.my_shop_car3);
		my_address3 = (LinearLayout) view.findViewById(R.id.my_address3);
		my_recommend_layout3 = (LinearLayout) view
				.findViewById(R.id.my_recommend_layout3);
		my_bookstore3 = (LinearLayout) view.findViewById(R.id.my_bookstore3);

		txt_usergroup = (TextView) view.findViewById(R.id.txt_usergroup);
		img_setting = (ImageView) view.findViewById(R.id.img_setting);
		linear_flag_user = (LinearLayout) view
				.findViewById(R.id.linear_flag_user);
		txt_redbag = (TextView) view.findViewById(R.id.txt_redbag);
		txt_cardbag = (TextView) view.findViewById(R.id.txt_cardbag);
		txt_ordernum = (TextView) view.findViewById(R.id.txt_ordernum);

		ll_red_onclick = (LinearLayout) view
				.findViewById(R.id.ll_red_onclick);

		ll_card_onclick = (LinearLayout) view
				.findViewById(R.id.ll_card_onclick);
		ll_order_onclick = (LinearLayout) view
				.findViewById(R.id.ll_order_onclick);
		ly_jiegou_title = (LinearLayout) view
				.findViewById(R.id.ly_jiegou_title);
		jiegou_all_num = (TextView) view.findViewById(R.id.jiegou_all_num);
		jiegou_y_num = (TextView) view.findViewById(R.id.jiegou_y_num);
		jiegou_k_num = (TextView) view.findViewById(R.id.jiegou_k_num);

		title_to_page = (SeGridView) view.findViewById(R.id.title_to_page);

		ly_util_top = (LinearLayout) view.findViewById(R.id.ly_util_top);
		ly_util_bottom = (LinearLayout) view.findViewById(R.id.ly_util_bottom);
		ly_util_meg = (LinearLayout) view.findViewById(R.id.ly_util_meg);
		ly_util_bottom_three = (LinearLayout) view
				.findViewById(R.id.ly_util_bottom_three);

	}

	/**
	 * Sends all row clicks to this fragment's onClick, and tile taps to the listener built by
	 * getListClickListeners.
	 */
	private void initEvents() {
		imageView.setOnClickListener(this);
		my_shop_car.setOnClickListener(this);
		my_recommend.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		my_bookstore.setOnClickListener(this);
		my_address.setOnClickListener(this);
		costomer_service.setOnClickListener(this);
		invoice_service.setOnClickListener(this);
		login_pd.setOnClickListener(this);
		test_viewLayout.setOnClickListener(this);
		img_setting.setOnClickListener(this);
		ll_red_onclick.setOnClickListener(this);
		ll_card_onclick.setOnClickListener(this);
		ll_order_onclick.setOnClickListener(this);
		my_shop_car2.setOnClickListener(this);
		my_address2.setOnClickListener(this);
		invoice_service2.setOnClickListener(this);
		my_bookstore2.setOnClickListener(this);
		my_shop_car3.setOnClickListener(this);
		my_address3.setOnClickListener(this);
		my_recommend_layout3.setOnClickListener(this);
		my_bookstore3.setOnClickListener(this);
		title_to_page.setOnItemClickListener(getListClickListeners());
	}

	/**
	 * Handles grid taps by fetching the tapped item from tools and comparing its title with the
	 * fixed title strings used in initTitlesData. A title changed in one place and not the other
	 * makes that tile do nothing.
	 */
	AdapterView.OnItemClickListener getListClickListeners() {
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position comes from the adapter built on this same tools list, so it matches an
				// entry in it.
				Necessarytools necessarytools = tools.get(position);

				if (necessarytools.getTitle().equals("购物车")) {
					// Without a token the user is sent to LoginActivity instead of
					// ShopCarInfoActivity.
					if (!Reader.getInstance(mActivity).checkToken()) {
						Tools.gotoActivity(mActivity, LoginActivity.class, true);
						return;
					}
					// Userflag "1" accounts that are not bound get no navigation at all; the tap
					// is ignored without feedback.
					if (Reader.getInstance(mActivity).getUserflag()
							.equals("1")
							&& !Reader.getInstance(mActivity).checkBind()) {
						return;
					}
					Tools.gotoActivity(mActivity, ShopCarInfoActivity.class,
							true);
				} else if (necessarytools.getTitle().equals("收货地址")) {
					if (!Reader.getInstance(mActivity).checkToken()) {
						Tools.gotoActivity(mActivity, LoginActivity.class, true);
						return;
					}
					// The address screen opens through Tools.gotoAddress with true and 2, the same
					// call the address rows in onClick make.
					Tools.gotoAddress(mActivity, true, 2);
				} else if (necessarytools.getTitle().equals("发票信息")) {
					// InvoiceActivity, YydMyBookShelfActivity, CustomerserviceActivity,
					// SettingActivity and MyRecommendActivity open without a token check, unlike
					// the cart and address tiles.
					Tools.gotoActivity(mActivity, InvoiceActivity.class, true,
							true);
				} else if (necessarytools.getTitle().equals("我的收藏")) {
					Tools.gotoActivity(mActivity, YydMyBookShelfActivity.class,
							true, true);
				} else if (necessarytools.getTitle().equals("客服中心")) {
					Tools.gotoActivity(mActivity, CustomerserviceActivity.class,
							true, true);
				} else if (necessarytools.getTitle().equals("系统设置")) {
					Tools.gotoActivity(mActivity, SettingActivity.class, true);
				} else if (necessarytools.getTitle().equals("我的荐购")) {
					Tools.gotoActivity(mActivity, MyRecommendActivity.class,
							true, true);
				}
			}
		};
		return listener;
	}

	@Override
	public void onResume() {
		super.onResume();
		// initDate runs first so the header and counters refresh, then isUserFlag toggles panels
		// and rebuilds the tiles. Both re-read Reader, so a login or binding done on another
		// screen shows up when the user returns.
		initDate();
		isUserFlag();
	}

	private void initTitlesData() {

		// A new list and adapter are made each time, so the grid follows the current userflag and
		// isbuybook values. Example: userflag "1" with isbuybook 0 takes the last branch and
		// yields four tiles.
		tools = new ArrayList<Necessarytools>();
		// Userflag "2" gets six tiles, with no recommend tile. Other accounts get seven tiles when
		// isbuybook is 1. Otherwise they get four, with no invoice, customer-service or settings
		// tile.
		if (Reader.getInstance(mActivity).getUserflag().equals("2")) {
			tools.add(new Necessarytools(drawToBitmap(R.drawable.myshopcar_icon), "购物车"));
			tools.add(new Necessarytools(drawToBitmap(R.drawable.my_address_icon), "收货地址"));
			tools.add(new Necessarytools(drawToBitmap(R.drawable.my_bill_icon), "发票信息"));
			tools.add(new Necessarytools(drawToBitmap(R.drawable.my_collect_icon), "我的收藏"));
			tools.add(new Necessarytools(drawToBitmap(R.drawable.my_help_icon), "客服中心"));
			tools.add(new Necessarytools(drawToBitmap(R.drawable.set_icon_xx), "系统设置"));
		} else {
			if (Reader.getInstance(mActivity).getIsbuybook() == 1) {
				tools.add(new Necessarytools(drawToBitmap(R.drawable.myshopcar_icon), "购物车"));
				tools.add(new Necessarytools(drawToBitmap(R.drawable.my_address_icon), "收货地址"));
				tools.add(new Necessarytools(drawToBitmap(R.drawable.my_bill_icon), "发票信息"));
				tools.add(new Necessarytools(drawToBitmap(R.drawable.my_collect_icon), "我的收藏"));
				tools.add(new Necessarytools(drawToBitmap(R.drawable.my_jiangou_icon), "我的荐购"));
				tools.add(new Necessarytools(drawToBitmap(R.drawable.my_help_icon), "客服中心"));
				tools.add(new Necessarytools(drawToBitmap(R.drawable.set_icon_xx), "系统设置"));
			} else {
				tools.add(new Necessarytools(drawToBitmap(R.drawable.myshopcar_icon), "购物车"));
				tools.add(new Necessarytools(drawToBitmap(R.drawable.my_address_icon), "收货地址"));
				tools.add(new Necessarytools(drawToBitmap(R.drawable.my_collect_icon), "我的收藏"));
				tools.add(new Necessarytools(drawToBitmap(R.drawable.my_jiangou_icon), "我的荐购"));
			}
		}
		adapter = new ToolsTitleAdapter(context, tools);
		title_to_page.setAdapter(adapter);
	}

	/**
	 * Decodes a drawable through its raw resource stream with BitmapFactory. It returns null when
	 * the data cannot be decoded as a bitmap.
	 */
	private Bitmap drawToBitmap(int resId) {
		InputStream is = getResources().openRawResource(resId);
		Bitmap mBitmap = BitmapFactory.decodeStream(is);
		return mBitmap;
	}

	/**
	 * Chooses between the borrow-quota panel ly_jiegou_title and the card row, then rebuilds the
	 * tiles.
	 */
	private void isUserFlag() {

		// Userflag "2" always shows the card row and hides the borrow panel.
		if (Reader.getInstance(mActivity).getUserflag().equals("2")) {
			ly_jiegou_title.setVisibility(View.GONE);
			ll_card_onclick.setVisibility(View.VISIBLE);
		} else {
			// The isyunread check runs after isbuybook, so when both are 1 the borrow panel is
			// shown. When neither is 1, the two views keep whatever visibility they already had.
			if (Reader.getInstance(mActivity).getIsbuybook() == 1) {
				ly_jiegou_title.setVisibility(View.GONE);
				ll_card_onclick.setVisibility(View.VISIBLE);
			}
			if (Reader.getInstance(mActivity).getIsyunread() == 1) {
				ly_jiegou_title.setVisibility(View.VISIBLE);
				ll_card_onclick.setVisibility(View.GONE);
			}
		}

		// Tiles are rebuilt here, after the visibility choice, from the same Reader flags.
		initTitlesData();
	}

	private void initDate() {
		Reader reader = Reader.getInstance(getActivity());
		// bitmap is overwritten step by step. With no token the result is homeimg. With a token
		// the head-image branch always runs last, so the avatar ends as the saved head image or
		// def_headimg.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.def_school);
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.homeimg);
		String url = "";
		if (reader.checkToken()) {
			String localLibraryImg = reader.getLocalLibraryImg();
			if (localLibraryImg != null && !localLibraryImg.isEmpty()) {
				// Saved images are read by joining Tools.getImageSavePhonePath with the file name
				// stored in Reader.
				url = Tools.getImageSavePhonePath(getActivity())
						+ localLibraryImg;
				bitmap = ImageUtil.getBitmapBySdCard(getActivity(), url);
			}
			String localheadimg = reader.getLocalheadimg();
			if (!localheadimg.isEmpty()) {
				url = Tools.getImageSavePhonePath(getActivity()) + localheadimg;
				bitmap = ImageUtil.getBitmapBySdCard(getActivity(), url);
			} else {
				// 设置头像
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.def_headimg);
			}

			String nickname = reader.getNickname();
			if (!nickname.isEmpty()) {
				reader.getNickname();
			}

			// 是否捆绑成员馆
			String libraryname = reader.getLibraryname();
			if (!libraryname.isEmpty()) {
				// The bind prompt appears only when all of these hold: a library name is stored,
				// the account is userflag "1" and unbound, and Constants.AppConfig.bindSchool is
				// still false. Since initDate runs on every resume, the prompt returns on each
				// visit until that flag is set.
				if (!Constants.AppConfig.bindSchool
						&& !Reader.getInstance(mActivity).checkBind()
						&& Reader.getInstance(mActivity).getUserflag()
								.equals("1")) {
					Tools.showConfirmDialog(getActivity(),
							"绑定成员馆后可享受更多服务,是否立即绑定?",
							getString(R.string.dialogCancelBotton),
							getString(R.string.dialogOKBotton),
							new ConfirmDialogCallback() {
								@Override
								public void onLeftCallback() {
									// Declining sets the shared bindSchool flag, so later resumes
									// skip the prompt.
									Constants.AppConfig.bindSchool = true;
								}

								@Override
								public void onRightCallback() {
									// Accepting asks AppSessionDate to open its sync state before
									// moving to CyAccountnum.
									AppSessionDate.getInstance(getActivity())
											.openNeedSyncDate();
									Tools.gotoActivity(getActivity(),
											CyAccountnum.class);
								}
							});
				}
			}
		}
		// The chosen bitmap is cropped round before display.
		Bitmap rbit = ImageUtil.toRoundBitmap(bitmap);
		imageView.setImageBitmap(rbit);
		mNicknameTv.setText(Reader.getInstance(mActivity).getNickname());

		// Library ids 0 and 10 leave the school label untouched here. The token checks below may
		// still overwrite it.
		if (Reader.getInstance(mActivity).getLibraryid() != 0
				&& Reader.getInstance(mActivity).getLibraryid() != 10) {
			schoolNameTv.setText(Reader.getInstance(mActivity).getLibraryname());
		}

		if (reader.checkToken()) {
			// User info is requested only with a token. Its callback fills the rank and borrow
			// counts later, after this method has returned.
			getRuleJson();
			// An unbound account hides the level label and stars and replaces the school text,
			// overriding the library name set above.
			if (!reader.checkBind()) {
				level_user.setVisibility(View.GONE);
				initUserscore(0);
				schoolNameTv.setText("未绑定成员馆");
				school_namess.setVisibility(View.GONE);
			}
		} else {
			// Without a token the level label becomes a black login prompt and all stars are
			// hidden.
			level_user.setTextColor(Color.parseColor("#000000"));
			level_user.setText("点击登录/注册");
			initUserscore(0);
			schoolNameTv.setText("1秒登录，专享个性服务");

		}

		// Both branches show linear_flag_user and request the three counters. They differ only in
		// showing the work-unit name (userflag "2") or the school label.
		if (Reader.getInstance(context).getUserflag().equals("2")) {
			schoolNameTv.setVisibility(View.GONE);
			txt_usergroup.setVisibility(View.VISIBLE);
			txt_usergroup.setText("所属单位："
					+ Reader.getInstance(context).getGroupname());
			linear_flag_user.setVisibility(View.VISIBLE);
			getRedBag();
			getCard();
			getOrder();
		} else {
			schoolNameTv.setVisibility(View.VISIBLE);
			txt_usergroup.setVisibility(View.GONE);
			linear_flag_user.setVisibility(View.VISIBLE);
			getRedBag();
			getCard();
			getOrder();
		}
		getCyRuleOrBornum();
	}

	private void getCyRuleOrBornum() {
	}

	/**
	 * Posts the reader id with page 1 and page size 10, and shows pagemap.totalnum from the reply.
	 * Example: a reply of {"pagemap":{"totalnum":7}} sets the order label to 7.
	 */
	private void getOrder() {
		String url = "http://www.bookmall.example/mobile/BlanketOrderAction.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid",
				Reader.getInstance(mActivity).getReaderid() + "");
		map.put("pagesize", "10");
		map.put("curpage", "1");
		new NetBaseService(url, map, new NetCallback() {

			@Override
			public void onCallback(String result) {
				// An empty reply shows 0. A reply that fails to parse only prints the stack trace
				// and leaves the previous number on screen.
				if (result.isEmpty()) {

					txt_ordernum.setText("0");
				} else {
					try {
						// pagemap is read as a string and parsed again. Android's org.json
						// getString turns a nested object into its JSON text, so both an object
						// and an encoded string work.
						String pagermap = new JSONObject(result)
								.getString("pagemap");
						int totalnum = new JSONObject(pagermap)
								.getInt("totalnum");
						txt_ordernum.setText("" + totalnum);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).post();
	}

	/**
	 * Posts the reader id with flag 2 and shows yuncount, read through Tools.findValueOfInt, in
	 * the card label. An empty reply shows 0.
	 */
	private void getCard() {
		String url = "http://www.bookmall.example/mobile/mycardlist.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid",
				Reader.getInstance(context).getReaderid() + "");
		map.put("flag", "2");
		new NetBaseService(url, map, new NetCallback() {

			@Override
			public void onCallback(String result) {
				if (result.isEmpty()) {

					txt_cardbag.setText("0");
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Reading cardcount makes a reply without that key, or with a non-numeric
						// value, throw here. In that case the label keeps its old value.
						jsonObject.getInt("cardcount");
						int yuncount = Tools.findValueOfInt(jsonObject,
								"yuncount");
						txt_cardbag.setText("" + yuncount);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).post();
	}

	/**
	 * Same request shape as getCard against a different action. redpackcount goes to txt_redbag,
	 * and an empty reply shows 0.
	 */
	private void getRedBag() {
		String url = "http://www.bookmall.example/mobile/myredpacklist.action?";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid",
				Reader.getInstance(context).getReaderid() + "");
		map.put("flag", "2");
		new NetBaseService(url, map, new NetCallback() {

			@Override
			public void onCallback(String result) {
				if (result.isEmpty()) {

					txt_redbag.setText("0");
				} else {
					try {
						int totalnum = new JSONObject(result)
								.getInt("redpackcount");
						txt_redbag.setText("" + totalnum);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).post();
	}

	/**
	 * Fetches the user info through BookService; a null result changes nothing on screen.
	 */
	private void getRuleJson() {
		getBookService().getCYUserInfo(context, new UserCall() {

			@Override
			public void onCallback(UserInfo userInfo) {
				if (userInfo != null) {

					Info = userInfo;
					// Accounts with isyunread 0 keep the stored info but show no level label,
					// stars or remaining-borrow text.
					if (Reader.getInstance(context).getIsyunread() != 0) {
						initDateToView();
					} else {
						level_user.setVisibility(View.GONE);
						initUserscore(0);
						school_namess.setVisibility(View.GONE);

					}

				}
			}

		});
	}

	/**
	 * Fills the level label, rank stars and borrow quotas from Info. Example: maxborrow 10 and
	 * borrow 3 show 10 total, 3 used and 7 remaining, in both the summary text and jiegou_k_num. A
	 * borrow above the maximum yields a negative remainder.
	 */
	private void initDateToView() {
		level_user.setTextColor(Color.parseColor("#999999"));
		level_user.setText("诚信等级:");
		initUserscore(Info.getRank());
		school_namess.setVisibility(View.VISIBLE);
		int bor = Info.getMaxborrow() - Info.getBorrow();
		school_namess.setText("还可借购数:" + bor);
		jiegou_all_num.setText(Info.getMaxborrow() + "");
		jiegou_y_num.setText(Info.getBorrow() + "");
		int borrowed = (Info.getMaxborrow()) - (Info.getBorrow());
		jiegou_k_num.setText(borrowed + "");

	}

	/**
	 * Rank n from 1 to 5 turns on the first n stars. Any other value, including the 0 callers pass
	 * to clear the rating, hides all five.
	 */
	private void initUserscore(int rank) {

		if (rank == 1) {
			star1.setVisibility(View.VISIBLE);
		} else if (rank == 2) {
			star1.setVisibility(View.VISIBLE);
			star2.setVisibility(View.VISIBLE);
		} else if (rank == 3) {
			star1.setVisibility(View.VISIBLE);
			star2.setVisibility(View.VISIBLE);
			star3.setVisibility(View.VISIBLE);
		} else if (rank == 4) {
			star1.setVisibility(View.VISIBLE);
			star2.setVisibility(View.VISIBLE);
			star3.setVisibility(View.VISIBLE);
			star4.setVisibility(View.VISIBLE);
		} else if (rank == 5) {
			star1.setVisibility(View.VISIBLE);
			star2.setVisibility(View.VISIBLE);
			star3.setVisibility(View.VISIBLE);
			star4.setVisibility(View.VISIBLE);
			star5.setVisibility(View.VISIBLE);
		} else {
			star1.setVisibility(View.GONE);
			star2.setVisibility(View.GONE);
			star3.setVisibility(View.GONE);
			star4.setVisibility(View.GONE);
			star5.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public String getFragmentName() {
		return TAG;
	}

	@Override
	public void onClick(View v) {
		// Rows with suffixes 2 and 3 repeat the checks of their base rows and of the tile grid. A
		// change to one navigation rule has to be made in every copy.
		switch (v.getId()) {

		case R.id.my_recommend_layout:
			Tools.gotoActivity(mActivity, MyRecommendActivity.class, true, true);
			break;
		case R.id.setting_layout:
			Tools.gotoActivity(mActivity, SettingActivity.class, true);
			break;
		case R.id.img_setting:
			Tools.gotoActivity(mActivity, SettingActivity.class, true);
			break;
		case R.id.login_pd:
			Tools.gotoActivity(mActivity, MyAccountActivity.class, true, true);
			break;
		case R.id.ll_red_onclick:
			Tools.gotoActivity(context, MyRedBookActivity.class, true, true);
			break;
		case R.id.ll_card_onclick:
			Tools.gotoActivity(context, MyYunDActivity.class, true, true);
			break;
		case R.id.ll_order_onclick:
			((MainActivity) mActivity).gotoMenu(3);
			break;
		case R.id.my_shop_car:
			if (!Reader.getInstance(mActivity).checkToken()) {
				Tools.gotoActivity(mActivity, LoginActivity.class, true);
				return;
			}
			// Same guard as the grid: unbound userflag "1" accounts are ignored without feedback.
			if (Reader.getInstance(mActivity).getUserflag().equals("1")
					&& !Reader.getInstance(mActivity).checkBind()) {
				return;
			}
			Tools.gotoActivity(mActivity, ShopCarInfoActivity.class, true);
			break;
		case R.id.my_bookstore:
			Tools.gotoActivity(mActivity, YydMyBookShelfActivity.class, true,
					true);
			break;
		case R.id.my_address:
			if (!Reader.getInstance(mActivity).checkToken()) {
				Tools.gotoActivity(mActivity, LoginActivity.class, true);
				return;
			}
			Tools.gotoAddress(mActivity, true, 2);
			break;
		case R.id.costomer_service:
			Tools.gotoActivity(mActivity, CustomerserviceActivity.class, true,
					true);
			break;
		case R.id.invoice_service:
			Tools.gotoActivity(mActivity, InvoiceActivity.class, true, true);
			break;

		case R.id.my_shop_car2:
			if (!Reader.getInstance(mActivity).checkToken()) {
				Tools.gotoActivity(mActivity, LoginActivity.class, true);
				return;
			}
			if (Reader.getInstance(mActivity).getUserflag().equals("1")
					&& !Reader.getInstance(mActivity).checkBind()) {
				return;
			}
			Tools.gotoActivity(mActivity, ShopCarInfoActivity.class, true);
			break;
		case R.id.my_address2:
			if (!Reader.getInstance(mActivity).checkToken()) {
				Tools.gotoActivity(mActivity, LoginActivity.class, true);
				return;
			}
			Tools.gotoAddress(mActivity, true, 2);
			break;
		case R.id.invoice_service2:
			Tools.gotoActivity(mActivity, InvoiceActivity.class, true);
			break;
		case R.id.my_bookstore2:
			Tools.gotoActivity(mActivity, YydMyBookShelfActivity.class, true,
					true);
			break;

		case R.id.my_shop_car3:
			if (!Reader.getInstance(mActivity).checkToken()) {
				Tools.gotoActivity(mActivity, LoginActivity.class, true);
				return;
			}
			if (Reader.getInstance(mActivity).getUserflag().equals("1")
					&& !Reader.getInstance(mActivity).checkBind()) {
				return;
			}
			Tools.gotoActivity(mActivity, ShopCarInfoActivity.class, true);
			break;
		case R.id.my_address3:
			if (!Reader.getInstance(mActivity).checkToken()) {
				Tools.gotoActivity(mActivity, LoginActivity.class, true);
				return;
			}
			Tools.gotoAddress(mActivity, true, 2);
			break;
		case R.id.my_recommend_layout3:
			Tools.gotoActivity(mActivity, MyRecommendActivity.class, true, true);
			break;
		case R.id.my_bookstore3:
			Tools.gotoActivity(mActivity, YydMyBookShelfActivity.class, true,
					true);
			break;
		}
	}

	/**
	 * Posts libid to the flag action and toggles myOrdersLayout and the view_shu divider from the
	 * reply. A reply with a result key shows them, and other JSON hides them. An empty or
	 * unparsable reply leaves both as they were.
	 */
	public void isYUN(int libid) {
		Map<String, String> mapRequest = new HashMap<String, String>();
		String libid1 = String.valueOf(libid);
		mapRequest.put("libid", libid1);
		String yydUrl = "http://www.bookmall.example/admin/flagYydAction.action?";
		NetBaseService ms = new NetBaseService(yydUrl, mapRequest,
				new NetCallback() {

					@Override
					public void onCallback(String result) {
						if (!result.isEmpty()) {
							JSONObject jsonResult;
							try {
								jsonResult = new JSONObject(result);
								if (jsonResult.has("result")) {
									myOrdersLayout.setVisibility(View.VISIBLE);
									view_shus.setVisibility(View.VISIBLE);
								} else {
									myOrdersLayout.setVisibility(View.GONE);
									view_shus.setVisibility(View.GONE);
								}
							} catch (JSONException e) {

								e.printStackTrace();
							}
						}
					}
				});
		ms.post();
	}

}
