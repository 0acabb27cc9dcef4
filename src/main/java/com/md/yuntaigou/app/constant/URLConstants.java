/*
 * Holds the client's server endpoint addresses as string constants, built by joining path suffixes
 * onto two base prefixes: NAMESPACE_START for the older ".action?" endpoints and NAMESPACE_API for
 * the newer API endpoints. Many features have one constant of each kind with the same action name,
 * so moving a call between hosts means swapping the constant and also how the query is attached.
 * The final fields are built only from literals and other constants, which makes them compile-time
 * constants that the Java compiler copies into every class that reads them. Editing a base prefix
 * therefore takes effect in callers only after those callers are recompiled.
 */
package com.md.yuntaigou.app.constant;

/**
 * 
 * 定义app接口地址静态参数
 */
public class URLConstants {

	/**
	 * 命名空间开始
	 */
	public final static String NAMESPACE_START = "http://www.bookshop.example";

	/**
	 * Equals the base plus "/mobile", but the endpoint constants below write "/mobile/" themselves
	 * after NAMESPACE_START instead of using this field. Changing it therefore alters only code
	 * that reads this field directly, not those endpoints.
	 */
	public final static String NAMESPACE_MOBILE = NAMESPACE_START + "/mobile";

	/**
	 * The same pattern applies to "/admin": the admin endpoints further down spell out that
	 * segment after NAMESPACE_START, so they do not follow a change to this field.
	 */
	public final static String NAMESPACE_ADMIN = NAMESPACE_START + "/admin";
	/**
	 * Constants that end in '?' expect the caller to append the query directly. For example,
	 * appending "a=1&b=2" gives the base + "/mobile/uploadDate4Mobile.action?a=1&b=2". Adding a
	 * second '?' would put that character inside the first parameter's name.
	 */
	public final static String SYN_ALL_DATAS_URL = NAMESPACE_START
			+ "/mobile/uploadDate4Mobile.action?";

	/**
	 * 用户登录
	 */
	public final static String USER_LOGIN_URL = NAMESPACE_START
			+ "/mobile/login4Mobile.action?";

	/**
	 * Base for the second family of endpoints. The constants built from it end in a bare action
	 * name with neither ".action" nor a trailing '?', so any query string must bring its own '?'
	 * separator. It is an absolute https prefix separate from NAMESPACE_START, so the two hosts
	 * can be moved independently.
	 */
	public final static String NAMESPACE_API = "https://api.bookshop.example/md/ytgapi";

	/**
	 * Plain-http base with a numeric host, written as a full literal rather than built from
	 * NAMESPACE_START, so moving the main host does not move it.
	 */
	public final static String NAMETEST = "http://203.0.113.10";

	/**
	 * Full literal with its own port and context path and no trailing slash, so any suffix
	 * appended to it must start with '/'. Like the test base, it does not follow NAMESPACE_START.
	 */
	public static final String HU = "http://192.168.1.168:8080/newASD";

	/**
	 * 搜索结果每页条数
	 */
	public final static int BOOK_SEARCH_PAGE_SIZE = 20;

	/**
	 * 用户注册
	 */
	public final static String USER_REGISTER_URL = NAMESPACE_START
			+ "/mobile/register4Mobile.action?";

	/**
	 * 检测是否已注册
	 */
	public final static String CHECKPHONE_LOGIN = NAMESPACE_START
			+ "/mobile/checkphone.action?";

	/**
	 * 更新登录消息
	 */
	public final static String UPLOGIN4MOBILE = NAMESPACE_START
			+ "/mobile/uplogin4Mobile.action?";

	/**
	 * 更新昵称
	 */
	public final static String UPDATE_NICKNAME_URL = NAMESPACE_START
			+ "/mobile/updateNickname4Mobile.action?";

	/**
	 * 更新密码
	 */
	public final static String UPDATE_PASSWORD_URL = NAMESPACE_START
			+ "/mobile/updatePassword4Mobile.action?";

	/**
	 * 更新email
	 */
	public final static String UPDATE_EMAIL_URL = NAMESPACE_START
			+ "/mobile/updateEmail4Mobile.action?";

	/**
	 * 更新用户信息
	 */
	public final static String UPDATE_USERINFO_URL = NAMESPACE_START
			+ "/mobile/updateUserinfo4Mobile.action?";

	/**
	 * 查询用户借阅资料
	 */
	public final static String MY_BORROWED_URL = NAMESPACE_START
			+ "/mobile/borrowRecord4Mobile.action?";

