/*
 * Builds one process-wide manager. On the first getInstance it sets up sounds, the download
 * service, device identity, an HTTP client with identity headers, the app directories, the stored
 * account record and the local database. initDisplay measures the window against fixed design
 * sizes and keeps the screen size and UI scale factors in static fields; the static getters
 * recompute them from an Activity while they are still zero. Small settings in the "_openread"
 * preferences are packed into single longs, with a flag or count in the top byte and a millisecond
 * time in the low 56 bits. shutdown releases resources and clears the instance, so the next
 * getInstance builds a new manager.
 */
package com.dorvetra.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorvetra.anima.AnimationHelper;
import com.dorvetra.bean.AccountInfo;
import com.dorvetra.group.helper.JoinedGroup;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.park.helper.CollectedRes;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.park.helper.FilterHelper;
import com.dorvetra.park.helper.RecommendedRes;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.NameValuePair;
import com.dorvetra.reader.BookReader;
import com.dorvetra.service.download.DownloadClient;
import com.dorvetra.service.download.DownloadRequestInterface;
import com.dorvetra.service.download.DownloadService;
import com.dorvetra.dorvetra.helper.PurchasedDorveTra;
import com.dorvetra.ui.TitleBarView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.TimeZone;

/**
 * Forwards download requests to downloadClient and hands out the shared reader and display helper.
 */
public class Manager implements ManagerInterface, DownloadRequestInterface {
	
	/**
	 * Set at the start of the constructor and cleared again by shutdown.
	 */
	private static Manager instance = null;
	private DownloadClient downloadClient;
	private BookReader reader;
	private static HttpClient client;
	
	/**
	 * Read when an HTTP client is built, so only a value set before then is sent in the imsi
	 * header.
	 */
	public static String imsi = "";
	/**
	 * Left null when registration fails in the constructor, so callers must check it before use.
	 */
	public static IWXAPI wxApi;
	private static Identify identify;
	private static Context context = null;
	private static final Object lock = new Object();
	private DisplayHelper displayHelper = null;
	/**
	 * Design sizes: the 768x1366 pair yields the uiScale factors and the 750x1334 pair yields the
	 * uiTempScale factors.
	 */
	private static final int UI_BASE_H = 1366;
    public static final int UI_BASE_W = 768;
    public static final int UI_NEW_BASE_H = 1334;
    public static final int UI_NEW_BASE_W = 750;
	public static BitmapFactory.Options uiBitmapOptions;
	public static BitmapFactory.Options thumbBitmapOptions;
	
	/**
	 * These stay zero until initDisplay runs; the static getters treat zero as "not measured yet".
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private static int screenDpi = 0;
	private static float uiScaleX = 0;
	private static float uiScaleY = 0;
	private static float uiScale = 0;
	private static float uiTempScaleX = 0;
	private static float uiTempScaleY = 0;
	private static float uiTempScale = 0;
	
	public static boolean needRefreshAccountInfo = false;
	public static AccountInfo accountInfo = null;
	
	/**
	 * Read once at class load, so a later change of the default zone is not seen by todayZero.
	 */
	private static final int TIME_ZONE_OFFSET = TimeZone.getDefault().getRawOffset();

	private static final String SPKEY_LAST_MODE = "lastmode";
    private static final String SPKEY_APP_COMMENT_TIME = "appcomment"; 
    private static final String SPKEY_APP_SHARE_TIME = "appshare"; 
    private static final String ACCOUNTINFO_STORAGE_KEY = "accountinfo";
    
    private DatabaseHelper databaseHelper;
    public int giftId;
    public int noticeId = 0;
    private int signInGolds;
    private String signin_gold_prompt;
    
