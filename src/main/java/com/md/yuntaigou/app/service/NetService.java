/*
 * Builds every server request the app makes from this class: each method picks an endpoint URL,
 * packs its arguments as parameters and hands both, with the caller's NetCallback, to a new helper
 * object. There are two paths. OkHttpClientUtil takes a hand-joined "key=value&..." string and is
 * run with getStr(). NetBaseService takes a HashMap of String values and is run with post() or
 * get(). NetService has no fields, so calls need no set order and share no state; methods that
 * take a Context use it to read Reader settings, which choose the endpoint or extra parameters.
 */
package com.md.yuntaigou.app.service;

import android.content.Context;

import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.net.OkHttpClientUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一网络请求接口，所有请求接口请写在其中
 */
public class NetService {

	//获取热门电子书数据
	public void getHotEbook(int firstResult,int maxResults, NetCallback call){
		String url="https://api.bookmall.example/md/ytgapi/epubhotBooklist";
		// The ints are joined straight into the text, so firstResult 20 and maxResults 10 give
		// "firstResult=20&maxResults=10".
		String params = "firstResult="+firstResult+"&maxResults="+maxResults;
		new OkHttpClientUtil(url,params,call).getStr();
	}
	
	//获取最新电子书
	public void getNewEbook(int firstResult, int maxResults,NetCallback call){
		String url = "https://api.bookmall.example/md/ytgapi/newEbook4Mobile";
		String params = "firstResult="+firstResult+"&maxResults="+maxResults;
		new OkHttpClientUtil(url,params,call).getStr();
	}
	
	//获取搜索出来的书籍
	public void getSearchbook(int firstResult, int maxResults,int booktype,String keyWord, NetCallback call){
		String url = "http://www.bookmall.example/mobile/searchBook4Mobile.action?";
		// The map holds only Strings, so ints are turned to text with +""; keyWord is stored as
		// given, and a null keyword becomes a null map value.
		Map<String, String> params = new HashMap<String, String>();
		params.put("firstResult", firstResult+"");
		params.put("maxResults", maxResults+"");
		params.put("keyword", keyWord);
		params.put("booktype", booktype+"");
		new NetBaseService(url, params, call).post();
	}
	
	//查询书籍类型
	public void getBookSort(int userid, NetCallback calll){
		String url = "https://api.bookmall.example/md/ytgapi/querySortType4Mobile";
		// Only the user id is sent; the result reaches the caller through calll alone.
		String params = "userID="+userid;
		new OkHttpClientUtil(url,params,calll).getStr();
	}
	