	/**
	 * 用户我的收藏/我的推荐
	 */
	public final static String MY_COLLECTIONS_URL = NAMESPACE_START
			+ "/mobile/myCollections4Mobile.action?";

	/**
	 * 查询用户自定义分类
	 */
	public final static String SORT_NAME_URL = NAMESPACE_START
			+ "/mobile/querySortType4Mobile.action?";

	/**
	 * 查询用户自定义分类 Api
	 */
	public final static String SORT_NAME_API = NAMESPACE_API
			+ "/querySortType4Mobile";

	/**
	 * 查询图书的借阅和购买状态移动
	 */
	public final static String CHECK_BORROWEDSTATE_URL = NAMESPACE_START
			+ "/mobile/borrowStatus4Mobile.action?";
	/**
	 * 查询图书的自定义分类
	 */
	public final static String CHECK_ADDBOOKSHELFSTATE_URL = NAMESPACE_START
			+ "/mobile/getBookRack4Mobile.action?";
	/**
	 * 查询图书的推荐状态移动
	 */
	public final static String CHECK_HOLDSTATE_URL = NAMESPACE_START
			+ "/mobile/getRecommendStautsMobile.action?";
	/**
	 * 查询今日热品
	 */
	public final static String BOOK_HOTLIST_URL = NAMESPACE_START
			+ "/mobile/hotlistMobile.action?";
	/**
	 * 查询今日热品 Api
	 */
	public final static String HOTLIST_API = NAMESPACE_API + "/hotlistMobile";

	/**
	 * 查询图书分类
	 */
	public final static String BOOK_TYPELIST_URL = NAMESPACE_START
			+ "/mobile/booktypelistMobile.action?";
	/**
	 * 查询最新上架
	 */
	public final static String NEWLIST_URL = NAMESPACE_START
			+ "/mobile/newlist.action?";

	/**
	 * 查询图书和推荐的详情
	 */
	public final static String BOOK_INFO_URL = NAMESPACE_START
			+ "/mobile/bookInfo4Mobile.action?";
	/**
	 * Differs from BOOK_INFO_URL only in the action name (bookInfoPC4Mobile versus
	 * bookInfo4Mobile); both take their query appended after the '?'.
	 */
	public final static String BOOK_DETAILS_INFO_URL = NAMESPACE_START
			+ "/mobile/bookInfoPC4Mobile.action?";

	/**
	 * 查询我的推荐移动
	 */
	public final static String MY_RECOMMEN_URL = NAMESPACE_START
			+ "/mobile/myRecommends4Mobile.action?";

	/**
	 * 根据isbn获取bookID
	 */
	public final static String GET_BOOKID_BY_ISBN_URL = NAMESPACE_START
			+ "/mobile/bookinfo3party4Mobile.action?";

	/**
	 * 查询图书列表包括限免图书
	 */
	public final static String GET_BOOKLIST_URL = NAMESPACE_START
			+ "/mobile/bookList4Mobile.action?";
	/**
	 * 按中图法分类查询图书列表
	 */
	public final static String GET_BOOKLIST_BYZTFSORT_URL = NAMESPACE_START
			+ "/mobile/ClcBookList4Mobile.action?";
	/**
	 * 按学科分类查询图书列表
	 */
	public final static String GET_BOOKLIST_BYXKSORT_URL = NAMESPACE_START
			+ "/mobile/subjectTypeBookList4Mobile.action?";

	/**
	 * 用户反馈
	 */
	public final static String FEED_BACK_URL = "XXX";

	/**
	 * 扫一扫查询isbn
	 */
	public final static String SAO_Y_SAO_URL = NAMESPACE_START
			+ "/mobile/bookInfoisbnPC4Mobile.action?";

	/**
	 * 根据isbn查询图书信息
	 */
	public final static String BOOKINFO_URL = NAMESPACE_START
			+ "/mobile/bookInfoIsbn4Mobile.action?";

	/**
	 * 检测版本号
	 */
	public final static String VERSION_UPDATE_URL = NAMESPACE_START
			+ "/mobile/getVersionsMessage.action?";

	/**
	 * 借阅图书
	 */
	public static String borrowed_EBook_URL = NAMESPACE_START
			+ "/mobile/borrowBook4Mobile.action?";
	/**
	 * 还书
	 */
	public static String bockborrowed_EBook_URL = NAMESPACE_START
			+ "/mobile/returnBook4Mobile.action?";

	/**
	 * 查询当前用户借阅本周借阅图书量与历史借阅量及限量
	 */
	public final static String BOOK_REBATE_URL = NAMESPACE_START
			+ "/mobile/bookrebate.action?";
	/**
	 * 查询当前用户借阅本周借阅图书量与历史借阅量及限量 Api
	 */
	public final static String BOOKREBAT_API = NAMESPACE_API + "/bookrebate";