	/**
	 * Order matters here: context must be set first, and identify must be loaded before the
	 * headers are built from its values.
	 */
	private Manager() {
		instance = this;
		context = XbApplication.getMainContext();
		AnimationHelper.init(context);
		reader = new BookReader();
		Resources res = context.getResources();
		String resPkgName = context.getPackageName();
				AudioPlayManager.getInstance().initSoundPool(context,
				res.getIdentifier(resPkgName + ":raw/button", null, null),
				res.getIdentifier(resPkgName + ":raw/diff_no", null, null),
				res.getIdentifier(resPkgName + ":raw/diff_ok", null, null),
				res.getIdentifier(resPkgName + ":raw/paintselect", null, null),
				res.getIdentifier(resPkgName + ":raw/puzzlestart", null, null),
				res.getIdentifier(resPkgName + ":raw/puzzleno", null, null),
				res.getIdentifier(resPkgName + ":raw/puzzleok", null, null),
				res.getIdentifier(resPkgName + ":raw/gameover", null, null),
				res.getIdentifier(resPkgName + ":raw/openbook", null, null),
				res.getIdentifier(resPkgName + ":raw/shelf_switch", null, null));
		
		// setPackage limits the intent to this app's own package.
		Intent downloadServer = new Intent(context, DownloadService.class);
		downloadServer.setPackage(context.getPackageName());
		context.startService(downloadServer);
		downloadClient = DownloadClient.getInstance(context);
		
		identify = new Identify(context);
		identify.load();
		
		client = new HttpClient();
		client.setDefaultHeaders(
				new NameValuePair("uid", String.valueOf(identify.getUid())),
	            new NameValuePair("pid", String.valueOf(identify.getVersion().getPid())),
	            new NameValuePair("ver", identify.getVersion().getVer()),
	            new NameValuePair("mid", String.valueOf(identify.getMid())),
	            new NameValuePair("did", identify.getDid()),
	            new NameValuePair("sid", identify.getSid()),
	            new NameValuePair("key", identify.getKey()),
	            new NameValuePair("ime", identify.getImei()),
	            new NameValuePair("mgs", identify.getMgs()),
	            new NameValuePair("x-sourceid", "204006"),
	            new NameValuePair("x-apptype", "3"),
	            new NameValuePair("vername", identify.getVersion().getVersionLab()),
	            new NameValuePair("imsi", imsi));
		
		File dir = new File(Constant.PATH_USER_ICON);
		if (!dir.exists())
			dir.mkdirs();
		dir = new File(Constant.PATH_USER_CAMERA);
		if (!dir.exists())
			dir.mkdirs();
		dir = new File(Constant.IMG_TEMP_PATH);
		if (!dir.exists())
			dir.mkdirs();
		
		dir = new File(Constant.PATH_PAINT);
		if (!dir.exists())
			dir.mkdirs();
		dir = new File(Constant.PATH_PAINT_TEMP);
		if (!dir.exists())
			dir.mkdirs();
		dir = new File(Constant.BOOK_SHELF_PATH);
		if (!dir.exists())
			dir.mkdirs();
		
		// When the cache directory already exists, deleteExpiredFileCache prunes old entries at
		// startup.
		dir = new File(Constant.CACHE_PATH);
    	if (!dir.exists())
    		dir.mkdirs();
		else
			deleteExpiredFileCache();
		dir = new File(Constant.CACHE_PATH_USER);
		if (!dir.exists())
			dir.mkdirs();
		else
			deleteExpiredFileCache();
    	dir = new File(Constant.RECORD_FILE_PATH);
    	if (!dir.exists())
    	    dir.mkdirs();
    	
    	dir = new File(Constant.THUMB_PATH);
    	if (!dir.exists())
    	    dir.mkdirs();
    	
    	dir = new File(com.dorvetra.park.common.Constant.AUDIOFILE.FILE_AUDIO_DIR);
    	if (!dir.exists())
    		dir.mkdirs();
    	//群组
    	dir = new File(Constant.PATH_GROUP_CAMERA_TEMP);
		if (!dir.exists())
			dir.mkdirs();
		dir = new File(Constant.PATH_GROUP_TOPIC_TEMP);
		if (!dir.exists())
			dir.mkdirs();
		
		// Needs context set above, and always leaves accountInfo non-null, which initDisplay
		// relies on.
		loadLocalAccountInfo();
		
		databaseHelper=new DatabaseHelper(context);
		
		// When registerApp returns false, wxApi is reset to null.
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
		if (!wxApi.registerApp("YOUR_WX_APP_ID"))
			wxApi = null;
	}
	
	/**
	 * Builds the manager on the first call; later calls return the same object until shutdown
	 * clears it.
	 */
	public static Manager getInstance() {
		if (instance == null)
			synchronized (lock) {
				if (instance == null)
					synchronized (lock) {
						instance = new Manager();
					}
			}

		return instance;
	}

