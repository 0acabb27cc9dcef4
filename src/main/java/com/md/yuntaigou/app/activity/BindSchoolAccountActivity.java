/*
 * Lets the reader bind a member library by loading a server page for their username in a WebView,
 * which calls back into the app through a JavaScript bridge named bindAction. When the page
 * reports success through bingOK, the library id, name, code and image path are stored on the
 * Reader singleton. If an image path was given, the image is downloaded to the SD card, and the
 * stored image is replaced with the full URL plus the local file name before the screen closes.
 * Without network a retry tip is shown instead of the page.
 */
package com.md.yuntaigou.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.TipUtil;
import com.md.yuntaigou.app.util.Tools;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class BindSchoolAccountActivity extends Activity {
	private WebView bingSchoolAccountWebView;
	private ProgressDialog progress;

	private LinearLayout noDateLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bing_school_account);
		bingSchoolAccountWebView = (WebView) findViewById(R.id.bingSchoolAccountWebView);
		noDateLayout = (LinearLayout) findViewById(R.id.noDateLayout);
	
		if (Tools.getNetState(this)) {
			loadDate();
		} else {
			TipUtil.ShowNoNet(this, getWindow().getDecorView(), getTryAgainListener());
		}
	}
	
	private void loadDate(){

		String username = Reader.getInstance(this).getUsername();
		String url = "http://www.bookshop.example/mobile/lashLibrary4Mobile.action?username=" + username;
		// The loading tip covers the page until onPageFinished sees a non-zero content height.
		TipUtil.ShowloadingTip(this, noDateLayout);
		bingSchoolAccountWebView.loadUrl(url);
		bingSchoolAccountWebView.getSettings().setJavaScriptEnabled(true);
		bingSchoolAccountWebView.addJavascriptInterface(new BindAction(this), "bindAction");
		bingSchoolAccountWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url){	
				super.onPageFinished(view, url);
				if (bingSchoolAccountWebView.getContentHeight() !=0) {
					TipUtil.hideTipLayout(noDateLayout);
				}
			 }
		});
	}
	
	class BindAction {
		Context mContext;
		public BindAction(Context c) {
			mContext = c;
		}
		@JavascriptInterface
		public void showAlert(String msg) {
			Tools.showTipDialog(mContext, msg);
		}
		@JavascriptInterface
		public void bingOK(String libraryid, String librarycode, String libraryname, String libraryImg) {
			// libraryid must be decimal integer text; anything else throws NumberFormatException
			// before any field is stored.
			Reader.getInstance(BindSchoolAccountActivity.this).setLibraryid( Integer.parseInt(libraryid));
			Reader.getInstance(BindSchoolAccountActivity.this).setLibraryname(libraryname);	
			Reader.getInstance(BindSchoolAccountActivity.this).setLibrarycode(librarycode);
			Reader.getInstance(BindSchoolAccountActivity.this).setLibraryImg(libraryImg);	
			
			// With no image the binding ends here, and the stored image stays empty.
			if(libraryImg.isEmpty()){
				Tools.showToast(BindSchoolAccountActivity.this, "绑定成员馆成功！");
				finish();
			}else{
				String schoolLibraryImg = "http://www.bookshop.example/" + libraryImg;	
				// The file name is the text after the last slash, so upload/lib/a.png gives a.png;
				// with no slash lastIndexOf gives -1 and the whole path is used.
				final String imgName = libraryImg.substring(libraryImg.lastIndexOf("/") + 1);
				progress = Tools.showWaitDialog(BindSchoolAccountActivity.this, "正在初始化成员馆数据...");
				
				NetBaseService netBaseService = new NetBaseService(schoolLibraryImg,imgName,new NetCallback() {	
					@Override
					public void onCallback(String result) {
						Tools.closeWaitDialog(progress);
						// Only the reply 200 counts as a saved image. The screen closes in either
						// case, and on failure the relative image path stored above is kept.
						if (result.equals("200")) {
							Reader.getInstance(BindSchoolAccountActivity.this).setLibraryImg(schoolLibraryImg);
							Reader.getInstance(BindSchoolAccountActivity.this).setLocalLibraryImg(imgName);
							Tools.showToast(BindSchoolAccountActivity.this, "绑定成员馆成功！");
							finish();
						}else{
							Tools.showToast(BindSchoolAccountActivity.this, "保存成员馆图片文件到sd卡失败！");
							finish();
						}
					}
				});
				netBaseService.saveToSD(BindSchoolAccountActivity.this);
			}		
		}
	}
	
	private View.OnClickListener getTryAgainListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Tools.showNoNetToast(BindSchoolAccountActivity.this);
				loadDate();
			}
		};
	}
	
	public void back(View v) {
		finish();
	}

	public void bing(View v) {
		Tools.showToast(this, "绑定成员馆！");
	}
}