	/**
	 * 更新用户头像
	 */
	public static String UPLOAD_HEADIMG_URL = NAMESPACE_START
			+ "/servlet/UploadHeadImages";

	/**
	 * 上传图书图片
	 */
	public static String UPLOAD_COLLECTBOOK_URL = NAMESPACE_START
			+ "/servlet/UploadBookImages";
	/**
	 * 更新用户头像
	 */
	public static String UPDATE_HEADIMG_URL = NAMESPACE_START
			+ "/servlet/UploadUserImage";

	/**
	 * 获取图书馆列表
	 */
	public final static String LIBRARY_ID_URL = NAMESPACE_START
			+ "/mobile/getAllLibrary4Mobile.action?";

	/**
	 * 解除图书馆绑定
	 */
	public static String cancel_bind_URL = NAMESPACE_START
			+ "/mobile/removeLashLibrary.action?";
	/**
	 * 解除图书馆绑定 Api
	 */
	public static String CANCEL_BIND_API = NAMESPACE_API
			+ "/removeLashLibrary";

	/**
	 * 绑定 Api
	 */
	public final static String API_LIBTELBING = NAMESPACE_API
			+ "/libtelbinding";

	/**
	 * 上传批量导入数据
	 */
	public final static String ADD_COLLECTBOOK_TEXT_URL = NAMESPACE_START
			+ "/mobile/addCollectBook4Mobile.action?";
	/**
	 * 上传批量导入数据图片
	 */
	public final static String ADD_COLLECTBOOK_IMG_URL = NAMESPACE_START
			+ "/servlet/UploadBookImages";
	/**
	 * 删除批量导入数据的某一条
	 */
	public final static String DELETE_COLLECTBOOK_URL = NAMESPACE_START
			+ "/mobile/deleteCollectBook4Mobile.action?";
	/**
	 * 获取批量导入数据
	 */
	public final static String GET_COLLECTBOOK_URL = NAMESPACE_START
			+ "/mobile/collectBookList4Mobile.action?";
	/**
	 * 检测批量导入数据状态
	 */
	public final static String CHECK_SETCOLLECTBOOKSTATE_URL = NAMESPACE_START
			+ "/mobile/getCollectbookStatus4Mobile.action?";
	/**
	 * 修改批量导入数据
	 */
	public final static String MODIFY_COLLECTBOOK_URL = NAMESPACE_START
			+ "/mobile/updateCollectBook4Mobile.action?";
	/**
	 * 获取收藏图书信息
	 */
	public final static String GET_COLLECTBOOKINFO_URL = NAMESPACE_START
			+ "/mobile/collectBookInfo4Mobile.action?";
	/**
	 * 删除图书阅读记录
	 */
	public final static String DELETE_BOOK_URL = NAMESPACE_START
			+ "/mobile/deleteBook4Mobile.action?";
	/**
	 * 移出书架
	 */
	public final static String REMOVE_BOOKSHELF_URL = NAMESPACE_START
			+ "/mobile/deleteBook4Mobile.action?";
	/**
	 * 删除图书
	 */
	public final static String DELETEBOOK = NAMESPACE_START
			+ "/mobile/deleteBookAction.action?";
	/**
	 * 修改图书书名
	 */
	public final static String UPDATE_BOOKTITLE_URL = NAMESPACE_START
			+ "/mobile/xx.action?";
	/**
	 * 修改图作者
	 */
	public final static String UPDATE_AUTHOR_URL = NAMESPACE_START
			+ "/mobile/xx.action?";
	/**
	 * 修改图书出版社
	 */
	public final static String UPDATE_PUBLISH_URL = NAMESPACE_START
			+ "/mobile/xx.action?";
	/**
	 * 修改笔记
	 */
	public final static String UPDATE_NOTE_URL = NAMESPACE_START
			+ "/mobile/xx.action?";
	/**
	 * 添加分类名
	 */
	public final static String ADD_SORT_NAME_URL = NAMESPACE_START
			+ "/mobile/addSortType4Mobile.action?";
	/**
	 * 扫一扫不存在图片上传
	 */
	public final static String SAOYSAO_NORESULT_NAME_URL = NAMESPACE_START
			+ "/mobile/servlet/UploadImage";

