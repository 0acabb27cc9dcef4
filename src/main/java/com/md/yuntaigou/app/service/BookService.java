/*
 * Wraps the server calls for books: marking a book as collected, fetching e-book details, adding a
 * book to a shelf, recommending, borrowing and returning e-books, reading an e-book's recommend
 * and borrow state, uploading a cover photo, updating a remark, and fetching the CY user and book
 * details. Each method builds a string parameter map, usually with the reader ID taken from
 * Reader.getInstance(context). It hands the map to NetBaseService together with an anonymous
 * NetCallback and then calls post(), or uploadImg() for the photo. The NetCallback parses the JSON
 * reply's returnflag and reduces it to a small code or model object for the caller's own callback,
 * so results reach the caller only through that callback, never as a return value. No state is
 * shared between methods apart from the log tag.
 */
package com.md.yuntaigou.app.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import com.md.yuntaigou.app.constant.URLConstants;
import com.md.yuntaigou.app.model.BookInfo;
import com.md.yuntaigou.app.model.CallbackReturn;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.model.UserInfo;
import com.md.yuntaigou.app.util.AppConstant;
import com.md.yuntaigou.app.util.MyLog;
import com.md.yuntaigou.app.util.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功   能 :获取书籍相关的网络接口
 */
@SuppressLint("NewApi")
public class BookService {
	/**
	 * Log tag for most MyLog calls here; getEbookState logs under a different literal tag instead.
	 */
	private final String TAG="BookService";


	/**
	 * 收藏书籍操作
	 * @param context
	 * @param bookID
	 * @param callback
	 */
	public void setCollectBook(Context context,long bookID,final BookCallback2 callback){
		// Sends userID, the book as recordID and a fixed sortID of "0"; the reply is reduced to
		// the (code, id) pair described inside the callback.
		String url="http://www.library-app.example/mobile/mark2CollectBook4Mobile.action?";
		Map<String,String> map=new HashMap<String,String>();

		// The reader singleton supplies the user ID sent with the request.
		Reader reader=Reader.getInstance(context);
		map.put("userID",String.valueOf(reader.getReaderid()));		
		map.put("recordID", String.valueOf(bookID));
		map.put("sortID", "0");
		
		NetBaseService netBaseService = new NetBaseService(url, map, new NetCallback() {

			//returnflag结果码：0-添加藏书成功；1-缺少请求传入参数；2-无此用户；3-无法找到本书，添加本书失败；4-服务器异常；5-已存在本书为藏书
			//回调两个参数，第一个是结果码（0-成功，1-已收藏，-1-失败）；第二个是藏书id，若为已收藏，则为已收藏图书id
			@Override
			public void onCallback(String result) {
				// The reply string must be non-null here, because isEmpty is called on it
				// directly.
				if(result.isEmpty())//若返回数据为空，则回调错误码-1，以及长整型值-1
				{
					callback.onCallback(-1,-1);
				}
				else//否则对返回数据进行处理
				{
					try {
						JSONObject jsonObject = new JSONObject(result);
						int code=jsonObject.getInt("returnflag");
						if(code==0){
							// cbookid is read as an int with -1 as the extra argument; the
							// callback's second parameter also accepts the long rackid in
							// addBookshelf, so the int widens.
							int collectid=Tools.findValueOfInt(jsonObject, "cbookid",-1);
							callback.onCallback(0,collectid);
						}else if(code==1){
							// returnflag values 1 to 4 all reach the caller as (-1, -1); only the
							// logged text tells them apart.
							MyLog.e(TAG, "缺少请求传入参数！");
							callback.onCallback(-1, -1);
						}else if(code==2)
						{
							MyLog.e(TAG, "无此用户！");
							callback.onCallback(-1, -1);
						}else if(code==3)
						{
							MyLog.e(TAG, "无法找到本书，添加藏书失败！");
							callback.onCallback(-1, -1);
						}else if(code==4)
						{
							MyLog.e(TAG, "服务器系统异常！");
							callback.onCallback(-1, -1);
						}else if(code==5)
						{
							// An already-collected book is a separate outcome 1, and the existing
							// collection id is read from the same cbookid field, so the caller
							// still gets a usable id.
							MyLog.d(TAG, "你已经添加过本书为藏书！");
							int collectid=Tools.findValueOfInt(jsonObject, "cbookid",-1);
							callback.onCallback(1, collectid);
						}else
						{
							// Any other returnflag also collapses to (-1, -1).
							MyLog.d(TAG, "添加藏书接口返回结果码不能识别！code="+code);
							callback.onCallback(-1, -1);
						}	
						
					} catch (JSONException e) {
						// org.json getInt throws JSONException when returnflag is missing or not
						// numeric, so such replies also end as (-1, -1).
						MyLog.d(TAG, "应用出现异常！JSONException！");	
						e.printStackTrace();
						callback.onCallback(-1, -1);
					} 			
				}
			}
		});
		netBaseService.post();

	}
	
