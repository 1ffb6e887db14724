package com.dorvetra.common;

import android.app.Activity;
import android.content.Context;

import cn.tallenix.xbook.util.PropertiesUtil;

import com.dorvetra.migu.bean.FirstDialogBean;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.park.ui.CloseUI;

/**
 * Shared V1 paths, server URLs and switches. The server comes from SERVER_HOST in
 * assets/config.properties; the park, ting, ecloud and baike Constants extend this one.
 */
public class Constant {
	/**
	 * Read when the class loads, so XbApplication's context must exist before Constant is first
	 * used.
	 */
	private static final Context CONTEXT = XbApplication.getContext();

	/**
	 * Ends in "/", so every URL below is appended with no leading slash.
	 */
	public static final String SERVER_URL_PREFIX = PropertiesUtil.getPropertiesURL(CONTEXT, "config.properties", "SERVER_HOST") + "/";
	/**
	 * The PID is kept as a string.
	 */
	public static final String PID = String.valueOf(PropertiesUtil.getPID(CONTEXT));
	public static final int[] MEMBERIDS = {1};
	public static int pricetype = 0;

	/**
	 * The old and current roots both get /dorvetra/ appended to their own base directory.
	 */
	public static final String OLD_ROOT_DIRECTORY = XbUtils.getoldRootDirectory() + "/dorvetra/";
	public static final String ROOT_DIRECTORY = XbUtils.getRootDirectory() + "/dorvetra/";
	/**
	 * Every path ends in "/", so file names are appended directly.
	 */
	public static final String CACHE_PATH = ROOT_DIRECTORY + "cache/";
	public static final String CACHE_PATH_USER = CACHE_PATH + "user/";
	public static final String BOOK_SHELF_PATH = ROOT_DIRECTORY + "books/";
	public static final String THUMB_PATH = ROOT_DIRECTORY + "thumb/";
	public static final String RECORD_FILE_PATH = ROOT_DIRECTORY + "record/";
	public static final String PATH_USER_ICON = ROOT_DIRECTORY + "icon/";
	public static final String PATH_USER_CAMERA = ROOT_DIRECTORY + "camera/";
	public static final String PATH_PAINT = ROOT_DIRECTORY + "paint/";
	public static final String PATH_PAINT_TEMP = PATH_PAINT + "temp/";
	public static final String PATH_GROUP_CAMERA_TEMP = ROOT_DIRECTORY + "group/camera/";
	public static final String PATH_GROUP_TOPIC_TEMP = ROOT_DIRECTORY + "group/topic/";
	public static final String IMG_TEMP_PATH = ROOT_DIRECTORY + "imgtemp/";
	public static final String IMG_SAVE_PATH = ROOT_DIRECTORY + "images/";
	public static final String SHAIXUAN_FILE = CACHE_PATH + "shaixuan.xml";