	/**
	 * 修改分类名
	 */
	public final static String UPDATE_SORT_NAME_URL = NAMESPACE_START
			+ "/mobile/updateSortType4Mobile.action?";
	/**
	 * 删除分类名
	 */
	public final static String DELETE_SORT_NAME_URL = NAMESPACE_START
			+ "/mobile/deleteSortType4Mobile.action?";
	/**
	 * 新书移动至某一分类
	 */
	public final static String NEW_SORT_NAME_URL = NAMESPACE_START
			+ "/mobile/updateBookRackMobile.action?";
	/**
	 * 添加图书
	 */
	public final static String ADD_BOOKSHELF_URL = NAMESPACE_START
			+ "/mobile/collectBook4Mobile.action?";
	/**
	 * Evaluates to exactly the same string as ADD_BOOKSHELF_URL, so both names reach one server
	 * action. Keeping the two equal means any change to that path has to be made in both places.
	 */
	public final static String COLLECT_BOOK_URL = NAMESPACE_START
			+ "/mobile/collectBook4Mobile.action?";
	/**
	 * 设置图书收藏状态
	 */
	public final static String SET_COLLECTBOOK_URL = NAMESPACE_START
			+ "/mobile/mark2CollectBook4Mobile.action?";
	/**
	 * 取消图书的推荐
	 */
	public final static String CANCEL_RECOMMENDATE_URL = NAMESPACE_START
			+ "/mobile/cancelRecommendBook4Mobile.action?";

	/**
	 * 推荐图书
	 */
	public final static String Recommendate_BOOK_URL = NAMESPACE_START
			+ "/mobile/recommendBook4Mobile.action?";

	/**
	 * 添加书签
	 */
	public final static String ADD_BOOKMARK_URL = NAMESPACE_START
			+ "/mobile/bookMark4Mobile.action?";

	/**
	 * 删除书签
	 */
	public final static String DELETE_BOOKMARK_URL = NAMESPACE_START
			+ "/mobile/deleteBookMark4Mobile.action?";

	/**
	 * 添加笔记
	 */
	public final static String ADD_BOOKNOTE_URL = NAMESPACE_START
			+ "/mobile/bookNote4Mobile.action?";

	/**
	 * 删除笔记
	 */
	public final static String DELETE_BOOKNOTE_URL = NAMESPACE_START
			+ "/mobile/deleteBookNote4Mobile.action?";
	/**
	 * 搜索图书
	 */
	public final static String SEARCH_BOOK_URL = NAMESPACE_START
			+ "/mobile/searchBook4Mobile.action?";

	/**
	 * 查询订单 Api
	 */
	public final static String SEARCHCYORDER_API = NAMESPACE_API
			+ "/searchCyorder";
	/**
	 * 获取电子书分类
	 */
	public final static String GET_EBOOKSORT_URL = NAMESPACE_START
			+ "/mobile/bookSort4Mobile.action?";
	/**
	 * 统计电子书下载
	 */
	public final static String COUNT_EBOOK_DOWNLOAD_URL = NAMESPACE_START
			+ "/mobile/epubLoad4Mobile.action?";

	/**
	 * 获取学科分类
	 */
	public final static String GET_XK_SORT_URL = NAMESPACE_START
			+ "/mobile/subjectType4Mobile.action?";
	/**
	 * 获取中图法分类
	 */
	public final static String GET_ZTSORT_URL = NAMESPACE_START
			+ "/mobile/bookClc.action?";
	/**
	 * 获取关注学科列表
	 */
	public final static String GET_XUEKE_LIST_URL = NAMESPACE_START
			+ "/mobile/userFocusDepartment4Mobile.action?";
	/**
	 * 获取院系学科列表
	 */
	public final static String GET_YUANXIXUEKE_LIST_URL = NAMESPACE_START
			+ "/mobile/userAcademy4Mobile.action?";
	/**
	 * 获取身份列表
	 */
	public final static String GET_SHENFENG_LIST_URL = NAMESPACE_START
			+ "/mobile/userIdentity4Mobile.action?";

	/**
	 * 查询电子书详情
	 */
	public final static String EBOOK_INFO_URL = NAMESPACE_START
			+ "/mobile/ebookInfo4Mobile.action?";
	/**
	 * 查询最新电子书
	 */
	public final static String EBOOK_NEW_URL = NAMESPACE_START
			+ "/mobile/newEbook4Mobile.action?";
	/**
	 * 查询最新电子书 Api
	 */
	public final static String EBOOK_NEW_API = NAMESPACE_API
			+ "/newEbook4Mobile";
	/**
	 * 查询一周热品URL
	 */
	public final static String EBOOK_HOT_URL = NAMESPACE_START
			+ "/mobile/epubhotBooklist.action?";
	/**
	 * 查询一周热品URL
	 */
	public final static String EBOOK_HOT_API = NAMESPACE_API
			+ "/epubhotBooklist";

