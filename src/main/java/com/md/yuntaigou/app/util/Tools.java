/*
 * Collects static helpers for the app's pages. They read values from org.json objects with fixed
 * fallbacks, copy the login reply into the Reader singleton, check connectivity and start
 * activities with extras. They also build alert and progress dialogs and load images with
 * Universal Image Loader. The only shared state is the lazily built image options and
 * ImageLoader's global instance; every activity launch goes through the private startActivity,
 * which adds a new-task flag when the context is not an Activity.
 */
package com.md.yuntaigou.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.activity.AddressManegeActivity;
import com.md.yuntaigou.app.activity.CaiyunServiceRule;
import com.md.yuntaigou.app.activity.EBookActivity;
import com.md.yuntaigou.app.activity.LoginActivity;
import com.md.yuntaigou.app.activity.PaperBookActivity;
import com.md.yuntaigou.app.activity.XCPaperBookActivity;
import com.md.yuntaigou.app.constant.Constants;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.model.UpdateDialogCallbackReturn;
import com.md.yuntaigou.app.service.ConfirmDialogCallback;
import com.md.yuntaigou.app.service.TipDialogCallback;
import com.md.yuntaigou.app.service.UpdateDialogCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共工具：JSON取值、网络状态、页面跳转、提示框、版本信息、图片加载、日期和金额计算
 */
public class Tools {

	/*------------------------- JSON -------------------------*/

	/**
	 * 取字符串值，没有该键或值为null时返回""
	 */
	public static String findValue(JSONObject json, String key) {
		// has and isNull are checked first because optString would turn a JSON null into the text
		// "null"; numbers are converted, so {"a":5} gives "5".
		if (json == null || !json.has(key) || json.isNull(key)) {
			return "";
		}
		return json.optString(key, "");
	}

	/**
	 * 取整数值，没有该键、值为null或不是数字时返回0
	 */
	public static int findValueOfInt(JSONObject json, String key) {
		return findValueOfInt(json, key, 0);
	}

	public static int findValueOfInt(JSONObject json, String key, int defValue) {
		if (json == null || !json.has(key) || json.isNull(key)) {
			return defValue;
		}
		// optInt also converts numeric strings, so "12" gives 12 and "1.9" gives 1, while "abc"
		// falls back to defValue.
		return json.optInt(key, defValue);
	}

	public static long findValueOfLong(JSONObject json, String key) {
		if (json == null || !json.has(key) || json.isNull(key)) {
			return 0;
		}
		return json.optLong(key, 0);
	}

	public static double findValueOfDouble(JSONObject json, String key) {
		if (json == null || !json.has(key) || json.isNull(key)) {
			return 0;
		}
		double value = json.optDouble(key, 0);
		// Any NaN that optDouble produces becomes 0, so callers never compute with NaN.
		return Double.isNaN(value) ? 0 : value;
	}

	/**
	 * 显示用的字符串：null 或 "null" 变为 ""
	 */
	public static String parseString(String str) {
		// Also catches the literal text "null", which optString returns for a JSON null.
		if (str == null || str.equals("null")) {
			return "";
		}
		return str;
	}

	/**
	 * 封面地址：相对路径加上封面图片服务器地址，反斜杠换成斜杠；空地址和http地址原样返回
	 */
	public static String parseBookPicURL(String url) {
		if (url == null || url.isEmpty() || url.startsWith("http")) {
			return url;
		}
		// replaceAll takes a regex, so "\\\\" matches a single backslash: "a\b.jpg" becomes the
		// prefix plus "a/b.jpg".
		return ("http://images.example/coverimages/" + url).replaceAll("\\\\", "/");
	}

