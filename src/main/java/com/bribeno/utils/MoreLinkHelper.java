/*
 * Routes link URLs to screens. dealUrlRoute throttles repeated calls, opens http and https links
 * in WebActivity and sends hosts starting with "area" to a web page. For the xbmg scheme it looks
 * up host plus path in methodMap and calls the named private handler by reflection. Handlers get
 * the query parameters in a ParamHolder and mostly start an Intent carrying that holder, the orid
 * value and a resType number through startActivityByIntent. The lazily created singleton fills the
 * static route table in its constructor and holds the click timestamp.
 */
package com.bribeno.utils;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorvetra.common.AppConfig;
import com.dorvetra.common.AppServices;
import com.dorvetra.util.Logger;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.park.login.LoginHelper;
import com.dorvetra.ting.activity.MiguTingPlayAct;
import com.dorvetra.dorvetra.activity.DynamicpageActivity;
import com.bribeno.base.activity.BaseListActivity;
import com.bribeno.base.activity.WebActivity;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.dino.DinoTestActivity;
import com.bribeno.module.audio.activity.AudioSeriesDetailActivity;
import com.bribeno.module.babyclass.activity.BabyDetailActivity;
import com.bribeno.module.newest.activity.NewestActivity;
import com.bribeno.module.parentclass.api.ParentClassApi;
import com.bribeno.module.parentclass.activity.ParentClassDetailActivity;
import com.bribeno.module.readplan.ReadingPlanActivity;
import com.bribeno.module.user.activity.ProfileActivity;
import com.bribeno.module.video.activity.VideoSeriesDetailActivity;
import com.bribeno.module.dorvetra.activity.DorveTraDetailActivity;
import com.bribeno.pay.activity.SunVIPPayActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Dispatcher.
 */

public class MoreLinkHelper {

    /**
     * Milliseconds that must pass after an accepted call before dealUrlRoute accepts another one.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Lives in the singleton, so one timestamp throttles calls from all screens together.
     */
    private long lastClickTime = 0;

    private static MoreLinkHelper instance;

    /**
     * Creates the instance on first use; the private constructor also fills methodMap, so routing
     * works only through an instance obtained here.
     */
    public static MoreLinkHelper getInstance() {
        if (instance == null) {
            instance = new MoreLinkHelper();
        }
        return instance;
    }

    // route ("host/path") -> name of the private handler invoked by reflection
    private static HashMap methodMap;


    /**
     * Intent extra keys that handlers use to pass the ParamHolder and the resType number to the
     * started activity.
     */
    public static final String INTENT_SERIALIZABLE_DETALDATA = "com.bribeno.utils.INTENT_SERIALIZABLE_DETALDATA";
    public static final String INTENT_SERIALIZABLE_MAP = "com.bribeno.utils.INTENT_SERIALIZABLE_MAP";
    public static final String INTENT_RESTYPE = "com.bribeno.utils.INTENT_RESTYPE";
    /**
     * Query parameter names read from the link; orid is also reused as an Intent extra key.
     */
    public static final String QUERY_ORID = "orid";
    public static final String QUERY_SORID = "sorid";
    public static final String QUERY_NAME = "name";

    private static final String PATH_SINGLE = "/single";
    private static final String PATH_SERIES = "/series";
    private static final String PATH_DETAIL = "/detail";
    private static final String PATH_HOMEPAGE = "/homepage";
    private static final String PATH_PAGE = "/page";
    private static final String PATH_LIST = "/list";
    private static final String PATH_PALY = "/play";

    private static final String HOST_DINO = "dino";
    private static final String HOST_DYNAMICPAGE = "dynamicpage";
    private static final String HOST_AREA = "area";
    private static final String HOST_CONDITION = "condition";
    private static final String HOST_PARENTCLASS = "parentclass";
    private static final String HOST_DORVETRA = "dorvetra";
    private static final String HOST_MUSIC = "music";
    private static final String HOST_AUDIOPLAY = "audioplay";
    private static final String HOST_VIDEO = "video";
    private static final String HOST_VIDEOPLAY = "videoplay";
    private static final String HOST_STORY = "story";
    private static final String HOST_GROUP = "group";
    private static final String HOST_TOPIC = "topic";
    private static final String HOST_BABYCLASS = "babyclass";
    private static final String HOST_VIP_PAY = "vippay";
    private static final String HOST_PROFILE = "profile";
    private static final String HOST_NEWEST = "newest";
    private static final String HOST_READINGPLAN = "readingplan";