	/**
	 * The stored value holds 11 comma-separated fields in the order written by
	 * saveLocalAccountInfo. Field 1 is skipped. Extra commas can only come from childName (field
	 * 5), so the fields after it are counted from the end and the rest is joined back into it.
	 */
	public void loadLocalAccountInfo() {
		SharedPreferences sharedPre = context.getSharedPreferences("_openread", Context.MODE_PRIVATE);
		String s = sharedPre.getString(ACCOUNTINFO_STORAGE_KEY, null);
		if (s != null) {
			// The -1 limit keeps trailing empty fields, so a record whose last icon field is empty
			// still splits into 11 parts.
			String[] strs = s.split(",", -1);
			if (strs.length >= 11) {
				// Example: with childName "a,b" the split gives 12 parts, so extra is 1. The name
				// becomes strs[5]+","+strs[6], and strs[7..11] are copied into fields 6 to 10.
				int extra = strs.length - 11;
				if (extra > 0) {
					String[] fields = new String[11];
					System.arraycopy(strs, 0, fields, 0, 5);
					StringBuilder name = new StringBuilder(strs[5]);
					for (int i = 1; i <= extra; i++) {
						name.append(',').append(strs[5 + i]);
					}
					fields[5] = name.toString();
					System.arraycopy(strs, 6 + extra, fields, 6, 5);
					strs = fields;
				}
				accountInfo = new AccountInfo();
				// Fields 0 and 4 are written as 1 or 0; any first character other than '0' reads
				// as true.
				accountInfo.hasParentHead = (strs[0].charAt(0) != '0');
				// A non-numeric value in field 2, 6, 7 or 8 makes parseInt throw, and this method
				// does not catch it.
				accountInfo.parentGender = Integer.parseInt(strs[2]);
				accountInfo.baohuPwd = strs[3];
				accountInfo.hasChildHead = (strs[4].charAt(0) != '0');
				accountInfo.childName = strs[5];
				accountInfo.birthday = Integer.parseInt(strs[6]);
				accountInfo.childGender = Integer.parseInt(strs[7]);
				accountInfo.currentUserRole = Integer.parseInt(strs[8]);
				accountInfo.userIcon_detail_parent = strs[9];
				accountInfo.userIcon_detail_child = strs[10];
			}
		}
		// Defaults apply only while accountInfo is still null, that is, when nothing was stored or
		// the record had fewer than 11 fields and no earlier load had set it.
		if (accountInfo == null) {
			accountInfo = new AccountInfo();
			accountInfo.hasParentHead = false;
			accountInfo.parentGender = 0;
			accountInfo.baohuPwd = "";
			accountInfo.hasChildHead = false;
			accountInfo.childName = "";
			accountInfo.birthday = 0;
			accountInfo.childGender = 0;
			accountInfo.currentUserRole = 0;
			accountInfo.userIcon_detail_parent = "00000000000000000000000000000000";
			accountInfo.userIcon_detail_child = "00000000000000000000000000000000";
			
			// Saving the defaults at once means the next load finds a complete record.
			saveLocalAccountInfo(false);
		}
	}
	
