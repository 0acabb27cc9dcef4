/*
 * Shows the signed-in reader's account page, with head image, user name, nickname and bound member
 * library, all read from the shared Reader object each time the activity starts. A new head image
 * passes through several steps. A chooser dialog starts the gallery or the camera,
 * onActivityResult routes each result by request code into a square crop, and the cropped bitmap
 * is uploaded. The returned image path is then posted to a second endpoint. Only when both calls
 * report returnflag 0 is the bitmap saved on the phone and Reader updated. Nickname change,
 * member-library unbinding and logout each pass through a dialog, call the server or clear local
 * state, and refresh the page on success.
 */
package com.md.yuntaigou.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.constant.URLConstants;
import com.md.yuntaigou.app.model.AppInfo;
import com.md.yuntaigou.app.model.AppSessionDate;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.model.UpdateDialogCallbackReturn;
import com.md.yuntaigou.app.net.OkHttpClientUtil;
import com.md.yuntaigou.app.service.ConfirmDialogCallback;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UpdateDialogCallback;
import com.md.yuntaigou.app.util.ImageUtil;
import com.md.yuntaigou.app.util.Tools;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MyAccountActivity extends Activity {

	private ImageView myAccountHeadImg;// 个人头像
	private TextView myAccountTextView;// 用户名
	private TextView myAccountNickNameTextView;// 昵称
	private TextView myAccountSchoolTextView;// 学校
	private RelativeLayout myAccountSchoolTipRelativeLayout;// 尚未绑定学校
	private TextView mylibraryTextView;
	private View ve_showCylib;
	private RelativeLayout rl_showCylib;
	private RelativeLayout myAccrl_suoshuguan;
	private RelativeLayout address_manager;
	/**
	 * Set in onCreate to the most recently created instance; isUserFlag passes it to
	 * Reader.getInstance.
	 */
	public static MyAccountActivity instance = null;
	/**
	 * These three codes tell onActivityResult whether a result came from the gallery pick, the
	 * camera capture or the crop step.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * The camera writes its photo to this name under the external storage root, and the camera
	 * branch of onActivityResult rebuilds the same path to read it back, so both uses must stay in
	 * step.
	 */
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	private ProgressDialog myDialog;
	private View view_heng;
	/**
	 * The array order fixes the chooser's which index: 0 opens the gallery and 1 opens the camera.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_account);
		instance = this;
		this.initViews();
		this.initDate();
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		this.myAccountHeadImg = (ImageView) this
				.findViewById(R.id.myAccountHeadImg);
		this.myAccountTextView = (TextView) this
				.findViewById(R.id.myAccountTextView);
		this.myAccountNickNameTextView = (TextView) this
				.findViewById(R.id.myAccountNickNameTextView);
		this.myAccountSchoolTextView = (TextView) this
				.findViewById(R.id.myAccountSchoolTextView);
		this.myAccountSchoolTipRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.myAccountSchoolTipRelativeLayout);
		this.mylibraryTextView = (TextView) this.findViewById(R.id.mylibrary);
		this.ve_showCylib = this.findViewById(R.id.ve_showCylib);
		this.rl_showCylib = (RelativeLayout) this
				.findViewById(R.id.rl_showCylib);

	}

	@Override
	public void onStart() {
		super.onStart();
		// initDate runs again here, so values changed while another activity was in front show up
		// when this page returns.
		this.initDate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.isUserFlag();
	}

	/**
	 * 根据用户类型显示或隐藏成员馆入口
	 */
	private void isUserFlag() {

		// A user flag of "2" hides both the member-library divider and its row; any other value
		// shows them.
		if (Reader.getInstance(instance).getUserflag().equals("2")) {
			ve_showCylib.setVisibility(View.GONE);
			rl_showCylib.setVisibility(View.GONE);
		} else {
			ve_showCylib.setVisibility(View.VISIBLE);
			rl_showCylib.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A result code of 0 is Activity.RESULT_CANCELED, so a cancelled pick, capture or crop
		// does nothing.
		if (resultCode != 0) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				// The gallery result carries the picked image's URI, which goes straight to the
				// crop step.
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				// The capture result carries no image: the photo was written to the EXTRA_OUTPUT
				// file set in showSelectImgDialog. That file only exists when a card was present
				// then too.
				if (Tools.hasSdcard()) {
					File tempFile = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					// A duration of 1 is Toast.LENGTH_LONG.
					Toast.makeText(MyAccountActivity.this, "未找到存储卡，无法存储照片！", 1).show();
				}

				break;
			// Because startPhotoZoom asks for return-data, the crop result holds the bitmap itself
			// in its extras.
			case RESULT_REQUEST_CODE:
				if (data != null) {
					getImageToView(data);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Takes the cropped bitmap from the "data" extra. With no extras nothing is uploaded and the
	 * view is unchanged.
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			updateHeadImg(photo);
		}
	}

	/**
	 * Two requests run in sequence: the image upload, then the profile update with the path it
	 * returned. The wait dialog is closed at the start of the first callback, so the second
	 * request runs without it.
	 */
	private void updateHeadImg(final Bitmap photo) {

		String url = URLConstants.UPLOAD_HEADIMG_URL;
		this.myDialog = Tools.showWaitDialog(MyAccountActivity.this, "正在上传头像...");
		NetBaseService nbs = new NetBaseService(url, photo, new NetCallback() {

			@Override
			public void onCallback(String result) {
				Tools.closeWaitDialog(myDialog);
				if (result.isEmpty()) {
					Tools.showTipDialog(MyAccountActivity.this, "修改头像失败！上传头像文件接口返回信息为空！");
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getInt throws when returnflag is missing or not numeric. The broad catch
					// below handles that and any exception raised while setting up the second
					// request.
					int code = jsonObject.getInt("returnflag");

					// On success imagepath is the server-side location of the uploaded file, and
					// it is sent together with the reader id as headphoto.
					if (code == 0) {

						final String returnHeadImg = jsonObject
								.getString("imagepath");

						String url = URLConstants.UPDATE_HEADIMG_URL;

						long userID = Reader.getInstance(
								MyAccountActivity.this).getReaderid();
						Map<String, String> map = new HashMap<String, String>();
						map.put("userID", String.valueOf(userID));
						map.put("headphoto", returnHeadImg);
						NetBaseService nbs = new NetBaseService(url, map,
								new NetCallback() {

									@Override
									public void onCallback(String result) {

										if (result.isEmpty()) {
											Tools.showTipDialog(
													MyAccountActivity.this,
													"修改头像失败！修改头像接口返回信息为空！");
											return;
										}
										JSONObject jsonObject;
										try {
											jsonObject = new JSONObject(result);
											int code = jsonObject
													.getInt("returnflag");

											if (code == 0) {

												// The local file name is the text after the last
												// slash, for example "upload/head/abc.jpg" gives
												// "abc.jpg". A path with no slash gives lastIndexOf
												// -1, so the whole path is used.
												String imgName = returnHeadImg
														.substring(returnHeadImg
																.lastIndexOf("/") + 1);

												// 将当前图片保存的手机上。
												boolean saveResult = ImageUtil
														.saveBitmapToSDCard(
																MyAccountActivity.this,
																photo, imgName);

												// Reader's headimg and localheadimg change only
												// after the bitmap is saved on the phone. If saving
												// fails, Reader and the image view keep their old
												// values even though the server already accepted the
												// new path.
												if (saveResult) {
													Reader.getInstance(
															MyAccountActivity.this)
															.setHeadimg(
																	returnHeadImg);

													Reader.getInstance(
															MyAccountActivity.this)
															.setLocalheadimg(
																	imgName);

													Bitmap roundHeadImg = ImageUtil
															.toRoundCorner(
																	photo, 100);

													myAccountHeadImg
															.setImageBitmap(roundHeadImg);

													Tools.showToast(
															MyAccountActivity.this,
															"修改头像成功！");
												} else {
													Tools.showTipDialog(
															MyAccountActivity.this,
															"保存头像文件到手机出现错误！");
													return;
												}
											} else if (code == 1) {
												Tools.showTipDialog(
														MyAccountActivity.this,
														"缺少请求传入参数！");
											} else if (code == 2) {
												Tools.showTipDialog(
														MyAccountActivity.this,
														"用户不存在！");
											} else if (code == 3) {
												Tools.showTipDialog(
														MyAccountActivity.this,
														"服务器出现异常！");
											} else {
												Tools.showTipDialog(
														MyAccountActivity.this,
														"接口返回的结果码不能识别！code="
																+ code);
											}
										} catch (JSONException e) {
											Tools.showTipDialog(
													MyAccountActivity.this,
													"修改头像时应用出现异常！");
											e.printStackTrace();
										}
									}
								});
						nbs.post();
					} else if (code == 1) {
						Tools.showTipDialog(MyAccountActivity.this, "上传头像失败！");
					} else {
						Tools.showTipDialog(MyAccountActivity.this,
								"上传头像接口返回结果不能识别！code=" + code);
					}
				} catch (Exception e) {
					Tools.showTipDialog(MyAccountActivity.this, "上传头像时程序出现异常！");
					e.printStackTrace();
				}
			}
		});
		nbs.uploadImg();
	}

	/**
	 * 裁剪图片方法实现
	 */
	public void startPhotoZoom(Uri uri) {

		// Asks the system crop activity for a 1:1 crop scaled to 200 by 200 and returned inline.
		// The result comes back under RESULT_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		// The head image comes from the saved local file only when the token check passes and a
		// local name is stored. Every other case uses the default drawable, and whichever is
		// picked is rounded.
		Reader reader = Reader.getInstance(this);
		Bitmap bitmap = null;

		if (reader.checkToken()) {
			String localheadimg = reader.getLocalheadimg();
			if (!localheadimg.isEmpty()) {
				String fileDirurl = Tools.getImageSavePhonePath(this)
						+ localheadimg;
				bitmap = ImageUtil.getBitmapBySdCard(this, fileDirurl);
			} else {
				bitmap = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.def_headimg);
			}
		} else {
			bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.def_headimg);
		}
		Bitmap roundHeadImg = ImageUtil.toRoundBitmap(bitmap);
		this.myAccountHeadImg.setImageBitmap(roundHeadImg);

		String username = reader.getUsername();
		// An empty user name or nickname leaves whatever text the layout already holds.
		if (!username.isEmpty()) {
			this.myAccountTextView.setText(username);
		}

		String nickname = reader.getNickname();
		if (!nickname.isEmpty()) {
			this.myAccountNickNameTextView.setText(nickname);
		}

		// An unbound reader sees the placeholder text. A bound reader with an empty library name
		// keeps the label's current text.
		if (!Reader.getInstance(this).checkBind()) {

			this.mylibraryTextView.setText("未绑定成员馆");

		} else {

			String schoolName = reader.getLibraryname();
			if (!schoolName.isEmpty()) {
				this.mylibraryTextView.setText(schoolName);
			}
		}

	}

	/**
	 * 返回按钮
	 */
	public void back(View v) {
		this.finish();
	}

	public void showMore(View v) {
		Tools.gotoActivity(this, MyAccountMoreInfoActivity.class, true);
	}

	/**
	 * Same branch as bindSchoolAccount, but the unbound case opens CyAccountnum instead. Nothing
	 * runs when the network check fails.
	 */
	public void showCylib(View v) {
		if (Tools.checkNet(this)) {

			if (!Reader.getInstance(this).checkBind()) {
				Tools.gotoActivity(this, CyAccountnum.class, true);
			} else {
				cancelBindSchoolAccount();
			}
		}

	}

	/**
	 * 更新昵称
	 */
	public void updateNickName(View v) {
		// The stored nickname pre-fills the dialog's input.
		String nickname = Reader.getInstance(this).getNickname();

		Tools.showUpdateDialog(MyAccountActivity.this, "修改昵称", nickname,
				new UpdateDialogCallback<UpdateDialogCallbackReturn>() {

					@Override
					public void onLeftCallback(
							UpdateDialogCallbackReturn updateDialogCallbackReturn) {

						updateDialogCallbackReturn.getDialog().cancel();

					}

					@Override
					public void onRightCallback(
							UpdateDialogCallbackReturn updateDialogCallbackReturn) {
						// Declared final so the network callback can store and display the same
						// value.
						final String nickname = updateDialogCallbackReturn
								.getValue();

						// length() counts UTF-16 units, so up to 10 Chinese characters pass. On
						// either validation failure the dialog stays open with the entered text.
						if (nickname.length() > 10) {
							Toast.makeText(MyAccountActivity.this,
									"昵称不能超过10个字符！", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						if (nickname.isEmpty()) {
							Toast.makeText(MyAccountActivity.this, "昵称不能为空！",
									Toast.LENGTH_SHORT).show();
							return;
						}

						if (Tools.checkNet(MyAccountActivity.this)) {
							// The dialog closes only once validation and the network check pass;
							// without a network it stays open.
							updateDialogCallbackReturn.getDialog().cancel();
							String url = "http://www.app.example/mobile/updateNickname4Mobile.action?";

							long userID = Reader.getInstance(
									MyAccountActivity.this).getReaderid();
							Map<String, String> map = new HashMap<String, String>();
							map.put("userID", String.valueOf(userID));
							map.put("nickname", nickname);
							NetBaseService nbs = new NetBaseService(url, map,
									new NetCallback() {

										@Override
										public void onCallback(String result) {

											if (result.isEmpty()) {
												Tools.showTipDialog(
														MyAccountActivity.this,
														"修改昵称失败！接口返回信息为空！");
												return;
											}

											try {
												JSONObject jsonObject = new JSONObject(
														result);
												int code = jsonObject
														.getInt("returnflag");

												// On success Reader and the label take the value the
												// user typed, not anything echoed by the server.
												if (code == 0) {
													Reader.getInstance(
															MyAccountActivity.this)
															.setNickname(
																	nickname);
													myAccountNickNameTextView
															.setText(nickname);

													Tools.showToast(
															MyAccountActivity.this,
															"修改成功！");
												} else {
													Tools.showTipDialog(
															MyAccountActivity.this,
															"修改昵称失败！");
												}

											} catch (JSONException e) {
												Tools.showTipDialog(
														MyAccountActivity.this,
														"应用出现异常！");
												e.printStackTrace();
											}

										}
									});
							nbs.post();
						}

					}

				});

	}

	/**
	 * 修改密码
	 */
	public void updatePass(View v) {

		if (Tools.checkNet(this)) {
			Tools.gotoActivity(this, UpdatePasswordActivity.class, true);
		}
	}

	/**
	 * 绑定成员馆账号
	 */
	public void bindSchoolAccount(View v) {
		if (Tools.checkNet(this)) {

			if (!Reader.getInstance(this).checkBind()) {
				Tools.gotoActivity(this, BindSchoolAccountActivity.class, true);
			} else {
				cancelBindSchoolAccount();

			}
		}

	}

	/**
	 * 解绑成员馆
	 */
	private void cancelBindSchoolAccount() {

		// Unbinding needs a second confirmation; the left button does nothing. The right button
		// checks the network again before calling cancelBingSchool.
		Tools.showConfirmDialog(this, "解绑成员馆会自动归还当前借阅图书，是否确定解绑成员馆？",
				this.getString(R.string.dialogCancelBotton),
				this.getString(R.string.dialogOKBotton),
				new ConfirmDialogCallback() {

					@Override
					public void onLeftCallback() {

					}

					@Override
					public void onRightCallback() {
						if (Tools.checkNet(MyAccountActivity.this)) {
							cancelBingSchool();
						}
					}

				});

	}

	/**
	 * 解绑成员馆账号
	 */
	public void cancelBingSchool() {
		long userID = Reader.getInstance(this).getReaderid();
		String username = Reader.getInstance(this).getUsername();
		String password = Reader.getInstance(this).getPassword();

		final Reader reader = Reader.getInstance(this);

		// The query string is built by hand. Uri.encode keeps characters such as & or = in the
		// user name or password from splitting parameters, for example "a&b" becomes "a%26b".
		String params = "userID=" + String.valueOf(userID) + "&username="
				+ Uri.encode(username) + "&userpwd=" + Uri.encode(password);

		final ProgressDialog progress = Tools.showWaitDialog(
				MyAccountActivity.this, "正在解除绑定成员馆...");

		OkHttpClientUtil okHttpClientUtil = new OkHttpClientUtil(
				URLConstants.CANCEL_BIND_API, params, new NetCallback() {

					@Override
					public void onCallback(String result) {

						// The wait dialog closes before any outcome is handled, including an empty
						// response.
						Tools.closeWaitDialog(progress);
						if (result.isEmpty()) {
							Tools.showTipDialog(MyAccountActivity.this,
									"解绑成员馆失败！");
							return;
						}

						try {
							JSONObject jsonObject = new JSONObject(result);
							int code = jsonObject.getInt("returnflag");

							if (code == 0) {
								// Code 0 clears only the library data in Reader and shows the
								// unbound placeholder and tip. Code 3 means borrowed books are
								// still out and the binding stays.
								reader.clearLibraryDate();
								mylibraryTextView.setText("未绑定成员馆");
								myAccountSchoolTipRelativeLayout
										.setVisibility(View.VISIBLE);
								Tools.showToast(MyAccountActivity.this,
										"解绑成员馆成功！！");
							} else if (code == 1) {
								Tools.showTipDialog(MyAccountActivity.this,
										"用户名或密码错误！");
							} else if (code == 2) {
								Tools.showTipDialog(MyAccountActivity.this,
										"服务器端出现异常！");
							} else if (code == 3) {
								Tools.showTipDialog(MyAccountActivity.this,
										"芸悦读书籍未归还,暂不能解绑！");
							} else {
								// Unrecognised codes show the whole raw response.
								Tools.showTipDialog(MyAccountActivity.this,
										"返回结果码不能识别，请检测接口！result=" + result);
							}

						} catch (JSONException e) {
							Tools.showTipDialog(MyAccountActivity.this,
									"解绑成员馆时应用出现异常！");
							// A response that cannot be parsed clears all of Reader's data through
							// clearDate, not just the library data.
							reader.clearDate();
							e.printStackTrace();
						}
					}
				});
		okHttpClientUtil.getStr();

	}

	/**
	 * 修改头像
	 */
	public void updateHeadImg(View v) {
		// The chooser opens only when the network check passes, because every completed pick ends
		// in an upload.
		if (Tools.checkNet(this)) {
			showSelectImgDialog();
		}

	}

	/**
	 * 选择头像来源
	 */
	private void showSelectImgDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(MyAccountActivity.this);
		builder.setTitle("设置头像").setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					Intent intentFromGallery = new Intent();
					intentFromGallery.setType("image/*");
					intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intentFromGallery,
							IMAGE_REQUEST_CODE);
					break;
				case 1:
					Intent intentFromCapture = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// Without a card no output file is set. The capture result then reaches the
					// camera branch, which shows the no-card toast and skips the crop.
					if (Tools.hasSdcard()) {
						intentFromCapture.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										IMAGE_FILE_NAME)));
					}
					startActivityForResult(intentFromCapture,
							CAMERA_REQUEST_CODE);
					break;
				}
			}
		}).setNegativeButton(this.getString(R.string.dialogCancelBotton), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();

	}

	/**
	 * 注销功能
	 */
	public void logout(View v) {
		this.logoutDialog();
	}

	/**
	 * 弹出确定框
	 */
	public void logoutDialog() {
		Tools.showConfirmDialog(this, "确认要退出当前账户么？",
				this.getString(R.string.dialogCancelBotton),
				this.getString(R.string.dialogOKBotton),
				new ConfirmDialogCallback() {

					@Override
					public void onLeftCallback() {

					}

					@Override
					public void onRightCallback() {
						// Logout marks session data as needing sync, clears Reader, sets the start
						// flag, then finishes this page before opening the login screen.
						AppSessionDate.getInstance(MyAccountActivity.this)
								.openNeedSyncDate();
						Reader.getInstance(MyAccountActivity.this).clearDate();
						AppInfo.getInstance(MyAccountActivity.this)
								.setYesStartShowZx();
						finish();
						Tools.gotoActivity(MyAccountActivity.this,
								LoginActivity.class, true);
					}

				});
	}

	/**
	 * 更新成员馆名称
	 */
	public void updateSchoolName(String schoolName) {
		// Only changes the label; Reader's stored library name is left as it is.
		mylibraryTextView.setText(schoolName);

	}

}