	/**
	 * 查询云馆图书分类
	 */
	public final static String YUN_BOOKLIST_URL = NAMESPACE_START
			+ "/mobile/yunbooklistMobile.action?";
	/**
	 * 查询云馆图书分类 Api
	 */
	public final static String YUN_BOOKLIST_API = NAMESPACE_API
			+ "/yunbooklistMobile";
	
	/**
	 * 查询规定图书分类
	 */
	public final static String ZBSBOOKLIST_URL = NAMESPACE_START
			+ "/mobile/zbsbooklist.action?";
	
	/**
	 * 查询规定图书分类 Api
	 */
	public final static String ZBOOKS_API = NAMESPACE_API
			+ "/zbsbooklist";

	/**
	 * Starts the group built on NAMESPACE_START with a literal "/admin/" segment rather than
	 * NAMESPACE_ADMIN. The trailing '?' again expects the caller's query to follow directly.
	 */
	public final static String CY_SUBMIT = NAMESPACE_START
			+ "/admin/CycyyzuserinfoAction.action?";
	/**
	 * API-host form of the same CycyyzuserinfoAction name that CY_SUBMIT reaches through the admin
	 * path. Unlike CY_SUBMIT it has no ".action" suffix and no '?', so parameters must be attached
	 * in the API style.
	 */
	public final static String SUBMIT_BIND_API = NAMESPACE_API
			+ "/CycyyzuserinfoAction";
	/**
	 * Admin-path action ending in '?', queried by appending "k=v" pairs joined with '&' straight
	 * onto the string.
	 */
	public final static String CY_LOGISTICSINFO = NAMESPACE_START
			+ "/admin/logisticsAction.action?";
	/**
	 * The mixed-case field name is kept exactly as declared, so references must match it exactly.
	 * It resolves to the flagYydAction admin action, with the query appended after the '?'.
	 */
	public final static String CY_flagYydAction = NAMESPACE_START
			+ "/admin/flagYydAction.action?";
	/**
	 * Admin-path counterpart of API_LIBTELBING: the same libtelbinding action name, reached
	 * through NAMESPACE_START with ".action?" instead of through NAMESPACE_API.
	 */
	public final static String CY_libtelbinding = NAMESPACE_START
			+ "/admin/libtelbinding.action?";
	// order
	public final static String CY_ORDER = NAMESPACE_START
			+ "/admin/CyindentAction.action?";
	// success
	public final static String CY_SUCCESS = NAMESPACE_START
			+ "/admin/CycreatedeliveryAction.action?";
	// user_register
	public final static String User_register = NAMESPACE_START
			+ "/admin/CyuserInfoAction.action?";
	// forgot_password
	public final static String CyforgotPasswordAction = NAMESPACE_START
			+ "/admin/CyforgotPasswordAction.action?";
	// get_rule_string
	public final static String CY_RULE_STRING = NAMESPACE_START
			+ "/admin/CyrulevalueAction.action?";
	// get_address
	public final static String CY_ADDRESS_MANAGE = NAMESPACE_START
			+ "/admin/CyaddressAction.action?";
	// add_address
	public final static String CY_ADD_ADDRESS = NAMESPACE_START
			+ "/admin/CysaveAddressAction.action?";
	// Address_Delete
	public final static String CY_Address_Delete = NAMESPACE_START
			+ "/admin/CyaddressdeleteAction.action?";
	// updata_address
	public final static String CY_UPDATA_ADDRESS = NAMESPACE_START
			+ "/admin/CyupdateAddressAction.action?";
	// Zxbook_Info
	public final static String BookInfoCaiyun = NAMESPACE_START
			+ "/admin/CybookInfoAction.action?";
	// get_mail_string
	public final static String CY_MAIL_STRING = NAMESPACE_START
			+ "/admin/CymailinfoAction.action?";
	// set_default_address
	public final static String SetDefaultAddres = NAMESPACE_START
			+ "/admin/CydefaultAddressAction.action?";
	// check_send_address
	public final static String CheckAddress = NAMESPACE_START
			+ "/mobile/ChecksendAddress.action?";

	/**
	 * API-host endpoint with no mobile-path counterpart in this class. As with the other
	 * NAMESPACE_API constants, any query needs its own '?'.
	 */
	public final static String SHOWCARDMONEY_API = NAMESPACE_API
			+ "/showcardmoney";
	