	/**
	 * Field order must match the indices read in loadLocalAccountInfo. A comma inside childName
	 * adds fields, which loadLocalAccountInfo joins back into the name.
	 */
	public void saveLocalAccountInfo(boolean reloadUserIcon) {
		SharedPreferences sharedPre = context.getSharedPreferences("_openread", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreEdit = sharedPre.edit();
		if (accountInfo != null) {
			StringBuilder buf = new StringBuilder();
			buf.append(accountInfo.hasParentHead? 1:0).append(',');//0
			buf.append("").append(',');//1 家长昵称 已经不用了
			buf.append(accountInfo.parentGender).append(',');//2
			buf.append(accountInfo.baohuPwd).append(',');//3
			buf.append(accountInfo.hasChildHead? 1:0).append(',');//4
			buf.append(accountInfo.childName).append(',');//5
			buf.append(accountInfo.birthday).append(',');//6
			buf.append(accountInfo.childGender).append(',');//7
			buf.append(accountInfo.currentUserRole).append(',');//8
			buf.append(accountInfo.userIcon_detail_parent).append(',');//9
			buf.append(accountInfo.userIcon_detail_child);//10
			sharedPreEdit.putString(ACCOUNTINFO_STORAGE_KEY, buf.toString());
			
			// commit writes synchronously, so the record is stored before the icons are refreshed.
			sharedPreEdit.commit();
			
			// Refreshes both icons, child (true) then parent (false), only when the caller asks
			// for it and a context exists.
			if (reloadUserIcon && context != null) {
				Resources res = context.getResources();
				FileHelper.updateUserIcon(true, res);
				FileHelper.updateUserIcon(false, res);
			}
		}
	}
	
	public void saveLastMode(boolean isChild) {
		SharedPreferences sharedPre = context.getSharedPreferences("_openread", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreEdit = sharedPre.edit();
		// Current millisecond times stay below 2^56, so the flag in the top byte (0x02 for child,
		// 0x01 for parent) does not overlap the time.
		long mode = System.currentTimeMillis() | (isChild ? 0x0200000000000000L : 0x0100000000000000L);
		sharedPreEdit.putLong(SPKEY_LAST_MODE, mode);
		sharedPreEdit.commit();
	}
	
	public boolean getLastChildMode() {
		SharedPreferences sharedPre = context.getSharedPreferences("_openread", Context.MODE_PRIVATE);
		long mode = sharedPre.getLong(SPKEY_LAST_MODE, 0L);
		// Only a top byte of exactly 0x02 means child mode; the default value 0 gives false.
		return (mode & 0xff00000000000000L) == 0x0200000000000000L ? true : false;
	}
	
	public long getAppCommentTime() {
		SharedPreferences sharedPre = context.getSharedPreferences("_openread", Context.MODE_PRIVATE);
		return sharedPre.getLong(SPKEY_APP_COMMENT_TIME, 0L);
	}
	
	public void saveAppCommentTime(long doneTime) {
		SharedPreferences sharedPre = context.getSharedPreferences("_openread", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreEdit = sharedPre.edit();
		long originalValue = sharedPre.getLong(SPKEY_APP_COMMENT_TIME, 0L);
		// If doneTime is greater than 1, the mask below is 0 and the stored value becomes doneTime
		// alone. Otherwise the mask is the top byte only (0xFF00000000000000), which keeps that
		// byte and ORs in doneTime.
		long commentedTimes = doneTime > 1L ? 1L << 56 : 0L;
		originalValue &= commentedTimes - (1L << 56);
		
		originalValue |= doneTime;
		sharedPreEdit.putLong(SPKEY_APP_COMMENT_TIME, originalValue);
		sharedPreEdit.commit();
	}
	
	public long getAppShareTime() {
		SharedPreferences sharedPre = context.getSharedPreferences("_openread", Context.MODE_PRIVATE);
		return sharedPre.getLong(SPKEY_APP_SHARE_TIME, 0L);
	}
	
	public boolean canShareAppToday() {
		SharedPreferences sharedPre = context.getSharedPreferences("_openread", Context.MODE_PRIVATE);
		long originalValue = sharedPre.getLong(SPKEY_APP_SHARE_TIME, 0L);
		// The top byte holds today's share count and the low 56 bits hold the time of the last
		// share. Example: after 3 shares today this returns true, and after 10 it returns false
		// until the next day starts.
		long sharedTimes = (originalValue & 0xff00000000000000L) >> 56;
		long lastPushTime = originalValue & 0x00ffffffffffffffL;
		return lastPushTime < todayZero() || sharedTimes < 10;
	}
	
	public void saveAppShareTime() {
		long doneTime = System.currentTimeMillis();
		SharedPreferences sharedPre = context.getSharedPreferences("_openread", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreEdit = sharedPre.edit();
		long originalValue = sharedPre.getLong(SPKEY_APP_SHARE_TIME, 0L);
		long sharedTimes = (originalValue & 0xff00000000000000L) >> 56;
		long lastPushTime = originalValue & 0x00ffffffffffffffL;
		// The first share after the day starts resets the count to 1; later shares on the same day
		// add one.
		if (lastPushTime < todayZero())
			sharedTimes = 1;
		else
			++sharedTimes;
		// The count is packed back into the top byte above the current time, matching the layout
		// read by canShareAppToday.
		originalValue = (sharedTimes << 56) | doneTime;
		sharedPreEdit.putLong(SPKEY_APP_SHARE_TIME, originalValue);
		sharedPreEdit.commit();
	}
	
	/**
	 * Truncates the local time (UTC plus the raw zone offset) to the day start, then converts
	 * back to UTC. For UTC+8 (offset 28,800,000 ms), this is 16:00 UTC.
	 * DST is not included, since getRawOffset is used.
	 */
	public static long todayZero() {
		long curTime = System.currentTimeMillis();
		return curTime - (curTime + TIME_ZONE_OFFSET) % (86400 * 1000L);
	}
	
	public DatabaseHelper getDatabaseHelper() {
		return databaseHelper;
	}
	
	@Override
	public BookReader getReader() {
		return reader;
	}
	
	@Override
	public void requestDownload(String id, String name, String url, int type) {
		downloadClient.requestDownload(id, name, url, type);
	}
	
	/**
	 * Saves the identity, unbinds downloads, recycles the head bitmaps and clears the cached
	 * lists. Static display values and accountInfo itself are not reset.
	 */
	public void shutdown() {
		identify.save();
		downloadClient.unbind();
		downloadClient = null;
		if (accountInfo != null) {
			Bitmap bitmap = accountInfo.getParentHeadBitmapCanNull();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				accountInfo.setParentHeadBitmap(null);
			}
			bitmap = accountInfo.getChildHeadBitmapCanNull();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				accountInfo.setChildHeadBitmap(null);
			}
		}
		displayHelper = null;
		AudioPlayManager.getInstance().close();
		PurchasedDorveTra.clear();
		CollectedRes.clear();
		RecommendedRes.clear();
		JoinedGroup.clear();
		JoinedGroup.needRefresh = false;
		FilterHelper.clear();
		ImageHelper.clearImageCache();
		// client is closed here; getInstance only creates a new one by running the constructor
		// again.
		if (client != null)
			client.close();
		// Clearing instance makes the next getInstance run the full constructor again, including
		// starting the service.
		instance = null;
	}
	
	public DownloadClient getDownloadClient() {
		return downloadClient;
	}

	private static void deleteExpiredFileCache() {
		long currTime = System.currentTimeMillis();
		File userCacheDir = new File(Constant.CACHE_PATH);
		// Only direct entries of CACHE_PATH are checked. File.delete returns false for a non-empty
		// directory, and that result is ignored.
		if (userCacheDir.exists() && userCacheDir.isDirectory()) {
			File[] arryCaches = userCacheDir.listFiles();
			if (arryCaches != null) {
				for (File caches : arryCaches) {
					// 缓存保留10天
					if (currTime - caches.lastModified() > 864000000L) {
						caches.delete();
					}
				}
			}
		}
	}

	/**
	 * The instance reached through getInstance runs this; reInitDisplay calls it when a static
	 * getter or getDisplayHelper finds the values missing.
	 */
	public void initDisplay(Window window, int orientation) {
		DisplayMetrics dm = new DisplayMetrics();
		@SuppressWarnings("deprecation")
		Display display = window.getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		Rect rect = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		// The visible frame excludes the soft key bar, so its height is the full height minus the
		// visible bottom edge; without such a bar this is 0.
		int softkeybar_h = dm.heightPixels - rect.bottom;
		displayHelper = new DisplayHelper(dm.widthPixels, dm.heightPixels, softkeybar_h, dm.densityDpi, dm.density, orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 1);
		// In landscape the metrics are swapped, so screenWidth and screenHeight always describe
		// the portrait layout.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Manager.screenWidth = dm.heightPixels;
			Manager.screenHeight = dm.widthPixels;
		} else {
			Manager.screenWidth = dm.widthPixels;
			Manager.screenHeight = dm.heightPixels;
		}
		screenHeight -= softkeybar_h;
		
		// Example for 1080x1920 with no key bar: uiTempScaleX is 1080/750 = 1.44 and uiTempScaleY
		// is 1920/1334 ≈ 1.439, so uiTempScale is the smaller, ≈ 1.439.
		uiTempScaleX = screenWidth / (float)UI_NEW_BASE_W;
	    uiTempScaleY = screenHeight / (float)UI_NEW_BASE_H;
	    uiTempScale = uiTempScaleX;
	    if (uiTempScaleY < uiTempScale)
	        uiTempScale = uiTempScaleY;
		
	    // Same screen: uiScaleX is 1080/768 = 1.40625 and uiScaleY is 1920/1366 ≈ 1.4056, so
	    // uiScale ≈ 1.4056, the factor that keeps the design inside both dimensions.
	    uiScaleX = screenWidth / (float)UI_BASE_W;
	    uiScaleY = screenHeight / (float)UI_BASE_H;
	    uiScale = uiScaleX;
	    if (uiScaleY < uiScale)
	        uiScale = uiScaleY;
	    // The V1 title bar's 96-px design height scales as the screens scale the parts they place on it.
	    TitleBarView.height = TitleBarView.barHeight = Math.round(TitleBarView.BAR_HEIGHT * uiScaleX);
		screenDpi = dm.densityDpi;
		
		uiBitmapOptions = new BitmapFactory.Options();
		// Setting inDensity to screenDpi/uiScaleX makes the decoder scale by uiScaleX. At 480 dpi
		// and 1080 px wide, inDensity is round(341.33) = 341, for a factor of about 1.41.
		uiBitmapOptions.inDensity = Math.round(screenDpi / uiScaleX);
		uiBitmapOptions.inTargetDensity = screenDpi;
		uiBitmapOptions.inPurgeable = true;
		uiBitmapOptions.inInputShareable = true;
		uiBitmapOptions.inScaled = true;
		
		thumbBitmapOptions = new BitmapFactory.Options();
		// 缩略图以480宽为基准
		thumbBitmapOptions.inDensity = Math.round(screenDpi / ((float)screenWidth / 480));
		thumbBitmapOptions.inTargetDensity = screenDpi;
		thumbBitmapOptions.inPurgeable = true;
		thumbBitmapOptions.inInputShareable = true;
		thumbBitmapOptions.inScaled = true;
		
		// Head bitmaps are loaded last because their decoding may depend on the options just
		// built.
		accountInfo.loadHeadBitmap(true, context.getResources());
		accountInfo.loadHeadBitmap(false, context.getResources());
	}
	
	public int getGiftId() {
		return giftId;
	}
	
	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}
	