    /**
     * Route keys are host plus path, matching the host + path string built in dealUrlRoute, for
     * example "parentclass" + "/single".
     */
    private static final String RESOURCE_LIST = HOST_CONDITION + PATH_LIST;
    private static final String PARENTCLASS_LIST = HOST_PARENTCLASS + PATH_LIST;
    private static final String PARENTCLASS_SINGLE = HOST_PARENTCLASS + PATH_SINGLE;
    private static final String PARENTCLASS_SERIES = HOST_PARENTCLASS + PATH_SERIES;
    private static final String DORVETRA_DETAIL = HOST_DORVETRA + PATH_DETAIL;
    private static final String DORVETRA_SERIES = HOST_DORVETRA + PATH_SERIES;
    private static final String MUSIC_SERIES = HOST_MUSIC + PATH_SERIES;
    private static final String VIDEO_SERIES = HOST_VIDEO + PATH_SERIES;
    private static final String GROUP_HOMEPAGE = HOST_GROUP + PATH_HOMEPAGE;
    private static final String GROUP_DETAIL = HOST_GROUP + PATH_DETAIL;
    private static final String TOPIC_DETAIL = HOST_TOPIC + PATH_DETAIL;
    private static final String STORY_PALY = HOST_STORY + PATH_PALY;
    private static final String STORY_SERIES = HOST_STORY + PATH_SERIES;
    private static final String BABYCLASS_SINGLE = HOST_BABYCLASS + PATH_SINGLE;
    private static final String BABYCLASS_SERIES = HOST_BABYCLASS + PATH_SERIES;
    private static final String OPEN_VIP_PAY  = HOST_VIP_PAY + PATH_PAGE;

    /**
     * Maps each route key to a handler name as a string. A handler is looked up by that exact name
     * with a (Context, ParamHolder) signature, so renaming a handler or changing its parameters
     * breaks the route at runtime with an error toast instead of a compile error.
     */
    private MoreLinkHelper() {
        methodMap = new HashMap();
        methodMap.put(HOST_DYNAMICPAGE, "dealDynamicpage");
        methodMap.put(GROUP_HOMEPAGE, "openGroupIndex");
        methodMap.put(HOST_AUDIOPLAY, "dealAudioPlay");
        methodMap.put(HOST_VIDEOPLAY, "dealVideoPlay");
        methodMap.put(STORY_PALY, "dealStoryPlay");
        methodMap.put(RESOURCE_LIST, "dealResourceList");
        methodMap.put(PARENTCLASS_SINGLE, "dealParentClassDetail");
        methodMap.put(PARENTCLASS_SERIES, "dealParentClassSeriesDetail");
        methodMap.put(DORVETRA_DETAIL, "dealDorveTraDetail");
        methodMap.put(DORVETRA_SERIES, "dealDorveTraSeriesDetail");
        methodMap.put(MUSIC_SERIES, "dealAudioSeriesDetail");
        methodMap.put(VIDEO_SERIES, "dealVideoSeriesDetail");
        methodMap.put(GROUP_DETAIL, "dealGroupDetail");
        methodMap.put(TOPIC_DETAIL, "dealTopicDetail");
        methodMap.put(STORY_SERIES, "dealStorySeriesDetail");
        methodMap.put(BABYCLASS_SINGLE, "dealBabyclassDetail");
        methodMap.put(BABYCLASS_SERIES, "dealBabyclassSeries");
        methodMap.put(OPEN_VIP_PAY, "openVipPay");
        methodMap.put(HOST_DINO, "dealDino");
        methodMap.put(HOST_NEWEST, "dealNewest");
        methodMap.put(HOST_READINGPLAN, "dealReadingPlan");
        methodMap.put(HOST_PROFILE, "openProfile");
    }


    public void dealUrlRoute(Context context, String url) {

        // Calls 1000 ms or less after the last accepted one are ignored: with an accepted call at
        // 5000, a call at 5800 is dropped and one at 6001 passes.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;

            // This check runs after the timestamp update, so a rejected null or empty URL still
            // blocks any other call for the next second.
            if(context == null || url == null || url.equals("")) {
                return;
            }

            Logger.debug("cjp", "link  url = " + url);
            // Parses the URL once per value read; each component comes from a fresh Uri of the
            // same string.
            String scheme = Uri.parse(url).getScheme();
            String host = Uri.parse(url).getHost();
            String encodedQuery = Uri.parse(url).getEncodedQuery();
            String path = Uri.parse(url).getPath();
            // Route keys registered as bare host names, such as "dino", match only when host +
            // path equals that name exactly.
            String query = host + path ;
            String methodName = null;


            if(query == null || "".equals(query)) {
                return;
            }

            // Every query parameter is copied into the holder before the scheme is checked, so
            // each handler gets the whole query. If a key repeats, getQueryParameter keeps its
            // first value.
            Set<String> set = Uri.parse(url).getQueryParameterNames();
            Iterator<String> iterator = set.iterator();
            ParamHolder<String> param = new ParamHolder<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = Uri.parse(url).getQueryParameter(key);
                param.getMap().put(key, value);
            }