	/**
	 * Absolute address on a third host, built from neither base prefix, so relocating
	 * NAMESPACE_START or NAMESPACE_API leaves it unchanged. It shares only the servlet name with
	 * SAOYSAO_NORESULT_NAME_URL, which sits under "/mobile/servlet/" on the main host.
	 */
	public final static String UploadImage = "https://obj.bookshop.example/servlet/UploadImage";

	/**
	 * 检查邮费
	 */
	public final static String CHECKEMAIL_URL = NAMESPACE_START
			+ "/mobile/checkmailmoney.action?";

	/**
	 * 购物车1/2(用户方式)
	 */
	public final static String CARLIST = NAMESPACE_START
			+ "/mobile/dispcartlist.action?";

	/**
	 * 购物车X复本(用户方式)
	 */
	public final static String UPCOPYNUM = NAMESPACE_START
			+ "/mobile/upcartcopynum.action?";

	/**
	 * 第一次借书
	 */
	public final static String YYRENEW = NAMESPACE_START
			+ "/mobile/yydRenew.action?";

	/**
	 * 续借书
	 */
	public final static String GETDATAREADBOOK = NAMESPACE_START
			+ "/mobile/yydRenew.action?";

	/**
	 * 云端发货
	 */
	public final static String ShoppingDelivery = NAMESPACE_START
			+ "/mobile/ShoppingDeliveryAction.action?";

	/**
	 * 借阅到支付
	 * */
	public final static String B2B_URL = NAMESPACE_API + "/borrowtobuy";

	/**
	 * 删除购物车图书
	 */
	public final static String DELborrowcart_1 = NAMESPACE_START
			+ "/mobile/delborrowcart_1.action?";

	/**
	 * 咪咕资源
	 */
	public final static String MG_READBOOK = NAMESPACE_START
			+ "/migu/ebookread.action?";
	/**
	 * 判断购物车非会员购物车是否已经存在
	 */
	public final static String IFCARHAVE = NAMESPACE_START
			+ "/mobile/checkborrowcart.action?";
	/**
	 * 加入非会员的购物车
	 */
	public final static String ADDSHOPCARITEM = NAMESPACE_START
			+ "/mobile/addborrowcart.action?";
	/**
	 * 删除非会员的购物车
	 */
	public final static String DELSHOPCARITEM = NAMESPACE_START
			+ "/mobile/delborrowcart.action?";
	/**
	 * API-host counterpart of SHOPCARCOUNT_URL. Both name the bookcarzkcount action: this one
	 * under NAMESPACE_API without ".action?", the other under the mobile path with it.
	 */
	public final static String BOOKCARZK_API = NAMESPACE_API + "/bookcarzkcount";
	/**
	 * 加入非会员的购物车藏云
	 */
	public final static String ADD_ZXBOOK_BORCAR = NAMESPACE_START
			+ "/mobile/addzxbook_borrowcart.action?";
	/**
	 * Mobile-path action with a trailing '?', so its parameters are appended as "k=v&k2=v2"
	 * directly.
	 */
	public final static String KTLIST = NAMESPACE_START
			+ "/mobile/ktlist.action?";
	/**
	 * 提交借书订单
	 */
	public final static String BlanketOrder = NAMESPACE_START
			+ "/mobile/BlanketOrderAction.action?";
	/**
	 * API-host form of BlanketOrder. Both end in BlanketOrderAction, but only the mobile form
	 * carries ".action?".
	 */
	public final static String BLANKETORDER_API = NAMESPACE_API
			+ "/BlanketOrderAction";
	/**
	 * 支付宝支付
	 */
	public final static String PAYACTION_URL = NAMESPACE_START
			+ "/mobile/payaction .action?";
	/**
	 * Admin-path action declared among the mobile order constants. Its "/admin/" segment comes
	 * from the literal, not from NAMESPACE_ADMIN.
	 */
	public final static String Phonecode = NAMESPACE_START
			+ "/admin/CyiphoneupdateAction.action?";
	/**
	 * 添加订单 Api
	 */
	public final static String ADD_ORDER_API = NAMESPACE_API
			+ "/addorderinfo";
	/**
	 * 获取会员信息
	 */
	public final static String PhoneInfo = NAMESPACE_START
			+ "/admin/CyzcInfoAction.action?";
	/**
	 * 取消订单
	 */
	public final static String CANCELUSERORDER_URL = NAMESPACE_START
			+ "/mobile/canceluserorder.action?";
	/**
	 * 账单列表
	 */
	public final static String MYUSERORDERLIST_URL = NAMESPACE_START
			+ "/mobile/myuserorderlist.action?";
	/**
	 * 借阅本账单
	 */
	public final static String BUYRULE_URL = NAMESPACE_START
			+ "/mobile/buyrule.action?";
	/**
	 * 判断购物车图书情况并且2/1购物车
	 */
	public final static String CHECKBUYBOOK_URL = NAMESPACE_START
			+ "/mobile/checkbuybook.action?";
	/**
	 * 购物支付宝
	 */
	public final static String XHPAYACTION_B2B = NAMESPACE_START
			+ "/mobile/xhpayaction_b2b.action?";
	/**
	 * 购物支付宝
	 */
	public final static String XHPAYACTION_URL = NAMESPACE_START
			+ "/mobile/xhpayaction .action?";
	/**
	 * 购物微信
	 */
	public final static String XHWXPAYACTION_URL = NAMESPACE_START
			+ "/weixin/xhwxpayaction.action?";
	/**
	 * 检测购物车图书数量
	 */
	public final static String SHOPCARCOUNT_URL = NAMESPACE_START
			+ "/mobile/bookcarzkcount.action?";
	/**
	 * Mobile updatebookRemark4Mobile action; the query is appended after its trailing '?'.
	 */
	public final static String ADD_NOTE_INFOR_URL = NAMESPACE_START
			+ "/mobile/updatebookRemark4Mobile.action?";

