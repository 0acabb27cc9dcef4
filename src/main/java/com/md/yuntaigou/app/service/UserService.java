/*
 * Wraps the app's network calls for users and books so that screens have one place to call. Most
 * methods create a new NetService for each call and forward their arguments and callback
 * unchanged, so the NetCallback gets the raw reply. Four methods (updateUserInfo, getShenFenList,
 * getYuanXiXueKeList and getXueKeList) instead build a POST parameter map holding the current
 * reader's id from Reader.getInstance(context), send it with NetBaseService and parse the JSON
 * reply here. In those four, only a returnflag of 0 reports 0. An empty reply, any other code or a
 * JSONException reports -1. The only state the methods share is the logging TAG.
 */
package com.md.yuntaigou.app.service;

import android.content.Context;

import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.model.ShenFenInfo;
import com.md.yuntaigou.app.model.XueKeInfo;
import com.md.yuntaigou.app.model.YuanXiXueKeInfo;
import com.md.yuntaigou.app.util.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserService {

	/**
	 * Log tag passed to MyLog when a reply has a return code this class does not recognise, or
	 * when its JSON cannot be parsed.
	 */
	private final String TAG = "UserService";

	/**
	 * 获取新书推荐
	 * 
	 * @param curpage
	 * @param pagesize
	 * @param callback
	 */
	public void getNewEbook(int curpage, int pagesize, NetCallback callback) {
		// A new NetService is built for each call and dropped afterwards, so no state carries over
		// between requests made through this class.
		new NetService().getNewEbook(curpage, pagesize, callback);
	}

	/**
	 * 获取热推电子书
	 * 
	 * @param curpage
	 * @param pagesize
	 * @param callback
	 */
	public void getHotEbook(int curpage, int pagesize, NetCallback callback) {
		new NetService().getHotEbook(curpage, pagesize, callback);
	}

	/**
	 * 获取热搜
	 * 
	 * @param curpage
	 * @param pagesize
	 * @param booktype
	 * @param booktitle
	 * @param callback
	 */
	public void getSearchbook(int curpage, int pagesize, int booktype,
			String booktitle, NetCallback callback) {
		// booktype and booktitle go to NetService unchanged; any filtering or encoding of the
		// title happens there.
		new NetService().getSearchbook(curpage, pagesize, booktype, booktitle,
				callback);
	}

	/**
	 * 获取电子书分类
	 * 
	 * @param userid
	 * @param callback
	 */
	public void getBookSort(int userid, NetCallback callback) {
		new NetService().getBookSort(userid, callback);
	}

	/**
	 * 修改分类名称
	 * 
	 * @param groupname
	 * @param groupid
	 * @param userid
	 * @param callback
	 */
	public void getUpdateSort(String groupname, int groupid, int userid,
			NetCallback callback) {
		new NetService()
				.getUpdateSort(groupname, groupid, userid, callback);
	}

	/**
	 * 增加分类
	 * 
	 * @param groupname
	 * @param userid
	 * @param callback
	 */
	public void getAddSort(String groupname, int userid, NetCallback callback) {
		new NetService().getAddSort(groupname, userid, callback);
	}

	/**
	 * 删除分类
	 * 
	 * @param groupid
	 * @param userid
	 * @param callback
	 */
	public void getDeleteSort(int groupid, int userid, NetCallback callback) {
		new NetService().getDeleteSort(groupid, userid, callback);
	}

	/**
	 * 获取电子书细节
	 * 
	 * @param ibsn
	 * @param callback
	 */
	public void getBookInfo(String ibsn, NetCallback callback) {
		new NetService().getBookInfo(ibsn, callback);
	}

	// 电子书一级分类
	public void getEbookSort(NetCallback callback) {
		new NetService().getEBookSort(callback);
	}

	// 电子书二级分类列表
	public void getBookSortList(int curpage, int pagesize, int booktype,
			int classifyId, String sortfield, NetCallback callback) {
		new NetService().getBookSortList(curpage, pagesize, booktype,
				classifyId, sortfield, callback);
	}

	// 电子书二级分类（自定义）
	public void getSecBookSortList(int curpage, int pagesize, int booktype,
			String keyword, NetCallback callback) {
		new NetService().getSecBookSortList(curpage, pagesize, booktype,
				keyword, callback);
	}

	// 获取电子书专题分类
	public void getbookXKSort(int systemflag, NetCallback callback) {
		new NetService().getbookXKSort(systemflag, callback);
	}

	// 获取电子书专题分类列表
	public void getbookXKSortList(int curpage, int pagesize, int systemflag,
			String sortfield, NetCallback callback) {
		new NetService().getbookXKSortList(curpage, pagesize, systemflag,
				sortfield, callback);
	}

	// 获取电子书中图分类
	public void getbookZTFSort(NetCallback callback) {
		new NetService().getbookZTFSort(callback);
	}

	// 获取电子书中图分类列表
	public void getBookZTFSortList(int curpage, int pagesize, int booktype,
			String rulefield, String booktitle, NetCallback callback) {
		new NetService().getBookZTFSortList(curpage, pagesize, booktype,
				rulefield, booktitle, callback);
	}

	// 版本更新
	public void versionUpdate(NetCallback callback) {
		new NetService().versionUpdate(callback);
	}

	// 根据自定义分类获取ibsn号列表
	public void getHotListData(int curpage, int pagesize, int customid,
			NetCallback call) {
		// The method name differs from its target: this forwards to NetService.getList, passing
		// customid as the category to look up.
		new NetService().getList(curpage, pagesize, customid, call);
	}

	// 和谐引擎接口获取新书推荐
	public void getYtgNewBookList(int curpage, int pagesize, String sroucetype,
			String sfield, String sortfields, NetCallback callback) {
		new NetService().getYtgnewBook(curpage, pagesize, sroucetype, sfield,
				sortfields, callback);
	}

	// 首页和谐搜索
	public void getHompageList(int curpage, int pagesize, NetCallback callback) {
		// Calls the getYtgnewBook overload that takes only paging values, unlike
		// getYtgNewBookList, which also passes a source type, a field and sort fields.
		new NetService().getYtgnewBook(curpage, pagesize,callback);
	}

	// 和谐引擎接口查询
	public void getYtgSearchList(Context mContext, int searchtype, int curpage,
			int pagesize, String keyword, String sortfields,
			NetCallback callback) {
		// One of two getYtgSearchList overloads; this one also passes searchtype and a Context to
		// the matching NetService overload.
		new NetService().getYtgSearchList(mContext, searchtype, curpage,
				pagesize, keyword, sortfields, callback);
	}

	// 借阅相关接口
	public void getYtgXCBList(final Context context, int proxy, int curpage,
			int pagesize, String keyword, String script, NetCallback callback) {
		new NetService().getYtgXCBorList(context, proxy, curpage, pagesize,
				keyword, script, callback);
	}

	/**
	 * 根据id变量，改里面的信息
	 * 
	 * @param context
	 * @param field
	 * @param value
	 * @param valueplus1
	 * @param callback
	 */
	public void updateUserInfo(Context context, String field, String value,
			String valueplus1, final ResultCallback callback) {

		// The parameters are handed to NetBaseService as a map below and are not written into this
		// URL.
		String url = "https://www.bookshop.example/mobile/updateUserinfo4Mobile.action?";
		// 以下参数是post需要发送的参数
		Map<String, String> params = new HashMap<String, String>();
		// userID comes from the Reader singleton for this context rather than from a parameter, so
		// the update always applies to the reader currently held there.
		params.put("userID", String.valueOf(Reader.getInstance(context)
				.getReaderid()));
		params.put("field", field);
		params.put("value", value);
		params.put("valueplus1", valueplus1);
		NetBaseService netBaseService = new NetBaseService(url, params,
				new NetCallback() {

					@Override
					public void onCallback(String result) {
						// An empty reply is taken as a network failure and reported as -1 without
						// trying to parse it.
						if (result.isEmpty()) {
							// 请求返回的是空值，请检查网络！
							callback.onCallback(-1);
						} else {
							try {
								JSONObject jsonObject = new JSONObject(result);
								// getInt throws JSONException when returnflag is missing or not a
								// number, and the catch below turns that into -1.
								int code = jsonObject.getInt("returnflag");
								// 根据返回回来的结果码回调，只有0表示成功

								if (code == 0) {
									callback.onCallback(0);
								} else if (code == 1) {
									callback.onCallback(-1);
								} else if (code == 2) {
									callback.onCallback(-1);
								} else if (code == 3) {
									callback.onCallback(-1);
								} else if (code == 4) {
									callback.onCallback(-1);
								} else {
									MyLog.d(TAG, "返回结果码不能识别！code=" + code);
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
		// Nothing is sent until post() is called; the anonymous NetCallback above handles whatever
		// reply NetBaseService passes to it.
		netBaseService.post();
	}

	/**
	 * 获得身份列表
	 * 
	 * @param context
	 * @param callback
	 */
	public void getShenFenList(Context context,
			final GetShenFenResultCallback callback) {

		// Created before the request and captured by the callback, this list is passed on every
		// outcome. After a failure the caller gets it empty, or partly filled if a JSONException
		// stopped the loop midway.
		final List<ShenFenInfo> shenFenList = new ArrayList<ShenFenInfo>();

		String url = "https://www.bookshop.example/mobile/userIdentity4Mobile.action?";
		// 以下参数是post需要发送的参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", String.valueOf(Reader.getInstance(context)
				.getReaderid()));

		NetBaseService netBaseService = new NetBaseService(url, params,
				new NetCallback() {

					@Override
					public void onCallback(String result) {
						if (result.isEmpty()) {
							callback.onCallback(-1,
									shenFenList);
						} else {
							try {
								JSONObject jsonObject = new JSONObject(result);
								int code = jsonObject.getInt("returnflag");
								if (code == 0) {
									// identityArray is read as a string and parsed again, so a
									// value sent either as a nested array or as a JSON-encoded
									// string both work.
									String identityArrayString = jsonObject
											.getString("identityArray");
									JSONArray identityArray = new JSONArray(
											identityArrayString);

									int length = identityArray.length();
									for (int i = 0; i < length; i++) {
										JSONObject identityJSONObject = identityArray
												.getJSONObject(i);
										// The id arrives as a string and must be a decimal
										// integer; for example "3" becomes 3.
										int id = Integer
												.parseInt(identityJSONObject
														.getString("id"));
										String name = identityJSONObject
												.getString("name");
										shenFenList
												.add(new ShenFenInfo(id, name));
									}
									callback.onCallback(
											0,
											shenFenList);
								} else if (code == 1) {
									// Codes 1 and 2 are reported like an unknown code, but without
									// a log line.
									callback.onCallback(-1,
											shenFenList);
								} else if (code == 2) {
									callback.onCallback(-1,
											shenFenList);
								} else {
									MyLog.d(TAG, "返回结果码不能识别！code=" + code);
									callback.onCallback(-1,
											shenFenList);
								}
							} catch (JSONException e) {
								MyLog.d(TAG, "应用出现异常！JSONException！");
								e.printStackTrace();
								callback.onCallback(-1,
										shenFenList);
							}

						}
					}
				});
		netBaseService.post();
	}

	/**
	 * 获得院系学科列表
	 * 
	 * @param context
	 * @param callback
	 */
	public void getYuanXiXueKeList(Context context, final GetYuanXiXueKeResultCallback callback) {

		// yuanXiList and xueKeList run in parallel: each academy adds exactly one entry to each
		// list, so xueKeList.get(i) holds the subjects of yuanXiList.get(i).
		final List<YuanXiXueKeInfo> yuanXiList = new ArrayList<YuanXiXueKeInfo>();
		final List<List<YuanXiXueKeInfo>> xueKeList = new ArrayList<List<YuanXiXueKeInfo>>();

		String url = "https://www.bookshop.example/mobile/userAcademy4Mobile.action?";
		// 以下参数是post需要发送的参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", String.valueOf(Reader.getInstance(context)
				.getReaderid()));

		NetBaseService netBaseService = new NetBaseService(url, params,
				new NetCallback() {

					@Override
					public void onCallback(String result) {
						if (result.isEmpty()) {
							// The two selection arrays are null on every failure path; they are
							// set only when returnflag is 0.
							callback.onCallback(-1,
									yuanXiList, xueKeList, null,null);
						} else {
							try {
								JSONObject jsonObject = new JSONObject(result);
								int code = jsonObject.getInt("returnflag");
								if (code == 0) {
									String academyArrayString = jsonObject
											.getString("academyArray");
									JSONArray academyArray = new JSONArray(
											academyArrayString);

									// 循环获得院系，再循环获得院系中的列表
									int yxlength = academyArray.length();
									for (int i = 0; i < yxlength; i++) {

										// Each array element wraps its academy in a "parent"
										// value. That value is parsed as its own JSON object, and
										// it holds the id, the name and the "children" array.
										JSONObject parentJSONObject = academyArray
												.getJSONObject(i);
										// 获取防范到一个院系中
										String parentJsonString = parentJSONObject
												.getString("parent");
										JSONObject academyJSONObject = new JSONObject(
												parentJsonString);
										int yuanXiId = Integer
												.parseInt(academyJSONObject
														.getString("id"));
										String yuanXiName = academyJSONObject
												.getString("name");
										yuanXiList.add(new YuanXiXueKeInfo(
												yuanXiId, yuanXiName));

										// A new subject list is made for each academy, so the
										// academies never share one list.
										List<YuanXiXueKeInfo> yuanXiXueYuanList = new ArrayList<YuanXiXueKeInfo>();
										// 获取学科列表
										String childrenString = academyJSONObject
												.getString("children");
										JSONArray childrenArray = new JSONArray(
												childrenString);
										int xklength = childrenArray.length();
										// Reads each subject's id and name; the id must be a
										// decimal integer string, just like the academy id.
										for (int k = 0; k < xklength; k++) {
											JSONObject childrenJSONObject = childrenArray
													.getJSONObject(k);
											int xueKeId = Integer
													.parseInt(childrenJSONObject
															.getString("id"));
											String xueKeName = childrenJSONObject
													.getString("name");
											yuanXiXueYuanList
													.add(new YuanXiXueKeInfo(
															xueKeId, xueKeName));
										}
										// Added even when an academy has no children, which keeps
										// the indexes of the two lists aligned.
										xueKeList.add(yuanXiXueYuanList);
									}

									// The currently selected academies come as one comma-separated
									// string; for example "5,7" splits into ["5", "7"]. The ids
									// stay strings and are not matched against the parsed lists
									// here.
									String selectYuanXiIds = jsonObject.getString("currentAcademyid");
									String[] selectYuanXiIdArr = selectYuanXiIds.split(",");
									// The selected subjects are split the same way and passed on
									// their own, with no check that they belong to the selected
									// academies.
									String selectXueKeIds = jsonObject.getString("currentDepartmentid");
									String[] selectXueKeIdArr = selectXueKeIds.split(",");
									callback.onCallback(
											0,
											yuanXiList, xueKeList, selectYuanXiIdArr, selectXueKeIdArr);
								} else if (code == 1) {
									// Codes 1 and 2 still pass the lists, which may be empty,
									// together with null selections, just like the other failure
									// paths.
									callback.onCallback(-1,
											yuanXiList, xueKeList, null, null);
								} else if (code == 2) {
									callback.onCallback(-1,
											yuanXiList, xueKeList, null, null);
								} else {
									MyLog.d(TAG, "返回结果码不能识别！code=" + code);
									callback.onCallback(-1,
											yuanXiList, xueKeList, null, null);
								}
							} catch (JSONException e) {
								MyLog.d(TAG, "应用出现异常！JSONException！");
								e.printStackTrace();
								// A JSONException partway through the outer loop can leave the two
								// lists partly filled, and still aligned only up to the last
								// academy that finished.
								callback.onCallback(-1,
										yuanXiList, xueKeList, null, null);
							}

						}
					}
				});
		netBaseService.post();
	}

	/**
	 * 获得学科列表
	 * 
	 * @param context
	 * @param callback
	 */
	public void getXueKeList(Context context, final GetXueKeResultCallback callback) {

		// Passed to the callback on every outcome, so on failure it is empty, or partly filled if
		// parsing stopped inside the loop.
		final List<XueKeInfo> xueKeList = new ArrayList<XueKeInfo>();

		String url = "https://www.bookshop.example/mobile/userFocusDepartment4Mobile.action?";
		// 以下参数是post需要发送的参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", String.valueOf(Reader.getInstance(context)
				.getReaderid()));

		NetBaseService netBaseService = new NetBaseService(url, params,
				new NetCallback() {

					@Override
					public void onCallback(String result) {
						if (result.isEmpty()) {
							callback.onCallback(-1,
									xueKeList,null);
						} else {
							try {
								JSONObject jsonObject = new JSONObject(result);
								int code = jsonObject.getInt("returnflag");
								if (code == 0) {
									String departmentArrayString = jsonObject
											.getString("departmentArray");
									// departmentArray is read as a string and parsed again, in the
									// same way as the identity list.
									JSONArray departmentArray = new JSONArray(
											departmentArrayString);
									// 遍历学科列表
									int length = departmentArray.length();
									// Each subject's id must be a decimal integer string; for
									// example "12" becomes 12.
									for (int i = 0; i < length; i++) {
										JSONObject departmentJSONObject = departmentArray
												.getJSONObject(i);
										int id = Integer
												.parseInt(departmentJSONObject
														.getString("id"));
										String name = departmentJSONObject
												.getString("name");
										xueKeList.add(new XueKeInfo(id, name));
									}

									String currentDepartmentid = jsonObject.getString("currentDepartmentid");
									// Splits the selected subject ids, for example "12,15" into
									// ["12", "15"]; this array is null on every failure path.
									String[] selectIdArr = currentDepartmentid.split(",");

									callback.onCallback(
											0,
											xueKeList,selectIdArr);
								} else if (code == 1) {
									// Codes 1 and 2 are reported as failures without a log line;
									// only unknown codes are logged.
									callback.onCallback(-1,
											xueKeList,null);
								} else if (code == 2) {
									callback.onCallback(-1,
											xueKeList,null);
								} else {
									MyLog.d(TAG, "返回结果码不能识别！code=" + code);
									callback.onCallback(-1,
											xueKeList,null);
								}
							} catch (JSONException e) {
								MyLog.d(TAG, "应用出现异常！JSONException！");
								e.printStackTrace();
								callback.onCallback(-1,
										xueKeList,null);
							}

						}
					}
				});
		// The request starts here, and the results reach the caller only through
		// GetXueKeResultCallback.
		netBaseService.post();
	}
	/**
	 * 获得购物车列表
	 * 
	 * @param context
	 * @param userid
	 * @param callback
	 */
	public void getShopcarlist(Context context, String userid,NetCallback callback) {
		// Unlike the four parsing methods above, this one takes the user id from the caller
		// instead of reading it from Reader.
		new NetService().getShopcarList(context,userid, callback);
	}
	/**
	 * 获得地址删除
	 * 
	 * @param context
	 * @param addid
	 * @param callback
	 */
	public void getDeleteAddress(Context context, String addid,NetCallback callback) {
		// Forwards to NetService.getDeleteAddres, with addid naming the address to remove.
		new NetService().getDeleteAddres(context,addid, callback);
	}
	/**
	 * 获得删除发票
	 * 
	 * @param context
	 * @param userid
	 * @param did
	 * @param callback
	 */
	public void getDeleteInvoice(Context context, String userid,int did,NetCallback callback) {
		// did names the invoice entry to delete for the given user.
		new NetService().getDeleteInvoice(context,userid,did, callback);
	}
	/**
	 * 获得充值卡列表
	 * 
	 * @param userid
	 * @param state
	 * @param callback
	 */
	public void getCardList(String userid,int state,NetCallback callback) {
		// state is passed through unchanged as a filter on the card list.
		new NetService().getCardList(userid,state, callback);
	}
	/**
	 * 获得红包列表
	 * 
	 * @param userid
	 * @param state
	 * @param callback
	 */
	public void getRedList(String userid,int state,NetCallback callback) {
		new NetService().getRedList(userid,state, callback);
	}
	/**
	 * 获得充值接口列表
	 * 
	 * @param userid
	 * @param capwd
	 * @param amount
	 * @param callback
	 */
	public void getRechangeCard(String userid,String capwd,String amount,NetCallback callback) {
		// Forwards to NetService.getRechangeCardList, passing the card password and amount as
		// strings.
		new NetService().getRechangeCardList(userid,capwd,amount, callback);
	}

	/**
	 * 获取和谐引擎首页数据接口查询
	 *
	 * @param mContext     //上下文
	 * @param curpage      //当前页数
	 * @param pagesize     //每页条数
	 * @param keyword      //搜索关键字
	 * @param sortfields   //排序字段
	 * @param callback     //返回给上一层的回调
	 *       访问原引擎的接口
	 */
	public void getYtgSearchList(Context mContext, int curpage, int pagesize,String keyword,String sortfields, NetCallback callback) {
		// This overload has no searchtype, and it calls the matching NetService overload with
		// paging, keyword and sort fields.
		new NetService().getYtgSearchList(mContext, curpage, pagesize, keyword, sortfields, callback);
	}

	/**
	 * 获取和谐排行榜接口数据
	 *
	 * @param curpage      //当前页数
	 * @param pagesize     //每页条数
	 * @param script       //查询表达式
	 *       访问原引擎的接口
	 */
	public void getTitleTopList(int curpage, int pagesize,String script, String sortfields, NetCallback callback) {
		// script is the query expression; sortfields is forwarded with it unchanged.
		new NetService().getTitleTopList(curpage, pagesize, script, sortfields, callback);
	}

	/**
	 * 学科 分类 获取分类名称
	 */
	public void getbooktype(String pdrcode, int ygroupid,String ypddm, NetCallback callback) {
		// The three codes are passed unchanged to NetService.getbooktype.
		new NetService().getbooktype(pdrcode,ygroupid,ypddm, callback);
	}

	/**
	 * 加入自选图书馆接口
	 *
	 */
	public void addzxbooks(String userids, String palceid,String placetypeid, String libid,NetCallback netCallback) {
		// Forwards to NetService.getAddZXbook, passing the place id, place type id and library id
		// for the given users.
		new NetService().getAddZXbook(userids, palceid, placetypeid, libid, netCallback);
	}

	/**
	 * 购物车数量
	 *
	 */
	public void getShopCarCount(String obj, String userid,NetCallback netCallback) {
		new NetService().getShopCarCount(obj, userid,netCallback);
	}

	/**
	 * 查询采译单
	 *
	 */
	public void getSearchCYorder(String userid, String type, String curpage,String pagesize,NetCallback netCallback) {
		// Unlike most methods here, curpage and pagesize are passed as strings.
		new NetService().getsearchcyorder(userid,type,curpage,pagesize,netCallback);
	}

	/**
	 * 增加发票抬头
	 *
	 */
	public void addbillapi(String userid, String title, String typeid,NetCallback netCallback) {
		// Forwards to NetService.addBill, passing the user id, the invoice title and its type id
		// as strings.
		new NetService().addBill(userid,title,typeid,netCallback);
	}

	/**
	 * 获取发票列表
	 *
	 */
	public void getinvoicelist(String userid, NetCallback netCallback) {
		// Only the user id is sent; the raw reply goes straight to netCallback.
		new NetService().getinvoicelist(userid,netCallback);
	}

}
