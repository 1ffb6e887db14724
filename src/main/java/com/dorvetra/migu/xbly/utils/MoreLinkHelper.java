/*
 * Routes in-app links to Android screens, either from a URL string (dealUrlRoute) or from a
 * linkType/linkValue pair (dealLink). A URL is parsed once into its scheme, a host+path key and a
 * map of query parameters. Then http/https open WebActivity, keys starting with "area" go to
 * dealArea, and xbmg links are looked up in methodMap and invoked by reflection. Resource and
 * series links without a ready-made URL are fetched through RxHttpUtils, and callbacks built with
 * this helper handle the result on the main thread. The singleton holds shared state: methodMap,
 * the lastClickTime debounce and the loading dialog used by showDialog/hideDialog. Most openings
 * also add a UserActionManager log entry that carries positionStr.
 */
package com.dorvetra.migu.xbly.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.collect.activity.CollectActivity;
import com.dorvetra.migu.xbly.module.dynamic.activity.DynamicpageActivity;
import com.dorvetra.migu.xbly.module.dynamic.activity.TjDetailActivity;
import com.dorvetra.migu.xbly.module.dynamic.bean.TJBean;
import com.dorvetra.migu.xbly.module.history.HistoryActivity;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.newest.NewestActivity;
import com.dorvetra.migu.xbly.module.order.MyorderActivity;
import com.dorvetra.migu.xbly.module.pay.activity.SunVipActivity;
import com.dorvetra.migu.xbly.module.resource.activity.ResourceDetailActivity;
import com.dorvetra.migu.xbly.module.resource.api.ResourceApi;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;
import com.dorvetra.migu.xbly.module.setttings.SettingsActivity;
import com.dorvetra.migu.xbly.module.ting.activity.MiguTingPlayAct;
import com.dorvetra.migu.xbly.module.ting.play.MusicService;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.user.activity.ProfileActivity;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.dorvetra.migu.xbly.module.videoplayer.VideoPlayActivity;
import com.dorvetra.migu.xbly.module.web.activity.FullScreenWebActivity;
import com.dorvetra.migu.xbly.module.web.activity.ReadingPlanActivity;
import com.dorvetra.migu.xbly.module.web.activity.WebActivity;
import com.dorvetra.migu.xbly.module.xingbookplayer.activity.DorvetraPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 根据链接类型或 xbmg 协议路由到对应页面
 */

public class MoreLinkHelper {
    /**
     * Maps a host+path key such as "pkg/detail" to the name of a handler method in this class.
     * Every named method must take exactly (Context, SerializableMap, String), or dealUrlRoute
     * shows a "method not found" toast. The map is raw, so values are cast to String when read.
     */
    private static HashMap methodMap;

    /**
     * Created lazily by getInstance. Reflective handler calls in dealUrlRoute are invoked on this
     * object.
     */
    private static MoreLinkHelper instance = null;

    private MoreLinkHelper() {

        methodMap = new HashMap();
        methodMap.put(HOST_DYNAMICPAGE, "dealDynamicpage");
        methodMap.put(HOST_AUDIOPLAY, "dealAudioPlay");
        methodMap.put(RESOURCE_LIST, "dealResourceList");
        methodMap.put(PARENTCLASS_SERIES, "dealParentClassSeriesDetail");
        methodMap.put(DORVETRA_DETAIL, "dealDorveTraDetail");
        methodMap.put(DORVETRA_SERIES, "dealDorveTraSeriesDetail");
        methodMap.put(MUSIC_SERIES, "dealAudioSeriesDetail");
        methodMap.put(BABYCLASS_SINGLE, "dealBabyclassDetail");
        methodMap.put(BABYCLASS_SERIES, "dealBabyclassSeries");
        methodMap.put(PKG_LIST, "dealPkgList");
        methodMap.put(PKG_DETAIL, "dealPkgDetail");
        methodMap.put(OPEN_VIP_PAY, "openVipPay");
        methodMap.put(HOST_DINO, "dealDino");
        methodMap.put(HOST_NEWEST, "dealNewest");
        methodMap.put(HOST_READINGPLAN, "dealReadingPlan");
        methodMap.put(HOST_PROFILE, "openProfile");
        methodMap.put(HOST_FULLSCREENWEB, "openFullScreenWebActivity");
        methodMap.put(HOST_ACCOUNTMANAGE, "openAccountManage");
        methodMap.put(HOST_FEEDBACK, "openFeedBack");
        methodMap.put(HOST_EXCHANGE, "openExchange");
        methodMap.put(COLLECT, "openCollect");
        methodMap.put(HOST_LOGIN, "login");
        methodMap.put(HISTORY, "openHistory");
        methodMap.put(ORDER, "openMyOrder");
    }

    /**
     * Builds the instance on the first call only. Later calls return the same object, so
     * methodMap, lastClickTime and dialog are shared by every caller.
     */
    public static MoreLinkHelper getInstance() {
        if (instance == null) {
            instance = new MoreLinkHelper();
        }

        return instance;
    }

    /**
     * Host names form the first part of a route key; several are joined with a PATH_ constant
     * below to form the full key.
     */
    private static final String HOST_PKG = "pkg";
    private static final String HOST_DINO = "dino";
    private static final String HOST_AREA = "area";
    private static final String HOST_DYNAMICPAGE = "dynamicpage";
    private static final String HOST_EXCHANGE = "exchange";//积分兑换
    private static final String HOST_BABYCLASS = "babyclass";
    private static final String HOST_VIP_PAY = "vippay";
    private static final String HOST_PARENTCLASS = "parentclass";
    private static final String HOST_CONDITION = "condition";
    private static final String HOST_VIDEOPLAY = "videoplay";
    private static final String HOST_STORY = "story";
    private static final String HOST_VIDEO = "video";
    private static final String HOST_MUSIC = "music";
    private static final String HOST_DORVETRA = "dorvetra";
    private static final String HOST_GROUP = "group";
    private static final String HOST_NEWEST = "newest";
    private static final String HOST_TOPIC = "topic";
    private static final String HOST_READINGPLAN = "readingplan";
    private static final String HOST_FEEDBACK = "feedback";//反馈问题

