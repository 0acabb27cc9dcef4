/*
 * Holds the server endpoint URLs the app calls. Most are one base address with an action path
 * appended, so changing NAMESPACE_API moves all of them together. All are final except
 * CANCEL_BIND_API, a plain static field that other code can reassign while the app runs.
 */
package com.md.yuntaigou.app.constant;

public class APIConstants {
	public static final String NAMESPACE_API = "https://api.shop.example/md/ytgapi";
	//快借订单
	public static final String BLANKETORDER_API = NAMESPACE_API+"/BlanketOrderAction";
	//提交绑定学校
	public static final String SUBMIT_BIND_API = NAMESPACE_API+"/CycyyzuserinfoAction";
	//取消绑定学校
	public static String CANCEL_BIND_API = NAMESPACE_API+"/removeLashLibrary";
	//获取限制提交的借阅信息
	public static final String BOOKCARZK_API = NAMESPACE_API+"/bookcarzkcount";
	
	/** 添加借书的订单 */
	public static final String ADD_ORDER_API = NAMESPACE_API + "/addorderinfo";
	
	/** 提交借书的订单 */
	public static final String CONFIRM_ORDER_API = NAMESPACE_API + "/confirmorder";
	/** 查询卡内金额 */
	public static final String SHOWCARDMONEY_API = NAMESPACE_API + "/showcardmoney";
	
	/**
	 * The three cancellation endpoints share the base and differ only in their action path.
	 */
	public static final String CANCELBOOK = NAMESPACE_API + "/cancelbook";
	
	public static final String CANCELSTATEINFO = NAMESPACE_API + "/cancelstatusinfo";
	
	public static final String REQCANCELBOOK = NAMESPACE_API + "/reqcancelbook";
	
	
	/**
	 * Built on a separate host rather than on NAMESPACE_API, so it does not follow a change to
	 * that base.
	 */
	public static final String UploadImage = "https://obj.shop.example/servlet/UploadImage";
	
	/** 图书排行接口 */
	public static final String HOTLIST_API = NAMESPACE_API + "/hotlistMobile";
	
	public static final String YUN_BOOKLIST_API = NAMESPACE_API + "/yunbooklistMobile";
	
	/** 据搜索词查询某一页图书的批量 */
	public static final String YBOOKLIST_API = NAMESPACE_API + "/searchyunbooklist";
	
	//查询分类名称
	public static final String SORT_NAME_API = NAMESPACE_API + "/querySortType4Mobile";
	
	//电子书接口
	public static final String EBOOK_NEW_API = NAMESPACE_API + "/newEbook4Mobile";
	public static final String EBOOK_HOT_API = NAMESPACE_API + "/epubhotBooklist";	
	
	/** 通过isbn获取图书信息 */
	public static final String BOOKINFO_API = NAMESPACE_API + "/bookInfoIsbn4Mobile";
	
	//查询图书返利
	public static final String BOOKREBAT_API = NAMESPACE_API + "/bookrebate";
	
	//我购买的图书列表
	public static final String MY_BOOKLIST_API = NAMESPACE_API + "/mybuybooklist";
	
	//搜索读书人的借阅、推荐记录
	public static final String SEARCHCYORDER_API = NAMESPACE_API + "/searchCyorder";
	
	//订单物流信息
	public static final String ORDERLOGIST_API = NAMESPACE_API + "/orderlogistics";
	
	//B2b查询借阅接口
	public static final String B2B_URL = NAMESPACE_API +"/borrowtobuy";
	
	public static final String ZBOOKS_API = NAMESPACE_API + "/zbsbooklist";
	
}