	/**
	 * 获取物流信息
	 */
	public final static String ORDERLOGINS_URL = NAMESPACE_START
			+ "/mobile/orderlogistics.action?";
	/**
	 * API-host counterpart of ORDERLOGINS_URL; both name the orderlogistics action, and only the
	 * mobile one carries ".action?".
	 */
	public final static String ORDERLOGIST_API = NAMESPACE_API
			+ "/orderlogistics";
	/**
	 * 下载电子书
	 */
	public final static String EBOOK_URL = NAMESPACE_START
			+ "/mobile/downloadsEbook.action?bookid=";

	/**
	 * Mobile-path action concatenated from NAMESPACE_START, so it follows that base once callers
	 * are recompiled.
	 */
	public final static String GetBook = NAMESPACE_START
			+ "/mobile/ytgGetBookAction.action?";

	/**
	 * Mobile delorder action, separate from the cancel and refund endpoints nearby, which use
	 * their own action names.
	 */
	public final static String DELEORDER_URL = NAMESPACE_START
			+ "/mobile/delorder.action?";

	/**
	 * Mobile librarySchoolAction endpoint; parameters follow the trailing '?'.
	 */
	public final static String LIBSCHOOL = NAMESPACE_START
			+ "/mobile/librarySchoolAction.action?";
	/**
	 * Mobile mycardlist action, queried by appending parameters after the '?'.
	 */
	public final static String MYCARD_URL = NAMESPACE_START
			+ "/mobile/mycardlist.action?";

	/**
	 * API-host counterpart of BOOKINFO_URL: the same bookInfoIsbn4Mobile name, with no ".action?".
	 */
	public final static String BOOKINFO_API = NAMESPACE_API
	+ "/bookInfoIsbn4Mobile";

	/**
	 * Mobile-path form of the searchyunbooklist action; the API-host form follows on the next
	 * declaration.
	 */
	public final static String YBOOKLIST = NAMESPACE_START
			+ "/mobile/searchyunbooklist.action?";
	/**
	 * API-host twin of YBOOKLIST, with no ".action" and no '?' of its own.
	 */
	public final static String YBOOKLIST_API = NAMESPACE_API + "/searchyunbooklist";

	/**
	 * 取消订单
	 * */
	public final static String CANCELBOOK_URL = NAMESPACE_START
			+ "/mobile/cancelbook.action?";
	/**
	 * Built on NAMESPACE_API even though its name lacks the _API suffix used elsewhere, so it
	 * needs API-style query handling. Its mobile-path twin is CANCELBOOK_URL.
	 */
	public final static String CANCELBOOK = NAMESPACE_API
			+ "/cancelbook";

	/**
	 * 状态查询
	 * */
	public final static String DISPCANCELSTATUSINFO = NAMESPACE_START
			+ "/mobile/cancelstatusinfo.action?";

	/**
	 * API-host form of DISPCANCELSTATUSINFO. The field names differ, but both strings end in
	 * cancelstatusinfo.
	 */
	public final static String CANCELSTATEINFO = NAMESPACE_API
			+ "/cancelstatusinfo";
	/**
	 * 审核
	 * */
	public final static String REQCANCELBOOK_URL = NAMESPACE_START
			+ "/mobile/reqcancelbook.action?";