	/**
	 * 获取电子书详细信息
	 * @param context 当前应用程序上下文
	 * @param bookID 电子图书ID，唯一标识
	 * @param callback 电子图书详细信息回调
	 */
	public void getBookInfo(Context context,final long bookID,final BookCallback3 callback) 
	{
		// bookID is the only request parameter. It is also copied into the result's recordid, so
		// the BookInfo carries the requested id rather than a value from the reply.
		String url="http://www.library-app.example/mobile/ebookInfo4Mobile.action?";
		Map<String,String> map=new HashMap<String,String>();
		
		//请求参数书籍ID
		map.put("bookID", String.valueOf(bookID));
		
		NetBaseService netBaseService = new NetBaseService(url, map, new NetCallback() {

			/**
			 * 网络返回结果为JSON格式，状态码returnflag为0时成功<br/>
			 * 返回成功时，JSON对象中包含book字段<br/>
			 * book字段为一个JSON对象，里面包含了书籍的详细信息<br/>
			 * 我们通过网络请求获取到返回结果之后，创建一个BookInfo对象保存获取到的信息，失败时回调null
			 * @param result JSON格式的网络请求结果返回值
			 */
			@Override
			public void onCallback(String result) {
				if(result.isEmpty())//若服务端返回结果为空，返回null
				{
					callback.onCallback(null);
				}
				else
				{
					try {
						JSONObject jsonObject = new JSONObject(result);
						int code=jsonObject.getInt("returnflag");
						// Any nonzero returnflag yields null without logging.
						if(code==0)
						{
							// On Android, getString turns a nested object into its JSON text, so
							// the book field is reparsed here whether it arrives as an object or
							// as an encoded string.
							String bookJson=jsonObject.getString("book");
							JSONObject bookJsonObject=new JSONObject(bookJson);
							BookInfo bookInfo=new BookInfo();						
							bookInfo.setRecordid(bookID);
							bookInfo.setBookTitle(Tools.findValue(bookJsonObject, "booktitle"));
							bookInfo.setAuthor(Tools.findValue(bookJsonObject, "author"));
							// Hyphens are stripped from the ISBN, e.g. "978-7-111-12345-6" becomes
							// "9787111123456"; this stripped form also names the local book file
							// below.
							bookInfo.setISBN(Tools.findValue(bookJsonObject, "isbn").replace("-", ""));
							bookInfo.setPicfile(Tools.findValue(bookJsonObject, "picfile"));
							bookInfo.setPublish(Tools.findValue(bookJsonObject, "publish"));
							bookInfo.setPublishdate(Tools.findValue(bookJsonObject, "publishdate"));
							// filesize is treated as bytes and shown in megabytes with two
							// decimals: 3145728 / 1024 / 1024 = 3.0, formatted as "3.00".
							double size=Tools.findValueOfLong(bookJsonObject, "filesize")/1024.0/1024.0;
							String filesize=String.format("%.2f", size);
							bookInfo.setFilesize(filesize);
							bookInfo.setBz(Tools.findValue(bookJsonObject, "bz"));
							bookInfo.setFiletype(Tools.findValue(bookJsonObject, "filetype"));
							bookInfo.setBookdesc(Tools.findValue(bookJsonObject, "bookdesc"));
							bookInfo.setBookdir(Tools.findValue(bookJsonObject, "bookdir"));
							bookInfo.setEpubfile(Tools.findValue(bookJsonObject, "epubfile"));
							bookInfo.setNosymbolisbn(Tools.findValue(bookJsonObject, "nosymbolisbn"));
							bookInfo.setRecommendcount(Tools.findValueOfInt(bookJsonObject, "recommendcount"));
							// The local path is the app root plus "/bolan/books/" plus the
							// stripped ISBN, e.g. "<root>/bolan/books/9787111123456".
							String mpath = AppConstant.getRoot()+"/"+"bolan/books/";
							bookInfo.setBookPath(mpath+bookInfo.getISBN());
							// Only this branch passes a non-null BookInfo; every failure path
							// passes null.
							callback.onCallback(bookInfo);
						}
						else
						{
							callback.onCallback(null);
						}							
					} catch (JSONException e) {
						MyLog.d(TAG, "应用出现异常！JSONException！");				
						e.printStackTrace();						
						callback.onCallback(null);
					}				
				}
			}
		});
		netBaseService.post();

	}
	
	
	/**
	 * 加入借书书架
	 */
	public void addBookshelf(Context context,long bookID,int booktype,long bookShelfType,final BookCallback2 callback){
		// Only bookID, userID and booktype vary between calls; readstatus, sortid and remark are
		// always sent as "0", "0" and an empty string.
		String url="http://www.library-app.example/mobile/collectBook4Mobile.action?";
		Map<String,String> map=new HashMap<String,String>();
		
		//书籍ID		
		map.put("bookID", String.valueOf(bookID));
		
		Reader reader=Reader.getInstance(context);
		
		//用户ID
		map.put("userID", String.valueOf(reader.getReaderid()));
		
		//阅读图书状态
		map.put("readstatus", "0");
		
		map.put("sortid", "0");

		//图书备注信息
		map.put("remark", "");
		
		//图书类型
		map.put("booktype", String.valueOf(booktype));
		
		NetBaseService netBaseService = new NetBaseService(url, map, new NetCallback() {
			
			//returnflag返回结果码0-添加图书成功；1-缺少请求传入参数；2-已存在图书
			//long rackid 当前平台 添加借阅电子书表自动增长的ID
			@Override
			public void onCallback(String result) {
				if(result.isEmpty())
				{
					callback.onCallback(-1,-1);
				}
				else
				{
					try {
						JSONObject jsonObject = new JSONObject(result);
						int code=jsonObject.getInt("returnflag");
						if(code==0){
							// The shelf record id is read as a long and becomes the callback's
							// second value; every other outcome sends -1 there.
							long rackid=Tools.findValueOfLong(jsonObject, "rackid");
							callback.onCallback(0,rackid);
						}else if(code==1){
							MyLog.d(TAG, "缺少请求传入参数！！");
							callback.onCallback(-1, -1);
						}else if(code==2)
						{			
							// A book already on the shelf maps to 1 with id -1. Unlike
							// setCollectBook, no existing id is returned.
							callback.onCallback(1,-1);
						}else
						{
							MyLog.d(TAG, "返回结果码不能识别！code="+code);
							callback.onCallback(-1, -1);
						}
						
					} catch (JSONException e) {
						MyLog.d(TAG, "应用出现异常！JSONException！");	
						e.printStackTrace();
						callback.onCallback(-1, -1);
					} 		
					
				}
			}
		});
		netBaseService.post();
	}
	
	
	/**
	 * 推荐电子书
	 * @param context 应用程序上下文
	 * @param bookID 电子图书ID
	 * @param callback 回调，0-成功；1-returnflag为2；-1-失败
	 */
	public void recommendEBook(Context context,long bookID,final BookCallback callback)
	{
		String url="http://www.library-app.example/mobile/recommendBook4Mobile.action?";
		Map<String,String> map=new HashMap<String,String>();
		// The request carries bookID, the reader's userID and a fixed booktype.
		map.put("bookID", String.valueOf(bookID));
		Reader reader=Reader.getInstance(context);
		map.put("userID", String.valueOf(reader.getReaderid()));
		
		//图书类型，这里写1，电子书
		map.put("booktype", "1");
		
		NetBaseService netBaseService = new NetBaseService(url, map, new NetCallback() {
			
			@Override
			public void onCallback(String result) {
				
				if(result.isEmpty())//若返回数据为空，则回调错误码-1
				{
					callback.onCallback(-1);
				}
				else//否则对返回数据进行处理
				{
					try {
						JSONObject jsonObject = new JSONObject(result);
						int code=jsonObject.getInt("returnflag");
						
						// returnflag 0 maps to 0 and 2 maps to 1; 1, unknown values and parse
						// errors all map to -1.
						if(code==0)
						{
							callback.onCallback(0);
						}else if(code==1)
						{
							MyLog.d(TAG, "荐购失败！");
							callback.onCallback(-1);
						}else if(code==2)
						{
							callback.onCallback(1);
						}else
						{
							MyLog.d(TAG, "返回结果码不能识别！code="+code);
							callback.onCallback(-1);
						}
						
					} catch (JSONException e) {
						MyLog.d(TAG, "应用出现异常！JSONException！");	
						e.printStackTrace();
						callback.onCallback(-1);
					}
				}
			}
		});
		netBaseService.post();
	}
	
	
	/**
	 * 电子书借阅回收
	 * @param context 应用程序上下文
	 * @param bookID 借阅电子书表自动增长的ID
	 * @param callback 回调
	 */
	public void backBorrowedEBook(Context context,long bookID,final BookCallback callback)
	{
		// The endpoint comes from URLConstants rather than an inline string, and the id is sent as
		// recordID.
		String url=URLConstants.bockborrowed_EBook_URL;
		Map<String,String> map=new HashMap<String,String>();
		map.put("recordID", String.valueOf(bookID));
		Reader reader=Reader.getInstance(context);
		map.put("userID", String.valueOf(reader.getReaderid()));
		
		NetBaseService netBaseService = new NetBaseService(url, map, new NetCallback() {
			
			@Override
			public void onCallback(String result) {
				
				if(result.isEmpty())//若返回数据为空，则回调错误码-1
				{
					callback.onCallback(-1);
				}
				else//否则对返回数据进行处理
				{
					
					try {
						JSONObject jsonObject = new JSONObject(result);
						int code=jsonObject.getInt("returnflag");
						
						// Only returnflag 0 succeeds; missing parameters, server errors and
						// unknown codes all give the caller the same -1.
						if(code==0)
						{
							callback.onCallback(0);
							
						}else if(code==1)
						{
							MyLog.d(TAG, "缺少请求传入参数！！");
							callback.onCallback(-1);
						}else if(code==2)
						{
							
							MyLog.d(TAG, "服务器系统异常！");
							callback.onCallback(-1);
							
						}else
						{
							MyLog.d(TAG, "返回结果码不能识别！code="+code);
							callback.onCallback(-1);
						}		
						
					} catch (JSONException e) {
						MyLog.d(TAG, "应用出现异常！JSONException！");	
						e.printStackTrace();
						callback.onCallback(-1);
					} 					
					
				}
				
			}
		});
		netBaseService.post();
	}

	
	/**
	 * 电子书借阅
	 * @param context 应用程序上下文
	 * @param bookID 借阅电子书表自动增长的ID
	 * @param callback 电子书借阅回调
	 */
	public void borrowedEBook(Context context,long bookID,final BookCallback4 callback)
	{
		String url=URLConstants.borrowed_EBook_URL;
		Map<String,String> map=new HashMap<String,String>();
		map.put("recordID", String.valueOf(bookID));
		Reader reader=Reader.getInstance(context);
		map.put("userID", String.valueOf(reader.getReaderid()));
		// Besides the user ID, the borrow request also sends the reader's library ID.
		map.put("libraryID", String.valueOf(reader.getLibraryid()));
		
		NetBaseService netBaseService = new NetBaseService(url, map, new NetCallback() {
			
			@Override
			public void onCallback(String result) {
				if(result.isEmpty())//若返回数据为空，则回调错误码-1，以及空消息
				{
					callback.onCallback(-1, "");
				}
				else//否则对返回数据进行处理
				{
					try {
						JSONObject jsonObject = new JSONObject(result);
						int code=jsonObject.getInt("returnflag");
						// The message is read before branching, so every parsed reply forwards the
						// server's message, while the empty-reply and parse-error paths pass "".
						String message = Tools.findValue(jsonObject, "message");
						if(code==0){
							Tools.findValueOfLong(jsonObject, "rackid");
							
							callback.onCallback(0,message);
						}else if(code==1){
							MyLog.d(TAG, "缺少请求传入参数！！");
							callback.onCallback(-1, message);
						}else if(code==2)
						{
							// returnflag 2, 3 and 4 shift down to 1, 2 and 3, e.g. returnflag 3
							// calls back (2, message); 1, 5 and unknown codes become -1.
							callback.onCallback(1,message);
						}else if(code==3)
						{
							callback.onCallback(2,message);
						}else if(code==4)
						{
							callback.onCallback(3,message);
						}else if(code==5)
						{
							MyLog.d(TAG, "服务器系统异常！");
							callback.onCallback(-1, message);
						}else
						{
							MyLog.d(TAG, "返回结果码不能识别！code="+code);
							callback.onCallback(-1, message);
						}	
						
					} catch (JSONException e) {
						MyLog.d(TAG, "应用出现异常！JSONException！");	
						e.printStackTrace();
						callback.onCallback(-1, "");
					} 	
				}
				
				
			}
		});
		netBaseService.post();
	
	}
	
