/*
 * Central store of one request key and the server endpoint strings that callers post to. Each URL
 * constant is URL_PREFIX plus a fixed path, and APP_ID_WX comes from a system property with a
 * default.
 */
package com.pridatec.liveeducation.bean;

public final class Constants {

	/*
	*	请求地址
	* */
	public static final String USERNAME = "username";
	/**
	 * Every endpoint below is joined to this prefix once, at class load. Changing it moves all of
	 * them together. The system property liveeducation.url points it at another server.
	 */
	public static final String URL_PREFIX = System.getProperty("liveeducation.url", "https://app.learnenglish.example");
	/**
	 * These are not compile-time constants, because URL_PREFIX comes from a runtime call, so other
	 * classes read them from this class rather than having the text inlined; a property set after
	 * this class initializes has no effect on them.
	 */
	public static final String URL_LOGIN = URL_PREFIX+"/Login/denglu";
	public static final String URL_OBTAIN_VERIFY_CODE_REGISTER = URL_PREFIX+"/Login/huoquyanzhengma";
	public static final String URL_OBTAIN_VERIFY_CODE_FORGET = URL_PREFIX+"/Login/zhaohui_huoquyanzhengma";
	public static final String URL_REGISTER = URL_PREFIX + "/Login/zhuce";
	public static final String URL_FORGET_PASSWORD = URL_PREFIX + "/Login/zhaohuimima";
	public static final String URL_GET_IMG_CODE = URL_PREFIX + "/Login/getcode";
	public static final String URL_CHECK_IMG_CODE = URL_PREFIX + "/Login/checkcode";
	public static final String URL_HOME_LEFTMENU = URL_PREFIX + "/Index/huoquzuoce";
	public static final String URL_HOME_INFO = URL_PREFIX + "/Index/huoqushouye";
	public static final String URL_VIDEO_LIST = URL_PREFIX + "/Direct/index";
	public static final String URL_VIDEO_DETAILS = URL_PREFIX +"/Direct/particulars";
	public static final String URL_LOGOUT = URL_PREFIX + "/Member/tuichu";
	public static final String URL_PERSON_INFO = URL_PREFIX + "/Member/member";
	public static final String URL_MY_VIDEO = URL_PREFIX + "/Direct/wodekecheng";
	public static final String URL_PAY_CLASS = URL_PREFIX + "/Direct/order";
	public static final String URL_PAY_CLASS_WX = URL_PREFIX + "/Direct/weixinpay";
	/**
	 * Read from the liveeducation.wxAppId system property, falling back to the given default when
	 * that property is unset.
	 */
	public static final String APP_ID_WX = System.getProperty("liveeducation.wxAppId", "YOUR_WX_APP_ID");
	/**
	 * Ends in the query key id=, so callers append the id directly; for id 12 the result is the
	 * prefix, then /Index/record?id=12.
	 */
	public static final String URL_SHARE_RECORDING = URL_PREFIX + "/Index/record?id=";
	public static final String URL_FEED_BACK = URL_PREFIX + "/Member/yijianfankui";
	public static final String URL_CLASS_DETAILS = URL_PREFIX + "/Direct/hour_particulars";
	public static final String URL_SEEN_VIDEO = URL_PREFIX + "/Direct/read";
	public static final String URL_GET_MY_RECOEDING = URL_PREFIX + "/Member/wodeluyin";
	public static final String URL_CLASS_DO_READ = URL_PREFIX + "/Direct/doread";
	public static final String URL_EDIT_USER_INFO = URL_PREFIX + "/Member/implement_member";
	public static final String URL_RECORD_LIVE_INFO = URL_PREFIX+"/Member/save_online_people";
	public static final String URL_UPLOAD_RECORD = URL_PREFIX + "/Index/yinpin";

}
