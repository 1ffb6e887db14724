package com.dorvetra.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bribeno.module.user.bean.UserInfoBean;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.service.download.DownloadClient;
import com.dorvetra.service.download.DownloadRequestInterface;

/**
 * The V2 face of Manager: the shared services, the signed-in user and the screen scale. The
 * user fields all name the one UserInfoBean; every scale getter gives Manager's UI scale.
 */
public class AppServices implements DownloadRequestInterface {
	private static AppServices instance;

	public static final UserInfoBean userInfo = new UserInfoBean();
	public static final UserInfoBean currentUser = userInfo;
	public static final UserInfoBean user = userInfo;
	public static final UserInfoBean account = userInfo;
	public static final UserInfoBean payHelper = userInfo;
	public static final UserInfoBean shortcut = userInfo;
	public static String imsi = "";
	public static boolean accountChanged;
	private static final UserInfoHolder userInfoHolder = new UserInfoHolder();

	/** Tells the screens that show the user that it changed (MineFragment reloads then). */
	public static class UserInfoHolder {
		public void notifyChanged(boolean changed) {
			accountChanged = changed;
		}
	}

	public static synchronized AppServices getInstance() {
		if (instance == null)
			instance = new AppServices();
		return instance;
	}

	public DatabaseHelper getDatabaseHelper() {
		return Manager.getInstance().getDatabaseHelper();
	}

	public DownloadClient getDownloadClient() {
		return Manager.getInstance().getDownloadClient();
	}

	public DownloadClient getDownloadManager() {
		return getDownloadClient();
	}

	public DownloadClient getResManager() {
		return getDownloadClient();
	}

	@Override
	public void requestDownload(String taskId, String taskName, String url, int taskType) {
		getDownloadClient().requestDownload(taskId, taskName, url, taskType);
	}

	public DatabaseHelper getDownloadStore() {
		return getDatabaseHelper();
	}

	public AppVersion getAppInfo() {
		return Manager.getIdentify().getVersionInfo();
	}

	public void initStorage() {
		AppConfig.initDirs();
	}

	public void release() {
		Manager.getInstance().shutdown();
		instance = null;
	}

	public boolean isSingleBuyEnabled() {
		return true;
	}

	public boolean isPurchaseAvailable() {
		return true;
	}

	public static UserInfoHolder getUserInfoHolder() {
		return userInfoHolder;
	}

	public static Identify getIdentify() {
		return Manager.getIdentify();
	}

	public static Identify getPreferences() {
		return Manager.getIdentify();
	}

	/** A client carrying the current identity headers (the caller owns it). */
	public static HttpClient getApiClient() {
		return Manager.getClientNew();
	}

	private static Activity act(Context context) {
		return context instanceof Activity ? (Activity) context : null;
	}

	public static float getScale(Context context) {
		return Manager.getUiScale(act(context));
	}

	public static float getUiScale(Context context) { return getScale(context); }
	public static float getViewScale(Context context) { return getScale(context); }
	public static float getTitleScale(Context context) { return getScale(context); }
	public static float getWidthScale(Context context) { return Manager.getUiScaleX(act(context)); }
	public static float getHeightScale(Context context) { return Manager.getUiScaleY(act(context)); }
	public static float getVerticalScale(Context context) { return getHeightScale(context); }
	public static float getImageScale(Context context) { return getScale(context); }
	public static float getDisplayScale(Context context) { return getScale(context); }
	public static float getScreenScale(Context context) { return getScale(context); }
	public static float getScreenRatio(Context context) { return getScale(context); }
	public static float getLayoutRatio(Context context) { return getScale(context); }
	public static float getScreenInfo(Context context) { return getScale(context); }
	public static float getLoadingStyle(Context context) { return getScale(context); }
	public static float getLoadingConfig(Context context) { return getScale(context); }
	public static float getLoadingScale(Context context) { return getScale(context); }
	public static float getLoadingSize(Context context) { return getScale(context); }
	public static float getLoadingOption(Context context) { return getScale(context); }
	public static float getBackgroundColor(Context context) { return getScale(context); }
	public static float getDialogStyle(Context context) { return getScale(context); }
	public static float getDialogScale(Context context) { return getScale(context); }
	public static float getDialogOption(Context context) { return getScale(context); }

	/** The V2 screens' design scale: the same no-data logo (692 x 623) is sized by it here and by getScale elsewhere. */
	public static float getDensity(Context context) {
		return getScale(context);
	}

	public static float getScreenDensity(Context context) {
		return Manager.getScreenDpi(act(context)) / 160f;
	}

	/** The design scale the settings screen sizes its title and rows by, as the other V2 screens. */
	public static float getStandardDensity(Context context) {
		return getScale(context);
	}

	public static int getScreenWidth(Context context) {
		return Manager.getScreenWidth(act(context));
	}

	public static int getScreenHeight(Context context) {
		return Manager.getScreenHeight(act(context));
	}

	public static int screenWidth(Context context) { return getScreenWidth(context); }
	public static int screenHeight(Context context) { return getScreenHeight(context); }

	public static int getTitleBarHeight(Context context) {
		return (int) (88 * getScale(context));
	}

	public static Bitmap decodeBitmap(Resources res, int id) {
		return Manager.decodeBitmap(res, id);
	}

	public static Bitmap decodeResource(Resources res, int id) {
		return Manager.decodeBitmap(res, id);
	}

	public static Bitmap loadBitmap(Resources res, int id) {
		return BitmapFactory.decodeResource(res, id);
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}

	public static void hideSoftInput(Activity activity) {
		Manager.hideImm(activity);
	}
}