	//修改分类名称
	public void getUpdateSort(String newSortName,int sortid,int userid,NetCallback calll){
		String url = "http://www.bookmall.example/mobile/updateSortType4Mobile.action?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", userid+"");
		params.put("sortname", newSortName);
		params.put("sortID", sortid+"");
		new NetBaseService(url, params, calll).post();
	}
	
	//增加分类名称
	public void getAddSort(String newSortName,int userid,NetCallback calll){
		String url = "http://www.bookmall.example/mobile/addSortType4Mobile.action?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", userid+"");
		params.put("sortname", newSortName);
		new NetBaseService(url, params, calll).post();
	}
	//删除分类名称
	public void getDeleteSort(int sortid,int userid,NetCallback calll){
		String url = "http://www.bookmall.example/mobile/deleteSortType4Mobile.action?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", userid+"");
		params.put("sortID", sortid+"");
		new NetBaseService(url, params, calll).post();
	}
	//根据isbn或者验证码查询书籍
	public void getBookInfo(String ISBN,NetCallback calll){
		String url = "https://api.bookmall.example/md/ytgapi/bookInfoIsbn4Mobile";
		String params = "isbn="+ISBN;
		new OkHttpClientUtil(url,params,calll).getStr();
	}
	//云探购书籍分类
	public void getEBookSort(NetCallback call){
		String url = "http://www.bookmall.example/mobile/bookSort4Mobile.action?";
		Map<String, String> params = new HashMap<String, String>();
		// The map is left empty, so no parameters are sent, and get() is used here rather than
		// post().
		new NetBaseService(url, params, call).get();
	}

	//ytg获取学科馆藏
	public void getYtgSearchList(Context context,int libraryid,int curpage,int pagesize,String keyword, String sortfields,NetCallback callback){
		String url = null;
		String params =null;
		// 0：使用云图购下的图书数据搜索 1：使用 本人接入的图书数据搜索
		int flag=Reader.getInstance(context).getIslibyunbook();
		if(flag==1){
			url = "https://api.bookmall.example/md/ytgapi/searchyunbooklist";
			// Example: libraryid 5, curpage 1, pagesize 20, keyword "a", sortfields "b" give
			// "libraryid=5&curpage=1&pagesize=20&keyword=a&sortfields=b".
			params = "libraryid="+libraryid+"&curpage="+curpage+"&pagesize="+pagesize+"&keyword="+keyword+"&sortfields="+sortfields;
		}else if(flag==0){
			url = "http://www.bookmall.example/mobile/yunbooklistMobile.action?";
			params = "libraryid="+libraryid+"&curpage="+curpage+"&pagesize="+pagesize+"&keyword="+keyword+"&sortfields="+sortfields+"&yunsearch=true";
		}
		// Any flag other than 0 or 1 leaves url and params null when they are passed here.
		new OkHttpClientUtil(url,params,callback).getStr();
	}
	
	//ytg获取学科子类列表
	public void getYtgXCBorList(Context context,int libraryid,int curpage,int pagesize,String keyword,String sortfields,NetCallback callback){
		String url = "http://www.bookmall.example/mobile/searchyunbooklist.action?";
		Map<String, String> params=new HashMap<String, String>();
		
		Reader.getInstance(context).getIslibyunbook();
		params.put("libraryid", libraryid+"");
		params.put("curpage", curpage+"");
		params.put("pagesize", pagesize+"");
		params.put("keyword", keyword);
		// sortfields+"" stores the text "null" for a null sortfields, while keyword on the line
		// above is stored as given.
		params.put("sortfields", sortfields+"");
		// yunsearch is always "true" on this request, whatever the caller passes.
		params.put("yunsearch", "true");
		//请求
		new NetBaseService(url, params, callback).post();
	}
	
	
	
	
	
	
	
	
	//云探购获取二级书籍分类
		public void getBookSortList(int firstResult,int maxResults,int booktype,int SortID, String keyWord,NetCallback calll){
			String url = "http://www.bookmall.example/mobile/bookList4Mobile.action?";
			Map<String, String> params = new HashMap<String, String>();
			params.put("firstResult", firstResult+"");
			params.put("maxResults", maxResults+"");
			params.put("keyword", keyWord);
			// The SortID argument is sent under the key tagid.
			params.put("tagid", SortID+"");
			params.put("booktype", booktype+"");
			new NetBaseService(url, params, calll).post();
		}
		public void getSecBookSortList(int firstResult,int maxResults,int booktype,
				  String keyWord,NetCallback calll){
				// Same endpoint as getBookSortList, but no tagid entry is added, and
				// String.valueOf does the int-to-text step.
				String url = "http://www.bookmall.example/mobile/bookList4Mobile.action?";
				Map<String, String> params = new HashMap<String, String>();
				params.put("firstResult", String.valueOf(firstResult));
				params.put("maxResults", String.valueOf(maxResults));
				params.put("keyword", keyWord);
				params.put("booktype", String.valueOf(booktype));
				new NetBaseService(url, params, calll).post();
			}
	//云探购获取电子书学科分类
	public void getbookXKSort(int libraryID,NetCallback calll){
		String url = "http://www.bookmall.example/mobile/subjectType4Mobile.action?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("libraryID", libraryID+"");
		new NetBaseService(url, params, calll).post();
	}
		//获取学科分类列表
	public void getbookXKSortList(int firstResult,int maxResults,int booktype,String SortID, NetCallback calll){
		String url = "http://www.bookmall.example/mobile/subjectTypeBookList4Mobile.action?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("firstResult", firstResult+"");
		params.put("maxResults", maxResults+"");
		// The String SortID goes under the key deparsortids, unchanged.
		params.put("deparsortids", SortID);
		params.put("booktype", booktype+"");
		new NetBaseService(url, params, calll).post();
	}
	//云探购获取中图法分类
		public void getbookZTFSort(NetCallback calll){
			String url = "http://www.bookmall.example/mobile/bookClc.action?";
			Map<String, String> params = new HashMap<String, String>();
			new NetBaseService(url, params, calll).get();
		}
		//获取中图法分类列表
		public void getBookZTFSortList(int firstResult,int maxResults,int booktype,String node,String keyword, NetCallback calll){
			String url = "http://www.bookmall.example/mobile/ClcBookList4Mobile.action?";
			Map<String, String> params = new HashMap<String, String>();
			params.put("firstResult", firstResult+"");
			params.put("maxResults", maxResults+"");
			params.put("node", node);
			params.put("booktype", booktype+"");
			// The keyword argument is sent under the key sortvalue, not keyword.
			params.put("sortvalue", keyword);
			new NetBaseService(url, params, calll).post();
		}
		//版本升级检测
		public void versionUpdate(NetCallback calll){
			String url = "http://www.bookmall.example/mobile/getVersionsMessage.action?";
			Map<String, String> params = new HashMap<String, String>();
			// An empty map is posted, so the request carries no parameters.
			new NetBaseService(url, params, calll).post();
		}
		//列表
		public void getList(int curpage,int pagesize,int typeid, NetCallback call){
			String url = null;
			// typeid 4 picks the first endpoint and every other value the second; typeid is still
			// sent either way, e.g. curpage 1, pagesize 10, typeid 4 give
			// "curpage=1&pagesize=10&typeid=4".
			if(typeid==4){//智报书
				url = "https://api.bookmall.example/md/ytgapi/zbsbooklist";
			}else{//热门荐购
				url="https://api.bookmall.example/md/ytgapi/hotlistMobile";
			}
			String params = "curpage="+curpage+"&pagesize="+pagesize+"&typeid="+typeid;
			new OkHttpClientUtil(url,params,call).getStr();
		}
		//ytg获取新书
		public void getYtgnewBook(int curpage,int pagesize, NetCallback callback){
			String url = "http://www.bookmall.example/mobile/yunbooklistMobile.action?";
			Map<String, String> params =new HashMap<String, String>();
			params.put("curpage", curpage+"");
			params.put("pagesize", pagesize+"");
			// This overload fixes keyword and sfield to these values; the overload below takes
			// both from the caller and also sends sortfields.
			params.put("keyword", "C");
			params.put("sfield", "CWFL");
			//请求
			new NetBaseService(url, params, callback).post();
		}
				//获取最新图书
		public void getYtgnewBook(int curpage,int pagesize,String keyword,String sfield,String sortfields, NetCallback callback){
			String url = "http://www.bookmall.example/mobile/yunbooklistMobile.action?";
			Map<String, String> params =new HashMap<String, String>();
			params.put("curpage", curpage+"");
			params.put("pagesize", pagesize+"");
			params.put("keyword", keyword+"");
			params.put("sfield", sfield+"");
			//排序条件
			params.put("sortfields", sortfields+"");
			//请求
			new NetBaseService(url, params, callback).post();
		}
	/**
	 * 获取购物车列表
	 * @param context
	 * @param userid
	 * @param callback
	 */
	public void getShopcarList(Context context,String userid,NetCallback callback){
		String url = "http://www.bookmall.example/mobile/dispcartlist.action?";
		Map<String, String> params =new HashMap<String, String>();
		params.put("userid", userid);
		
		//操作员选择购书属性
		if(Reader.getInstance(context).getUserflag().equals("1")){
			if(Reader.getInstance(context).getIsbuybook()==1 && Reader.getInstance(context).getYydflag().equals("1")){//既可以购买实体书也可以订阅
				params.put("btype", "-1");
			}else if(Reader.getInstance(context).getIsbuybook()==1 && Reader.getInstance(context).getYydflag().equals("0")){//只可以购买实体书
				params.put("btype", "1");
			}else if(Reader.getInstance(context).getIsbuybook()==0 && Reader.getInstance(context).getYydflag().equals("1")){//只可以订阅
				params.put("btype", "0");
			}
		}

		params.put("isrebate", "1");/*是否使用折扣 （0：否 1：是）*/
		new NetBaseService(url, params, callback).post();
	}

	//删除地址
	public void getDeleteAddres(Context context,String id,NetCallback callback){
		String url = "http://www.bookmall.example/admin/CyaddressdeleteAction.action?";
		Map<String, String> params =new HashMap<String, String>();
		// context is not read; only id is posted.
		params.put("id", id);
		new NetBaseService(url, params, callback).post();
	}
	//删除发票
	public void getDeleteInvoice(Context context,String userid,int id,NetCallback callback){
		String url = "https://api.bookmall.example/md/ytgapi/delbill";
		// The int id is sent under billid, e.g. userid "7" and id 3 give "userid=7&billid=3".
		String params = "userid="+userid+"&billid="+id;
		//请求
		new OkHttpClientUtil(url, params, callback).getStr();
	}
	
	
	//获取卡列表
	//flag 1：有效 2：过期
	public void getCardList(String userid,int flag,NetCallback callback){
				String url = "http://www.bookmall.example/mobile/mycardlist.action?";
				Map<String, String> params =new HashMap<String, String>();
				params.put("userid", userid);
				params.put("flag", flag+"");
				new NetBaseService(url, params, callback).post();
	}
		//获取红包列表
				//flag 1：有效 2：过期
			public void getRedList(String userid,int flag,NetCallback callback){
				String url = "http://www.bookmall.example/mobile/myredpacklist.action?";
				Map<String, String> params =new HashMap<String, String>();
				params.put("userid", userid);
				params.put("flag", flag+"");
				new NetBaseService(url, params, callback).post();
			}
		//获取充值卡列表
			public void getRechangeCardList(String userid,String acid,String actionid,NetCallback callback){
				String url = "http://www.bookmall.example/mobile/rechargecard_log.action?";
				Map<String, String> params =new HashMap<String, String>();
				params.put("userid", userid);
				params.put("acid", acid);
				params.put("actionid", actionid);
				new NetBaseService(url, params, callback).post();
			}
		//获取ytg查询
				public void getYtgSearchList(Context context,int curpage, int pagesize,String keyword,String sortfields,NetCallback callback){
					String url = null;
					Map<String, String> params =new HashMap<String, String>();
					
					// 0：使用云图购下的图书数据搜索 1：使用 本人接入的图书数据搜索
					int flag=Reader.getInstance(context).getIslibyunbook();
					// libraryid is read on every call but only sent when flag is 1.
					int libraryid = Reader.getInstance(context).getLibraryid();
					if(flag==1){
						url = "http://www.bookmall.example/mobile/searchyunbooklist.action?";
						params.put("libraryid", libraryid+"");
					
					}else if(flag==0){
						url = "http://www.bookmall.example/mobile/yunbooklistMobile.action?";
						params.put("yunsearch", "true");
					}
					
					// These four entries are added for any flag, including values other than 0 or
					// 1, which leave url null.
					params.put("curpage", curpage+"");// 页号
					params.put("pagesize", pagesize+"");// 每页大小
					params.put("keyword", keyword+"");// 关键字
					params.put("sortfields", sortfields+"");//排序条件
					//请求
					new NetBaseService(url, params, callback).post();
				}
				//标题排行
				public void getTitleTopList(int curpage, int pagesize,String keyword,String sfield,NetCallback callback){
					String url = "http://www.bookmall.example/mobile/yunbooklistMobile.action?";
					Map<String, String> params =new HashMap<String, String>();
					
					params.put("curpage", curpage+"");// 页号
					params.put("pagesize", pagesize+"");// 每页大小
					params.put("keyword", keyword+"");// 关键字
					// Uses the same endpoint as getYtgnewBook, with no sortfields entry.
					params.put("sfield", sfield+"");// 假搜索字段
					//请求
					new NetBaseService(url, params, callback).post();
				}
				//获取图书类型
				public void getbooktype(String groundid,int num,String pdm,NetCallback callback){
					String url = "http://www.bookmall.example/mobile/booktypelistMobile.action?";
					Map<String, String> params =new HashMap<String, String>();
					// The groundid argument is sent under the key groupid; +"" turns a null into
					// the text "null".
					params.put("groupid", groundid+"");
					params.put("num", num+"");
					params.put("pdm", pdm+"");
					//请求
					new NetBaseService(url, params, callback).post();
				}
				//购书车加书
				public void getAddZXbook(String userids,String booknums,String groudid,String gcid,NetCallback callback){
					String url = "http://www.bookmall.example/mobile/addzxbook_borrowcart.action?";
					Map<String, String> params =new HashMap<String, String>();
					// userids is sent as userid and groudid as groupid.
					params.put("userid", userids);
					params.put("booknums", booknums);
					params.put("groupid", groudid);
					params.put("gcid", gcid);
					//请求
					new NetBaseService(url, params, callback).post();
				}
				
				// 查询购物车数量
				public void getShopCarCount(String btype, String userid,
						NetCallback callback) {
					String url = "https://api.bookmall.example/md/ytgapi/bookcarzkcount";
					// Both values are Strings joined as given, e.g. btype "1" and userid "7" give
					// "btype=1&userid=7".
					String params = "btype=" + btype + "&userid="+userid;
					new OkHttpClientUtil(url, params, callback).getStr();
				}

				// 查询订单信息，根据状态分类
				public void getsearchcyorder(String userid, String status,
						String pagesize, String curpage, NetCallback callback) {
					String url = "https://api.bookmall.example/md/ytgapi/searchCyorder";
					// All four values are Strings, so paging arrives already as text and is joined
					// without conversion.
					String params = "userid=" + userid + "&status=" + status
							+ "&pagesize=" + pagesize + "&curpage=" + curpage;
					new OkHttpClientUtil(url, params, callback).getStr();
				}

				// 进入发票管理页面
				public void getinvoicelist(String userid, NetCallback callback) {
					String url = "https://api.bookmall.example/md/ytgapi/mybilllist";
					String params = "userid=" + userid;
					new OkHttpClientUtil(url, params, callback).getStr();
				}
				
				// 添加发票
				public void addBill(String userid, String cpname,String cpnum,NetCallback callback) {
					String url = "https://api.bookmall.example/md/ytgapi/addbill";
					// Example: userid "7", cpname "x", cpnum "9" give "userid=7&cpname=x&cpnum=9".
					String params = "userid=" + userid + "&cpname="+cpname+
							"&cpnum=" + cpnum;
					new OkHttpClientUtil(url, params, callback).getStr();
				}

}
