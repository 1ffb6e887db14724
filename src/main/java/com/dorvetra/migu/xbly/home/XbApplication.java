package com.dorvetra.migu.xbly.home;

import android.app.Activity;
import android.app.Application;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.graphics.Typeface;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.dorvetra.migu.xbly.module.database.XbDatabase;
import com.dorvetra.migu.xbly.module.download.service.DownloadClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.smtt.sdk.QbSdk;

import skin.support.SkinCompatManager;

/**
 * Holds process-wide state in statics. Each getter returns null until onCreate has run.
 */
public class XbApplication extends Application {
    private static XbApplication instance;
    private static XbDatabase database;
    private static Activity mMainActivity;
    public static boolean sXbSuccess;
    public static Typeface sTypeFace;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK inits below, so any of them that reaches back through the static
        // getters finds the application.
        instance = this;
        // Room opens the file on first query, not here. A schema at version 1 is moved to 2 by
        // UsersInfoMigration.
        database = Room.databaseBuilder(this, XbDatabase.class, "xbly.db")
                .addMigrations(new UsersInfoMigration(1, 2))
                .build();
        registerActivityLifecycleCallbacks(new LifecycleTracker());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        SkinCompatManager.withoutActivity(this);
        QbSdk.initX5Environment(this, new X5InitListener(this));
        XGPushManager.registerPush(this, new PushRegisterCallback(this));
        // the Ali feedback SDK opens its screen (设置 → 意见反馈) from the context given here
        FeedbackAPI.init(this, "YOUR_ALI_FEEDBACK_APP_KEY", "YOUR_ALI_FEEDBACK_APP_SECRET");
    }

    public static XbApplication getInstance() {
        return instance;
    }

    /**
     * getMainContext, getContext and getAppContext all return the same Application object.
     */
    public static Context getMainContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static XbDatabase getDatabase() {
        return database;
    }

    public static DownloadClient getDownloadClient() {
        return DownloadClient.getInstance(instance);
    }

    public static void restartSimpleWebServer() {
        InitServices.restart(instance);
    }

    /**
     * Both pairs of accessors read and write one field, which keeps the Activity referenced until
     * it is set to another value or null.
     */
    public static Activity getmMainActivity() {
        return mMainActivity;
    }

    public static void setmMainActivity(Activity activity) {
        mMainActivity = activity;
    }

    public static Activity getMainActivity() {
        return mMainActivity;
    }

    public static void setMainActivity(Activity activity) {
        mMainActivity = activity;
    }
}