            if (scheme == null || scheme.equals("")) {
                error(context, "scheme 为空");
                return;
            }

            // Web links are handled before any route lookup, so an http URL whose host starts with
            // "area" still opens directly in WebActivity.
            if (scheme.equals("http") || scheme.equals("https")) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("com.bribeno.base.activity.WebActivity.INTENT_URL", url);
                startActivityByIntent(context, intent);
                return;
            }

            // The area check does not look at the scheme, so any non-web scheme with a host
            // starting with "area" ends here, not in methodMap.
            if(query.startsWith(HOST_AREA)) {
                dealArea(context, query, encodedQuery);
                return;
            }

            // Only this scheme reaches the reflective table; any other scheme falls through to the
            // error toast at the end.
            if(scheme.equals("xbmg")) {
                methodName = (String) methodMap.get(query);
                if(methodName == null) {
                    error(context, query+" 该方法还为注册");
                    return;
                }
                try {
                    // getDeclaredMethod finds private methods declared in this class only, and the
                    // parameter types must be exactly Context and ParamHolder.
                    Method method = getClass().getDeclaredMethod(methodName, Context.class, ParamHolder.class);
                    method.invoke(instance, context, param);
                } catch (IllegalAccessException e) {
                    error(context, methodName+" 访问权限受限");
                } catch(NoSuchMethodException e) {
                    error(context, methodName + " 该方法注册错误");
                } catch(InvocationTargetException e) {
                    // The handler's own exception is unwrapped; if its message is null, error
                    // shows nothing and the failure passes silently.
                    error(context, e.getTargetException().getMessage());
                }
                return;
            }

            error(context, "error SCHEME: "+scheme);
        }
    }

    /**
     * Without FLAG_ACTIVITY_NEW_TASK, Android refuses to start an activity from a non-Activity
     * context such as the application context. A null intent turns into an error toast.
     */
    final void startActivityByIntent(Context context, Intent intent) {

        if(intent != null) {
            if(!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            error(context, "该方法无法处理");
        }
    }


    /**
     * Opens ReadingPlanActivity with a fixed page under AppConfig.WEB_BASE_URL and ignores the
     * link's parameters.
     */
    private void dealReadingPlan(Context context, ParamHolder<String> param) {
        String url = AppConfig.WEB_BASE_URL + "readplan/index.html";
        Intent intent = new Intent(context, ReadingPlanActivity.class);
        intent.putExtra("com.bribeno.base.activity.WebActivity.INTENT_URL", url);
        startActivityByIntent(context, intent);
    }

    private void dealNewest(Context context, ParamHolder<String> param) {
        Intent intent = new Intent(context, NewestActivity.class);
        startActivityByIntent(context, intent);
    }

    /**
     * A user who is not logged in gets the login flow instead, and the profile is not opened after
     * login from here.
     */
    private void openProfile(Context context, ParamHolder<String> params) {
        if (AppServices.userInfo.isLogin()) {
            Intent intent = new Intent(context, ProfileActivity.class);
            startActivityByIntent(context, intent);
        } else {
            LoginHelper.getInstance().login(context);
        }
    }



    private void dealArea(Context context, String query, String encodedQuery) {
        if (encodedQuery == null || encodedQuery.isEmpty()) {
            ToastUtil.show(context, "缺少专区名称");
            return;
        }
        String url = AppConfig.webBaseUrl + query + "?" + encodedQuery;
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("com.bribeno.base.activity.WebActivity.INTENT_URL", url);
        startActivityByIntent(context, intent);
    }


    /**
     * Forwards the whole parameter holder with no orid or resType extra.
     */
    private void dealDynamicpage(Context context, ParamHolder<String> param) {
        Intent intent = new Intent(context, DynamicpageActivity.class);
        intent.putExtra(MoreLinkHelper.INTENT_SERIALIZABLE_MAP, param);
        startActivityByIntent(context, intent);
    }

    /**
     * Passes orid and the fixed number 2 to MiguTingPlayAct.recordPlay; orid is null when the link
     * has no orid parameter.
     */
    private void dealAudioPlay(Context context, ParamHolder<String> param) {
        String orid = param.getMap().get(QUERY_ORID);
        MiguTingPlayAct.recordPlay(orid, 2, context);
    }

    /**
     * Same call as dealAudioPlay but with the number 11.
     */
    private void dealStoryPlay(Context context, ParamHolder<String> param) {
        String orid = param.getMap().get(QUERY_ORID);
        MiguTingPlayAct.recordPlay(orid, 11, context);
    }

    private void dealVideoPlay(Context context, ParamHolder<String> param) {
        String orid = param.getMap().get(QUERY_ORID);
    }


    /**
     * Sends orid both inside the holder and as its own extra, along with resType 4. The series
     * handler below opens the same activity and differs only in the resType value.
     */
    private void dealParentClassDetail(Context context, ParamHolder<String> param) {
        String orid = param.getMap().get(QUERY_ORID);
        Intent intent = new Intent(context, ParentClassDetailActivity.class);
        intent.putExtra(MoreLinkHelper.INTENT_SERIALIZABLE_MAP, param);
        intent.putExtra(MoreLinkHelper.QUERY_ORID, orid);
        intent.putExtra(MoreLinkHelper.INTENT_RESTYPE, 4);
        startActivityByIntent(context, intent);
    }


    private void dealParentClassSeriesDetail(Context context, ParamHolder<String> param) {
        String orid = param.getMap().get(QUERY_ORID);
        Intent intent = new Intent(context, ParentClassDetailActivity.class);
        intent.putExtra(MoreLinkHelper.INTENT_SERIALIZABLE_MAP, param);
        intent.putExtra(MoreLinkHelper.QUERY_ORID, orid);
        intent.putExtra(MoreLinkHelper.INTENT_RESTYPE, 103);
        startActivityByIntent(context, intent);
    }



    /**
     * Opens BaseListActivity with the link parameters as its only input.
     */
    private void dealResourceList(Context context, ParamHolder<String> param) {
        Intent intent = new Intent(context, BaseListActivity.class);
        intent.putExtra(MoreLinkHelper.INTENT_SERIALIZABLE_MAP, param);
        startActivityByIntent(context, intent);
    }

    /**
     * Detail and series links for babyclass both open BabyDetailActivity and differ only in
     * resType, 10 or 110.
     */
    private void dealBabyclassDetail(Context context, ParamHolder<String> param) {
        String orid = param.getMap().get(QUERY_ORID);
        Intent intent = new Intent(context, BabyDetailActivity.class);
        intent.putExtra(MoreLinkHelper.INTENT_SERIALIZABLE_MAP, param);
        intent.putExtra(MoreLinkHelper.QUERY_ORID, orid);
        intent.putExtra(MoreLinkHelper.INTENT_RESTYPE, 10);
        startActivityByIntent(context, intent);
    }

    private void dealBabyclassSeries(Context context, ParamHolder<String> param) {
        String orid = param.getMap().get(QUERY_ORID);
        Intent intent = new Intent(context, BabyDetailActivity.class);
        intent.putExtra(MoreLinkHelper.INTENT_SERIALIZABLE_MAP, param);
        intent.putExtra(MoreLinkHelper.QUERY_ORID, orid);
        intent.putExtra(MoreLinkHelper.INTENT_RESTYPE, 110);
        startActivityByIntent(context, intent);
    }

    /**
     * Unlike the other handlers, this one starts no activity directly: it sends a network query
     * through getData and records the current time as startTime for the callback.
     */
    private void dealDorveTraDetail(Context context, ParamHolder<String> param) {
        getData(context, param, System.currentTimeMillis());
    }

    /**
     * Opens DorveTraDetailActivity with resType 100, the orid extra and the full parameter holder.
     */
    private void dealDorveTraSeriesDetail(Context context, ParamHolder<String> param) {
        String orid = param.getMap().get(QUERY_ORID);
        Intent intent = new Intent(context, DorveTraDetailActivity.class);
        intent.putExtra(MoreLinkHelper.INTENT_SERIALIZABLE_MAP, param);
        intent.putExtra(MoreLinkHelper.QUERY_ORID, orid);
        intent.putExtra(MoreLinkHelper.INTENT_RESTYPE, 100);
        startActivityByIntent(context, intent);
    }

    /**
     * The video and music series handlers open their own detail activities with resType 102 and
     * 101.
     */
    private void dealVideoSeriesDetail(Context context, ParamHolder<String> param) {
        String orid = param.getMap().get(QUERY_ORID);
        Intent intent = new Intent(context, VideoSeriesDetailActivity.class);
        intent.putExtra(MoreLinkHelper.INTENT_SERIALIZABLE_MAP, param);
        intent.putExtra(MoreLinkHelper.QUERY_ORID, orid);
        intent.putExtra(MoreLinkHelper.INTENT_RESTYPE, 102);
        startActivityByIntent(context, intent);
    }

    private void dealAudioSeriesDetail(Context context, ParamHolder<String> param) {
        String orid = param.getMap().get(QUERY_ORID);
        Intent intent = new Intent(context, AudioSeriesDetailActivity.class);
        intent.putExtra(MoreLinkHelper.INTENT_SERIALIZABLE_MAP, param);
        intent.putExtra(MoreLinkHelper.QUERY_ORID, orid);
        intent.putExtra(MoreLinkHelper.INTENT_RESTYPE, 101);
        startActivityByIntent(context, intent);
    }

    /**
     * Story series links open AudioSeriesDetailActivity, the same screen used for music series,
     * but with resType 111.
     */
    private void dealStorySeriesDetail(Context context, ParamHolder<String> param) {
        String orid = param.getMap().get(QUERY_ORID);
        Intent intent = new Intent(context, AudioSeriesDetailActivity.class);
        intent.putExtra(MoreLinkHelper.INTENT_SERIALIZABLE_MAP, param);
        intent.putExtra(MoreLinkHelper.QUERY_ORID, orid);
        intent.putExtra(MoreLinkHelper.INTENT_RESTYPE, 111);
        startActivityByIntent(context, intent);
    }

    /**
     * Set to true when a VIP-pay link needs a login first; it is a static field, so it stays true
     * until other code resets it.
     */
    public static boolean need2Vip = false;

    /**
     * The pay screen opens only for a logged-in user whose vip flag is 0; any non-zero flag shows
     * an already-a-member toast.
     */
    private void openVipPay(Context context, ParamHolder<String> param) {
        if (AppServices.userInfo.isLogin()) {
            if (AppServices.userInfo.getVipFlag() != 0) {
                ToastUtil.show(context, "您已经是会员了, 无需再次订购");
            } else {
                SunVIPPayActivity.start(context);
            }
        }
        else {
            LoginHelper.getInstance().login(context);
            need2Vip = true;
        }
    }


    /**
     * Needs both "m" and "t". They are removed from the holder before it is forwarded, so
     * DinoTestActivity sees only the other parameters. "m" goes in its own extra.
     */
    private void dealDino(Context context, ParamHolder<String> param) {
        String extra = param.getMap().get("m");
        String type = param.getMap().get("t");
        if (extra != null && type != null) {
            param.getMap().remove("m");
            param.getMap().remove("t");
            // Only the type "H5" starts an activity; any other type does nothing, after the two
            // keys have already been removed.
            if (type.equals("H5")) {
                Intent intent = new Intent(context, DinoTestActivity.class);
                intent.putExtra("com.bribeno.dino.INTENT_MODELE_NAME", extra);
                intent.putExtra(MoreLinkHelper.INTENT_SERIALIZABLE_MAP, param);
                startActivityByIntent(context, intent);
            }
        }
    }

    /**
     * A null message is dropped instead of being shown.
     */
    private void error(Context context, String msg) {
        if (msg != null) {
          ToastUtil.show(context, msg);
        }
    }

    /**
     * resourceId is left empty unless the calling context is a DorveTraDetailActivity, in which
     * case that activity's resourceId field is used.
     */
    protected void getData(Context context, ParamHolder<String> param, long startTime) {

        String resourceId = "";
        if (context instanceof DorveTraDetailActivity) {
            resourceId = ((DorveTraDetailActivity) context).resourceId;
        }

        // Copies the parameters into a new map, so the extra keys added below do not change the
        // holder that is passed to the callback.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.putAll(param.getMap());
        // The screen size is sent as width x height, for example "1080x1920".
        paramsMap.put("bookScreen", AppServices.screenWidth(XbApplication.getContext()) + "x" + AppServices.screenHeight(XbApplication.getContext()));
        // Added after putAll, so a resType from the link is always replaced by "1".
        paramsMap.put("resType", "1");

        // The request runs on the IO scheduler and the result is delivered on the Android main
        // thread to DorveTraDataCallback, which gets this helper, the context, the original
        // holder, startTime and resourceId.
        ApiClient.getInstance().create(ParentClassApi.class).query(paramsMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DorveTraDataCallback(this, context, param, startTime, resourceId));
    }

}