	/**
	 * 把登录接口返回的读者信息保存到Reader。返回字段与Reader的字段同名，头像地址为headphoto。
	 * 手机上的头像、成员馆图片文件名（localheadimg、localLibraryImg）由调用者下载图片后保存。
	 */
	public static void saveReaderInfo(Context context, String loginJson) throws JSONException {
		// Only this parse can throw; a missing or null field becomes "" or 0, except ebookautobuy,
		// which defaults to 2.
		JSONObject json = new JSONObject(loginJson);
		Reader reader = Reader.getInstance(context);
		reader.setReaderid(findValueOfLong(json, "readerid"));
		reader.setUsername(findValue(json, "username"));
		reader.setPassword(findValue(json, "password"));
		reader.setNickname(findValue(json, "nickname"));
		reader.setToken(findValue(json, "token"));
		reader.setHeadimg(findValue(json, "headphoto"));
		reader.setTelphone(findValue(json, "telphone"));
		reader.setEmail(findValue(json, "email"));
		reader.setCardid(findValue(json, "cardid"));
		reader.setLibraryid(findValueOfInt(json, "libraryid"));
		reader.setLibrarycode(findValue(json, "librarycode"));
		reader.setLibraryname(findValue(json, "libraryname"));
		reader.setLibraryImg(findValue(json, "libraryImg"));
		reader.setIslocaleborrow(findValueOfInt(json, "islocaleborrow"));
		reader.setCardtype(findValueOfInt(json, "cardtype"));
		reader.setSex(findValueOfInt(json, "sex"));
		reader.setEbookautobuy(findValueOfInt(json, "ebookautobuy", 2));
		reader.setAddtime(findValue(json, "addtime"));
		reader.setQq(findValue(json, "qq"));
		reader.setAcceptchemail(findValue(json, "acceptchemail"));
		reader.setAcceptenemail(findValue(json, "acceptenemail"));
		reader.setCurrentRoleid(findValue(json, "currentRoleid"));
		reader.setCurrentAcademyid(findValue(json, "currentAcademyid"));
		reader.setCurrentDepartmentid(findValue(json, "currentDepartmentid"));
		reader.setCustomDepartmentid(findValue(json, "customDepartmentid"));
		reader.setCurrentRoleName(findValue(json, "currentRoleName"));
		reader.setCurrentAcademyName(findValue(json, "currentAcademyName"));
		reader.setCurrentDepartmentName(findValue(json, "currentDepartmentName"));
		reader.setCustomDepartmentName(findValue(json, "customDepartmentName"));
		reader.setYydflag(findValue(json, "yydflag"));
		reader.setSendfbtype(findValueOfInt(json, "sendfbtype"));
		reader.setUserflag(findValue(json, "userflag"));
		reader.setGroupid(findValueOfInt(json, "groupid"));
		reader.setGroupname(findValue(json, "groupname"));
		reader.setIsyunread(findValueOfInt(json, "isyunread"));
		reader.setIslibyunbook(findValueOfInt(json, "islibyunbook"));
		reader.setIsrecommend(findValueOfInt(json, "isrecommend"));
		reader.setIsallowebook(findValueOfInt(json, "isallowebook"));
		reader.setIsbuybook(findValueOfInt(json, "isbuybook"));
		reader.setIsfind_gc(findValueOfInt(json, "isfind_gc"));
	}

	/*------------------------- 网络 -------------------------*/

