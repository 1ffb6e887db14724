/*
 * Unbound background service driven by an integer action code in each start intent. On the first
 * start of a service instance it requests the player URL, and PlayerUrlCallback stores the result
 * in shared preferences. Each later start can restore a saved user from JSON in preferences and
 * re-post certain action codes as RxBus events for listeners elsewhere. START_STICKY lets the
 * system recreate the service with a null intent, and every branch checks for null before reading
 * extras.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.net.interceptor.AppPrefs;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.xingbookplayer.api.PlayerApi;
import com.dorvetra.migu.xbly.utils.LogUtil;


public class DorvetraPlayerService extends Service {

    public static final String ACTION_KEY = "action";
    public static final String USER_INFO_KEY = "user_info";
    /**
     * Per-instance flag, so the URL fetch runs again whenever the system recreates the service.
     */
    boolean firstStart = true;
    public Gson gson = new Gson();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.info("DorvetraPlayerService", "onStartCommand");
        if (firstStart) {
            fetchPlayerUrl("");
            firstStart = false;
        }
        // 恢复保存的用户信息
        if (intent != null && intent.getIntExtra(ACTION_KEY, 0) == 540025){
            // The intent extra key also serves as the preference key; an empty default means
            // nothing was saved, so restoring is skipped.
            String jsonStr = AppPrefs.getSharedString(XbApplication.getInstance(), USER_INFO_KEY, "");
            if (!Strings.isNullOrEmpty(jsonStr)){
                UserInfo userInfo = gson.fromJson(jsonStr, UserInfo.class);
                UserManager.getInstance().saveUser(userInfo);
            }
        }
        // Only one of these two codes is handled per start; any other code posts no event.
        if (intent != null && intent.getIntExtra(ACTION_KEY, 0) == 540003){
            RxBus.getInstance().post(new RxEven(540003));
            LogUtil.info("DorvetraPlayerService", "EVEN_BUY_VIP_SUC");
        }else if (intent != null && intent.getIntExtra(ACTION_KEY, 0) == 540002){
            RxBus.getInstance().post(new RxEven(540002));
            LogUtil.info("DorvetraPlayerService", "EVEN_BUY_RESOURCE_SUC");
        }
        return Service.START_STICKY;
    }

    /**
     * Static so other code can refresh the URL without the service; the request runs on the io
     * scheduler and its result is delivered on the main thread, where the callback writes
     * preferences or shows a toast.
     */
    public static void fetchPlayerUrl(String serverNum){
        RxHttpUtils.getInstance()
                .createApi(PlayerApi.class)
                .getPlayerUrl(serverNum)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlayerUrlCallback());

    }

}
