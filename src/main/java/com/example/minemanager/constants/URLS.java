/*
 * Holds the app's constants: version and database names, the data directory, server address parts,
 * relative paths for each server action, and request status codes. Most are public static and not
 * final, so any code can change them at runtime and later reads see the new value.
 * getRequestServerUrl joins the server parts into a base address. An instance list of
 * LifeServiceBean, with getter and setter, lives apart from the static values.
 */
package com.example.minemanager.constants;

import android.annotation.SuppressLint;

import com.example.minemanager.database.SdCardPathUtil;
import com.example.minemanager.pojo.LifeServiceBean;

import java.util.List;

/**
 * 程序的URL
 * 
 */
@SuppressLint("SdCardPath")
public class URLS {
	// 当前版本
	public static final String CURR_VERSION = "测试版1";
	// 数据库名称
	public static final String DATABASE_NAME = "test_db1";
	// 程序数据的地址
	public static String SDCARD_DIR = SdCardPathUtil.getSDPath() + "/";
	public static String APK_CODE = "";
	public static String APK_VERSION = "";
	public static int DB_VERSION = 2;
	// 检测请求地址
	public static String APK_CHECK_URL = "http://...";
	// 升级下载地址
	public static String APK_DOWNLOAD_URL = "http://...";
	//服务器地址
	public static String SERVER_IP = "api.service.example";
	/**
	 * Kept as a string because getRequestServerUrl appends it as text after the colon.
	 */
	public static String SERVER_PORT = "10020";
	/**
	 * Includes the scheme separator, so SERVER_IP follows it directly.
	 */
	public static String SERVER_PRE = "https://";
	// 服务名
	public static String SERVER_NAME = "SheguanjiaWebService";
	// 登录
	public static String LOGIN_ACTION = "Member/login";

	// 用户退出
	public static String EXIT_LOGIN = "logout/out";

	// 获取验证码
	public static String GET_PASSWORD = "Member/sedSMS";
	// 修改用户密码
	public static String PASSWORD_ACTION = "Member/forgetPwd";
	// 修改用户密码(个人中心密码更改)
	public static String UPDATE_PASSWORD = "huiYuan/setPwd";

	// 生活服务页面点击之后的数据
	public static String LIFE_SERVICE = "huiYuan/getSmallType";
	// 兑换
	public static String SING_DUI = "integralexchange/addintegralexchange";
	// 预约
	public static String SING_YUYUE = "homefurnishing/addhomefurnishing";

	// 生活服务主界面
	public static String LIFE_MAIN = "huiYuan/getType";
	// 点击生活服务项目提交后返回的数据
	public static String LIFE_ONSUBMIT = "service/addservice";

	// 照片详情
	public static String PICTURE_DETA = "huiYuan/photoDetials";
	// 服务地址
	public static String SERVICE_ADDRESS = "huiYuan/myAddress";
	// 删除服务地址
	public static String DELETE_SERVICE_ADDRESS = "address/deleteaddress";
	// 礼品兑换
	public static String EQUITGET = "giftService/addgiftservice";
	// 添加地址
	public static String ADD_ADDRESS = "huiYuan/addAddress";
	// 获取旅游首页展示图方法
	public static String GET_BANNER = "travelbanner/gettravelbanner";

	// 获取旅游地区列表方法
	public static String GET_TRLIST = "travelRegion/travelRegionAllList";

	// 获取热门景点列表
	public static String GET_SCENILIST = "travelScenic/travelScenicList";

	// 获取旅游详情
	public static String GET_DETAIL = "travelScenic/travelScenicDetail";
	// 获取旅游详情style为1
	public static String GET_DETAILS = "tourism/addtourism";
	// 获取旅游详情style为2
	public static String GET_DETAILSFS = "fashion/addfashion";
	// 获取个人中心基本信息
	public static String MYCENTERINFO = "guanjiainfodata/getinfodata";
	// 修改个人中心壁纸
	public static String MYCENTERWALLPAPER = "memberUploadFile/uploadAppwallpaper";
	// 头像修改
	public static String MYCENTERAVATAR = "memberUploadFile/modifyAvatar";
	// 基本信息修改
	public static String MYCENTERUPDATEMEMBERIFO = "Member/modifyMember";
	// 管家信息获取
	public static String GETMEMBERINFO = "huiYuan/guestPage";
	// 权益数据
	public static String MYCENTERRIGHTINFO = "Rights/getAllRightList";
	/**
	 * These paths take the same controller/action form as those above: relative, with no leading
	 * slash.
	 */
	public static String MYCENTERICONDETAIL = "Rights/getAllRightDetails";
	public static String MYCENTERCUPONDETAIL = "Rights/cuponDetails";
	public static String MYCENTERICONDETAILBYID = "Rights/getRightDetails";
	public static String MYCENTEGIFTDEGREE = "querymygift/query";
	public static String NEARBYSTEWARD = "memberlocation/getGuanjiaLocation";
	public static String VIEWSPOTTYPE = "scenicspotcategory/getscenicspotcategory";
	public static String SCENICSPOTCATEGORY = "customizedtourism/addcustomizedtourism";
	public static String SERVERLIFEDETAIL = "servicedetail/getservicedetail";
	public static String ABOUTUS="aboutus/getaboutus";
	public static String GETDJSLIST="memberservice/getmemberservice";
	public static String GETDJSXQ="huiYuan/huiYuanDetails";
	public static String POSTDJSXQ="addpingjia/addservicepingjiao";
	
	public List<LifeServiceBean> getList() {
		return list;
	}

	public void setList(List<LifeServiceBean> list) {
		this.list = list;
	}

	/**
	 * Instance state, unlike the constants: each URLS object has its own list, which stays null
	 * until setList is called.
	 */
	public List<LifeServiceBean> list;

	// 请求成功标志
	public static String REQUEST_SUCCESS = "S";
	// 请求失败标志
	public static String REQUEST_FAILED = "E";

	// 正确返回
	public static int RETURN_SUCCESS = 1;
	// 错误返回
	public static int RETURN_ERROR = -1;

	public static int TIME_COUNT = 60000;

	// 消息异常日志打印
	public static boolean FLAG_MESSAGE_EXCEPTION_LOG = false;

	/**
	 * Builds SERVER_PRE + SERVER_IP + ":" + SERVER_PORT + "/" + SERVER_NAME + "/"; with the values
	 * above that is the https scheme, the host, port 10020 and the service name, ending in a
	 * slash. The fields are read on each call, so a changed SERVER_IP takes effect on the next
	 * call.
	 */
	public static String getRequestServerUrl() {
		StringBuffer url = new StringBuffer("");
		url.append(URLS.SERVER_PRE);
		url.append(URLS.SERVER_IP);
		url.append(":");
		url.append(URLS.SERVER_PORT);
		url.append("/");
		url.append(URLS.SERVER_NAME);
		url.append("/");
		return url.toString();
	}
}