	/**
	 * 当前是否有可用网络
	 */
	public static boolean getNetState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// A missing ConnectivityManager counts as no network.
		return info != null && info.isConnected();
	}

	/**
	 * 检查网络，没有网络时提示并返回false
	 */
	public static boolean checkNet(Context context) {
		if (getNetState(context)) {
			return true;
		}
		showNoNetToast(context);
		return false;
	}

	public static void showNoNetToast(Context context) {
		showToast(context, context.getString(R.string.netnotavailable));
	}

	/*------------------------- 页面跳转 -------------------------*/
	// 各跳转方法的boolean参数（flag）所有调用者都传true，调用处看不出传false时有何不同，故不做区分

	public static void gotoActivity(Context context, Class<?> cls) {
		startActivity(context, new Intent(context, cls));
	}

	public static void gotoActivity(Context context, Class<?> cls, boolean flag) {
		gotoActivity(context, cls);
	}

	/**
	 * needLogin为true且读者未登录时，改为进入登录页
	 */
	public static void gotoActivity(Context context, Class<?> cls, boolean flag, boolean needLogin) {
		// checkToken decides the login state; flag is passed on unchanged to the login redirect.
		if (needLogin && !Reader.getInstance(context).checkToken()) {
			gotoActivity(context, LoginActivity.class, flag);
			return;
		}
		gotoActivity(context, cls, flag);
	}

	public static void gotoActivityAtParams(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		// Every extra in the bundle is copied into the intent for the target to read.
		intent.putExtras(bundle);
		startActivity(context, intent);
	}

	/**
	 * RegisterTActivity：num为1时是找回密码
	 */
	public static void gotoActivityf(Activity activity, Class<?> cls, boolean flag, int num) {
		Intent intent = new Intent(activity, cls);
		// The int is stored under "num", so the target must read it as an int extra.
		intent.putExtra("num", num);
		startActivity(activity, intent);
	}

	/**
	 * 收货地址管理，id为2时只管理、不选择地址
	 */
	public static void gotoAddress(Activity activity, boolean flag, int id) {
		Intent intent = new Intent(activity, AddressManegeActivity.class);
		intent.putExtra("id", id);
		startActivity(activity, intent);
	}

	public static void gotoPaperbookInfo(Context context, long bookID) {
		gotoBookInfo(context, PaperBookActivity.class, bookID);
	}

	public static void gotoXCPaperbookInfo(Context context, long bookID) {
		gotoBookInfo(context, XCPaperBookActivity.class, bookID);
	}

	public static void gotoEbookInfo(Activity activity, long bookID) {
		gotoBookInfo(activity, EBookActivity.class, bookID);
	}

	/**
	 * 采云服务规则
	 */
	public static void gotoRule(Context context, long bookID, boolean flag) {
		// bookID is passed in the same way as for the book pages.
		gotoBookInfo(context, CaiyunServiceRule.class, bookID);
	}

	/**
	 * 排行榜（HotBookListActivity），type为榜单类型
	 */
	public static void gotoHotActivity(Activity activity, Class<?> cls, int type) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra("type", type);
		startActivity(activity, intent);
	}

	/**
	 * 分类图书（TitleToSubjectActivity），typedm为分类代码
	 */
	public static void PTgotoActivity(Activity activity, Class<?> cls, String typedm, boolean flag) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra("typedm", typedm);
		startActivity(activity, intent);
	}

	private static void gotoBookInfo(Context context, Class<?> cls, long bookID) {
		Intent intent = new Intent(context, cls);
		// bookID is stored as a long extra, so a target must read it with a long getter; the int
		// getter would return its default.
		intent.putExtra("bookID", bookID);
		startActivity(context, intent);
	}

	private static void startActivity(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			// Android requires a new task when an activity is started from a non-Activity context
			// such as the application context, so the flag is added only in that case.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/*------------------------- 提示 -------------------------*/

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showTipDialog(Context context, String msg) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.util_dialog_title)
				.setMessage(msg)
				.setPositiveButton(R.string.dialogOKBotton, null)
				.show();
	}

	/**
	 * 点击按钮后回调；不能用返回键关闭，保证回调执行
	 */
	public static void showTipDialog(Context context, String msg, String button,
			final TipDialogCallback callback) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.util_dialog_title)
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onCallback();
					}
				})
				.show();
	}

	/**
	 * 左右两个按钮的确认框
	 */
	public static void showConfirmDialog(Context context, String msg, String leftButton,
			String rightButton, ConfirmDialogCallback callback) {
		showConDialog(context, context.getString(R.string.util_dialog_title), msg,
				leftButton, rightButton, callback);
	}

	public static void showConDialog(Context context, String title, String msg, String leftButton,
			String rightButton, final ConfirmDialogCallback callback) {
		// Left is the negative button and right the positive one; the dialog stays cancelable, so
		// pressing back closes it without calling either callback.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(msg)
				.setNegativeButton(leftButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onLeftCallback();
					}
				})
				.setPositiveButton(rightButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onRightCallback();
					}
				})
				.show();
	}

	/**
	 * 在线课堂提示：右按钮把课程用书加入购物车
	 */
	public static void showYDTitleDialog(Context context, ConfirmDialogCallback callback) {
		showConDialog(context, context.getString(R.string.util_yd_title),
				context.getString(R.string.util_yd_msg),
				context.getString(R.string.dialogCancelBotton),
				context.getString(R.string.dialogOKBotton), callback);
	}

	/**
	 * 修改框：输入框初始为value。按钮点击后对话框不自动关闭，由回调检查输入后调用getDialog().cancel()
	 */
	public static void showUpdateDialog(Activity activity, String title, String value,
			final UpdateDialogCallback<UpdateDialogCallbackReturn> callback) {
		final EditText editText = new EditText(activity);
		editText.setSingleLine(true);
		editText.setText(value);
		editText.setSelection(editText.getText().length());
		// Null listeners are given here and replaced after show(), because getButton returns the
		// buttons only once the dialog is shown, and listeners set on the views skip the automatic
		// dismiss.
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setView(editText)
				.setNegativeButton(R.string.dialogCancelBotton, null)
				.setPositiveButton(R.string.dialogOKBotton, null)
				.show();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel button also reports through the callback and does not close the
				// dialog itself.
				callback.onLeftCallback(getUpdateReturn(dialog, editText));
			}
		});
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onRightCallback(getUpdateReturn(dialog, editText));
			}
		});
	}

	private static UpdateDialogCallbackReturn getUpdateReturn(AlertDialog dialog, EditText editText) {
		UpdateDialogCallbackReturn result = new UpdateDialogCallbackReturn();
		result.setDialog(dialog);
		// The entered text is trimmed, so "  abc " is returned as "abc".
		result.setValue(editText.getText().toString().trim());
		return result;
	}

	/**
	 * 等待框，不能取消，用closeWaitDialog关闭
	 */
	public static ProgressDialog showWaitDialog(Context context, String msg) {
		// The empty string leaves the dialog without a title.
		return ProgressDialog.show(context, "", msg);
	}

	public static void closeWaitDialog(ProgressDialog dialog) {
		// A null or already closed dialog is accepted and nothing happens.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/*------------------------- 其他 -------------------------*/

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			// 0 is returned when the app's own package info cannot be found.
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static boolean hasSdcard() {
		// True only when external storage is mounted read-write; MEDIA_MOUNTED_READ_ONLY gives
		// false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 手机上保存头像、成员馆图片的目录（以"/"结尾），目录不存在时创建
	 */
	public static String getImageSavePhonePath(Context context) {
		// The trailing slash lets NetBaseService.saveToSD and ImageUtil append a file name
		// directly.
		String path = Constants.AppConfig.getImagePhoneSavePath() + "/bolan/images/";
		File dir = new File(path);
		if (!dir.exists()) {
			// mkdirs also creates any missing parent folders.
			dir.mkdirs();
		}
		return path;
	}

	/**
	 * Built once by initLoadPic and then shared by every later image load.
	 */
	private static DisplayImageOptions options;

	/**
	 * 用ImageLoader加载网络图片（ImageLoader尚未初始化时先初始化）
	 */
	public static void initLoadPic(Context context, ImageView imageView, String url) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			// Initialisation happens on first use, so no separate setup call is needed before
			// images are loaded.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loading1) // 设置图片下载期间显示的图片
					.showImageForEmptyUri(R.drawable.empty) // 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.empty)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.build();
		}
		// displayImage returns at once and sets the image when loading finishes, using the shared
		// options.
		imageLoader.displayImage(url, imageView, options);
	}

	/**
	 * 借阅剩余天数：借阅天数（Constants.AppConfig.borrowDay）减去从借阅日期（yyyy-MM-dd开头）到今天的天数，最少为0
	 */
	public static int countDaysRemaining(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Only the first ten characters are parsed, so a value with a time part after the date
			// counts from the start of that day.
			long borrow = format.parse(date.length() > 10 ? date.substring(0, 10) : date).getTime();
			// Formatting and parsing today again drops the time of day, so both values are
			// midnight and the difference is a whole number of days.
			long today = format.parse(format.format(new Date())).getTime();
			// With borrowDay 30, a book borrowed 10 days ago gives 30 - 10 = 20; one borrowed 45
			// days ago gives -15, which is returned as 0.
			int days = Constants.AppConfig.borrowDay - (int) ((today - borrow) / (24L * 60 * 60 * 1000));
			return days > 0 ? days : 0;
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 金额相加（书款加邮费）
	 */
	public static double doublemix(double d1, int d2) {
		// The int postage is added exactly, so 12.5 + 8 gives 20.5.
		return BigDecimal.valueOf(d1).add(BigDecimal.valueOf(d2)).doubleValue();
	}

	/**
	 * 金额相减
	 */
	public static double doublesub(double d1, double d2) {
		// BigDecimal avoids double rounding, so 0.3 - 0.1 gives 0.2 rather than
		// 0.19999999999999998.
		return BigDecimal.valueOf(d1).subtract(BigDecimal.valueOf(d2)).doubleValue();
	}
}