    public static final String HOST_PROFILE = "profile";
    private static final String HOST_FULLSCREENWEB = "fullScreenWeb";//打开一个H5全屏的页面,参数为url
    public static final String HOST_LOGIN = "login";//返回登录页面
    private static final String HOST_ACCOUNTMANAGE = "accountmanage";

    private static final String GROUP_HOMEPAGE = "group/homepage";
    private static final String GROUP_DETAIL = "group/detail";

    /**
     * Each path starts with "/" because Uri.getPath keeps the leading slash, so HOST + PATH equals
     * getHost() + getPath() for the parsed link.
     */
    private static final String PATH_LIST = "/list";
    private static final String PATH_DETAIL = "/detail";
    private static final String PATH_PAGE = "/page";
    private static final String TOPIC_DETAIL = "topic/detail";
    private static final String PATH_SINGLE = "/single";// 单个资源
    private static final String PATH_SERIES = "/series";// 系列资源
    private static final String PATH_PALY = "/play";
    private static final String PATH_HOMEPAGE = "/homepage";

    /**
     * Composed route keys, e.g. BABYCLASS_SERIES is "babyclass/series" and PKG_DETAIL is
     * "pkg/detail"; the public ones are also readable by other classes.
     */
    public static final String BABYCLASS_SERIES = HOST_BABYCLASS + PATH_SERIES;
    public final static String BABYCLASS_SINGLE = HOST_BABYCLASS + PATH_SINGLE;
    private static final String OPEN_VIP_PAY = HOST_VIP_PAY + PATH_PAGE;
    public static final String PARENTCLASS_SERIES = HOST_PARENTCLASS + PATH_SERIES;
    public final static String PARENTCLASS_SINGLE = HOST_PARENTCLASS + PATH_SINGLE;
    public static final String RESOURCE_LIST = HOST_CONDITION + PATH_LIST;
    public static final String VIDEO_SERIES = HOST_VIDEO + PATH_SERIES;

    public final static String STORY_PALY = HOST_STORY + PATH_PALY;
    public final static String STORY_SERIES = HOST_STORY + PATH_SERIES;


    public static final String MUSIC_SERIES = HOST_MUSIC + PATH_SERIES;
    public final static String HOST_AUDIOPLAY = "audioplay";
    public final static String DORVETRA_DETAIL = HOST_DORVETRA + PATH_DETAIL;
    public static final String DORVETRA_SERIES = HOST_DORVETRA + PATH_SERIES;
    public static final String PKG_LIST = HOST_PKG + PATH_LIST;
    public static final String PKG_DETAIL = HOST_PKG + PATH_DETAIL;


    /**
     * Query parameter names read from the parsed SerializableMap by the handlers.
     */
    public static final String QUERY_URL = "url";
    public static final String QUERY_NAME = "name";
    public static final String QUERY_ORID = "orid";
    public static final String QUERY_SORID = "sorid";
    public static final String QUERY_SERIAL_ORID = "serialOrid";
    public static final String QUERY_SERIAL_TYPE = "serialResType";

    public static final String COLLECT = "collect";
    public static final String HISTORY = "history";
    public static final String ORDER = "order";


    /**
     * Intent extra keys; the receiving activities must read the same strings, so changing one here
     * changes what the target screen sees.
     */
    public static final String INTENT_RESTYPE = "com.bribeno.utils.INTENT_RESTYPE";
    public static final String INTENT_IS_SERIES = "com.bribeno.utils.INTENT_IS_SERIES";
    public static final String INTENT_SERIALIZABLE_MAP = "com.bribeno.utils.INTENT_SERIALIZABLE_MAP";
    public static final String INTENT_SERIALIZABLE_DETALDATA = "com.bribeno.utils.INTENT_SERIALIZABLE_DETALDATA";

    /**
     * Debounce window in milliseconds for dealUrlRoute.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last accepted route. It is shared by all calls on the singleton, so the debounce
     * applies across different links, not per link.
     */
    private long lastClickTime = 0;

    /**
     * The one loading dialog reference. Each showDialog overwrites it, so hideDialog can only
     * dismiss the most recent one.
     */
    QMUITipDialog dialog;

    /**
     * Same as the three-argument form with no click position, so the log entries get a null
     * positionStr.
     */
    public void dealUrlRoute(Context context, String url) {
        dealUrlRoute(context, url, null);
    }

    /**
     * Entry point for URL routing. The steps are: debounce, validate, parse the query parameters,
     * then branch on scheme or key. Handler failures never propagate; they become toasts through
     * error.
     */
    public void dealUrlRoute(Context context, String url, String positionStr) {

        // Example: an accepted call at 5000 ms sets lastClickTime; a call at 5800 ms is dropped
        // (800 ≤ 1000) and leaves lastClickTime at 5000; a call at 6001 ms passes (1001 > 1000).
        long curClickTime = Calendar.getInstance().getTimeInMillis();
        if ((curClickTime - lastClickTime) <= MIN_CLICK_DELAY_TIME) {

            return;
        }
        // The timestamp is updated before the null and empty checks, so even a rejected empty URL
        // starts a new debounce window.
        lastClickTime = curClickTime;

        if (context == null || url == null || url.equals("")) {

            return;
        }

        LogUtils.error("cjp", "link  url = " + url);

        // sPch is both the methodMap key and the prefix checked for "area"; it drops the scheme
        // and the query.
        String scheme = Uri.parse(url).getScheme();
        String sPch = Uri.parse(url).getHost() + Uri.parse(url).getPath();

        if (sPch == null || "".equals(sPch)) {
            return;
        }


        // Copies every query parameter into a SerializableMap so handlers can pass it whole into
        // an Intent. Uri.getQueryParameter returns the decoded first value, so a repeated
        // parameter keeps only its first occurrence.
        Set<String> querName = Uri.parse(url).getQueryParameterNames();
        Iterator<String> iterator = querName.iterator();
        SerializableMap<String> parseMap = new SerializableMap<String>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = Uri.parse(url).getQueryParameter(key);
            parseMap.getMap().put(key, value);
        }