	/**
	 * 获取纸质图书借阅状态
	 * @param context
	 * @param bookID
	 */
	public void getPaperbookState(Context context,long bookID)
	{

	}
	
	
	/**
	 * 获取电子书荐书状态
	 * @param context
	 * @param bookID
	 */
	public void getEbookState(Context context,long bookID,final EbookHoldCallback callback)
	{
		// Asks for the recommend and borrow state of one e-book for the current reader, sent with
		// a fixed booktype.
		String url="http://www.library-app.example/mobile/getRecommendStautsMobile.action?";
		Map<String,String> map=new HashMap<String,String>();
		//请求参数
	
		map.put("bookID", String.valueOf(bookID));
		Reader reader=Reader.getInstance(context);
		map.put("userID",String.valueOf(reader.getReaderid()));
		
		//图书类型，这里写1，电子书
		map.put("booktype", "1");
		
		NetBaseService netBaseService = new NetBaseService(url, map, new NetCallback() {

			
			/**
			 * 网络返回结果为JSON格式，状态码returnflag<br/>
			 * 0-成功，具体状态返回在JSON对象中的查找<br/>
			 * 返回readstatus，0-可推可借；1-不可推荐，但可借；2-可推不可借； 3-不可推荐 不可借
			 */
			@Override
			public void onCallback(String result) {
				if(result.isEmpty())
				{
					callback.onCallback(-1,-1,-1);
				}else
				{
					try {
						JSONObject jsonObject = new JSONObject(result);
						int code=jsonObject.getInt("returnflag");
						if(code==0){
							//借阅状态
							String readstatus=jsonObject.getString("readstatus");
							
							// readstatus is turned into the triple (recommendState,
							// bookOrderState, bookBackState): "0" gives (1, 1, -1), "1" gives (1,
							// 0, -1), "2" gives (0, -1, 1) and "3" gives (0, -1, 0). The second
							// value is set only for "0" and "1", the third only for "2" and "3".
							if(readstatus.equals("0"))
							{
								//可推可借								
								callback.onCallback(1, 1, -1);
							}else if(readstatus.equals("1"))
							{
								//不可推荐，但可借
								callback.onCallback(1,0,-1);
							}else if(readstatus.equals("2"))
							{
								//可推不可借
								callback.onCallback(0,-1,1);
								
							}else if(readstatus.equals("3"))
							{
								//不可推荐 不可借
								callback.onCallback(0, -1, 0);							
							}
						}
						else if(code==1)
						{
							// returnflag 1 and any other nonzero code give the same (-1, -1, -1).
							MyLog.i("EbookService", "getHoldState is error");
							callback.onCallback(-1, -1, -1);
						}else
						{
							MyLog.i("EbookService", "getHoldState is error");
							callback.onCallback(-1, -1, -1);
						}
					} catch (Exception e) {
						// This catch covers any Exception, not only JSON errors, so a missing
						// readstatus also ends as (-1, -1, -1).
						e.printStackTrace();
						callback.onCallback(-1, -1, -1);
					}
				}							
			}
		});
		netBaseService.post();
	
	}

	
	/**
	 * 用户拍照上传，保存图片地址
	 * @param collectBookImg
	 * @param callback
	 */
	public void submitImgInfo(Bitmap collectBookImg,final MyCallback<String> callback)
	{
		String url="http://www.library-app.example/servlet/UploadBookImages";
		// This NetBaseService constructor takes the Bitmap instead of a parameter map and is
		// driven by uploadImg() rather than post().
		NetBaseService netBaseService = new NetBaseService(url, collectBookImg, new NetCallback() {

			@Override
			public void onCallback(String result) {
				// One CallbackReturn is filled on every path and delivered exactly once at the
				// end, with code 200, 400 or 403.
				CallbackReturn<String> callbackReturn=new CallbackReturn<String>();
				try {
					// There is no empty-reply check here; an empty string fails JSON parsing and
					// lands in the catch as code 403.
					JSONObject jsonObject = new JSONObject(result);
					int code=jsonObject.getInt("returnflag");
					
					if(code==0)
					{
						callbackReturn.setCode(200);
						callbackReturn.setMsg("获取藏书成功！");
						// imagepath is set as obj only on success; on the other paths obj is never
						// set.
						String imagepath=jsonObject.getString("imagepath");
						callbackReturn.setObj(imagepath);
					}
					//0-成功；1-上传藏书封面失败！
					else if(code==1)
					{
						callbackReturn.setCode(400);
						callbackReturn.setMsg("上传藏书封面失败！");
					}else
					{
						callbackReturn.setCode(403);
						callbackReturn.setMsg("上传藏书封面接口返回结果不能识别，result="+result);
					}
					
				} catch (Exception e) {
					callbackReturn.setCode(403);
					callbackReturn.setMsg("上传藏书封面出现异常！");
					e.printStackTrace();
				}			
				callback.onCallback(callbackReturn);
			}
		});
		
		netBaseService.uploadImg();
	}
	
	
	/**
	 * 添加备注信息
	 * @param rackid
	 * @param readstatus
	 * @param remark
	 * @param sortid
	 * @param returnCodeCallback
	 */
	public void addNoteInfor(String rackid,String readstatus,String remark,int sortid,final ReturnCodeCallback returnCodeCallback){
		// All four values are forwarded as given, with sortid converted from int to a string.
		String url="http://www.library-app.example/mobile/updatebookRemark4Mobile.action?";
		Map<String,String> map=new HashMap<String,String>();
		//请求参数

		map.put("rackid", rackid);

		map.put("readstatus", readstatus);

		map.put("remark", remark);

		map.put("sortid", String.valueOf(sortid));
		
		NetBaseService netBaseService = new NetBaseService(url, map, new NetCallback() {
			
			@Override
			public void onCallback(String result) {
				// The caller sees 0 for success and 1 for failure; an empty reply and a parse
				// error both count as failure.
				if(result.isEmpty())
				{
					returnCodeCallback.onCallback(1);
				}
				else
				{		
					try {
						JSONObject jsonObject = new JSONObject(result);
						int code=jsonObject.getInt("returnflag");
						if(code==0){
							returnCodeCallback.onCallback(0);
						}
						else if(code==1)
						{
							returnCodeCallback.onCallback(1);
						}					
					} catch (JSONException e) {
						MyLog.d(TAG, "备注应用出现异常！JSONException！");				
						e.printStackTrace();
						returnCodeCallback.onCallback(1);
					} 					
					
				}
			}
		});
		netBaseService.post();
		
	}

	
	/**
	 * 请求采云用户信息
	 * @param context
	 * @param callback
	 */
	public void getCYUserInfo(Context context,final UserCall callback){
		// The library ID and user ID both come from the reader singleton, which is looked up once
		// for each parameter.
		String url="http://www.library-app.example/admin/CyrulevalueAction.action?";
		Map<String,String> map=new HashMap<String,String>();
		//参数图书馆id
		map.put("libid", String.valueOf(Reader.getInstance(context).getLibraryid()));
		//参数用户id
		map.put("userid", String.valueOf(Reader.getInstance(context).getReaderid()));
		
		NetBaseService netBaseService = new NetBaseService(url, map, new NetCallback() {
			@Override
			public void onCallback(String result) {
				if(result.isEmpty())
				{
					callback.onCallback(null);
				}
				else
				{	
					try {
						//去掉返回结果首尾的一个字符后再解析
						String ss = result.substring(1,result.length()-1);
						JSONObject jsonObject = new JSONObject(ss);
						UserInfo info = new UserInfo();
						
						info.setId(Tools.findValue(jsonObject, "id"));
						info.setUsername(Tools.findValue(jsonObject, "username"));
						// Integer.valueOf throws NumberFormatException for a non-numeric rank,
						// maxborrow or borrow, which also ends in a null callback.
						info.setRank(Integer.valueOf(Tools.findValue(jsonObject, "rank")));
						info.setTelString(Tools.findValue(jsonObject, "tel"));
						info.setLocaleruledesc(Tools.findValue(jsonObject, "localeruledesc"));
						info.setRuledesc(Tools.findValue(jsonObject, "ruledesc"));
						info.setMaxborrow(Integer.valueOf(Tools.findValue(jsonObject, "maxborrow")));
						info.setIdentitycard(Tools.findValue(jsonObject, "identitycard"));
						info.setCyid(Tools.findValue(jsonObject, "cyid"));
						info.setBorrow(Integer.valueOf(Tools.findValue(jsonObject, "borrow")));
						info.setBluserid(Tools.findValue(jsonObject, "bluserid"));
						info.setFreemailmenoy(Tools.findValue(jsonObject, "freemailmenoy"));	
						// Only a fully parsed reply reaches the caller as a UserInfo object; every
						// failure passes null.
						callback.onCallback(info);
					}catch (Exception e) 
					{
						MyLog.d(TAG, "应用出现异常！JSONException！");				
						e.printStackTrace();
						callback.onCallback(null);
					}
				}
			}
		});
		netBaseService.post();
		
	}

	
	/**
	 * 判断是否是采云图书
	 */
	public void getCaiyunState(Context context,long bookID,final BookInfoCYCallback callback)
	{
		// The book is sent as recordid together with the reader's userid.
		String url="http://www.library-app.example/admin/CybookInfoAction.action?";
		Map<String,String> map=new HashMap<String,String>();
		//参数图书id
		map.put("recordid", String.valueOf(bookID));
		//参数用户id
		map.put("userid", String.valueOf(Reader.getInstance(context).getReaderid()));
		NetBaseService netBaseService = new NetBaseService(url, map, new NetCallback() {
			@Override
			public void onCallback(String result) {
				if(result.isEmpty())//若返回数据为空，则回调false以及空消息
				{
					 callback.onCallCYback(false, "");					
				}
				else//否则对返回数据进行处理
				{
					try {
						JSONObject jsonObject = new JSONObject(result);
						// A cytype of "0" reports true and any other value reports false; a
						// missing cytype throws and reports (false, "").
						String cytype = jsonObject.getString("cytype");
						// msg stays null when errorStr is absent, so a parsed reply can pass null,
						// while the empty-reply and error paths pass "".
						String msg = null;
						if(jsonObject.has("errorStr"))
							msg = jsonObject.getString("errorStr");
						if(cytype.equals("0")){
							callback.onCallCYback(true, msg);					
						}else{
							callback.onCallCYback(false, msg);
						}
					} catch (JSONException e) {
						MyLog.d(TAG, "应用出现异常！JSONException！");	
						e.printStackTrace();
						callback.onCallCYback(false, "");
					} 					
				}				
			}
		});
		netBaseService.post();
	}
}
