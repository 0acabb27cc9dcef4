/*
 * Shows one e-book's details, fetched by the id passed in the intent, and lets the reader borrow,
 * recommend, download and open it. initDate asks BookService for the data, and its callback fills
 * the views through initDateToView. A tap on the read button first runs MakeSureIsDown, which
 * checks the local file and its BookInforDao record. It then either opens the book through
 * OpenBookManager or starts a download chain: exeTask(0), the handler, showDownloadDialog,
 * startDownBook, DownloadUtil2, and finally complete(). That chain shares the static bean record,
 * the isFinishDownload/isReader/IsAddStore/readFlag flags and the read button's own label, which
 * is read back as state.
 */
package com.md.yuntaigou.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalroro.android.common.imageloader.AsyncImageLoader;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.constant.Constants;
import com.md.yuntaigou.app.database.BookInforDao;
import com.md.yuntaigou.app.download.DownloadUtil2;
import com.md.yuntaigou.app.fragment.bookshelf.OpenBookManager;
import com.md.yuntaigou.app.model.BookInfo;
import com.md.yuntaigou.app.model.BookInfor;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.net.HttpClient;
import com.md.yuntaigou.app.service.BookCallback;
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

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class EBookInfoActivity extends Activity implements DownloadUtil2.DownLoadListener{
	/**
	 * Tag passed to MyLog when adding a book to the shelf fails or the saved record is logged.
	 */
	private static final String TAG="BookInfoActivity";
	
	/**
	 * Only reached through getBookService; every service request in this class goes through that
	 * getter.
	 */
	private BookService bookService;
	public Context context;
	private HttpClient client;
	private DisplayImageOptions displayImageOptions;
	private ProgressDialog downloadProgress;
	/**
	 * Set only by MakeSureIsDown: true when both the local file and its stored record exist, false
	 * when either is missing.
	 */
	private boolean downFlag = false;
	/**
	 * Reader id as a string, captured in initViews and used by background task 5 to list this
	 * reader's books.
	 */
	private String userid = null;
	
	private BookService getBookService(){
		if(bookService == null)
			bookService = new BookService();
		
		return bookService;
	}
	
	private LinearLayout noDateLayout; 
	private TextView bookTitleView, authorView, publishView,
	publishdateView, recommendNumView, bookdirView, bookdescView;
	
	/**
	 * Five star images; initBookscore sets one of three drawables on each.
	 */
	private ImageView picfileView, recommendNumImageView1, recommendNumImageView2, 
	recommendNumImageView3, recommendNumImageView4, recommendNumImageView5;
	private LinearLayout bookdescLinearLayout, bookdirLinearLayout;
	
	private Button borrowedBtn, recommendBtn,readBtn;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ebook_info_activity);
		context = this;
		
		initViews();
		initDate();
	}

	private View.OnClickListener getTryAgainListener() {
		return new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				initDate();
			}
		};
	}
	/**
	 * Must run before initDate, because dao and userid are created here and the later callbacks,
	 * MakeSureIsDown and WriteDatas, use dao.
	 */
	private void initViews(){
		dao = new BookInforDao(context);
		userid=String.valueOf(Reader.getInstance(context).getReaderid());
		noDateLayout=(LinearLayout) findViewById(R.id.noDateLayout);
		bookTitleView=(TextView) findViewById(R.id.bookTitleView);
		authorView=(TextView) findViewById(R.id.authorView);
		picfileView=(ImageView) findViewById(R.id.picfileView);
		recommendNumView=(TextView) findViewById(R.id.recommendNumView);
		recommendNumImageView1=(ImageView) findViewById(R.id.recommendNumImageView1);
		recommendNumImageView2=(ImageView) findViewById(R.id.recommendNumImageView2);
		recommendNumImageView3=(ImageView) findViewById(R.id.recommendNumImageView3);
		recommendNumImageView4=(ImageView) findViewById(R.id.recommendNumImageView4);
		recommendNumImageView5=(ImageView) findViewById(R.id.recommendNumImageView5);
		publishView=(TextView) findViewById(R.id.publishView);
		publishdateView=(TextView) findViewById(R.id.publishdateView);
		bookdescView=(TextView) findViewById(R.id.bookdescView);
		bookdirView=(TextView) findViewById(R.id.bookdirView);
		bookdescLinearLayout=(LinearLayout) findViewById(R.id.bookdescLinearLayout);
		bookdirLinearLayout=(LinearLayout) findViewById(R.id.bookdirLinearLayout);
		borrowedBtn=(Button) findViewById(R.id.borrowedBtn);
		recommendBtn=(Button) findViewById(R.id.recommendBtn);
		readBtn=(Button)findViewById(R.id.readBtn);
		
	}
	private long bookID;
	private void initDate(){
		// Without a network only the retry tip is shown; its listener calls initDate again, so the
		// whole fetch repeats on each retry.
		if(!Tools.getNetState(this)){
    		TipUtil.ShowNoNet(this, getWindow().getDecorView() ,getTryAgainListener());
    	}else{
    		// A missing "bookID" extra defaults to 0, which the next check rejects along with any
    		// negative id.
    		bookID = this.getIntent().getExtras().getLong("bookID", 0);
    		if(bookID <= 0 ){
    			TipUtil.ShowTipMsg(this, getWindow().getDecorView(), "图书ID错误，bookID=" + bookID );
    		}else{
    			TipUtil.ShowloadingTip( this, getWindow().getDecorView() );
    			
    			// The result comes back through BookCallback3; null means the request failed and
    			// only an error tip is shown.
    			getBookService().getBookInfo(this, bookID, new BookCallback3() {
					@Override
					public void onCallback(BookInfo returnBookInfo) {
						TipUtil.hideTipLayout(getWindow().getDecorView());
						if(returnBookInfo ==  null){
							TipUtil.ShowTipMsg(EBookInfoActivity.this, getWindow().getDecorView(), "获取图书信息失败！" );
						}else{
							TipUtil.hideTipLayout(getWindow().getDecorView());
							bookInfo=returnBookInfo;
							// Module "1" is fixed here because borrowedEBook and startDownBook
							// pass Integer.parseInt(bookInfo.getModuleID()) to addBookshelf, so it
							// must hold a number before any button is used.
							bookInfo.setModuleID("1");
							// Puts the download address on the current static bean. WriteDatas may
							// later replace bean with a stored record, which then supplies its own
							// fullurl.
							bean.fullurl=bookInfo.getEpubfile();
							initDateToView();
						}
					}
				});
    		}
    	}
    	
	}
	
	/**
	 * Runs only after bookInfo has been filled by a successful fetch; the button setup comes
	 * first, then the text fields, stars, cover, description and contents.
	 */
	private void initDateToView(){
		initActionButton();
		
		bookTitleView.setText(Tools.parseString(bookInfo.getBookTitle()));
		authorView.setText(Tools.parseString(bookInfo.getAuthor()));
		publishView.setText(Tools.parseString(bookInfo.getPublish()));
		publishdateView.setText(Tools.parseString(bookInfo.getPublishdate()));
		
		initBookscore(bookInfo.getBookscore());
		
		recommendNumView.setText(String.valueOf(bookInfo.getRecommendcount()));
		
		String picfile = bookInfo.getPicfile();
		if(picfile.isEmpty()){
			picfileView.setImageResource(R.drawable.empty);
		}else{
			// The regex "\\\\" matches one backslash, so a path such as "img\a.jpg" becomes
			// "img/a.jpg" before loading.
			String str_image=picfile.replaceAll("\\\\","/");
			loadImage(str_image,picfileView,null,R.drawable.empty);
		}
		// An empty description or table of contents hides its whole section instead of showing an
		// empty text view.
		if(bookInfo.getBookdesc().isEmpty()){
			bookdescLinearLayout.setVisibility(View.GONE);
		}else{
		bookdescView.setText(Tools.parseString(bookInfo.getBookdesc()));
		}
		if(bookInfo.getBookdir().isEmpty()){
			bookdirLinearLayout.setVisibility(View.GONE);
		}else{
		bookdirView.setText(Tools.parseString(bookInfo.getBookdir()));
		}
	}
	
	/**
	 * Maps the score in steps of 0.5 onto five star images, using three drawables: xing1, xing2
	 * and xing3. For example, 2.7 fails every test up to "< 3", so stars one and two get xing1,
	 * star three gets xing2, and stars four and five get xing3. Any value below 0.5, negatives
	 * included, gives all xing3, and 5 or more gives all xing1.
	 */
	private void initBookscore(double bookscore){
		if (bookscore<0.5) {
			recommendNumImageView1.setImageResource(R.drawable.wu_jiao_xing3);
			recommendNumImageView2.setImageResource(R.drawable.wu_jiao_xing3);
			recommendNumImageView3.setImageResource(R.drawable.wu_jiao_xing3);
			recommendNumImageView4.setImageResource(R.drawable.wu_jiao_xing3);
			recommendNumImageView5.setImageResource(R.drawable.wu_jiao_xing3);
		} else if (bookscore<1) {
			recommendNumImageView1.setImageResource(R.drawable.wu_jiao_xing2);
			recommendNumImageView2.setImageResource(R.drawable.wu_jiao_xing3);
			recommendNumImageView3.setImageResource(R.drawable.wu_jiao_xing3);
			recommendNumImageView4.setImageResource(R.drawable.wu_jiao_xing3);
			recommendNumImageView5.setImageResource(R.drawable.wu_jiao_xing3);
		} else if (bookscore<1.5) {
			recommendNumImageView1.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView2.setImageResource(R.drawable.wu_jiao_xing3);
			recommendNumImageView3.setImageResource(R.drawable.wu_jiao_xing3);
			recommendNumImageView4.setImageResource(R.drawable.wu_jiao_xing3);
			recommendNumImageView5.setImageResource(R.drawable.wu_jiao_xing3);
		} else if (bookscore<2) {
			recommendNumImageView1.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView2.setImageResource(R.drawable.wu_jiao_xing2);
			recommendNumImageView3.setImageResource(R.drawable.wu_jiao_xing3);
			recommendNumImageView4.setImageResource(R.drawable.wu_jiao_xing3);
			recommendNumImageView5.setImageResource(R.drawable.wu_jiao_xing3);
		} else if (bookscore<2.5) {
			recommendNumImageView1.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView2.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView3.setImageResource(R.drawable.wu_jiao_xing3);
			recommendNumImageView4.setImageResource(R.drawable.wu_jiao_xing3);
			recommendNumImageView5.setImageResource(R.drawable.wu_jiao_xing3);
		} else if (bookscore<3) {
			recommendNumImageView1.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView2.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView3.setImageResource(R.drawable.wu_jiao_xing2);
			recommendNumImageView4.setImageResource(R.drawable.wu_jiao_xing3);
			recommendNumImageView5.setImageResource(R.drawable.wu_jiao_xing3);
		} else if (bookscore<3.5) {
			recommendNumImageView1.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView2.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView3.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView4.setImageResource(R.drawable.wu_jiao_xing3);
			recommendNumImageView5.setImageResource(R.drawable.wu_jiao_xing3);
		} else if (bookscore<4) {
			recommendNumImageView1.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView2.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView3.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView4.setImageResource(R.drawable.wu_jiao_xing2);
			recommendNumImageView5.setImageResource(R.drawable.wu_jiao_xing3);
		} else if (bookscore<4.5) {
			recommendNumImageView1.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView2.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView3.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView4.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView5.setImageResource(R.drawable.wu_jiao_xing3);
		} else if (bookscore<5) {
			recommendNumImageView1.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView2.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView3.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView4.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView5.setImageResource(R.drawable.wu_jiao_xing2);
		} else {
			recommendNumImageView1.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView2.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView3.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView4.setImageResource(R.drawable.wu_jiao_xing1);
			recommendNumImageView5.setImageResource(R.drawable.wu_jiao_xing1);
		}
	}
	/**
	 * Only delegates to initBtnState.
	 */
	private void initActionButton(){
		
		initBtnState();
	
	}
	/**
	 * Stores tryRead in readFlag, which complete() reads later to choose the label it shows once a
	 * download finishes. Both branches then refresh the download state through MakeSureIsDown.
	 */
	private void initReadBtnState(boolean tryRead){
		
		
		readBtn.setVisibility(View.VISIBLE);
		
		readFlag = tryRead;
		
		if(tryRead){
			readBtn.setText("试读");

			MakeSureIsDown();

		}else{
			readBtn.setText("阅读");

			MakeSureIsDown();
		}
		
		
	}
	/**
	 * An empty book path leaves every flag untouched. If the file is missing, bean is reloaded and
	 * downFlag and IsAddStore are cleared, while isFinishDownload and isReader keep their values.
	 * If the file exists with a dao record for this recordid, reader and module "1", all four
	 * flags become true. If the file exists without a record, it is deleted and the state is reset
	 * as if it had never been downloaded.
	 */
	public void MakeSureIsDown(){
		if(!bookInfo.getBookPath().isEmpty()){
        	String bookLocation = bookInfo.getBookPath();
        	File epub = new File(bookInfo.getBookPath());
        	if(!epub.exists()){
        		WriteDatas();
				downFlag = false;
				IsAddStore=false;
			}else{
        		BookInfor storeCurBook = dao.getBookByrecorId(
        				String.valueOf(bookInfo.getRecordid()), 
        				String.valueOf(Reader.getInstance(context).getReaderid()),
						   String.valueOf(1));
				if(storeCurBook==null){
					File file=new File(bookInfo.getBookPath());

					// The file is removed before WriteDatas rebuilds bean, so the next read()
					// takes the download path.
					file.delete();

					WriteDatas();
					downFlag = false;
					IsAddStore=false;
					return;
				}else{
					downFlag = true;
					IsAddStore=true;
					isFinishDownload = true;
					isReader=true;
					WriteDatas();
				}
			}
		}
	}
	/**
	 * Static, so one record is shared by every instance of this activity. WriteDatas replaces it,
	 * and the borrow, recommend, download and open paths all save or read this same object.
	 */
	private static BookInfor bean = new BookInfor();
	/**
	 * Looks the record up by bookID and reader id. A stored record is reused as it stands, keeping
	 * its rackid and times. Otherwise a fresh record is built from bookInfo with status "1" and
	 * module "1", whose bookPath is the external storage root plus "/bolan/books/" plus the ISBN
	 * without hyphens, so "978-7-111" gives ".../bolan/books/9787111".
	 */
	public void WriteDatas() {
		BookInfor bookInfos =dao.makeSureBookById(String.valueOf(bookID),
				String.valueOf(Reader.getInstance(context).getReaderid()));

		if(bookInfos != null){
			bean = bookInfos;
		}else {
			// 新记录，不带上一本书的书架号、借阅时间等
			bean = new BookInfor();
			bean.fullurl=bookInfo.getEpubfile();
			bean.moduleID="1";
			bean.IsEbookStatus="1";
			bean.recordid=String.valueOf(bookInfo.getRecordid());
			bean.userid=String.valueOf(Reader.getInstance(context).getReaderid());
			bean.picurl=bookInfo.getPicfile();
			bean.author=bookInfo.getAuthor();
			bean.booktitle=bookInfo.getBookTitle();
			bean.isbn=bookInfo.getISBN().replace("-","");
			bean.publish=bookInfo.getPublish();
			bean.booktype=String.valueOf(bookInfo.getBookType());
			bean.bookPath= Environment.getExternalStorageDirectory().getPath()+"/bolan/books/"+bookInfo.getISBN().replace("-","");
		}
	}
	/**
	 * When the reader is not logged in, both action buttons show their unpressed labels and the
	 * read button offers "试读". When logged in but not bound, the borrow button is hidden and
	 * reading is still "试读". When logged in and bound, no branch here changes the buttons.
	 */
	private void initBtnState(){
		if(!Reader.getInstance(this).checkToken()){
			setRecommendButton(false);
			setBorrowedButton(false);
			
			readBtn.setVisibility(View.VISIBLE);
			readBtn.setText("试读");
		} else if(!Reader.getInstance(this).checkBind()){
			setRecommendButton(false);
			setBorrowedButton(false);
			borrowedBtn.setVisibility(View.GONE);
			recommendBtn.setVisibility(View.VISIBLE);
			readBtn.setVisibility(View.VISIBLE);
			readBtn.setText("试读");
		} else if(!Reader.getInstance(this).checkToken()){
			setRecommendButton(false);
			setBorrowedButton(false);
			
			readBtn.setVisibility(View.VISIBLE);
			readBtn.setText("试读");
		}
	}

	/**
	 * setTag records which address the view was given. loadDrawable returns a cached drawable at
	 * once, which is set directly, or returns null and delivers the image later through the
	 * callback. The optional bar view is hidden in every outcome, including an empty address.
	 */
	public void loadImage(String imageUrl, ImageView imgView, View bar, int defImgResId){
        if (!imageUrl.isEmpty()) {
			final ImageView imageView = imgView;
			final View vbar = bar;
			imageView.setTag(imageUrl);
			
			// The loader singleton is fetched on first use and kept in asynLoaderImage for later
			// calls.
			if(asynLoaderImage == null)
				asynLoaderImage = AsyncImageLoader.getInstance(context);
			
			Drawable cachedImage = asynLoaderImage.loadDrawable(context, imageUrl, new AsyncImageLoader.OnSetImageCallback<Drawable>() { 
				@Override 
				public void imageLoaded(Drawable result, String imageUrl) { 
					ImageView imageViewByTag = imageView;
						if (result != null && imageViewByTag != null) { 
							imageViewByTag.setImageDrawable(result);  
						}
						
						if(vbar != null)
							vbar.setVisibility(View.GONE);
				} 
			});
			
			if(cachedImage != null){
				if(vbar != null)
					vbar.setVisibility(View.GONE);
				
				imageView.setImageDrawable(cachedImage);
			}
		} else {
			if(bar != null)
				bar.setVisibility(View.GONE);
		}
	}
	
	private AsyncImageLoader asynLoaderImage;
	/**
	 * Starts as an empty BookInfo and is replaced by the fetched one in the initDate callback; the
	 * button handlers read it after that.
	 */
	private BookInfo bookInfo = new BookInfo(); //图书信息数据实体
	/**
	 * Takes a View so it can serve as a click handler; it only closes this screen.
	 */
	public void back(View v){
		finish();
	}
	/**
	 * Not logged in opens LoginActivity and closes this screen. Logged in but not bound asks
	 * through a confirm dialog, whose right button opens the binding screen and whose left button
	 * does nothing. Otherwise the request is sent.
	 */
	public void recommend(View v){
		if(!Reader.getInstance(this).checkToken()){
			Tools.gotoActivity(this,  LoginActivity.class, true);
			this.finish();
		} else if(!Reader.getInstance(this).checkBind()){
			Tools.showConfirmDialog(context,
					getString(R.string.dialogBingAsk),
					getString(R.string.dialogAfterAskBotton),
					getString(R.string.dialogBindBotton),
					new ConfirmDialogCallback() {

						@Override
						public void onRightCallback() {
							Tools.gotoActivity(context, BindSchoolAccountActivity.class, true);
							finish();
						}

						@Override
						public void onLeftCallback() {
						}
					});
		}  else {
			// The label serves as the guard: after a successful request setRecommendButton(true)
			// changes it, so later taps send nothing.
			if(((String)recommendBtn.getText()).equals("荐购本书")){
				recommendBook();
			} 
		}
	}
	/**
	 * The action is chosen from the button label and the two flags. When not downloaded and
	 * not being read, the download path (task 0) runs. When downloaded and readable, the book
	 * opens. When downloaded but not readable, a download runs again.
	 */
	public void read(View v){	
		if(!Reader.getInstance(this).checkToken()){
			Tools.gotoActivity(this,  LoginActivity.class, true);
			this.finish();
		}else{

			// Refreshes the flags and bean from disk and the database before the label and flags
			// are compared below.
			MakeSureIsDown();

        	// While a download is being prepared the label is "下载中", and with isFinishDownload
        	// false no branch matches, so extra taps start no second task.
        	String btnTxt = (String) readBtn.getText();
			if(btnTxt.equals("试读") && !isFinishDownload && !isReader){
				exeTask(0);

			}else if(btnTxt.equals("试读")&& isFinishDownload && isReader){

				onReader();

			}else if(btnTxt.equals("阅读") && !isFinishDownload && !isReader){

				exeTask(0);

			}else if(btnTxt.equals("阅读") && isFinishDownload && isReader){

				onReader();
			}else if( isFinishDownload && !isReader){

				exeTask(0);

			}
		}

	}

	/**
	 * Same login and binding gate as recommend; the borrow request is sent only while the label
	 * still reads "借阅".
	 */
	public void borrowed(View v){
		if(!Reader.getInstance(this).checkToken()){
			Tools.gotoActivity(this,  LoginActivity.class, true);
			this.finish();
		} else if(!Reader.getInstance(this).checkBind()){
			Tools.showConfirmDialog(context,
					getString(R.string.dialogBingAsk),
					getString(R.string.dialogAfterAskBotton),
					getString(R.string.dialogBindBotton),
					new ConfirmDialogCallback() {

						@Override
						public void onRightCallback() {
							Tools.gotoActivity(context, BindSchoolAccountActivity.class, true);
							finish();
						}

						@Override
						public void onLeftCallback() {
						}
					});
			
		}  else {
			if (((String) borrowedBtn.getText()).equals("借阅")){
				
				borrowedEBook();
			}
			
		}
	}
	/*******************************************
	 * 
	 * 电子书借阅
	 * 
	 *******************************************/
	private void borrowedEBook(){
		// Result codes: -1 is a failure toast; 0 is success; 1, 2 and 3 each show a limit dialog,
		// two of them with limits from Constants.AppConfig. On success the buttons switch to the
		// borrowed state, readFlag is cleared so a finished download is labelled "阅读", and the
		// record is saved with status "0" and a borrow time.
		getBookService().borrowedEBook(this, bookInfo.getRecordid(), new BookCallback4() {			
			@Override
			public void onCallback(int borrowedState, String message) {
				if(borrowedState == -1){
					Tools.showToast(EBookInfoActivity.this, "借阅失败！");
				} else if(borrowedState == 0){
				    setBorrowedButton(true);
					readBtn.setVisibility(View.VISIBLE);
					readBtn.setText("阅读");
					readFlag=false;
					// 共享的bean先换成本书的记录再保存
					WriteDatas();
					bean.IsEbookStatus="0";
					bean.borrowTime=DataUtils.getStrSystemTime("2");
					bean.userid=String.valueOf(Reader.getInstance(context).getReaderid());
						// The two conditions are complements, so exactly one runs: a record that
						// already has a rackid is saved directly, otherwise the book is first
						// added to the shelf.
						if(bean.rackid!=null&&bean.rackid.length() >0){
							dao.insert(bean);
						}else if(bean.rackid==null||bean.rackid.isEmpty()){
							//尚未加入书架，先加入书架再保存
							getBookService().addBookshelf(EBookInfoActivity.this,
									bookInfo.getRecordid(),
									Integer.parseInt(bookInfo.getModuleID()),
									0,
									new BookCallback2() {		
										@Override
										public void onCallback(int borrowedState, long rackid) {
											if(borrowedState == -1){
												MyLog.e(TAG, "借阅成功后加入书架失败！请检查原因！");
												Tools.showToast(EBookInfoActivity.this, "借阅成功，加入书架失败！");
											} else if(borrowedState == 0 ||borrowedState == 1){
													bean.rackid=String.valueOf(rackid);
													bean.userid=String.valueOf(Reader.getInstance(context).getReaderid());
												bean.userid=String.valueOf(Reader.getInstance(context).getReaderid());
												dao.insert(bean);
													Tools.showToast(EBookInfoActivity.this, message);
											}
										}
									});
						}
				}else if(borrowedState == 1){
					Tools.showTipDialog(EBookInfoActivity.this, "您借阅本书" + Constants.AppConfig.borrowMaxNum + "次了，您不能借阅了！");
				} else if(borrowedState == 2){
					Tools.showTipDialog(EBookInfoActivity.this, "您已借阅过该图书且未归还！");
				}  else if(borrowedState == 3){
					Tools.showTipDialog(EBookInfoActivity.this, "您已经借阅了" + Constants.AppConfig.borrowMaxCount + "本，不能借阅更多电子书了！");
				}
			}
			
		});
	}
	
	/*******************************************
	 * 
	 * 图书荐购
	 * 
	 *******************************************/
	private void recommendBook(){
		// Code 0 marks the button done and saves the record with status "2", after WriteDatas has
		// loaded this book's record into bean; code 1 means an earlier request and saves nothing.
		getBookService().recommendEBook(this, bookInfo.getRecordid(), new BookCallback() {
			@Override
			public void onCallback(int borrowedState) {
				if(borrowedState == -1){
					Tools.showTipDialog(EBookInfoActivity.this, "荐购失败！");
				} else if(borrowedState == 0){
					setRecommendButton(true);
					WriteDatas();
					bean.IsEbookStatus="2";
					dao.insert(bean);
					Tools.showToast(EBookInfoActivity.this, "荐购成功！");
				}else if(borrowedState == 1){
					Tools.showToast(EBookInfoActivity.this, "已荐购过本书，无需重复荐购！");
				}
			}
			
		});
	}

	/**
	 * Always makes the button visible. true shows the done label with the but2 style and false
	 * shows the actionable label with the but1 style, and recommend() compares that label.
	 */
	private void setRecommendButton(boolean state){
		recommendBtn.setVisibility(View.VISIBLE);
		if(state){
			recommendBtn.setText("已荐购本书");
			recommendBtn.setTextAppearance(this, R.style.bookinfo_but2); 
			recommendBtn.setBackgroundResource(R.drawable.bookinfo_but2_style);
		} else {
			recommendBtn.setText("荐购本书");
			recommendBtn.setTextAppearance(this, R.style.bookinfo_but1); 
			recommendBtn.setBackgroundResource(R.drawable.bookinfo_but1_style);
		}
	}

	/**
	 * Works like setRecommendButton, and borrowed() checks the "借阅" label it sets.
	 */
	private void setBorrowedButton(boolean state){
		borrowedBtn.setVisibility(View.VISIBLE);
		if(state){
			borrowedBtn.setText("已借阅");
			borrowedBtn.setTextAppearance(this, R.style.bookinfo_but2); 
			borrowedBtn.setBackgroundResource(R.drawable.bookinfo_but2_style);
		} else {
			borrowedBtn.setText("借阅");
			borrowedBtn.setTextAppearance(this, R.style.bookinfo_but1); 
			borrowedBtn.setBackgroundResource(R.drawable.bookinfo_but1_style);
		}
	}


	/**
	 * Asks FBReader's shared collection for a Book matching the file. If there is none and the
	 * file is an archive, each child is tried in order and the first match is returned; otherwise
	 * the result is null.
	 */
	private Book createBookForFile(ZLFile file) {
		if (file == null) {
			return null;
		}
		FBReaderApp app = (FBReaderApp) FBReaderApp.Instance();
		BookCollectionShadow collection = (BookCollectionShadow) app.Collection;
		Book book = collection.getBookByFile(file);
		if (book != null) {
			return book;
		}
		if (file.isArchive()) {
			for (ZLFile child : file.children()) {
				book = collection.getBookByFile(child);
				if (book != null) {
					return book;
				}
			}
		}
		return null;
	}


	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private BookInforDao dao;
	/**
	 * Runs the given task type on an AsyncTask. onPreExecute runs on the UI thread before the
	 * background work, so the label is saved and replaced there.
	 */
	private AsyncTask<Object, Integer, Object> exeTask(int tasktype){
    	AsyncTask<Object, Integer, Object> task = new AsyncTask<Object, Integer, Object>() {
    	
		@Override
		protected void onPostExecute(Object result) {
		}
		@Override
		protected void onPreExecute() {
			// The label changes to "下载中" before any download starts. This means the "试读"/"阅读"
			// branches in read() no longer match until complete() or restoreReadBtnText() resets it.
			readBtnText = readBtn.getText();
			readBtn.setText("下载中");
		}
		@Override
		protected Object doInBackground(Object... params) {
			// The task type is the single argument passed to execute.
			int task = (Integer) params[0];
			HttpClient client=new HttpClient(context);

			switch(task){
			case 0://下载图书
				// The background thread must not touch views, so task 0 only posts message 0, and
				// the download dialog is opened by the handler on the main thread.
				handler.sendMessage(handler.obtainMessage(task));
				break;
			case 5://获取所有图书列表
				// Reads this reader's module "1" books off the main thread and hands the list to
				// the handler.
				List<BookInfor> list2 = dao.getAllBook(userid, "1");
				handler.sendMessage(handler.obtainMessage(task, list2));
				break;
			}
			return null;
		}
	}.execute(tasktype);
	return task;
}
	/**
	 * Built in a field initializer with no looper argument, so it is bound to the thread that
	 * creates the activity, which is where its dialogs and toasts run.
	 */
	private Handler handler=new Handler(){
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int task = msg.what;
		switch (task) {

		case 0://显示下载书籍信息对话框

        	// Uses bean.fullurl, which comes from the stored record whenever MakeSureIsDown has
        	// just reloaded bean.
        	showDownloadDialog(bean.fullurl);
			break;
		case 4:
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(context,"图书无法下载,暂时无法加入书架!" , 0).show();
			break;
		case 5:
			List<BookInfor> list2=(List<BookInfor>) msg.obj;
			break;
		default:
			break;
		}
	}
};

	private DownloadUtil2 down;
	/**
	 * The network state is a static value read from MainActivity. State 4 downloads at once, 0
	 * shows a no-network toast and restores the label, and any other value asks first through a
	 * dialog whose cancel button restores the label.
	 */
	private void showDownloadDialog(final String url) {
    	int netWorkState = MainActivity.netWorkState;
	if (netWorkState != 4 && netWorkState != 0){
    		//移动网络下先询问是否下载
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
	} else if(netWorkState != 0){
		startDownBook(url);
    	}else if (netWorkState == 0){
		Tools.showNoNetToast(this);
		restoreReadBtnText();
	}


}

	/**
	 * Puts back the label saved in onPreExecute, so the "试读"/"阅读" branches in read() can match
	 * again after a refused or failed download.
	 */
	private void restoreReadBtnText() {
		readBtn.setText(readBtnText);
	}
	/**
	 * These flags belong to this screen's book. They are set by complete() and MakeSureIsDown, and
	 * cleared by onReader.
	 */
	private boolean isReader=false;
	private  boolean isFinishDownload=false;

	/**
	 *  电子书阅读+书籍记录
	 */
	private void onReader(){
		if(!bean.bookPath.isEmpty()){
		isReader=false;
		isFinishDownload=false;
		List<BookInfor> books = new ArrayList<BookInfor>();
		bean.bookOpenTime=DataUtils.getStrSystemTime("2");
		books.add(bean);
		dao.insert(bean, bean.userid);
		OpenBookManager.getInstance(context).openBook(bean.recordid,bean.userid,bean.rackid);
	}
}
/**
 * Posts the reader id and bookID to the download statistics service. An empty reply, returnflag 1,
 * any unknown code or unparsable JSON each show a dialog, and returnflag 0 shows nothing.
 * startDownBook calls it only after a new shelf entry has been saved.
 */
