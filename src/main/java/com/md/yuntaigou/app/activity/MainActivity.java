/*
 * Hosts the app's main screen, where a bottom MenuTabWidget switches four content fragments inside
 * one container and tab index 2 opens a scan activity instead. On create it registers a
 * connectivity receiver that keeps the static netWorkState current and starts a background version
 * check. For readers with flag "2" and a stored start flag, it also queries card data for an
 * online-class offer. Each resume re-shows the remembered tab, may prompt the reader to bind,
 * re-posts the login to refresh the stored profile and avatar, and starts a background sync when a
 * token exists and sync is flagged as needed. Background results reach the UI thread through a
 * Handler as message codes 1 and 9, and confirming the code 9 dialog runs task 10, which reuses
 * the card list that task 9 stored in model.
 */
package com.md.yuntaigou.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.constant.Constants;
import com.md.yuntaigou.app.download.DownloadUtil;
import com.md.yuntaigou.app.fragment.bookshelf.BookshelfFragment;
import com.md.yuntaigou.app.fragment.ebook.EbookFragment;
import com.md.yuntaigou.app.fragment.ebookstore.EBookStoreFragment;
import com.md.yuntaigou.app.fragment.home.HomeFragment;
import com.md.yuntaigou.app.fragment.home.UserInfoFragment;
import com.md.yuntaigou.app.fragment.order.MyAllOrderFragment;
import com.md.yuntaigou.app.fragment.order.MyOrderListFragment;
import com.md.yuntaigou.app.fragment.order.OrderByAllFragment;
import com.md.yuntaigou.app.fragment.paperbook.PaperbookFragment;
import com.md.yuntaigou.app.fragment.ybookstore.YunbookstoreFragment;
import com.md.yuntaigou.app.model.AppInfo;
import com.md.yuntaigou.app.model.AppSessionDate;
import com.md.yuntaigou.app.model.MyCardList;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.net.HttpClient;
import com.md.yuntaigou.app.service.ConfirmDialogCallback;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.synchronization.SyncManager;
import com.md.yuntaigou.app.util.MyLog;
import com.md.yuntaigou.app.util.NetWorkStateUtil;
import com.md.yuntaigou.app.util.Tools;
import com.md.yuntaigou.app.widget.MenuTabWidget;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序主界面
 */
public class MainActivity extends FragmentActivity implements MenuTabWidget.OnTabSelectedListener {
	private static final String TAG = "MainActivity";
	/**
	 * Set to the latest activity in onCreate so other classes can reach it without a reference.
	 */
	public static MainActivity instance = null;

	private FragmentManager mFragmentManager;// 管理器

	private BookshelfFragment mBookshelfFragment;// 我的书架fragment
	private HomeFragment mHomeFragment;// 我的书店fragment
	private PaperbookFragment mPaperbookFragment;
	private EbookFragment mEbookFragment;
	private EBookStoreFragment mBookStoreFragment;// 我的书籍fragment
	private MyOrderListFragment myOrderListFragment;// 我的订单fragment
	private MyAllOrderFragment myallorderfragment;
	private UserInfoFragment mUserInfoFragment;// 我的订单fragment
	private YunbookstoreFragment mYunbookstoreFragment;// 云阅书店

	private OrderByAllFragment orderByAllFragment;
	Context context;
	/**
	 * 底部功能切换菜单
	 */
	private MenuTabWidget mTabWidget;

	public MenuTabWidget getmTabWidget() {
		return mTabWidget;
	}

	/**
	 * 当前显示功能标签
	 */
	private int nowMenuIndex = 0;