	/**
	 * Returns false when there is no context; otherwise it returns FileHelper's result for the
	 * given role.
	 */
	public static boolean updateUserIcon(boolean isChild) {
		return context == null ? false : FileHelper.updateUserIcon(isChild, context.getResources());
	}
	
	public static boolean sendBroadcast(Intent intent) {
		if (context == null)
			return false;
		else {
			context.sendBroadcast(intent);
			return true;
		}
	}
	
	/**
	 * While initDisplay has not run, uiBitmapOptions is null and BitmapFactory decodes with
	 * default, unscaled options. An OutOfMemoryError is logged and yields null.
	 */
	public static Bitmap decodeBitmap(Resources res, int id) {
		Bitmap bitmap = null;
		InputStream is = res.openRawResource(id);
		if (is != null) {
			try {
				bitmap = BitmapFactory.decodeStream(is, null, uiBitmapOptions);
				is.close();
			} catch (IOException e) {
			} catch (OutOfMemoryError err) {
				err.printStackTrace();
			}
		}
		return bitmap;
	}
	
	/**
	 * Returns null when the file is missing, cannot be read, or fails to decode; it uses the same
	 * UI scaling options as the resource overload.
	 */
	public static Bitmap decodeBitmap(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			try {
				FileInputStream is = new FileInputStream(file);
				Bitmap bitmap = BitmapFactory.decodeStream(is, null, uiBitmapOptions);
				is.close();
				return bitmap;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}
		return null;
	}
	