        // Branch order matters: http/https is tested before the "area" prefix, so a web link whose
        // host starts with "area" opens as a plain page. The area test ignores the scheme, so any
        // non-web scheme with an "area…" key goes to dealArea rather than the xbmg table.
        if (scheme == null || scheme.equals("")) {
            error(context, "scheme 为空");
        } else if (scheme.equals("http") || scheme.equals("https")) {
            // The extra name is a literal string that WebActivity must read under the same name.
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("WebActivity.INTENT_URL", url);
            startActivityByIntent(context, intent, positionStr);

            UserActionManager.getInstance().addLog(new AliLogBean()
                    .setCurrent(UserActionManager.getPageNameFromContext(context))
                    .setType("OpenWebPage")
                    .setCurrentId(url)
                    .setOthers(positionStr));
        } else if (sPch.startsWith(HOST_AREA)) {

            // Passes the still-encoded query so dealArea can append it to the H5 address without
            // re-encoding.
            dealArea(context, sPch, Uri.parse(url).getEncodedQuery(), positionStr);
        } else if (scheme.equals("xbmg")) {

            // Unregistered keys stop here with a toast, so a new xbmg route does nothing until it
            // is added in the constructor.
            String methodName = (String) methodMap.get(sPch);
            if (methodName == null) {
                error(context, sPch + " 该方法还为注册");
                return;
            }
            Method m = null;

            try {
                // getDeclaredMethod finds private methods declared in this class when the
                // parameter types match exactly (Context, SerializableMap, String). The call is
                // made from the declaring class, so private handlers are reachable. Any exception
                // thrown inside a handler comes back wrapped in InvocationTargetException.
                m = getClass().getDeclaredMethod(methodName, Context.class, SerializableMap.class, String.class);
                m.invoke(instance, context, parseMap, positionStr);


                // This is a plain substring test on the whole URL, so "sorid" or "serialOrid" also
                // suppress the generic log. Links with an orid are left to the handlers, which log
                // their own events. The log is written after the handler returns, even if the
                // handler only showed an error toast.
                if (!url.contains("orid")) {
                    // These two handlers open H5 pages, so they are logged as OpenWebPage with the
                    // handler name as the current page.
                    if ("openFullScreenWebActivity".equals(methodName) || "dealReadingPlan".equals(methodName)) {
                        UserActionManager.getInstance().addLog(new AliLogBean()
                                .setCurrent(methodName)
                                .setType("OpenWebPage")
                                .setCurrentId(url)
                                .setOthers(positionStr));
                    } else {

                        UserActionManager.getInstance().addLog(new AliLogBean()
                                .setCurrent(methodName).setType("OpenPage")
                                .setCurrentId(url)
                                .setOthers(positionStr));
                    }
                }

            } catch (IllegalAccessException e) {
                // Only a handler's failure reaches the user, and only as a toast; dealUrlRoute
                // itself returns normally.
                error(context, methodName + " 访问权限受限");
            } catch (NoSuchMethodException e) {
                error(context, "没有找到该方法 : " + methodName
                        + "(Context context, SerializableMap<String> parseMap,String positionStr)");
            } catch (InvocationTargetException e) {
                // Shows the handler's own exception message. error ignores a null message, so such
                // a failure shows nothing.
                error(context, e.getTargetException().getMessage());
            }
        } else {
            // Any other scheme, such as a custom one that is not xbmg, is reported and not routed.
            error(context, "error SCHEME: " + scheme);
        }
    }


    /**
     * Shared launcher for all routes. A non-Activity context, such as the application context,
     * needs FLAG_ACTIVITY_NEW_TASK for Android to start an activity from it. positionStr is only
     * written to the log here. A null intent gives a toast instead of a crash.
     */
    final void startActivityByIntent(Context context, Intent intent, String positionStr) {

        LogUtils.info("cjp", "position str = " + positionStr);

        if (CommonUtils.isValid(positionStr)) {
        }


        if (intent != null) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            error(context, "该方法无法处理");
        }
    }

    /**
     * Login-gated route. When the user is not logged in it opens the login screen instead, and
     * nothing here reopens the order page after login.
     */
    private void openMyOrder(Context context, SerializableMap<String> parseMap, String positionStr) {

        if (UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, MyorderActivity.class);
            startActivityByIntent(context, intent, positionStr);
        } else {
            login(context, parseMap, positionStr);
        }
    }

    /**
     * Opens the user/login activity; the parsed parameters and position are ignored.
     */
    private void login(Context context, SerializableMap<String> parseMap, String positionStr) {
        UserManager.openUserActivity(context);
    }

    /**
     * Opens the history screen with no login check and no parameters.
     */
    private void openHistory(Context context, SerializableMap<String> parseMap, String positionStr) {
        Intent intent = new Intent(context, HistoryActivity.class);
        startActivityByIntent(context, intent, positionStr);
    }

    /**
     * Opens the collection screen with no login check and no parameters.
     */
    private void openCollect(Context context, SerializableMap<String> parseMap, String positionStr) {
        Intent intent = new Intent(context, CollectActivity.class);
        startActivityByIntent(context, intent, positionStr);
    }

    /**
     * Login-gated H5 page. The path is appended straight to AppConfig.h5Host with no separator
     * added, and sharing is turned off through INTENT_NEED_SHARE.
     */
    private void openExchange(Context context, SerializableMap<String> parseMap, String positionStr) {
        if (UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("WebActivity.INTENT_URL", AppConfig.h5Host + "app/vip-exchange/index.html");
            intent.putExtra("INTENT_NEED_SHARE", false);
            startActivityByIntent(context, intent, positionStr);
        } else {
            login(context, parseMap, positionStr);
        }
    }

    /**
     * The feedback route takes no parameters; it only runs the permission check below.
     */
    private void openFeedBack(Context context, SerializableMap<String> parseMap, String positionStr) {
        feedbackPermission(context);
    }

    /**
     * Opens the feedback screen only when camera, audio recording and external storage are all
     * granted. If any is missing it shows a toast and does not request the permissions, so the
     * user must grant them elsewhere and try again.
     */
    public void feedbackPermission(Context context) {
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.CAMERA,//使用拍照功能时所需的权限
                Manifest.permission.RECORD_AUDIO,//阿里反馈需要用到
                Manifest.permission.WRITE_EXTERNAL_STORAGE//存储
        };

        List<String> mPermissionList = new ArrayList<>();
        mPermissionList.clear();
        // Collects the denied permissions; the list only matters for whether it is empty.
        for (int i = 0; i < PERMISSIONS_STORAGE.length; ++i) {
            if (ContextCompat.checkSelfPermission(context, PERMISSIONS_STORAGE[i])
                    != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(PERMISSIONS_STORAGE[i]);
            }
        }

        if (mPermissionList.isEmpty()) {//说明已经获取到所有权限
            FeedbackAPI.openFeedbackActivity();
        } else {
            ToastUtils.showToast(context, "打开相册、相机和录音权限后重试");
        }
    }

    /**
     * Login-gated route to the settings screen.
     */
    private void openAccountManage(Context context, SerializableMap<String> parseMap, String positionStr) {
        if (UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, SettingsActivity.class);
            startActivityByIntent(context, intent, positionStr);
        } else {
            login(context, parseMap, positionStr);
        }
    }

    /**
     * Opens a full-screen H5 page. The target address comes from the "url" query parameter, so a
     * target with its own query must be percent-encoded inside the outer link, or its & parts
     * become separate outer parameters.
     */
    private void openFullScreenWebActivity(Context context, SerializableMap<String> parseMap, String positionStr) {
        String url = parseMap.getMap().get(QUERY_URL);
        if (url == null || url.isEmpty()) {
            ToastUtils.showToast(context, "url 未设置或者 url 为空");
            return;
        }

        boolean landscape = false;

        try {
            landscape = CommonUtils.parseBoolean(parseMap.getMap().get("landscape"), false);
            parseMap.getMap().remove("landscape");
            parseMap.getMap().remove("url");

        } catch (Exception e) {
            landscape = false;
        }

        Intent intent = new Intent(context, FullScreenWebActivity.class);
        intent.putExtra("WebActivity.INTENT_URL", url);
        intent.putExtra(INTENT_SERIALIZABLE_MAP, parseMap);
        intent.putExtra("INTENT_LANDSCAPE", landscape);
        startActivityByIntent(context, intent, positionStr);
    }

    /**
     * Parameters are ignored; the reading-plan screen opens as is.
     */
    private void dealReadingPlan(Context context, SerializableMap<String> parseMap, String positionStr) {
        Intent intent = new Intent(context, ReadingPlanActivity.class);
        startActivityByIntent(context, intent, positionStr);
    }

    /**
     * Parameters are ignored; the newest-content screen opens as is.
     */
    private void dealNewest(Context context, SerializableMap<String> parseMap, String positionStr) {
        Intent intent = new Intent(context, NewestActivity.class);
        startActivityByIntent(context, intent, positionStr);
    }

    /**
     * Login-gated route to the profile screen.
     */
    private void openProfile(Context context, SerializableMap<String> parseMap, String positionStr) {
        if (UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, ProfileActivity.class);
            startActivityByIntent(context, intent, positionStr);
        } else {
            login(context, parseMap, positionStr);
        }
    }

    private void dealArea(Context context, String pathStr, String encodedQuery, String positionStr) {
        String query = encodedQuery;

        if (!(query != null && !query.isEmpty())) {
            ToastUtils.showToast(context, "缺少专区名称");
            return;
        }

        String urlStr = AppConfig.h5Host + pathStr + "?" + query;

        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("WebActivity.INTENT_URL", urlStr);
        startActivityByIntent(context, intent, positionStr);

        UserActionManager.getInstance().addLog(new AliLogBean()
                .setCurrent(UserActionManager.getPageNameFromContext(context))
                .setType("OpenWebPage")
                .setCurrentId(urlStr)
                .setOthers(positionStr));
    }

    /**
     * pageType is required and becomes the dynamic page type; name is optional and is passed as
     * the title even when absent.
     */
    private void dealDynamicpage(Context context, SerializableMap<String> parseMap, String positionStr) {
        String id = parseMap.getMap().get("pageType");
        if (!CommonUtils.isValid(id)) {
            error(context, "请填写pageType");
        } else {
            String name = parseMap.getMap().get("name");
            Intent intent = new Intent(context, DynamicpageActivity.class);
            intent.putExtra("DynamicpageActivity.INTENT_TYPE", id);
            intent.putExtra("DynamicpageActivity.INTENT_TITLE", name);
            startActivityByIntent(context, intent, positionStr);
        }
    }

    /**
     * If sorid is present, the audio plays inside that series; otherwise orid plays as a single
     * item. orid is not validated here. A PlayAudio entry is logged either way.
     */
    private void dealAudioPlay(Context context, SerializableMap<String> parseMap, String positionStr) {
        String orid = parseMap.getMap().get("orid");
        String sorid = parseMap.getMap().get("sorid");
        if (CommonUtils.isValid(sorid)) {
            MiguTingPlayAct.playSeries(orid, "AUDIO", context, sorid);
        } else {
            MiguTingPlayAct.playDetail(orid, "AUDIO", context);
        }

        UserActionManager.getInstance().addLog(new AliLogBean()
                .setCurrent(UserActionManager.getPageNameFromContext(context))
                .setType("PlayAudio")
                .setCurrentId(orid)
                .setOthers(positionStr));
    }

    /**
     * Same series/single choice as dealAudioPlay, but no log entry is added.
     */
    private void dealStoryPlay(Context context, SerializableMap<String> parseMap, String positionStr) {
        String orid = parseMap.getMap().get("orid");
        String sorid = parseMap.getMap().get("sorid");
        if (CommonUtils.isValid(sorid)) {
            MiguTingPlayAct.playSeries(orid, "AUDIO", context, sorid);
        } else {
            MiguTingPlayAct.playDetail(orid, "AUDIO", context);
        }
    }

    /**
     * Single parent-class resource. The whole parameter map is forwarded so the detail screen can
     * read extra query values; INTENT_IS_SERIES false marks it as a single item.
     */
    private void dealParentClassDetail(Context context, SerializableMap<String> parseMap, String positionStr) {
        String orid = parseMap.getMap().get(QUERY_ORID);
        Intent intent = new Intent(context, ResourceDetailActivity.class);
        intent.putExtra(INTENT_SERIALIZABLE_MAP, parseMap);
        intent.putExtra("orid", orid);
        intent.putExtra(INTENT_RESTYPE, "P_CLASS");
        intent.putExtra(INTENT_IS_SERIES, false);

        startActivityByIntent(context, intent, positionStr);

        UserActionManager.getInstance().addLog(new AliLogBean()
                .setCurrent(UserActionManager.getPageNameFromContext(context))
                .setType("OpenParentClass")
                .setCurrentId(orid)
                .setOthers(positionStr));
    }

    /**
     * Same as the single parent-class route except INTENT_IS_SERIES is true, so the detail screen
     * treats orid as a series.
     */
    private void dealParentClassSeriesDetail(Context context, SerializableMap<String> parseMap, String positionStr) {
        String orid = parseMap.getMap().get(QUERY_ORID);
        Intent intent = new Intent(context, ResourceDetailActivity.class);
        intent.putExtra(INTENT_SERIALIZABLE_MAP, parseMap);
        intent.putExtra("orid", orid);
        intent.putExtra(INTENT_RESTYPE, "P_CLASS");
        intent.putExtra(INTENT_IS_SERIES, true);
        startActivityByIntent(context, intent, positionStr);

        UserActionManager.getInstance().addLog(new AliLogBean()
                .setCurrent(UserActionManager.getPageNameFromContext(context))
                .setType("OpenParentClass")
                .setCurrentId(orid)
                .setOthers(positionStr));
    }

    /**
     * Package album: only orid, type PKG and the series flag are sent; unlike the class routes,
     * the parameter map is not forwarded.
     */
    private void dealPkgList(Context context, SerializableMap<String> parseMap, String positionStr) {
        String orid = parseMap.getMap().get(QUERY_ORID);
        Intent intent = new Intent(context, ResourceDetailActivity.class);
        intent.putExtra("orid", orid);
        intent.putExtra(INTENT_RESTYPE, "PKG");
        intent.putExtra(INTENT_IS_SERIES, true);
        startActivityByIntent(context, intent, positionStr);

        UserActionManager.getInstance().addLog(new AliLogBean()
                .setCurrent(UserActionManager.getPageNameFromContext(context))
                .setType("OpenCoursewareAlbum")
                .setCurrentId(orid)
                .setOthers(positionStr));
    }

    /**
     * Single package item. It is logged under the fixed page "Courseware" as OpenWebPage, not
     * under the calling page's name.
     */
    private void dealPkgDetail(Context context, SerializableMap<String> parseMap, String positionStr) {
        String orid = parseMap.getMap().get(QUERY_ORID);
        Intent intent = new Intent(context, ResourceDetailActivity.class);
        intent.putExtra("orid", orid);
        intent.putExtra(INTENT_RESTYPE, "PKG");
        intent.putExtra(INTENT_IS_SERIES, false);
        startActivityByIntent(context, intent, positionStr);

        UserActionManager.getInstance().addLog(new AliLogBean()
                .setCurrent("Courseware")
                .setType("OpenWebPage")
                .setCurrentId(orid)
                .setOthers(positionStr));
    }

    /**
     * The key is registered, so such links reach this handler, but they always end in a toast.
     */
    private void dealResourceList(Context context, SerializableMap<String> parseMap, String positionStr) {
        error(context, "不支持的协议");
    }

    /**
     * Single baby-class item goes straight to the video player with type VIDEO and the full
     * parameter map; no series flag is set.
     */
    private void dealBabyclassDetail(Context context, SerializableMap<String> parseMap, String positionStr) {
        String orid = parseMap.getMap().get(QUERY_ORID);
        String serialOrid = parseMap.getMap().get(QUERY_SERIAL_ORID);

        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(INTENT_SERIALIZABLE_MAP, parseMap);
        intent.putExtra("orid", orid);
        intent.putExtra(INTENT_RESTYPE, "VIDEO");
        startActivityByIntent(context, intent, positionStr);


        UserActionManager.getInstance().addLog(new AliLogBean()
                .setCurrent(UserActionManager.getPageNameFromContext(context))
                .setType("PlayVideo")
                .setCurrentId(orid)
                .setOthers(positionStr));
    }


    /**
     * Baby-class series opens the resource detail screen as a VIDEO series; this route adds no log
     * entry of its own.
     */
    private void dealBabyclassSeries(Context context, SerializableMap<String> parseMap, String positionStr) {

        String orid = parseMap.getMap().get(QUERY_ORID);
        Intent intent = new Intent(context, ResourceDetailActivity.class);
        intent.putExtra(INTENT_SERIALIZABLE_MAP, parseMap);
        intent.putExtra("orid", orid);
        intent.putExtra(INTENT_RESTYPE, "VIDEO");
        intent.putExtra(INTENT_IS_SERIES, true);

        startActivityByIntent(context, intent, positionStr);
    }

    /**
     * Chooses how the item is fetched. resType "1" fetches by orid through getDataByOrid; any
     * other value, or none, uses getData. An exception in the check, such as a null value, is
     * swallowed and falls through to getData, so one of the two fetches always runs.
     */
    private void dealDorveTraDetail(Context context, SerializableMap<String> parseMap, String positionStr) {


        long timeMillis = System.currentTimeMillis();

        try {
            if (parseMap.getMap().containsKey("resType") && parseMap.getMap().get("resType").equals("1")) {
                getDataByOrid(context, parseMap, timeMillis, positionStr);
                return;
            }
        } catch (Exception e) {

        }

        getData(context, parseMap, timeMillis, positionStr);

    }

    /**
     * Series of type BOOK opens the resource detail screen with the full parameter map.
     */
    private void dealDorveTraSeriesDetail(Context context, SerializableMap<String> parseMap, String positionStr) {

        String orid = parseMap.getMap().get(QUERY_ORID);
        Intent intent = new Intent(context, ResourceDetailActivity.class);
        intent.putExtra(INTENT_SERIALIZABLE_MAP, parseMap);
        intent.putExtra("orid", orid);
        intent.putExtra(INTENT_RESTYPE, "BOOK");
        intent.putExtra(INTENT_IS_SERIES, true);
        startActivityByIntent(context, intent, positionStr);
    }

    /**
     * The route ends in a toast only.
     */
    private void dealVideoSeriesDetail(Context context, SerializableMap<String> parseMap, String positionStr) {

        error(context, "不支持该协议");
    }

    /**
     * Fetches the series by orid and lets the series callback start playback. The PlayAudio log is
     * written right away, before the fetch result is known.
     */
    private void dealAudioSeriesDetail(Context context, SerializableMap<String> parseMap, String positionStr) {
        String orid = parseMap.getMap().get(QUERY_ORID);
        getMusicSeriesInfo(context, orid, positionStr);

        UserActionManager.getInstance().addLog(new AliLogBean()
                .setCurrent(UserActionManager.getPageNameFromContext(context))
                .setType("PlayAudio")
                .setCurrentId(orid)
                .setOthers(positionStr));
    }

    /**
     * Delegates to the audio series route, including its fetch and log.
     */
    private void dealStorySeriesDetail(Context context, SerializableMap<String> parseMap, String positionStr) {
        dealAudioSeriesDetail(context, parseMap, positionStr);
    }

    /**
     * Opens the VIP screen directly; parameters are ignored and there is no login check here.
     */
    private void openVipPay(Context context, SerializableMap<String> parseMap, String positionStr) {
        SunVipActivity.openVip(context);
    }

    private void dealDino(Context context, SerializableMap<String> parseMap, String positionStr) {
        String m = parseMap.getMap().get("m");
        String t = parseMap.getMap().get("t");

        if (m != null && t != null) {

            parseMap.getMap().remove("m");
            parseMap.getMap().remove("t");
            if (t.equals("H5")) {
            }


        }
    }

    /**
     * Toast helper for routing errors; a null message is ignored.
     */
    private void error(Context context, String str) {
        if (str == null) {
            return;
        }
        ToastUtils.showToast(context, str);
    }

    /**
     * Shows the loading dialog, then fetches the detail by orid on the io scheduler and delivers
     * the result on the main thread. sorid defaults to "" when the link has none. The callback
     * receives this helper, the context, the parameters, sorid and positionStr.
     */
    protected void getDataByOrid(Context context, SerializableMap<String> parseMap, long timeMillis, String positionStr) {
        showDialog(context);

        String sorid = "";

        if (parseMap.getMap().containsKey(QUERY_SORID)) {
            sorid = parseMap.getMap().get(QUERY_SORID);
        }

        RxHttpUtils.getInstance()
                .createApi(ResourceApi.class)
                .getDetailByOridApi(parseMap.getMap().get(QUERY_ORID))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlayDetailCallback(MoreLinkHelper.this, context, parseMap, sorid, positionStr));
    }

    /**
     * Same flow as getDataByOrid, but it uses getDetailApi and a different callback.
     */
    protected void getData(Context context, SerializableMap<String> parseMap, long timeMillis, String positionStr) {
        showDialog(context);

        String sorid = "";

        if (parseMap.getMap().containsKey(QUERY_SORID)) {
            sorid = parseMap.getMap().get(QUERY_SORID);
        }
        RxHttpUtils.getInstance()
                .createApi(ResourceApi.class)
                .getDetailApi(parseMap.getMap().get(QUERY_ORID))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlayDetailCallerPageCallback(MoreLinkHelper.this, context, parseMap, sorid, positionStr));
    }


    /**
     * Shows the loading dialog and fetches the series list by id; the result reaches
     * SeriesPlayCallback on the main thread together with this helper and the context.
     */
    protected void getMusicSeriesInfo(Context context, String seriesId, String positionStr) {

        showDialog(context);
        RxHttpUtils.getInstance()
                .createApi(ResourceApi.class)
                .getSeriesList(seriesId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SeriesPlayCallback(MoreLinkHelper.this, context));
    }


    /**
     * Short form with position 0, no name and index 0; getClickPositionString appends nothing for
     * index 0.
     */
    public void dealLink(Context context, String linkType, String linkValue, String id) {
        dealLink(context, linkType, linkValue, id, 0, null, 0);
    }

    /**
     * Adds the click position but no extra data object.
     */
    public void dealLink(Context context, String linkType, String linkValue, String id, int position, String positionName, int indexPosition) {
        dealLink(context, linkType, linkValue, id, null, position, positionName, indexPosition);
    }

    /**
     * Main typed-link entry. positionStr is built first so every branch logs the same click
     * position. Only the "link" branch and the URL-based resource and series paths pass through
     * dealUrlRoute's debounce.
     */
    public void dealLink(Context context, String linkType, String linkValue, String id, Object data, int position, String positionName, int indexPosition) {
        String positionStr = getClickPositionString(position, positionName, indexPosition);

        // The context may be the null argument, so the toast uses the application's main context.
        if (context == null || linkType == null || linkValue == null) {
            ToastUtils.showToast(XbApplication.getMainContext(), "参数错误");
        } else if (!CommonUtils.isValid(linkType)) {
        } else {

            // linkType values are compared case-sensitively with equals.
            if (linkType.equals(LINK_TYPE_LINK)) {

                dealUrlRoute(context, linkValue, positionStr);

            } else if (linkType.equals(LINK_TYPE_PAGE)) {

                // For a page link, linkValue is the dynamic page type and must be present.
                if (!CommonUtils.isValid(linkValue)) {
                    ToastUtils.showToast(context, "缺少ID");
                    return;
                }

                Intent intent = new Intent(context, DynamicpageActivity.class);
                intent.putExtra("DynamicpageActivity.INTENT_TYPE", linkValue);
                startActivityByIntent(context, intent, positionStr);

                UserActionManager.getInstance().addLog(new AliLogBean()
                        .setCurrent("DynamicPage")
                        .setType("OpenPage")
                        .setCurrentId(linkValue)
                        .setOthers(positionStr)
                );
            } else if (linkType.equals(LINK_TYPE_RESOURCE)) {
                // linkValue is passed as the resource id and id as the ready-made link, matching
                // dealLinkResource's (orId, finalLink) order.
                dealLinkResource(context, linkValue, id, positionStr);
            } else if (linkType.equals(LINK_TYPE_SERIES)) {
                // Same argument order as the resource branch: linkValue is the series id and id is
                // the ready-made link.
                dealLinkSearies(context, linkValue, id, positionStr);
            } else if (linkType.equals(LINK_TYPE_COMMEND)) {
                Intent intent = new Intent(context, TjDetailActivity.class);
                // instanceof is already false for null, so the model is attached only when data
                // has that type.
                if (data != null && data instanceof TJBean.ResultBean.ModelBean) {
                    intent.putExtra("TjDetailActivity.INTENT_INFO", (TJBean.ResultBean.ModelBean) data);
                }
                intent.putExtra("TjDetailActivity.INTENT_COMMEND_ID", linkValue);
                startActivityByIntent(context, intent, positionStr);

                UserActionManager.getInstance().addLog(new AliLogBean()
                        .setCurrent(UserActionManager.getPageNameFromContext(context))
                        .setType("OpenRecommendedContent")
                        .setCurrentId(linkValue)
                        .setOthers(positionStr));

            } else {
                error(context, "不支持的linkType");
            }
        }
    }


    /**
     * Accepted linkType values for dealLink.
     */
    public final static String LINK_TYPE_LINK = "link";

    public final static String LINK_TYPE_PAGE = "page";

    public final static String LINK_TYPE_RESOURCE = "resource";

    public final static String LINK_TYPE_SERIES = "series";

    public final static String LINK_TYPE_COMMEND = "commend";

    /**
     * If a ready-made link is given, it is turned into a URL with the series flag true and routed
     * through dealUrlRoute. Otherwise the loading dialog is shown, the series is fetched, and
     * SeriesOpenCallback gets this helper, the context and positionStr.
     */
    private void dealLinkSearies(Context context, String orId, String finalLink, String positionStr) {
        if (!TextUtils.isEmpty(finalLink)) {
            String url = ResourceDetailBean.getLink(finalLink, orId, true);
            dealUrlRoute(context, url, positionStr);
        } else {
            showDialog(context);
            RxHttpUtils.getInstance()
                    .createApi(ResourceApi.class)
                    .getSeriesList(orId)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SeriesOpenCallback(MoreLinkHelper.this, context, positionStr));
        }
    }

    /**
     * Opens a fetched series by its type. It requires a non-null bean with a valid id and type;
     * otherwise it shows a toast. A type not listed in the switch does nothing, with no toast and
     * no log.
     */
    final void openActivityBySeries(Context context, ResourceSeriesBean seriesBean, String positionStr) {
        if (seriesBean != null
                && CommonUtils.isValid(seriesBean.getId())
                && CommonUtils.isValid(seriesBean.getType())) {

            switch (seriesBean.getType()) {

                case "AUDIO":
                    // Audio series starts playing at index 0 instead of opening a detail screen.
                    MiguTingPlayAct.play(seriesBean, 0, context, false, true);

                    UserActionManager.getInstance().addLog(new AliLogBean()
                            .setCurrent(UserActionManager.getPageNameFromContext(context))
                            .setType("OpenAudioAlbum")
                            .setCurrentId(seriesBean.getId())
                            .setOthers(positionStr));
                    break;
                case "PKG": {
                    Intent intent = new Intent(context, ResourceDetailActivity.class);
                    // QUERY_ORID is "orid", the same extra name the xbmg handlers use, so the
                    // detail screen reads one key for both paths.
                    intent.putExtra(QUERY_ORID, seriesBean.getId());
                    intent.putExtra(INTENT_RESTYPE, "PKG");
                    intent.putExtra(INTENT_IS_SERIES, true);
                    intent.putExtra("ResourceDetailActivity.INTENT_SERIES", seriesBean);
                    startActivityByIntent(context, intent, positionStr);


                    UserActionManager.getInstance().addLog(new AliLogBean()
                            .setCurrent(UserActionManager.getPageNameFromContext(context))
                            .setType("OpenCoursewareAlbum")
                            .setCurrentId(seriesBean.getId())
                            .setOthers(positionStr));

                }
                break;
                case "BOOK": {
                    Intent intent = new Intent(context, ResourceDetailActivity.class);
                    intent.putExtra(QUERY_ORID, seriesBean.getId());
                    intent.putExtra(INTENT_RESTYPE, "BOOK");
                    intent.putExtra(INTENT_IS_SERIES, true);
                    intent.putExtra("ResourceDetailActivity.INTENT_SERIES", seriesBean);
                    startActivityByIntent(context, intent, positionStr);

                    UserActionManager.getInstance().addLog(new AliLogBean()
                            .setCurrent(UserActionManager.getPageNameFromContext(context))
                            .setType("OpenDorveTraAlbum")
                            .setCurrentId(seriesBean.getId())
                            .setOthers(positionStr));

                }
                break;
                case "VIDEO": {
                    Intent intent = new Intent(context, ResourceDetailActivity.class);
                    intent.putExtra(QUERY_ORID, seriesBean.getId());
                    intent.putExtra(INTENT_RESTYPE, "VIDEO");
                    intent.putExtra(INTENT_IS_SERIES, true);
                    intent.putExtra("ResourceDetailActivity.INTENT_SERIES", seriesBean);
                    startActivityByIntent(context, intent, positionStr);

                    UserActionManager.getInstance().addLog(new AliLogBean()
                            .setCurrent(UserActionManager.getPageNameFromContext(context))
                            .setType("OpenVideoAlbum")
                            .setCurrentId(seriesBean.getId())
                            .setOthers(positionStr));

                }
                break;
                case "P_CLASS": {
                    Intent intent = new Intent(context, ResourceDetailActivity.class);
                    intent.putExtra(QUERY_ORID, seriesBean.getId());
                    intent.putExtra(INTENT_RESTYPE, "P_CLASS");
                    intent.putExtra(INTENT_IS_SERIES, true);
                    intent.putExtra("ResourceDetailActivity.INTENT_SERIES", seriesBean);
                    startActivityByIntent(context, intent, positionStr);

                    UserActionManager.getInstance().addLog(new AliLogBean()
                            .setCurrent(UserActionManager.getPageNameFromContext(context))
                            .setType("OpenParentClass")
                            .setCurrentId(seriesBean.getId())
                            .setOthers(positionStr));
                }
                break;
            }
        } else {
            ToastUtils.showToast(context, "参数错误, 无法跳转");
        }
    }

    /**
     * Same split as dealLinkSearies: a ready-made link is routed as a URL with the series flag
     * false; otherwise the detail is fetched and DetailOpenCallback gets this helper, the context
     * and positionStr.
     */
    private void dealLinkResource(Context context, String orId, String finalLink, String positionStr) {
        if (!TextUtils.isEmpty(finalLink)) {
            String url = ResourceDetailBean.getLink(finalLink, orId, false);
            dealUrlRoute(context, url, positionStr);
        } else {
            showDialog(context);
            RxHttpUtils.getInstance()
                    .createApi(ResourceApi.class)
                    .getDetailApi(orId)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DetailOpenCallback(MoreLinkHelper.this, context, positionStr));
        }
    }

    /**
     * Opens a fetched single resource by its resType. A bean with no valid id or type shows a
     * toast; P_CLASS also shows the same toast, and an unlisted type does nothing.
     */
    final void openActivityByDetail(Context context, ResourceDetailBean detailBean, String positionStr) {
        if (detailBean != null
                && CommonUtils.isValid(detailBean.getId())
                && CommonUtils.isValid(detailBean.getResType())) {

            switch (detailBean.getResType()) {

                case "AUDIO":
                    MiguTingPlayAct.playSingle(detailBean,context);

                    UserActionManager.getInstance().addLog(new AliLogBean()
                            .setCurrent(UserActionManager.getPageNameFromContext(context))
                            .setType("PlayAudio")
                            .setCurrentId(detailBean.getId())
                            .setOthers(positionStr));
                    break;
                case "PKG": {
                    Intent intent = new Intent(context, ResourceDetailActivity.class);
                    intent.putExtra(QUERY_ORID, detailBean.getId());
                    intent.putExtra(INTENT_RESTYPE, "PKG");
                    intent.putExtra(INTENT_IS_SERIES, false);
                    // PKG detail forwards the whole fetched bean, so the detail screen already has
                    // its data.
                    intent.putExtra("ResourceDetailActivity.INTENT_DATA", detailBean);
                    startActivityByIntent(context, intent, positionStr);

                    UserActionManager.getInstance().addLog(new AliLogBean()
                            .setCurrent(UserActionManager.getPageNameFromContext(context))
                            .setType("OpenCoursewareAlbum")
                            .setCurrentId(detailBean.getId())
                            .setOthers(positionStr));
                }
                break;
                case "BOOK": {
                    // BOOK opens the player with the full detail bean as well as its id.
                    Intent intent = new Intent(context, DorvetraPlayerActivity.class);
                    intent.putExtra(INTENT_SERIALIZABLE_DETALDATA, detailBean);
                    intent.putExtra(QUERY_ORID, detailBean.getId());
                    intent.putExtra(INTENT_RESTYPE, "BOOK");
                    startActivityByIntent(context, intent, positionStr);

                    UserActionManager.getInstance().addLog(new AliLogBean()
                            .setCurrent(UserActionManager.getPageNameFromContext(context))
                            .setType("PlayDorveTra")
                            .setCurrentId(detailBean.getId())
                            .setOthers(positionStr));

                    // 打开星书时停止正在播放的音频
                    Context serviceContext = MusicService.instance;
                    // MusicService.instance is null when the service is not running, and then
                    // nothing is sent. setPackage limits the STOP intent to this app, because
                    // Android rejects implicit intents for starting a service on newer versions.
                    if (serviceContext != null) {
                        Intent serviceIntent = new Intent("com.dorvetra.migu.musicservice.action.STOP");
                        serviceIntent.setPackage(serviceContext.getPackageName());
                        serviceContext.startService(serviceIntent);
                    }
                }
                break;
                case "VIDEO": {
                    // VIDEO sends only the id and type, not the fetched bean.
                    Intent intent = new Intent(context, VideoPlayActivity.class);
                    intent.putExtra(QUERY_ORID, detailBean.getId());
                    intent.putExtra(INTENT_RESTYPE, "VIDEO");
                    startActivityByIntent(context, intent, positionStr);

                    UserActionManager.getInstance().addLog(new AliLogBean()
                            .setCurrent(UserActionManager.getPageNameFromContext(context))
                            .setType("PlayVideo")
                            .setCurrentId(detailBean.getId())
                            .setOthers(positionStr));
                }
                break;
                case "P_CLASS":
                    ToastUtils.showToast(context, "参数错误, 无法跳转");
                   break;

            }
        } else {
            ToastUtils.showToast(context, "参数错误, 无法跳转");
        }
    }

    /**
     * The dialog is built only for an Activity context, since a dialog needs an activity window.
     * With any other context no dialog is shown and the field keeps its old value.
     */
    private void showDialog(Context context) {
        if (context != null && context instanceof Activity) {
            dialog = new QMUITipDialog.Builder(context).setIconType(1).setTipWord("").create();
            dialog.show();
        }
    }

    /**
     * The reference is cleared only when the dialog was still showing; one that was already
     * dismissed stays referenced until the next showDialog replaces it.
     */
    final void hideDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }


    /**
     * Builds the click-position tag that goes into logs. Examples: name "banner", position 3,
     * index 2 gives "banner:3-2"; an invalid name with index 2 gives "2"; name "banner", position
     * 3, index 0 gives "banner:3-".
     */
    public static String getClickPositionString(int position, String positionName, int indexPosition) {

        StringBuffer stringBuffer = new StringBuffer();

        if (CommonUtils.isValid(positionName)) {
            stringBuffer.append(positionName).append(':').append(position).append('-');
        }

        if (indexPosition > 0) {
            stringBuffer.append(indexPosition);
        }

        return stringBuffer.toString();
    }

}