	public static final String SERVER_URL_STO = SERVER_URL_PREFIX + "sto/";
	public static final String SERVER_URL_USER = SERVER_URL_PREFIX + "user/";
	public static final String SERVER_URL_SERVICE = SERVER_URL_PREFIX + "service/";
	public static final String LOGIN_URL = SERVER_URL_USER + "login.do";
	public static final String LOGOUT_URL = SERVER_URL_USER + "logout.do";
	public static final String REGISTER_URL = SERVER_URL_USER + "register.do";
	public static final String SNSLOGIN_URL = SERVER_URL_USER + "snsLogin.do";
	public static final String PERFECT_URL_SNSINFO = SERVER_URL_USER + "perfectSnsInfo.do";
	public static final String FINDPWD_URL = SERVER_URL_USER + "findPwd.do";
	public static final String RESET_PWD_URL = SERVER_URL_USER + "resetPwd.do";
	public static final String SEND_VERIFY_CODE_URL = SERVER_URL_USER + "sendVerifyCode.do";
	public static final String DEVICEDELETE_URL = SERVER_URL_USER + "deviceDelete.do";
	/**
	 * ${orid} stays literal in the URL; it is not filled in here.
	 */
	public static final String USER_ICON_PARENT_URL = SERVER_URL_USER + "icon.do?type=parent&orid=${orid}";
	public static final String USER_ICON_CHILD_URL = SERVER_URL_USER + "icon.do?type=child&orid=${orid}";
	public static final String USERACTIVITY = SERVER_URL_USER + "activity.do";
	public static final String POST_IMAGEFILE_URL = SERVER_URL_USER + "postImage.do";
	public static final String SUBMITREADLOG = SERVER_URL_USER + "submitReadLog.do";
	public static final String SERVER_URL_CHECKVERSION = SERVER_URL_SERVICE + "checkVersion.do";
	public static final String UPDATE_URL_INFO = SERVER_URL_SERVICE + "updateInfo.do";
	public static final String APK_URL = SERVER_URL_SERVICE + "apk.do";
	public static final String CS_URL = SERVER_URL_SERVICE + "cs.do";
	/**
	 * Pay, store, vip, xingbi, gift and group URLs sit at the root, not under user/ or service/.
	 */
	public static final String SERVER_URL_CARDCONSUME = SERVER_URL_PREFIX + "pay/cardConsume.do";
	public static final String GETOUTTRADENO = SERVER_URL_PREFIX + "pay/getOutTradeNo.do";
	public static final String RECHARGE = SERVER_URL_PREFIX + "pay/recharge.do";
	public static final String MY_ORDERS_URL = SERVER_URL_PREFIX + "pay/myOrders.do";
	public static final String PURCHASEDBOOKS_URL = SERVER_URL_PREFIX + "store/purchasedBooks.do";
	public static final String SINGLE_BOOK_BYORF = SERVER_URL_PREFIX + "store/singleBookByOrf.do";
	public static final String SHAIXUAN_URL = SERVER_URL_PREFIX + "store/shaixuan.do";
	public static final String VIP_GET_SUBERMEMBERS = SERVER_URL_PREFIX + "vip/getSuberMembers.do";
	public static final String VIP_ACTIVATE_MEMBER = SERVER_URL_PREFIX + "vip/activateMember.do";
	public static final String SERVER_URL_XINGBI_INFO = SERVER_URL_PREFIX + "xingbi/info.do";
	public static final String SERVER_URL_XINGBI_EARN = SERVER_URL_PREFIX + "xingbi/earn.do";
	public static final String SERVER_URL_XINGBI_EXCHANGE_MEMBER = SERVER_URL_PREFIX + "xingbi/exchangeMember.do";
	public static final String GET_GIFT_URL = SERVER_URL_PREFIX + "gift/get.do";
	/**
	 * These are .html pages, unlike the .do endpoints around them.
	 */
	public static final String MYGIFT = SERVER_URL_PREFIX + "gift/mygift.html";
	public static final String GET_SHOW_URL = SERVER_URL_PREFIX + "gift/show.do";
	public static final String GROUP_INDEX_URL = SERVER_URL_PREFIX + "group/index.html";
	public static final String GROUP_DETAIL_URL = SERVER_URL_PREFIX + "group/detail.html";
	public static final String TOPIC_DETAIL_URL = SERVER_URL_PREFIX + "group/topic.html";

	/**
	 * Static and mutable, shared by every screen; firstShowDialog starts true, the other flags
	 * false.
	 */
	public static FirstDialogBean firstDialogBean;
	public static boolean firstShowDialog = true;
	public static boolean showDialog;
	public static boolean showadgetDialog;
	public static boolean showadorderDialog;

	public static boolean isChildApp() {
		// Asks Manager on every call; nothing is cached.
		return Manager.getInstance().getLastChildMode();
	}

	/** Quitting from the close dialog finishes the screen; hiding leaves it open. */
	public static CloseUI.CloseListener getCloseUICallback(final Activity activity) {
		return new CloseUI.CloseListener() {
			@Override
			public void onQuit(boolean needClose) {
				// needClose is ignored; quitting always finishes the activity.
				activity.finish();
			}

			@Override
			public void onHide(boolean needClose) {
			}
		};
	}
}
