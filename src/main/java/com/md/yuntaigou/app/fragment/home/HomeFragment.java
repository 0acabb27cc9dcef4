/*
 * Shows the signed-in reader's home header (avatar, nickname and member-library name over a
 * library background image) and sends taps on the header and menu rows to other screens. Views are
 * looked up and wired once the layout exists, and the header contents are filled again in onStart
 * from the Reader singleton, so returning from the account or settings screens shows current
 * values. When the reader's token check fails, the bundled default images and placeholder texts
 * are shown instead.
 */
package com.md.yuntaigou.app.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.activity.BookNoteShowListActivity;
import com.md.yuntaigou.app.activity.MyAccountActivity;
import com.md.yuntaigou.app.activity.MyBorrowedActivity;
import com.md.yuntaigou.app.activity.MyRecommendActivity;
import com.md.yuntaigou.app.activity.SettingActivity;
import com.md.yuntaigou.app.fragment.BaseFragment;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.util.ImageUtil;
import com.md.yuntaigou.app.util.Tools;
import com.md.yuntaigou.app.widget.DampView;

@SuppressLint("NewApi")
public class HomeFragment extends BaseFragment implements View.OnClickListener{
	@SuppressWarnings("unused")
	private static final String TAG = "HomeFragment";
	

	private TextView schoolNameTv;
	private ImageView settingImageView;
	private ImageView imageView;
	private TextView mNicknameTv;
	private RelativeLayout myRecommendLayout;
	private RelativeLayout myBorrowedLayout;
	private RelativeLayout myAccountLayout;
	private RelativeLayout settingLayout;
	
	private Activity mActivity;
	
	private ImageView homeSchoolBgImg;
	
	public static HomeFragment newInstance() {
		HomeFragment fragment = new HomeFragment();
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews must run before initEvents, because initEvents uses the fields that initViews
		// fills and would hit null views otherwise.
		initViews(view);
		initEvents();
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) 
	{
		View mainView = inflater.inflate(R.layout.fragment_home, container, false);
		return mainView;
	}
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, not only on creation, so the header is rebuilt each time the
		// fragment comes back into view.
		initDate();
	}
	
	
	private void initViews(View view){
		homeSchoolBgImg = (ImageView) view.findViewById(R.id.home_school_bg_img);
		DampView damp = (DampView) view.findViewById(R.id.dampview);
		damp.setImageView(homeSchoolBgImg);//设置图片的参数
		
		schoolNameTv = (TextView) view.findViewById(R.id.school_name);
		settingImageView = (ImageView) view.findViewById(R.id.title_bar_setting_img);
		imageView = (ImageView) view.findViewById(R.id.headImg);
		mNicknameTv = (TextView) view.findViewById(R.id.nickname);
		myRecommendLayout = (RelativeLayout) view.findViewById(R.id.my_recommend_layout);
		myBorrowedLayout = (RelativeLayout) view.findViewById(R.id.my_borrowed_layout);
		myAccountLayout = (RelativeLayout) view.findViewById(R.id.my_account_layout);
		settingLayout = (RelativeLayout) view.findViewById(R.id.setting_layout);
	}
	private void initEvents(){
		settingImageView.setOnClickListener(this);
		imageView.setOnClickListener(this);
		myAccountLayout.setOnClickListener(this);
		myRecommendLayout.setOnClickListener(this);
		myBorrowedLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
	}
	/**
	 * Starts from the bundled drawables and placeholder texts and replaces each one only when the
	 * reader's token check passes and the stored value is present. Image file names stored on the
	 * reader are joined to the app's local image folder and read from storage.
	 */
	private void initDate(){
		Reader reader = Reader.getInstance(getActivity());
		Bitmap schoolBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.def_school);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.def_headimg);
		String schoolName = "未绑定成员馆";
		String nickName = "点击登录或注册";
		if (reader.checkToken()) {
			String schooLibraryimg = reader.getLocalLibraryImg();
			if (schooLibraryimg != null && !schooLibraryimg.isEmpty()) {
				String fileImageUrl2 = Tools.getImageSavePhonePath(getActivity());
				String fileDirurl2 =fileImageUrl2+schooLibraryimg;
				schoolBitmap = ImageUtil.getBitmapBySdCard(getActivity(),fileDirurl2);
			}
			String headImg = reader.getLocalheadimg();
			if (headImg != null && !headImg.isEmpty()) {
				String fileImageUrl2 = Tools.getImageSavePhonePath(getActivity());
				String fileDirurl2 =fileImageUrl2+headImg;
				bitmap = ImageUtil.getBitmapBySdCard(getActivity(),fileDirurl2);
			}
			// A signed-in reader with an empty nickname gets a prompt text instead of the
			// not-logged-in text.
			if (!reader.getNickname().isEmpty()) {
				nickName = reader.getNickname();
			}else{
				nickName = "请修改昵称";
			}
			// The library name is shown only when it is non-empty and the reader is also bound to
			// a library; otherwise the unbound placeholder stays.
			if (!reader.getLibraryname().isEmpty() && Reader.getInstance(mActivity).checkBind()) {
				schoolName = reader.getLibraryname();
			}
		}
		// Only the avatar gets the radius-100 rounding; the school background bitmap is set as
		// decoded.
		bitmap = ImageUtil.toRoundCorner(bitmap, 100);
		imageView.setImageBitmap(bitmap);
		mNicknameTv.setText(nickName);
		schoolNameTv.setText(schoolName);
		homeSchoolBgImg.setImageBitmap(schoolBitmap);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public String getFragmentName() {
		return TAG;
	}

	@Override
	public void onClick(View v) {
		// The avatar and the account row both open the account screen with the same arguments; the
		// settings icon and the settings row both open settings.
		switch (v.getId()) {
		case R.id.title_bar_setting_img:
			Tools.gotoActivity(mActivity, SettingActivity.class, true);
			break;
		case R.id.headImg:
			Tools.gotoActivity(mActivity, MyAccountActivity.class, true,true);
			break;
		case R.id.my_account_layout:
			Tools.gotoActivity(mActivity, MyAccountActivity.class, true,true);
			break;
		case R.id.my_recommend_layout:
			Tools.gotoActivity(mActivity, MyRecommendActivity.class, true,true);
			break;
		case R.id.my_borrowed_layout:
			Tools.gotoActivity(mActivity, MyBorrowedActivity.class, true,true);
			break;
		case R.id.my_note_layout:
			Tools.gotoActivity(mActivity, BookNoteShowListActivity.class, true);
			break;
		case R.id.setting_layout:
			Tools.gotoActivity(mActivity, SettingActivity.class, true);
			break;
		default:
			break;
		}
	}
}
