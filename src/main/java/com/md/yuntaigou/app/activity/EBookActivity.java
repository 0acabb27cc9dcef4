/*
 * Shows one e-book's details, chosen by the "bookID" extra, and lets the user borrow and read it.
 * initDate fetches a BookInfo through BookService, and initDateToView fills the views and a
 * two-page ViewPager holding the introduction and the contents. Books of filetype "2" are read
 * online: read() posts to a server and opens the returned readurl in MigEbookActivity. Other books
 * go through a local file. MakeSureIsDown and WriteDatas load or build the static BookInfor record
 * `bean`. exeTask(0) posts to handler, which shows the download dialog. startDownBook adds the
 * book to the shelf and starts DownloadUtil2, and its complete() callback sets isFinishDownload
 * and isReader, so the next read() calls onReader to open the file.
 */
package com.md.yuntaigou.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalroro.android.common.imageloader.AsyncImageLoader;
import com.cmread.bplusc.database.form.Bookmark;
import com.cmread.bplusc.presenter.model.ChapterListRsp;
import com.cmread.bplusc.presenter.model.ChapterListRsp_VolumnInfo;
import com.cmread.bplusc.reader.ChapterInfo;
import com.cmread.sdk.CMRead;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.constant.Constants;
import com.md.yuntaigou.app.database.BookInforDao;
import com.md.yuntaigou.app.download.DownloadUtil2;
import com.md.yuntaigou.app.fragment.bookshelf.OpenBookManager;
import com.md.yuntaigou.app.model.BookInfo;
import com.md.yuntaigou.app.model.BookInfor;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.net.HttpClient;
import com.md.yuntaigou.app.service.BookCallback2;
import com.md.yuntaigou.app.service.BookCallback3;
import com.md.yuntaigou.app.service.BookCallback4;
import com.md.yuntaigou.app.service.BookService;
import com.md.yuntaigou.app.service.ConfirmDialogCallback;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.DataUtils;
import com.md.yuntaigou.app.util.MyLog;
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图书信息页
 */
public class EBookActivity extends Activity implements DownloadUtil2.DownLoadListener, View.OnClickListener {
	private static final String TAG = "EBookInfoActivity";
	// 定义界面控件
	private TextView bookTitleView;
	private TextView authorView;
	private TextView publishView;
	private TextView bookdescView;
	private TextView bookdirView;
	private TextView publishdateView;
	private TextView filesize;
	private TextView ebookname;
	private ImageView picfileView;
	private TextView isshouq,tv_jj,tv_ml;
	private Button borrowedBtn,readBtn,recommendBtn;
	private LinearLayout noDateLayout,publishdatell,bookdescLinearLayout,bookdirLinearLayout,is_sq,ll_layout,ll_jj,ll_ml;
	// 综合服务接口对象
	private BookService bookService;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayImageOptions;
	public Context context;
	/**
	 * Static, so every instance of this activity shares one record, and it outlives each of them.
	 * WriteDatas() swaps it for the stored record of the current bookID or for a fresh one, and
	 * the borrow, download and open steps all read and write it.
	 */
	private static BookInfor bean = new BookInfor();
	private AsyncImageLoader asynLoaderImage;
	/**
	 * Created anew for each download in startDownBook, with this activity as its listener, so
	 * complete() receives the result.
	 */
	private DownloadUtil2 down;
	private String bookFile;
	private ProgressDialog downloadProgress;
	private HttpClient client;
	private TextView tv_jianjie;
	private TextView tv_mulu;
	private ViewPager mViewPager;
	private int currIndex = 0;
	/**
	 * Set with isFinishDownload after this screen's book is downloaded or its local copy is
	 * confirmed, and cleared in onReader().
	 */
	private boolean isReader = false;
	// 图书信息实体类对象
	private BookInfo bookInfo = new BookInfo();
	// 书籍id
	private long bookID;
	/**
	 * True while the read button stands for a trial read. complete() uses it to choose the label
	 * after a download, and a successful borrow sets it to false.
	 */
	private boolean readFlag = false;
	/**
	 * The label saved by exeTask's onPreExecute before it shows "下载中". restoreReadBtnText puts it
	 * back when a download is declined, has no network, or the shelf add fails.
	 */
	private CharSequence readBtnText;
	private boolean downFlag = false;
	/**
	 * Set by MakeSureIsDown: true only when the local file and a stored shelf record both exist.
	 * startDownBook calls addBookshelf only while it is false.
	 */
	private boolean IsAddStore = false;
	// 定义用户编号
	private String userid=null;
	/**
	 * Local store of BookInfor records. The calls here look records up by book or record id
	 * together with the reader id.
	 */
	private BookInforDao dao;