	/**
	 * Set by refreshBookStore and cleared on every onResumeFragments.
	 */
	private static boolean refresh = false;
	/**
	 * Card list parsed by task 9; task 10 and the online-class dialog read its first entry, so
	 * they depend on task 9 having filled it.
	 */
	private MyCardList model;
	/**
	 * Download URL from the version check, read later by showDownloadDialog.
	 */
	private String parkurl;
	private UserService userService=new UserService();
	/**
	 * Raw login response, kept in a field so the avatar download callback can save it after the
	 * download finishes.
	 */
	private String loginResultStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		 // Configures the image loader singleton with defaults before onResume attaches any
		 // fragment.
		 ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
		 ImageLoader.getInstance().init(configuration);
		context = this;
		// Read once here because the receiver only updates the value when a connectivity broadcast
		// arrives.
		netWorkState = NetWorkStateUtil.getNetWorkType(context);
		// 注册网络监测
		netListener = new NetWorkListener();
		IntentFilter statusIFlt = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netListener, statusIFlt);
		// The version check runs off the main thread, and its handler message can arrive at any
		// later point.
		exeTask(1);
		instance = this;
		init();
		initEvents();
		// The start flag is only turned off when message 9 is handled, so the card query repeats
		// on each create until a qualifying card is found.
		if (Reader.getInstance(context).getUserflag().equals("2")) {//学生查询该学校是否可申请在线课堂
			boolean start = AppInfo.getInstance(context).isStartShowZx();
			if (start) {
				exeTask(9);
			}
		}
	}

	/**
	 * Posts the reader id with comefrom "2". Only a returnflag of 0 marks sync as needed and saves
	 * the response; any other code saves nothing.
	 */
	private void initLogin() {
		String url = "http://www.bookshop.example/mobile/uplogin4Mobile.action?";
		Map<String, String> paramPair = new HashMap<>();
		String userid = String.valueOf(Reader.getInstance(context).getReaderid());
		paramPair.put("userid", userid);
		paramPair.put("comefrom","2");
		NetBaseService service = new NetBaseService(url, paramPair, new NetCallback() {
			@Override
			public void onCallback(String result) {
				// An empty response counts as a failed sync and is only logged.
				if (result.isEmpty()) {
					MyLog.e(TAG,"同步信息失败！");
				} else {
					try {
						loginResultStr = result;
						JSONObject jsonObject = new JSONObject(result);
						int code = jsonObject.getInt("returnflag");
						if (code==0) {
							AppSessionDate.getInstance(MainActivity.this).openNeedSyncDate();
							String headphoto = Tools.findValue(jsonObject, "headphoto");// 从Json对象里取出头像路径
							if (!headphoto.isEmpty()) {
								final String headImg = headphoto;
								// Takes the text after the last slash, so "img/u12.png" gives
								// "u12.png".
								String imgName = headImg.substring(headImg.lastIndexOf("/") + 1);// 获得头像文件名称
								NetBaseService service = new NetBaseService(headImg,
										imgName, new NetCallback() {
											@Override
											public void onCallback(String result) {
												// Only a "200" result records the local image name,
												// but reader info is saved in both branches so a
												// failed download still keeps the profile.
												if (result.equals("200")) {
													Reader.getInstance(MainActivity.this).setLocalheadimg(imgName);
													try {
														Tools.saveReaderInfo(MainActivity.this,loginResultStr);
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}else{
													try {
														Tools.saveReaderInfo(MainActivity.this,loginResultStr);
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											}
										});
								// Starts the download; the callback above runs once it ends.
								service.saveToSD(MainActivity.this);// 从网络下载头像到本地

							} else {
								Tools.saveReaderInfo(MainActivity.this,loginResultStr);
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});

		service.post();

	}

	/**
	 * Must run before initEvents and onResume, which both use mTabWidget.
	 */
	private void init() {
		mFragmentManager = this.getSupportFragmentManager();
		mTabWidget = (MenuTabWidget) findViewById(R.id.tab_widget);
	}

	private void initEvents() {
		mTabWidget.setOnTabSelectedListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the saved tab and its side effects. Index 2 is never stored in nowMenuIndex,
		// so resuming never reopens the scanner.
		gotoMenu(nowMenuIndex);
		// 如果没绑定学校并且是普通用户则提示绑定
		if (!Reader.getInstance(this).checkBind() && Reader.getInstance(this).getUserflag().equals("1")) {
			Tools.showConfirmDialog(this, "绑定成员馆后可享受更多服务,是否立即绑定?", getString(R.string.dialogCancelBotton),
					getString(R.string.dialogOKBotton), new ConfirmDialogCallback() {
						@Override
						public void onLeftCallback() {
							Constants.AppConfig.bindSchool=true;
						}

						@Override
						public void onRightCallback() {
							AppSessionDate.getInstance(context).openNeedSyncDate();
							Tools.gotoActivity(context, CyAccountnum.class);
						}
					});
		}
		// Runs on every resume, so the profile and avatar are refreshed each time the screen
		// returns.
		if(! String.valueOf(Reader.getInstance(context).getReaderid()).isEmpty()) {
			initLogin();
		}
		if (Tools.getNetState(this)) {
			// Sync needs a network, a valid token and the need-sync flag; SyncCallBack clears that
			// flag when message 6 arrives.
			if (Reader.getInstance(this).checkToken() && AppSessionDate.getInstance(this).isNeedSyncDate()) {
				MyLog.i(TAG, "开始同步数据！");
				SyncManager.getInstance(context).backgroundSync(new Handler(new SyncCallBack()));
			}
		}

	}

	/**
	 * Updates both the shown fragment and the tab highlight for the same index.
	 */
	public void gotoMenu(int index) {
		onTabSelected(index);
		mTabWidget.setTabsDisplay(this, index);
	}

	// 菜单点击监听
	@Override
	public void onTabSelected(int index) {
		// 中间按钮进入扫码页面
		if (index == 2) {
			// The scan tab neither hides fragments nor changes nowMenuIndex, so the current
			// fragment stays under the scanner.
			boolean state=Tools.checkNet(this);
			if(!state) return;
			Tools.gotoActivity(this, MipcaActivityCapture.class, true);
		}else {
			FragmentTransaction transaction = mFragmentManager.beginTransaction();
			hideFragments(transaction);
			showFragment(index, transaction);
			nowMenuIndex = index;//记录当前菜单选中项
			// Allows committing even after state was saved, since this also runs from onResume;
			// such a change may be lost on restore.
			transaction.commitAllowingStateLoss();
		}
		if (index==1) {
			if (mBookshelfFragment != null ) {
				mBookshelfFragment.refreshDate();
			}
		}

	}
	 
	public static void refreshBookStore() {
		refresh = true;
	}
	
	/**
	 * 刷新数据
	 */
	public static boolean needSync=false;
	/**
	 * 同步结果
	 */
	public  static boolean SyncIsSucess=false;
	
	
	public static void NeedSyn() {
		needSync = true;
	}


	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		refresh = false;
	}

	/**
	 * 设置选中
	 *
	 * @param menuIndex
	 * @param transaction
	 */
	private void showFragment(int menuIndex, FragmentTransaction transaction) {
		// Lazily creates each fragment on first selection and adds it to center_layout, then only
		// shows it on later selections. Indices 0, 1, 3 and 4 map to the four fragments, and any
		// other index shows a toast with every fragment left hidden.
		switch (menuIndex) {
		case 0:
			if (mYunbookstoreFragment == null) {
				mYunbookstoreFragment = new YunbookstoreFragment();
				transaction.add(R.id.center_layout, mYunbookstoreFragment);
			} else
				transaction.show(mYunbookstoreFragment);
			break;
		case 1:
			if (mBookStoreFragment == null) {
				mBookStoreFragment = new EBookStoreFragment();
				transaction.add(R.id.center_layout, mBookStoreFragment);
			} else
				transaction.show(mBookStoreFragment);
			break;
		case 3:
			if (myallorderfragment == null) {
				myallorderfragment = new MyAllOrderFragment();
				transaction.add(R.id.center_layout, myallorderfragment);
			} else
				transaction.show(myallorderfragment);
			break;
		case 4:
			if (mUserInfoFragment == null) {
				mUserInfoFragment = new UserInfoFragment();
				transaction.add(R.id.center_layout, mUserInfoFragment);
			} else
				transaction.show(mUserInfoFragment);

			break;
		default:
			Tools.showToast(this, "显示菜单对应视图错误index='" + menuIndex + "'");
			break;
		}
	}

	/**
	 * 隐藏Fragment
	 *
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Must cover every fragment that showFragment adds, otherwise an older tab would stay
		// visible beneath the new one.
		if (mUserInfoFragment != null) {
			transaction.hide(mUserInfoFragment);
		}
		if (mBookStoreFragment != null) {
			transaction.hide(mBookStoreFragment);
		}
		if (myallorderfragment != null) {
			transaction.hide(myallorderfragment);
		}
		if (mYunbookstoreFragment != null) {
			transaction.hide(mYunbookstoreFragment);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the tab so onRestoreInstanceState can bring it back for the next onResume.
		outState.putInt("index", nowMenuIndex);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		nowMenuIndex = savedInstanceState.getInt("index");
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(netListener);
		super.onDestroy();
	}

	private NetWorkListener netListener;
	public static int netWorkState;

	/**
	 * Rereads the network type on each connectivity broadcast.
	 */
	class NetWorkListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			netWorkState = NetWorkStateUtil.getNetWorkType(context);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press asks for confirmation before finishing; confirming also marks sync as
		// needed for the next start.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			logout();

		} else if (keyCode == KeyEvent.KEYCODE_MENU) {// 菜单键进入设置

			Tools.gotoActivity(this, SettingActivity.class, true);
		}

		return false;
	}

	public void logout() {
		Tools.showConfirmDialog(this, "确认退出应用吗？", getString(R.string.dialogCancelBotton),
				getString(R.string.dialogOKBotton), new ConfirmDialogCallback() {
					@Override
					public void onLeftCallback() {

					}

					@Override
					public void onRightCallback() {
						MainActivity.this.finish();
						AppSessionDate.getInstance(MainActivity.this).openNeedSyncDate();
					}
				});
	}
	private int versionCode;
	/**
	 * Runs the given task code on a background thread. Task 1 calls HttpClient synchronously,
	 * while tasks 9 and 10 only start requests with callbacks, and any UI work goes through
	 * handler.
	 */
	private AsyncTask<Object,Integer,Object> exeTask(int task){
		return  new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				int task=(int) params[0];
				switch (task){
                case 1:
                    //版本检测
                    HttpClient client=new HttpClient(MainActivity.this);
                    String res=client.GetAppVersion();
                    if(res!=null){
                        try {
                            JSONObject returnObject=new   JSONObject(res);
                            // Both values are stored before message 1 is sent, so the handler can
                            // compare them.
                            parkurl=returnObject.getString("downloadURL");
                            versionCode=returnObject.getInt("versionNO");
							handler.sendMessage(handler.obtainMessage(1));
                        } catch (JSONException e) {
							MyLog.e("WelcomeActivity","检测更新异常");
                            e.printStackTrace();
                        }

                    }else{
						MyLog.e("MainActivity","检查更新接口返回为空！");
                    }
                    break;
					case 9://查询是否有权限添加在线课堂
						String userid = String.valueOf(Reader.getInstance(context).getReaderid());
						userService.getCardList(userid, 4, new NetCallback() {
							@Override
							public void onCallback(String result) {
								final Gson gson = new Gson();
								model = gson.fromJson(result, MyCardList.class);
								//获取在线课堂卡类型
								if (model != null && model.getCardcount() > 0 && model.getCardlist().get(0).getCardtype() == 1) {
									//保存是本校可申请在线课堂
									AppInfo.getInstance(context).setYesStartShowZx();
									handler.sendMessage(handler.obtainMessage(9));
								}
							}
						});
						break;
					case 10:
						String userids = String.valueOf(Reader.getInstance(context).getReaderid());//用户id
						// Reads the first card of model, so this relies on task 9 having parsed a
						// non-empty list.
						String booknums = model.getCardlist().get(0).getBooknums();//可选择课本数量
						String groudid = String.valueOf(Reader.getInstance(context).getGroupid());//建库id
						String gcid = String.valueOf(model.getCardlist().get(0).getGcid());//卡类ID
						userService.addzxbooks(userids,booknums,groudid,gcid,new NetCallback() {
							@Override
							public void onCallback(String result) {
								try {
									JSONObject json = new JSONObject(result);
									String resutlstr = json.getString("resutlstr");
									boolean flag = json.getBoolean("returnflag");
									// The message and the cart screen appear only when returnflag
									// is true.
									if (flag) {
										Tools.showToast(context,resutlstr);
										Tools.gotoActivity(context,ShopCarInfoActivity.class,true);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
						break;
				}
				return null;
			}
		}.execute(task);
	}
	/**
	 * 弹出更新提示对话框
	 */
	private void showDownloadDialog(){
		// The dialog appears only after a download URL was received.
		if(parkurl!=null){
			Tools.showConfirmDialog(this, "发现新版本APK，是否确定下载？", getString(R.string.dialogCancelBotton),
					getString(R.string.dialogOKBotton), new ConfirmDialogCallback() {
						@Override
						public void onLeftCallback() {

						}

						@Override
						public void onRightCallback() {
							if (Tools.checkNet(MainActivity.this)) {
								// Created once and reused for later confirmations.
								if(down==null){
									down=new DownloadUtil(new DownloadLis());
								}
								down.downloadApk(MainActivity.this,parkurl,"bolan/books/","bolan");
							}
						}
					});
			}

	}
	 /**
	  * Both download callbacks are empty, so the activity does nothing when the download starts or
	  * completes.
	  */
	 class DownloadLis implements DownloadUtil.DownLoadListener{

		@Override
		public void start() {

		}

		@Override
		public void complete(String FilePath, Object obj1, Object obj2) {
		}
	}
	 private DownloadUtil down;
	/**
	 * Message 6 marks sync success, clears the need-sync flag and requests a bookshelf reload on
	 * its next open. Other codes are ignored but still reported as handled.
	 */
	class SyncCallBack implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 6:
					SyncIsSucess=true;//存储同步状态
					AppSessionDate.getInstance(MainActivity.this).closeNeedSyncDate();
					AppSessionDate.getInstance(MainActivity.this).OpenBookSelfLoadDate();//完成同步后第一次打开书架自动刷新
					break;
			}
			return true;
		}
	}
	private final int UPDATE=1;
	private final int ADDBOOK=9;
	/**
	 * Created during field initialization on the main thread, so messages sent from background
	 * threads are handled on the UI thread.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case UPDATE:
					//判断是否是最新版本
					int versionNO= Tools.getVersionCode(MainActivity.this);
					// With 12 installed and 13 from the server, the dialog shows; with equal or
					// higher versions, nothing happens.
					if(versionNO<versionCode){
						showDownloadDialog();
					}
					break;
				case ADDBOOK:
					// Cleared before the dialog, so the offer appears only once even if declined.
					AppInfo.getInstance(context).setNotStartShowZx();//咨询只执行一次
					showZXKQDialog();
					break;

			}
		}
	};
	private void showZXKQDialog() {
		Tools.showYDTitleDialog(MainActivity.this,new ConfirmDialogCallback() {
					@Override
					public void onLeftCallback() {
					}

					@Override
					public void onRightCallback() {
						// Confirming runs task 10, which sends the first card's book count and
						// card id along with the reader's id and group id.
						addZXBook(model.getCardlist().get(0).getBooknums());
					}
				}
		);
	}

	/**
	 * 添加在线课堂开启的书籍
	 */
	private void addZXBook(String booknum) {
		exeTask(10);
	}

}
