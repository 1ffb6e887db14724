/*
 * Singleton that collects user-action log beans in memory and uploads them as one JSON array.
 * addLog hands each bean to an executor task, which appends it under this object's monitor and
 * posts message 0 to the handler on the "userlog" thread. UpdateHandler then calls sendLogs, which
 * snapshots the list and posts it. SendLogCallback removes that snapshot from the list on success
 * and clears the sending flag on success or error. The static helpers turn an Activity, or a class
 * name plus URL, into a page label from PageMapping.
 */
package com.dorvetra.migu.xbly.module.useraction;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.dorvetra.migu.xbly.HomeActivity;
import com.dorvetra.migu.xbly.base.AppExecutors;
import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.dynamic.activity.DynamicpageActivity;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.resource.activity.ResourceDetailActivity;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.dorvetra.migu.xbly.module.useraction.logkeys.PageMapping;
import com.dorvetra.migu.xbly.module.web.activity.WebActivity;
import com.dorvetra.migu.xbly.module.web.activity.WebFullScreenActivity;
import com.dorvetra.migu.xbly.utils.LogUtil;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class UserActionManager {
    private static UserActionManager instance;
    private static final String TAG = "UserActionManager";
    /**
     * A new thread is created on every start(); its looper backs handler.
     */
    private HandlerThread handlerThread;
    /**
     * Null until start(), and AddLogRunnable skips posting while it is null, so logs added earlier
     * only queue up. After stop() its looper has quit, and SendLogCallback relies on post
     * returning false then.
     */
    Handler handler;
    private static Handler mainHandler;

    /**
     * Read by UpdateHandler on each message; false ends its 5000 ms re-polling.
     */
    boolean enabled = true;

    /**
     * Other classes post and test the literal 0, so this value must stay 0.
     */
    private static final int MSG_UPDATE_INFO = 0;

    /**
     * Touched by the executor, the handler thread and the main thread; every add and remove shown
     * synchronizes on this manager.
     */
    List logList = new ArrayList();
    /**
     * Set by sendLogs and cleared by the callback, so at most one upload is in flight.
     */
    boolean sending;
    /**
     * Time in milliseconds of the last immediate send trigger; AddLogRunnable measures its 5000 ms
     * window from it.
     */
    long lastSendTime;
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private UserActionManager() {
    }

    public static synchronized UserActionManager getInstance() {
        if (null == instance) {
            instance = new UserActionManager();
        }
        return instance;
    }

    /**
     * quitSafely still delivers messages already due but drops delayed ones, after the pending
     * update message has been removed.
     */
    public void stop() {
        if (handler != null) {
            handler.removeMessages(MSG_UPDATE_INFO);
            if(Build.VERSION.SDK_INT >= 18)
                handler.getLooper().quitSafely();
        }
        setEnabled(false);
    }

    /**
     * Must run before addLog for uploads to be scheduled. Each call builds a fresh thread and
     * handler, replacing the old ones.
     */
    public void start() {
        handlerThread = new HandlerThread("userlog");
        handlerThread.start();
        setEnabled(true);
        handler = new UpdateHandler(this,handlerThread.getLooper());
    }

    /**
     * The exit event is not queued. It is serialized to shared preferences under "alilog" so that
     * loadCachedLog can enqueue it on a later run.
     */
    public void logExitApp(Activity activity) {


        AliLogBean log = new AliLogBean()
                .setCurrent(getPageNameFromContext(activity))
                .setType("ExitApp");
        Gson gson = new Gson();
        String json = gson.toJson(log);
        SharedPrefsUtils.putString(XbApplication.getInstance(), "alilog", json);
    }

    /**
     * A missing or empty stored string adds nothing.
     */
    public void loadCachedLog() {
        Gson gson = new Gson();
        String s = SharedPrefsUtils.getString2(XbApplication.getInstance(), "alilog");
        if(!Strings.isNullOrEmpty(s)) {
            AliLogBean b = gson.fromJson(s, AliLogBean.class);
            synchronized (this) {
                logList.add(b);
            }
        }
    }

    /**
     * Runs on the handler thread. The JSON and the copy are taken under one lock so they hold the
     * same entries, and the callback can then remove exactly those entries while new logs keep
     * arriving.
     */
    final void sendLogs() {

        sending = true;
        String content = null;
        ArrayList logss = null;
        Gson gson = new Gson();
        synchronized (this) {
            content = gson.toJson(logList);
            LogUtil.debug(TAG, "----sendAliLog content-----" + content);
            logss = new ArrayList(logList);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),content);
        // The request runs on the io scheduler; the callback runs on the Android main thread.
        RxHttpUtils.getInstance().createApi(LogApi.class)
                .postLog(AppConfig.logHost + "zxlog/aliLogger/logs",body)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SendLogCallback(this,logss));
    }

    public void addLog(AliLogBean log) {
        AppExecutors.getInstance().getExecutor().execute(new AddLogRunnable(this,log));
    }

    /**
     * Resolution order: the name map, then DynamicpageActivity, then URL substrings, and otherwise
     * the from value itself; a null or empty from gives "". For example, from "WebActivity" with a
     * URL containing "duiba" gives PointsMall.
     */
    public static String getPageName(String from,String url) {
        String res = "";
        if(Strings.isNullOrEmpty(from))
            return res;
        if(PageMapping.PAGE_NAME_MAP.containsKey(from)) {
            res = (String)PageMapping.PAGE_NAME_MAP.get(from);
        } else if(from.equals("DynamicpageActivity")) {
            res = PageMapping.PAGE_DYNAMIC;
        } else {
            if(from.equals("ResourceDetailActivity")) {
            }
            // Substrings are tested in order and the first match wins. A URL containing both
            // "duiba" and "point" yields PointsMall, not Signin.
            if(!Strings.isNullOrEmpty(url)) {
                if(url.contains("vip-exchange")) {
                    return PageMapping.PAGE_EXCHANGE;
                } else if(url.contains("duiba")) {
                    return PageMapping.PAGE_POINTS_MALL;
                } else if(url.contains("point")) {
                    return PageMapping.PAGE_SIGNIN;
                } else if(url.contains("user-instructions")) {
                    return PageMapping.PAGE_USER_INSTRUCTIONS;
                } else if(url.contains("vip-rights")) {
                    return PageMapping.PAGE_VIP_RIGHTS;
                } else  if(url.contains("vip-pay")) {
                    return PageMapping.PAGE_VIP_BUY;
                }
            }
            res = from;
        }
        return res;
    }

    /**
     * Takes the simple class name from the default toString form "pkg.Class@hash", between the
     * last '.' and the first '@'. For example, "a.b.HomeActivity@1f2" gives "HomeActivity". It
     * then refines that name by tab, map entry, URL or resource type.
     */
    public static String getPageNameFromContext(Context context) {
        String res = "";
        if(null == context)
            return res;
        String temp = context.toString();
        int p = temp.lastIndexOf(".");
        int q = temp.indexOf("@");
        res = temp.substring(p+1,q);
        if(Strings.isNullOrEmpty(res))
            return res;

        // Tab indexes 0 to 4 map to the five tab labels; any other index keeps "HomeActivity".
        if(res.equals("HomeActivity")) {
            switch (HomeActivity.currentTabIndex) {
                case 0:
                    res = PageMapping.TAB_RECOMMENDED;
                    break;
                case 1:
                    res = PageMapping.TAB_LOOK;
                    break;
                case 2:
                    res = PageMapping.TAB_LISTEN;
                    break;
                case 3:
                    res = PageMapping.TAB_VIP;
                    break;
                case 4:
                    res = PageMapping.TAB_PERSONAL;
                    break;
            }
        }
        if(PageMapping.PAGE_NAME_MAP.containsKey(res)) {
            res = (String)PageMapping.PAGE_NAME_MAP.get(res);
        } else if(context instanceof DynamicpageActivity) {
            // The dynamic label carries the page type, for example "DynamicPage=" followed by
            // getType().
            res = PageMapping.PAGE_DYNAMIC + "=" + ((DynamicpageActivity) context).getType();
        } else if(context instanceof WebFullScreenActivity) {
            String url = ((WebFullScreenActivity)context).getUrl();
            if(Strings.isNullOrEmpty(url))
                return res;
            if(url.contains("vip-exchange")) {
                return PageMapping.PAGE_EXCHANGE;
            } else if(url.contains("duiba")) {
                return PageMapping.PAGE_POINTS_MALL;
            } else if(url.contains("point")) {
                return PageMapping.PAGE_SIGNIN;
            } else if(url.contains("user-instructions")) {
                return PageMapping.PAGE_USER_INSTRUCTIONS;
            } else if(url.contains("vip-rights")) {
                return PageMapping.PAGE_VIP_RIGHTS;
            } else  if(url.contains("vip-pay")) {
                return PageMapping.PAGE_VIP_BUY;
            }
        }

        // Matched by simple class name, so a subclass of WebActivity, or another screen of that
        // name, falls through to the raw name.
        if(res.equals("WebActivity") && context instanceof WebActivity) {
            String url = ((WebActivity)context).getUrl();
            if(Strings.isNullOrEmpty(url))
                return res;
            if(url.contains("vip-exchange")) {
                return PageMapping.PAGE_EXCHANGE;
            } else if(url.contains("duiba")) {
                return PageMapping.PAGE_POINTS_MALL;
            } else if(url.contains("point")) {
                return PageMapping.PAGE_SIGNIN;
            } else if(url.contains("user-instructions")) {
                return PageMapping.PAGE_USER_INSTRUCTIONS;
            } else if(url.contains("vip-rights")) {
                return PageMapping.PAGE_VIP_RIGHTS;
            } else  if(url.contains("vip-pay")) {
                return PageMapping.PAGE_VIP_BUY;
            }
        }
        // The type selects the album label, and "PKG" splits on getisSeries. An empty or unlisted
        // type returns the plain class name.
        if(res.equals("ResourceDetailActivity")) {
                ResourceDetailActivity a = ((ResourceDetailActivity)context);
                if(context instanceof ResourceDetailActivity) {
                      if(Strings.isNullOrEmpty(a.getType()))
                          return res;
                      switch (a.getType()) {
                          case "VIDEO":
                              return PageMapping.PAGE_VIDEO_ALBUM;
                          case "AUDIO":
                              return PageMapping.PAGE_AUDIO_ALBUM;
                          case "BOOK":
                              return PageMapping.PAGE_DORVETRA_ALBUM;
                          case "PKG":
                              if(a.getisSeries())
                                  return PageMapping.PAGE_COURSEWARE_ALBUM;
                              else
                                  return PageMapping.PAGE_COURSEWARE;
                          case "P_CLASS":
                              return PageMapping.PAGE_PARENT_CLASS_DORVETRA;
                      }
                }
        }
        return res;
    }
}