	/**
	 * API-host form of REQCANCELBOOK_URL, again without the _API suffix in its name, so the base
	 * cannot be inferred from the field name.
	 */
	public final static String REQCANCELBOOK = NAMESPACE_API
			+ "/reqcancelbook";

	/** 云馆确认订单 */
	public final static String CONFIRMUSERDER = NAMESPACE_START
			+ "/mobile/confirmuserorder.action?";
	/** 云馆确认订单 api */
	public final static String CONFIRM_ORDER_API = NAMESPACE_API
			+ "/confirmorder";
	/** 取消订单列表 */
	public final static String CANCELORDERINFO = NAMESPACE_START
			+ "/mobile/cancelorderwlinfo.action?";
	/** 支付退款 */
	public final static String YL_cancel = NAMESPACE_START
			+ "/mobile/payrefund.action?";
	/** 申请还书 */
	public final static String CancelOrder = NAMESPACE_START
			+ "/mobile/CancelOrder.action?";
	// CY_Logistics
	public final static String CY_LogisticsInfo = NAMESPACE_START
			+ "/admin/trueGetBookAction.action?";
	/**
	 * Mobile ytgwlAction endpoint concatenated from NAMESPACE_START, ending in '?' for appended
	 * parameters.
	 */
	public final static String YTGWL = NAMESPACE_START + "/mobile/ytgwlAction.action?";
	/** 添加发票地址 */
	public final static String ADD_INVOICE = NAMESPACE_START
			+ "/mobile/addbill.action?";
	/** 添加发票地址 */
	public final static String ADD_INVOICE_API = NAMESPACE_API + "/addbill";
	/** 删除发票地址 */
	public final static String DEL_INVOICE = NAMESPACE_START
			+ "/mobile/delbill.action?";
	/** 删除发票地址 */
	public final static String DEL_INVOICE_API = NAMESPACE_API + "/delbill";
	/** 发票地址列表 */
	public final static String INVOICE_LIST = NAMESPACE_START
			+ "/mobile/mybilllist.action?";
	/** 发票地址列表 */
	public final static String INVOICE_LIST_API = NAMESPACE_API
			+ "/mybilllist";
	/**
	 * Mobile adduserorderinfo action. ADD_ORDER_API on the API host uses a different action name
	 * (addorderinfo), so the two cannot be swapped just by changing the base.
	 */
	public final static String USERORDER_INFO_URL = NAMESPACE_START
			+ "/mobile/adduserorderinfo.action?";
	/**
	 * Resolves to the mobile acppay action with a trailing '?', built from NAMESPACE_START like
	 * its neighbours.
	 */
	public final static String YL = NAMESPACE_START + "/mobile/acppay.action?";
	/**
	 * Mobile myredpacklist action; parameters are appended after the '?'.
	 */
	public final static String MYREDPACKS_URL = NAMESPACE_START
			+ "/mobile/myredpacklist.action?";
	/**
	 * Mobile rechargecard_log action; the underscore is part of the action name in the path.
	 */
	public final static String RECHANGECARD = NAMESPACE_START
			+ "/mobile/rechargecard_log.action?";
	/** 我的购书列表 */
	public final static String MYBUYBOOK_LIST = NAMESPACE_START
			+ "/mobile/mybuybooklist.action?";
	/**
	 * API-host counterpart of MYBUYBOOK_LIST; both name mybuybooklist.
	 */
	public final static String MY_BOOKLIST_API = NAMESPACE_API
			+ "/mybuybooklist";

	/**
	 * Mobile-path twin of SEARCHCYORDER_API: the same searchCyorder name, here with ".action?".
	 */
	public final static String SearchCYorder = NAMESPACE_START
			+ "/mobile/searchCyorder.action?";

	/**
	 * Mobile lashLibrary4Mobile action. cancel_bind_URL and CANCEL_BIND_API use removeLashLibrary
	 * instead, so each direction has its own path.
	 */
	public final static String BOOK_bing_School_Account_URL = NAMESPACE_START
			+ "/mobile/lashLibrary4Mobile.action?";
	/**
	 * Admin-path action written without spaces around '+'; the resulting string is built the same
	 * way as the other admin constants.
	 */
	public final static String CY_ACCOUNT = NAMESPACE_START+"/admin/CyselectlibuserinfoAction.action?";
	/**
	 * Mobile ebookspecifics action, the last constant here. Like the other mobile actions it ends
	 * in '?' for appended parameters.
	 */
	public final static String CY_RECOMMEND = NAMESPACE_START+"/mobile/ebookspecifics.action?";
	
}