	/**
	 * Both values are passed to CMRead's SDKAuthenticate in initEven(), and the result arrives in
	 * mghandler.
	 */
	private String userName = "user1";// 用户名
	private String enterpriseId = "YOUR_ENTERPRISE_ID";// 企业ID

	private String contentids = null;
	int start = -1;
	int count = 10;
	/**
	 * Set by chapterhandler to the id of the first collected chapter and copied onto
	 * bean.chapterids.
	 */
	private String chapteridss = null;
	// 要使用补全的章节列表条数
	int offsets = 0;
	// 获取的章节列表
	private List<ChapterInfo> mChapterInfoList = new ArrayList<ChapterInfo>();
	private ArrayList<ChapterListRsp_VolumnInfo> mVolumnInfoList;

	// 阅读SDK回调：16 为认证结果
	private Handler mghandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int task = msg.what;
			String status = String.valueOf(msg.arg1);
			switch (task) {
			case 16:
				if (msg.arg1 == 0) {
					MyLog.d(TAG, "登录成功！");
				} else {
					MyLog.d(TAG, "登录失败！");
				}
				break;
			case 37:
				// arg1 was turned into a string above, so "0" here matches the same success value
				// that case 16 tests as an int. The recently read screen opens whatever the status
				// is.
				if (status != null && status.equals("0")) {
					Bookmark bookmark = (Bookmark) msg.getData().getSerializable("sys");
				}
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), RecentlyReadActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Appends every chapter of every volume in the ChapterListRsp from msg.obj to
	 * mChapterInfoList, in order. Because it appends, index 0 stays the first chapter ever
	 * received. get(0) needs at least one chapter in the list.
	 */
	private Handler chapterhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ChapterListRsp tmpRsp = (ChapterListRsp) msg.obj;
			if (tmpRsp != null) {
				if (mVolumnInfoList == null) {
					mVolumnInfoList = new ArrayList<ChapterListRsp_VolumnInfo>();
				}
				if (mVolumnInfoList != null) {
					int len = tmpRsp.getVolumnInfoList().size();
					for (int i = 0; i < len; ++i) {
						ChapterListRsp_VolumnInfo volumnInfo = (ChapterListRsp_VolumnInfo) tmpRsp.getVolumnInfoList()
								.get(i);
						mChapterInfoList.addAll(volumnInfo.getChapterInfoList());
					}
					chapteridss = mChapterInfoList.get(0).getChapterID();
					bean.chapterids = chapteridss;
				}
			}
		}
	};
	
	/**
	 * Created with the default constructor during activity construction, so it runs on the main
	 * thread. exeTask's background thread posts here so that the dialog and toasts are shown on
	 * the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int task = msg.what;
			switch (task) {
			case 0:
				showDownloadDialog(bean.fullurl);
				break;
			case 4:
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(context, "图书无法下载,暂时无法加入书架!", 0).show();
				break;
			case 5:
				List<BookInfor> books = (List<BookInfor>) msg.obj;
				break;
			default:
				break;
			}
		}
	};

	//service
	private BookService getBookService(){
		// Created lazily on first use. Every call after that returns the same instance.
		if(bookService == null){
			bookService = new BookService();
		}
		return bookService;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ebinfo);
		context = this;
		// 初始化控件
		initViews();
		// initViews must run first, because the callback started by initDate writes into the views
		// it finds.
		initDate();
	}
	/**
	 * 点击重新请求数据按钮的事件回调，缺省为调用initDate()
	 * @return
	 */
	private View.OnClickListener getTryAgainListener(){
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initDate();
			}
		};
	}
	private void initEven() {
		DisplayMetrics mMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
		
		CMRead.getInstance().SDKAuthenticate(enterpriseId,userName, mghandler);
	}
	/**
	 * 从服务器获取新的图书数据
	 */
	private void initDate() {
		//没有网络，跳出提示框
		if (!Tools.getNetState(this)) {
			TipUtil.ShowNoNet(this, getWindow().getDecorView(), getTryAgainListener());
			return;
		}
		//获取bookId
		bookID = getIntent().getExtras().getLong("bookID", 0);
		//传递的bookId有误
		if (bookID <= 0) {
			// A missing extra reads as 0 and lands here too. The no-network tip and its retry
			// button are reused for a bad id.
			TipUtil.ShowNoNet(this, getWindow().getDecorView(), getTryAgainListener());
			return;
		}
		
		//显示加载中
		TipUtil.ShowloadingTip(this, getWindow().getDecorView());
		//获取图书数据
		getBookService().getBookInfo(this, bookID, new BookCallback3(){
			@Override
			public void onCallback(BookInfo returnBookInfo) {
				//隐藏加载中
				TipUtil.hideTipLayout(getWindow().getDecorView());
				//将图书相关信息加载到界面上
				if(returnBookInfo == null){
					TipUtil.ShowTipMsg(EBookActivity.this, getWindow().getDecorView(), "获取图书信息失败！");
					return;
				}else{
					TipUtil.hideTipLayout(getWindow().getDecorView());
					bookInfo = returnBookInfo;
					// Later passed through Integer.parseInt in the addBookshelf calls, where "1"
					// gives module 1.
					bookInfo.setModuleID("1");
					// The download link is built from bookID and read by handler case 0 via
					// showDownloadDialog. WriteDatas builds the same link for a fresh record.
					bean.fullurl = "http://www.shop.example/mobile/downloadsEbook.action?bookid="+bookID;
					initDateToView();
				}
			}
		});
	}
	/**
	 * 从图书实体中获取数据填充到界面上
	 */
	private void initDateToView(){
				initActionButton();

				bookTitleView.setText(Tools.parseString(bookInfo.getBookTitle()));
				authorView.setText(Tools.parseString(bookInfo.getAuthor()));
				publishView.setText(Tools.parseString(bookInfo.getPublish()));
				publishdateView.setText(Tools.parseString(bookInfo.getPublishdate()));
				// Only filetype "2" shows a file size, such as "3.5" shown as "3.5MB". Every other
				// type hides both the file name and the size.
				if (!Tools.parseString(bookInfo.getFiletype()).equals("2")) {
					ebookname.setVisibility(View.GONE);
					filesize.setVisibility(View.GONE);
				} else {
					filesize.setText(Tools.parseString(bookInfo.getFilesize()) + "MB");
				}
				String picfile = bookInfo.getPicfile();
				if (picfile.isEmpty()) {
					picfileView.setImageResource(R.drawable.loading1);
				} else {
					// The regex "\\\\" matches one backslash, so a path like "img\a.jpg" becomes
					// "img/a.jpg" before it is loaded.
					String str_image = picfile.replaceAll("\\\\", "/");
					loadImage(str_image, picfileView, null, R.drawable.loading1);
				}
				//简介
				if(bookInfo.getBookdesc().isEmpty()){
					// An empty introduction gets 100 px of top padding, centered content and a "no
					// data" background in place of text. The contents page below works the same
					// way.
					ll_jj.setPadding(0,100,0,0);
					ll_jj.setGravity(Gravity.CENTER);
					tv_jj.setBackgroundResource(R.drawable.nodata);
				}else{
					tv_jj.setText(bookInfo.getBookdesc());
				}
				//目录
				if(bookInfo.getBookdir().isEmpty()){
					ll_ml.setPadding(0, 100, 0, 0);
					ll_ml.setGravity(Gravity.CENTER);
					tv_ml.setBackgroundResource(R.drawable.nodata);
				}else{
					tv_ml.setText(bookInfo.getBookdir());
				}
				// Registered only once data is shown, so the tab colors start changing from here
				// on.
				mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
				}
	/**
	 * 判断token当前状态，是否需要借阅等
	 */
	private void initActionButton() {
		initBtnState();
	}

	/**
	 * Handles two cases only: no token, or a token without binding. Both show the borrow button as
	 * "借阅" and the read button as "试读". A logged-in, bound reader keeps whatever state the buttons
	 * already have.
	 */
	private void initBtnState (){
		if ( ! Reader.getInstance(this).checkToken() ){
			setBorrowedButton( false );
			readBtn.setVisibility(View.VISIBLE);
			readBtn.setText("试读");
		}else if(!Reader.getInstance(this).checkBind()){
			setBorrowedButton( false );
			readBtn.setVisibility(View.VISIBLE);
			readBtn.setText("试读");
		}
	}
	
	private void initReadBtnState(boolean tryRead) {
		readBtn.setVisibility(View.VISIBLE);
		readFlag = tryRead;

		if (tryRead) {
			readBtn.setText("试读");
			MakeSureIsDown();
		} else {
			readBtn.setText("阅读");
			MakeSureIsDown();
		}
	}

	/**
	 * 初始化图像控件
	 */
	private void initViews() {
		dao = new BookInforDao(context);
		// Read once at creation. exeTask's case 5 uses this value, while the other methods ask
		// Reader again on each call.
		userid = String.valueOf(Reader.getInstance(context).getReaderid());
		noDateLayout = (LinearLayout) findViewById(R.id.noDateLayout);
		// 书名
		bookTitleView = (TextView) findViewById(R.id.bookTitleView);
		// 作者
		authorView = (TextView) findViewById(R.id.authorView);
		// 封面
		picfileView = (ImageView) findViewById(R.id.picfileView);
		// 文件名
		ebookname = (TextView) findViewById(R.id.ebookname);
		// 出版社
		publishView = (TextView) findViewById(R.id.publishView);
		// 出版日期
		publishdateView = (TextView) findViewById(R.id.publishdateView);
		// 文件大小
		filesize = (TextView) findViewById(R.id.filesize);
		// 借阅按钮
		borrowedBtn = (Button) findViewById(R.id.borrowedBtn);
		readBtn = (Button) findViewById(R.id.readBtn);
		is_sq = (LinearLayout) findViewById(R.id.is_sq);
		isshouq = (TextView) findViewById(R.id.isshouq);
		tv_jianjie = (TextView) findViewById(R.id.jianjie);
		tv_mulu = (TextView) findViewById(R.id.mulu);
		//设置监听器
		tv_jianjie.setOnClickListener(this);
		tv_mulu.setOnClickListener(this);
		is_sq.setVisibility(View.GONE);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		// The two pages are inflated once and kept in `views`. The adapter adds and removes these
		// same View objects, and since instantiateItem returns the view itself, isViewFromObject
		// can compare by identity.
		final ArrayList<View> views;
		LayoutInflater mLi = LayoutInflater.from(this);
		View view1 = mLi.inflate(R.layout.vp_page0, null);
        View view2 = mLi.inflate(R.layout.vp_page1, null);
        ll_jj = (LinearLayout) view1.findViewById(R.id.ll_jj);
        ll_ml = (LinearLayout) view2.findViewById(R.id.ll_ml);
        tv_jj = (TextView) view1.findViewById(R.id.tv_txt);
        tv_ml = (TextView) view2.findViewById(R.id.tv_txts);
        views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		
		PagerAdapter mPagerAdapter = new PagerAdapter(){
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view==object;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(View container, final int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, final int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		};
		mViewPager.setAdapter(mPagerAdapter);
	}
	
	public void back(View v) {
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so a login or binding done on another screen
		// updates the buttons here.
		initBtnState();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("result", "onActivityResult");
	}

	@Override
	public void start() {
		
	}

	/**
	 * An empty path is ignored. Otherwise the label goes back to "阅读" or "试读" according to
	 * readFlag, replacing "下载中". Both flags are set so that the next tap on read() opens
	 * the book.
	 */
	@Override
	public void complete(String FilePath,Object obj1,Object obj2) {
		if (!FilePath.isEmpty()) {
			bookFile = FilePath;
			Toast.makeText(context,"图书下载成功!",0).show();
			if (!readFlag) {
				readBtn.setText("阅读");
			} else {
				readBtn.setText("试读");
			}
			isFinishDownload = true;
			isReader = true;
		}
	}
 
	// 点击阅读按钮的事件
	public void read(View v) {
		if (Tools.parseString(bookInfo.getFiletype()).equals("2")) {
			HashMap<String, String> params = new HashMap<String, String>();
			String userID = String.valueOf(Reader.getInstance(this).getReaderid());
			// A reader with no phone number is sent with a fixed userid in place of their own id.
			if (Reader.getInstance(this).getTelphone().equals("")) {
				params.put("userid", "58165");
			}else{
				params.put("userid", userID);
			}
			
			params.put("erecordid", String.valueOf(bookID));
			String url = "http://www.shop.example/migu/ebookread.action?";
			// The post is asynchronous. An empty reply or a reply without "readurl" shows a tip
			// dialog, because JSONObject.getString throws when the key is missing and the catch
			// below handles it.
			NetBaseService service = new NetBaseService(url,params,new NetCallback(){
				@Override
				public void onCallback(String result) {
					if(result.isEmpty()){
						Tools.showTipDialog(EBookActivity.this, "咪咕电子书口返回数据为空！");
						return;
					}else{
						try {
							JSONObject json = new JSONObject(result);
							String readurl = json.getString("readurl");
							Intent intent = new Intent(context,MigEbookActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("readurl", readurl);
							intent.putExtras(bundle);
							startActivity(intent);
						} catch (JSONException e) {
							Tools.showTipDialog(EBookActivity.this, "应用出现异常！！");
							e.printStackTrace();
						}
					}
				}

				
			});
			service.post();
			} else {
				if (Reader.getInstance(this).checkToken()) {
						// Refreshes bean and the two flags from the file and the stored record
						// before the label is checked. For example, with label "阅读", a file on
						// disk and a stored record, both flags become true and onReader opens the
						// book. With no stored record, both flags stay false and exeTask(0) starts
						// a download. While the label is "下载中", only the last branch can match.
						MakeSureIsDown();
						String isRead = (String) readBtn.getText();
						if (isRead.equals("试读") && !isFinishDownload && !isReader) {
							exeTask(0);
						} else if (isRead.equals("试读") && isFinishDownload && isReader) {
							onReader();
						} else if (isRead.equals("阅读") && !isFinishDownload && !isReader) {
							exeTask(0);
						} else if (isRead.equals("阅读") && isFinishDownload && isReader) {
							onReader();
						} else if (isFinishDownload && !isReader) {
							exeTask(0);
						}
					}else{
						// A reader without a token is sent to login, and this screen closes.
						Tools.gotoActivity(this,LoginActivity.class,true);
						this.finish();
					}
		}
	}
	
	//点击借阅按钮
	public void borrowed(View view) {
		//检查token是否存在
		if(!Reader.getInstance(this).checkToken()){
			Tools.gotoActivity(this,LoginActivity.class,true);
			this.finish();
			return;
		}else if(!Reader.getInstance(this).checkBind()){
			//提示是否要绑定，按右侧按钮关闭当前页面
			Tools.showConfirmDialog(context, this.getString(R.string.dialogBingAsk), this.getString(R.string.dialogAfterAskBotton), this.getString(R.string.dialogBindBotton), new ConfirmDialogCallback() {
				@Override
				public void onRightCallback() {
					EBookActivity.this.finish();
				}
				@Override
				public void onLeftCallback() {
					return;
				}
			});
			return;
		}
		String isBorrow = (String) borrowedBtn.getText();
		// Only the "借阅" label starts a borrow. "已借阅" does nothing.
		if (isBorrow.equals("借阅")) {
			borrowedEBook();
		} else if (isBorrow.equals("已借阅")) {
			// 如果已经借阅
		}
	}
	/**
	 * Set together with isReader in complete() and MakeSureIsDown().
	 */
	private boolean isFinishDownload = false;
	/**
	 * 打开图书
	 */
	private void onReader() {
		// Needs a non-empty bookPath on bean. Both flags are cleared, so the next read() checks
		// the file again. The open time is stamped, the record is saved under its own userid, and
		// OpenBookManager opens the book by recordid, userid and rackid.
		if (!bean.bookPath.isEmpty()) {
			isReader = false;
			isFinishDownload = false;
			List<BookInfor> books = new ArrayList<BookInfor>();
			bean.bookOpenTime = DataUtils.getStrSystemTime("2");
			books.add(bean);
			dao.insert(bean,bean.userid);
			bean.toString();
			OpenBookManager.getInstance(context).openBook(bean.recordid, bean.userid,bean.rackid);
		}
	}

	//借阅图书
	private void borrowedEBook(){
		// The callback state means: -1 failure, 0 success, 1 the per-book borrow limit is reached,
		// 2 already borrowed and not returned, 3 the total borrow limit is reached.
		getBookService().borrowedEBook(this, bookInfo.getRecordid(), new BookCallback4(){
			@Override
			public void onCallback(int state, String msg) {
				if( state == -1 ){
					Tools.showToast(EBookActivity.this, "借阅失败！");
					return;
				}else if( state == 0 ){
					//借阅成功
					setBorrowedButton( true );
					readBtn.setVisibility(View.VISIBLE);
					readBtn.setText("阅读");
					readFlag = false;
					// 共享的bean先换成本书的记录再保存
					WriteDatas();
					bean.IsEbookStatus = "0";
					bean.borrowTime = DataUtils.getStrSystemTime("2");
					bean.userid = String.valueOf(Reader.getInstance(context).getReaderid());
					// A record that already has a shelf id is stored at once. Otherwise the book
					// is added to the shelf first, and the record is stored with the returned
					// rackid when the state is 0 or 1.
					if (bean.rackid != null && bean.rackid.length()>0) {
						dao.insert(bean);
					}else if(bean.rackid == null || bean.rackid.isEmpty()){
						//添加到书架
						getBookService().addBookshelf(EBookActivity.this, bookInfo.getRecordid(), Integer.parseInt(bookInfo.getModuleID()), 0L, new BookCallback2() {
							@Override
							public void onCallback(int state,long rackid) {
								if(state == -1){
									MyLog.e(TAG, "借阅成功后加入书架失败！请检查原因！");
									Tools.showToast(EBookActivity.this, "借阅成功，加入书架失败！");
								}else if(state == 0 || state==1){
									bean.rackid = String.valueOf(rackid);
									bean.IsEbookStatus = "0";
									bean.userid = String.valueOf(Reader.getInstance(context).getReaderid());
									dao.insert(bean);
								}
							}
						});
					}
				}else if( state == 1 ){
					Tools.showTipDialog(EBookActivity.this, "您借阅本书" + Constants.AppConfig.borrowMaxNum + "次了，您不能借阅了！");
				}else if(state == 2){
					Tools.showTipDialog(EBookActivity.this, "您已借阅过该图书且未归还！");
				}else if(state == 3){
					Tools.showTipDialog(EBookActivity.this, "您已经借阅了" + Constants.AppConfig.borrowMaxCount + "本，不能借阅更多电子书了！");
				}
			}
		});
	}

	/**
	 * 执行后台任务：0 发起下载，5 读取书架图书
	 * @return
	 */
	private AsyncTask<Object,Integer,Object> exeTask(final int task){
		// onPreExecute runs on the UI thread and sets the "下载中" label, which stays until
		// complete(), restoreReadBtnText, or a new label replaces it. For task 0, doInBackground
		// only posts message 0, so the download dialog itself is shown on the main thread.
		AsyncTask<Object,Integer,Object> execute = new AsyncTask<Object,Integer,Object>(){
			
			@Override
			protected void onPreExecute() {
				readBtnText = readBtn.getText();
				readBtn.setText("下载中");
			}
			@Override
			protected Object doInBackground(Object... params) {
				// The task number passed to execute(task), autoboxed to an Integer. It shadows the
				// parameter of the same name.
				int task = (Integer) params[0];
				new HttpClient(context);
				switch (task) {
				case 0:
					handler.sendMessage(handler.obtainMessage(task));
					break;
				case 5:
					List<BookInfor> list2 = dao.getAllBook(userid, "1");
					handler.sendMessage(handler.obtainMessage(task,list2));
					break;

				default:
					break;
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Object result) {
			}
		};
		return execute.execute(task);
	}
	
	private void showDownloadDialog(final String url) {
		int networkstatu = MainActivity.netWorkState;
		// Any value other than 0 and 4 asks for confirmation before downloading, and declining
		// restores the label.
		if (networkstatu != 4 && networkstatu != 0) {
			AlertDialog.Builder build = new AlertDialog.Builder(context);
			build.setMessage("当前为移动网络，是否确定下载？");
			build.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					startDownBook(url);
				}
			});
			build.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					restoreReadBtnText();
				}
			});
			build.show();
		} else if (networkstatu != 0) {
			startDownBook(url);
		} else if (networkstatu == 0) {
			// 提示无网络
			Tools.showNoNetToast(this);
			restoreReadBtnText();
		}
	}

	private void restoreReadBtnText() {
		readBtn.setText(readBtnText);
	}

	//确认是否需要下载
	public void MakeSureIsDown() {
		
		// Does nothing when bookInfo has no path. Otherwise it covers three cases: file missing;
		// file present but no stored record for this recordid, reader and type "1", where the file
		// is deleted; or both present, where every flag is set so read() opens the book instead of
		// downloading it.
		if (!bookInfo.getBookPath().isEmpty()) {
			bookInfo.getBookPath();
			File fp = new File(bookInfo.getBookPath());
			if (!fp.exists()) {
				WriteDatas();
				downFlag = false;
				IsAddStore = false;
			}else {
				BookInfor currbook = dao.getBookByrecorId(String.valueOf(bookInfo.getRecordid()), String.valueOf(Reader.getInstance(context).getReaderid()), String.valueOf(1));
				if (currbook == null) {
					File file = new File(bookInfo.getBookPath());
					file.delete();
					WriteDatas();
					downFlag = false;
					IsAddStore = false;
				}else {
					downFlag = true;
					IsAddStore = true;
					isFinishDownload = true;
					isReader = true;
					WriteDatas();
				}
			}
		}
	}
	/**
	 * Looks up the stored record by bookID and reader id and makes it bean. Without one, it builds
	 * a fresh record with status "1" and module "1", taking the ISBN without hyphens. For example,
	 * "978-7-111" gives "9787111" and the path <external storage>/bolan/books/9787111.
	 */
	public void WriteDatas(){
		BookInfor booksbookPath = dao.makeSureBookById(String.valueOf(bookID), String.valueOf(Reader.getInstance(context).getReaderid()));
		if (booksbookPath != null) {
			bean=booksbookPath;
		}else {
			// 新记录，不带上一本书的书架号、借阅时间等
			bean = new BookInfor();
			bean.fullurl = "http://www.shop.example/mobile/downloadsEbook.action?bookid="+bookID;
			bean.moduleID = "1";
			bean.IsEbookStatus = "1";
			bean.recordid = String.valueOf(bookInfo.getRecordid());
			bean.userid = String.valueOf(Reader.getInstance(context).getReaderid());
			bean.picurl = bookInfo.getPicfile();
			bean.author = bookInfo.getAuthor();
			bean.booktitle = bookInfo.getBookTitle();
			bean.isbn = bookInfo.getISBN().replace("-", "");
			bean.publish = bookInfo.getPublish();
			bean.booktype = String.valueOf(bookInfo.getBookType());
			bean.bookPath = Environment.getExternalStorageDirectory().getPath()+"/bolan/books/" + bookInfo.getISBN().replace("-", "");
		}
	}
	/**
	 * 向服务器统计电子书下载次数
	 */
	public void coutBooktimes() {
		HashMap<String, String> params = new HashMap<String, String>();
		String userID = String.valueOf(Reader.getInstance(this).getReaderid());
		params.put("userID", userID);
		params.put("bookID", String.valueOf(bookID));
		String url = "http://www.shop.example/mobile/epubLoad4Mobile.action?";
		NetBaseService service = new NetBaseService(url,params,new NetCallback(){

			@Override
			public void onCallback(String result) {
				if (result.isEmpty()) {
					Tools.showTipDialog(EBookActivity.this, "电子书下载统计接口返回数据为空！");
					return;
				} 

				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("returnflag");
					if (code == 0 || code == 1) {
						
					} else {
						Tools.showTipDialog(EBookActivity.this, "返回结果码不能识别！code="+code);
					}
				} catch (JSONException e) {
					Tools.showTipDialog(EBookActivity.this, "应用出现异常！！");
					e.printStackTrace();
				} 
			
			}

			
		});
		service.post();
	}
	
	/**
	 * An empty url only shows a toast. If the book is not on the shelf yet, addBookshelf runs
	 * first. State 0 stores the record with its new rackid, reports the download count, then
	 * downloads. State 1 downloads without storing. State -1 restores the label. If IsAddStore is
	 * already true, this method starts nothing.
	 */
	private void startDownBook(final String url){
		if (url.isEmpty()) {
			Toast.makeText(context, "图书无法下载,暂时无法加入书架!", 0).show();
		}
		else if(!IsAddStore){
			getBookService().addBookshelf(this, bookInfo.getRecordid(), Integer.parseInt(bookInfo.getModuleID()), 0L, new BookCallback2() {
				@Override
				public void onCallback(int state,long rackid) {
					if(state == -1){
						Tools.showToast(EBookActivity.this, "加入书架失败！");
						restoreReadBtnText();
					}else if(state == 0){
						bean.rackid = String.valueOf(rackid);
						bean.userid = String.valueOf(Reader.getInstance(context).getReaderid());
						MyLog.e("EBookInfoActivity", bean.toString());
						dao.insert(bean , String.valueOf(Reader.getInstance(context).getReaderid()));
						Tools.showToast(EBookActivity.this, "加入书架成功！");
						coutBooktimes();
						// 下载该书籍
						String bookNameStr = bean.booktitle.toString().trim().replace(".", "");
						down = new DownloadUtil2(EBookActivity.this);
						down.DownLoadFile(getApplicationContext(), url,"bolan/books/",bookNameStr,bean, null);
					}if(state == 1){
						// 当书籍已经加入书架后下载该书籍
						String bookNameStr = bean.booktitle.toString().trim().replace(".", "");
						down = new DownloadUtil2(EBookActivity.this);
						down.DownLoadFile(getApplicationContext(), url,"bolan/books/",bookNameStr,bean, null);
					}
				}
			});
		}
	}
	
	/**
	 * 加载图像
	 * @param imageUrl
	 * @param imgView
	 * @param bar
	 * @param defImgResId
	 */
	@SuppressLint("ResourceAsColor") 
	public void loadImage( String imageUrl, ImageView imgView, View bar, int defImgResId ){
		// An empty url only hides the progress view.
		if( imageUrl.isEmpty() ){
			if( bar != null ) {
				bar.setVisibility(View.GONE);
		}
			return;
		}
		
		final ImageView imageView = imgView;
		final View vbar = bar;
		imageView.setTag(imageUrl);
		
		if( asynLoaderImage == null ){
			asynLoaderImage = AsyncImageLoader.getInstance(context);
		}
		
		// A non-null return is applied at once. Otherwise the callback sets the drawable when it
		// arrives, and in both cases the progress view is hidden.
		Drawable img = asynLoaderImage.loadDrawable(context,imageUrl,new AsyncImageLoader.OnSetImageCallback<Drawable>(){

			@Override
			public void imageLoaded(Drawable result, String imageUrl) {
				ImageView imageViewByTag = imageView;
				if( result != null && imageViewByTag != null ){
					imageViewByTag.setImageDrawable(result);
				}
				
				if( vbar != null ) {
					vbar.setVisibility(View.GONE);
				}
			}
		});

		if( img != null ){
			if( vbar != null ) {
				vbar.setVisibility(View.GONE);
			}
			imageView.setImageDrawable(img);
		}
	}
	private void setBorrowedButton( boolean b ){
		// true hides the borrow button and shows the "已借阅" marker in #43DAC4 with a new
		// read-button background. false shows the borrow button labeled "借阅".
		borrowedBtn.setVisibility(View.VISIBLE);
		if( b ){
			borrowedBtn.setVisibility(View.GONE);
			is_sq.setVisibility(View.VISIBLE);
			isshouq.setText("已借阅");
			isshouq.setTextColor(Color.parseColor("#43DAC4"));
			readBtn.setBackgroundResource(R.drawable.yuer00);
		}else{
			borrowedBtn.setText("借阅");
			borrowedBtn.setBackgroundResource(R.drawable.jiey01);
		}
	}
	//检查 有没有下载过
	private void checkExFile(){
		File file = new File(bookInfo.getBookPath());
		//电子书不存在
		if (!file.exists()) {
			exeTask(0);
		}
	}

	
	/**点击事件**/
	@Override
	public void onClick(View v){
		// The tabs only move the pager. MyOnPageChangeListener then recolors the tabs.
		switch(v.getId()){
		case R.id.jianjie:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.mulu:
			mViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/**ViewPager滑动监听**/
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@SuppressLint("ResourceAsColor") @Override
		public void onPageSelected(int position) {
			switch (position) {
				case 0:
					tv_mulu.setTextColor(Color.BLACK);
					tv_jianjie.setTextColor(Color.parseColor("#43DAC4"));
				break;
				case 1:
					tv_mulu.setTextColor(Color.parseColor("#43DAC4"));
					tv_jianjie.setTextColor(Color.BLACK);
				break;
			}
			currIndex = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
}