	/**
	 * Does nothing unless the input method is active and a view in the activity has focus.
	 */
	public static void hideImm(Activity act) {
		InputMethodManager imm = (InputMethodManager)act.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			View view = act.getCurrentFocus();
			if (view != null)
				imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Each call returns a new client carrying the identity header values current at that moment,
	 * unlike the single client built in the constructor.
	 */
	public static HttpClient getClientNew(){
		HttpClient client = new HttpClient();
		Identify _identify = Manager.getIdentify();
		client.setDefaultHeaders(
				new NameValuePair("uid", String.valueOf(_identify.getUid())),
				new NameValuePair("pid", String.valueOf(_identify.getVersion().getPid())),
				new NameValuePair("ver", _identify.getVersion().getVer()),
				new NameValuePair("mid", String.valueOf(_identify.getMid())),
				new NameValuePair("did", _identify.getDid()),
				new NameValuePair("sid", _identify.getSid()),
				new NameValuePair("key", _identify.getKey()),
				new NameValuePair("ime", _identify.getImei()),
				new NameValuePair("mgs", _identify.getMgs()),
				new NameValuePair("x-sourceid", "204006"),
				new NameValuePair("x-apptype", "3"),
				new NameValuePair("vername", identify.getVersion().getVersionLab()),
				new NameValuePair("imsi", imsi));
		return client;
	}
	
	/**
	 * Lazily loads the identity, fetching the application context itself, so it works even before
	 * a Manager has been constructed.
	 */
	public static Identify getIdentify() {
		if (identify == null) {
			if (context == null)
				context = XbApplication.getMainContext();
			identify = new Identify(context);
			identify.load();
		}
		return identify;
	}
	
	/**
	 * These getters re-measure through reInitDisplay while their value is still zero. With a null
	 * activity nothing is measured and the result stays 0.
	 */
	public static float getUiScale(Activity act) {
		if (uiScale == 0)
			reInitDisplay(act);
		return uiScale;
	}
	
	public static float getUiTempScale(Activity act) {
		if (uiTempScale == 0)
			reInitDisplay(act);
		return uiTempScale;
	}
	
	public static int getScreenWidth(Activity act) {
		if (screenWidth == 0)
			reInitDisplay(act);
		return screenWidth;
	}
	
	public static int getScreenHeight(Activity act) {
		if (screenHeight == 0)
			reInitDisplay(act);
		return screenHeight;
	}
	
	public static int getScreenDpi(Activity act) {
		if (screenDpi == 0)
			reInitDisplay(act);
		return screenDpi;
	}
	
	public static float getUiScaleX(Activity act) {
		if (uiScaleX == 0)
			reInitDisplay(act);
		return uiScaleX;
	}
	
	public static float getUiScaleY(Activity act) {
		if (uiScaleY == 0)
			reInitDisplay(act);
		return uiScaleY;
	}
	
	/**
	 * Calling getInstance here may construct the manager if it does not exist yet.
	 */
	private static void reInitDisplay(Activity act) {
		if (act != null)
			getInstance().initDisplay(act.getWindow(), act.getResources().getConfiguration().orientation);
	}

	@Override
	public DisplayHelper getDisplayHelper(Activity act) {
		// Rebuilds the helper when none exists or when isRight reports false.
		if (displayHelper == null || !displayHelper.isRight())
			reInitDisplay(act);
		return displayHelper;
	}
	
	@Override
	public DisplayHelper getDisplayHelper(Activity act, int orientation, int book_s) {
		// An orientation of 0 falls back to book_s before the helper is reoriented.
		if (orientation == 0)
			orientation = book_s;
		if (displayHelper == null || !displayHelper.isRight())
			reInitDisplay(act);
		displayHelper.resetOrientation(orientation);
		return displayHelper;
	}

	public void setSignInGoldsInfo(int signInGolds,String signin_gold_prompt) {
		this.signInGolds=signInGolds;
		this.signin_gold_prompt=signin_gold_prompt;
	}
	
	public int getSignInGolds() {
	    return signInGolds;
	}
	
	public String getSignin_gold_prompt(){
		return signin_gold_prompt;
	}
	
	/**
	 * 检查本地用户数据及会员信息是否都有效
	 */
	public static boolean checkUserData(){
		// The && chain stops at the first check that fails, so later checks are skipped once one
		// returns false.
		if (PurchasedDorveTra.checkData() && 
			 CollectedRes.checkData() && 
			 RecommendedRes.checkData() && 
			 JoinedGroup.checkData() && 
			 Manager.getIdentify().chackMemberInfo()) {
			
			return true;
		}else{
			return false;
		}
		
	}
}