public void coutBooktimes(){
	// 请求参数
	HashMap<String, String> params = new HashMap<String, String>();
	String userID = String.valueOf(Reader.getInstance(this).getReaderid());

	params.put("userID", userID);
	params.put("bookID", String.valueOf(bookID));

	// 获取URL
	String url = "http://www.library.example/mobile/epubLoad4Mobile.action?";
	// The request is sent by the post() call on the new service object.
	new NetBaseService(url, params, new NetCallback() {

		@Override
		public void onCallback(String info) {
			if (info.isEmpty()) {
				Tools.showTipDialog(EBookInfoActivity.this, "电子书下载统计接口返回数据为空！");
			} else {

				try {
					JSONObject jsonObj = new JSONObject(info);
					int flag = jsonObj.getInt("returnflag");

					if (flag == 0) {

					} else if (flag == 1) {
						Tools.showTipDialog(EBookInfoActivity.this, "统计失败！");
					} else {
						Tools.showTipDialog(EBookInfoActivity.this,
								"返回结果码不能识别！code=" + flag);
					}
				} catch (JSONException e) {
					Tools.showTipDialog(EBookInfoActivity.this, "应用出现异常！！");
					e.printStackTrace();
				}
			}
		}
	}).post();
}

	/**
	 * 加入书城
	 */
	private boolean IsAddStore=false;
	/**
	 * Path of the last finished download, set in complete().
	 */
	private String bookFile;
	/**
	 * false makes complete() show "阅读" and true makes it show "试读".
	 */
	private boolean readFlag = false;
	/**
	 * Label saved in onPreExecute before it is replaced by "下载中".
	 */
	private CharSequence readBtnText;
	/**
	 * An empty URL is rejected with a toast. The shelf request runs only while IsAddStore is
	 * false, and MakeSureIsDown sets it to true once a local file and its record have been seen,
	 * and back to false when the file is gone.
	 */
	private void startDownBook(final String url){

		if (url.isEmpty()){

				Toast.makeText(context, "图书无法下载,暂时无法加入书架!", 0).show();

				restoreReadBtnText();
				return;
			}
			// When IsAddStore is true this method does nothing further.
			if(!IsAddStore){
				getBookService().addBookshelf(EBookInfoActivity.this,
						bookInfo.getRecordid(),
						Integer.parseInt(bookInfo.getModuleID()),
						0,
						new BookCallback2() {
							@Override
							public void onCallback(int borrowedState, long rackid) {
								if(borrowedState == -1){
									Tools.showToast(EBookInfoActivity.this, "加入书架失败！");
									restoreReadBtnText();
								} else if(borrowedState == 0){
									bean.rackid=String.valueOf(rackid);
									bean.userid=String.valueOf(Reader.getInstance(context).getReaderid());
									MyLog.e(TAG,bean.toString() );
									dao.insert(bean,String.valueOf(Reader.getInstance(context).getReaderid()));
									Tools.showToast(EBookInfoActivity.this, "加入书架成功！");
									coutBooktimes();
									// Trimming and removing dots turns a title such as " A.B. Book
									// " into "AB Book", which becomes the file name under
									// "bolan/books/".
									String bookNameStr = bean.booktitle.toString()
											.trim().replace(".", "");
									// This activity is passed as the DownloadUtil2 listener, so
									// the download reports back through start() and complete().
									down = new DownloadUtil2(EBookInfoActivity.this);
									down.DownLoadFile(EBookInfoActivity.this.getApplicationContext(),url,
											"bolan/books/",bookNameStr,bean,null);
								}else if(borrowedState == 1){
									String bookNameStr = bean.booktitle.toString()
											.trim().replace(".", "");
									down = new DownloadUtil2(EBookInfoActivity.this);
									down.DownLoadFile(EBookInfoActivity.this.getApplicationContext(),url,
											"bolan/books/",bookNameStr,bean,null);
								}
							}
						});
			}

		}

	/**
	 * Required by DownLoadListener; nothing is done when a download starts.
	 */
	@Override
	public void start() {

	}
	/**
	 * An empty path changes nothing, so the label and flags stay as they were. Otherwise the path
	 * is kept, the label is chosen from readFlag, and both flags are set so the next read() opens
	 * the book instead of downloading.
	 */
	@Override
	public void complete(String FilePath, Object obj1, Object obj2) {
		if (!FilePath.isEmpty()){
			bookFile=FilePath;

			Toast.makeText(context,"图书下载成功!" , 0).show();
			//修改电子书阅读状态
		if(!readFlag) {
			readBtn.setText("阅读");
		}else {
			readBtn.setText("试读");
		}
			isFinishDownload=true;
			isReader=true;
		}
	}
}
