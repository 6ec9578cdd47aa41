/*
 * Holds shared string values used across the app: preference keys (the value is the key name, not
 * the stored setting), a default server host and port, and request URLs. VedioUtils reads the site
 * name through ConfigManager with SITE_NAME. Full endpoints carry their own scheme and host, while
 * the /qyjson entries are bare paths that need a host prefix before any request is made.
 */
package com.calvilix.utils;

/**
 * Only PREF_NAME and ISLOGIN are final; every other field is a plain public static, so any caller
 * can reassign it and the new value is seen process-wide.
 */
public class Constant {
	//key
	public static String CustomId = "customid";
	public static String isFirstUse = "isFirstUse";
	public static final String PREF_NAME = "preference";
	public static final String ISLOGIN = "isLogin";
	public static String YINGSU_DB = "yingsu_db.db";
	public static String IPAdress = "ip";
	public static String IPPort = "port";
	public static String PHONE = "phone";
	public static String SITEID_NO = "siteidno";
	public static String isfromback = "isfromback";
	public static String HomeBackUrl = "homebackurl";
	/**
	 * Two parallel groups of host, port, user name and password keys, one per prefix, so both sets
	 * of credentials can be stored at the same time.
	 */
	public static String DHIP = "DHIP";
	public static String DHPORT = "DHPORT";
	public static String DHUSERNAME = "DHUSERNAME";
	public static String DHPASSWORD = "DHPASSWORD";
	public static String HKIP = "HKIP";
	public static String HKPORT = "HKPORT";
	public static String HKUSERNAME = "HKUSERNAME";
	public static String HKPASSWORD = "HKPASSWORD";
	public static String EMPLOYEE_STATE = "employee_state";// 账号状态
	public static String EMPLOYEE_TYPE = "employee_type";// 账号类型
	
	public static String USER_NAME = "username";
	public static String USER_PWD = "userpwd";
	public static String USER_ID = "user_id";
	
	
	public static String SITE_NAME = "sitename";
	
	/**
	 * user_name and USER_NAME hold different strings, so a value saved under one cannot be read
	 * back through the other.
	 */
	public static String user_name = "myusername";

	public static String ISRECORD = "isrecord";//是否自动提交单据
	public static String LOGIN_NAME = "login_name";//登录系统显示名称
	
	/**
	 * Starts with a slash so it can be appended directly to a base directory path.
	 */
	public static String VERSIONDIR =  "/鹰溯";
	public static String YINGSU = "yings";
	
	//变量
	public static String Ip = "203.0.113.10";
	public static String port = ":6189";
	
	//url
	//登陆相关
	public static String LOGIN_URL = "http://api.vendor.example:80/vendorapi/login";// 登陆
	public static String MY_GROUP_URL = "/qyjson/api/cameraGroup/list";// 我的分组
	public static String MY_PRODUCT = "http://api.vendor.example//vendorapi/u/product/productServers";//鹰眼服务器
	public static String SEE_GROUP_URL = "/qyjson/api/camera/cameraList";// 查看分组
	public static String MyGROUP_URL = "/qyjson/api/cameraGroup/listBySite";//  我的分组
	
	public static String ADD_GROUP_URL = "/qyjson/api/cameraGroup/addGroup";// 添加分组
	public static String ADD_CAMERA_URL = "/qyjson/api/cameraDetail/addDetail";// 添加摄像头
	public static String ADDRESS_ALL_URL = "/qyjson/api/employeeDetail/getEmployeeDetail";// 获取通讯录
	public static String MY_SHARE_URL = "/qyjson/api/camera/addShare";// 我的分享
	public static String PIC_UPLOAD_URL = "/qyjson/api/camera/getPhotoUrl";// 上传图片
	public static String FRIEND_SHARE_URL = "/qyjson/api/camera/shareGiveDetail";// 好友分享给我
	public static String MYSHREA_SHARE_URL = "/qyjson/api/camera/shareListDetail";// 我的分享历史
	public static String COMMENTS_URL = "/qyjson/api/comment/add";// 评论
	public static String FENCE_URL = "/qyjson/api/camera/querySendData";// 抓拍独享
	/**
	 * The operation name follows the '?' as a query string, so any extra parameter has to be added
	 * with '&' rather than a second '?'.
	 */
	public static String PIC_SHARE_URL = "/qyjson/u/shareLinks?getShareLinks";// 图片分享
	public static String USER_DETAIL_URL = "/qyjson/api/userDetail/getUserInfo";// 获取用户信息
	public static String USER_UPDATE_URL = "/qyjson/api/userDetail/update";// 修改用户信息
	public static String USER_ADD_URL = "/qyjson/api/userDetail/add";// 添加用户信息
	public static String GROUP_EDITOR_URL = "/qyjson/api/cameraGroup/updateGroup";// 分组编辑
	public static String GROUP_DELETE_URL = "/qyjson/api/cameraGroup/deleteGroup";// 分组删除
	public static String SHARE_URL_JPUSH = "//qyjson/api/push/push";// 推送
	public static String REVIEW_URL_FRIEND = "//qyjson/api/yingsu/reviewRecord/recordInfoByUserId";// 查看回放
	public static String REAL_REVIEW_URL_FRIEND = "//qyjson/api/yingsu/reviewRecord/recordInfoBySiteId";// 查看回放
	public static String MESSAGE_SHARE_URL = "/qyjson/api/share/shareByInfo";// 查看消息
	public static String SHARE_DETATILS_URL = "/qyjson/api/share/shareById";// 查看详情
	public static String DEVICE_OFFLINE = "/qyjson/api/yingsu/siteDaily/offonlineByUserId";// 查看在线离线
	public static String COMEFROM_PC_URL = "/qyjson/api/yingsu/gallery/getDataByUserId";// 获取图库数据
	public static String TXL_GET="//qyjson/api/contacts/list";
	public static String TXL_ADD="//qyjson/api/contacts/add";
	public static String TXL_DELETE="//qyjson/api/contacts/delete";
	public static String TXL_SEARCH="/qyjson/api/yingsu/reviewArea/getDataByAreaId";
	public static String TXL_IS_FRIEND="/qyjson/api/contacts/isFriend";
	public static String GET_USER_PERMISSION="/qyjson/api/yingsu/employee/getStateByUserId";
	public static String DELETE_MYSHARE_URL="/qyjson/api/share/deleteShareById";//删除分享
	public static String SDK_INFOR_URL="http://api.vendor.example//vendorapi/u/apibus?monitorserver.getServer";//serverid Ip port User
	public static String HomeBackGroundImg="http://api.vendor.example:80/vendorapi/u/product?getProductConfig";//得到首页背景图片
}
