package com.dorvetra.migu.xbly.module.user;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.tencent.android.tpush.XGPushManager;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.AppExecutors;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.home.bean.PointTypeBean;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.net.interceptor.AppPrefs;
import com.dorvetra.migu.xbly.module.user.activity.UserActivity;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.LogUtils;
import com.dorvetra.migu.xbly.utils.ResourceHelper;
import skin.support.content.res.SkinCompatResources;

/**
 * Process-wide holder of the current user, kept in userLiveData and persisted through the user
 * DAO.
 */
public class UserManager {
    private UserManager(){
        pointType = new PointTypeBean.ResultBean();
            // Loading runs on the disk executor, so userLiveData stays without a value until the
            // database answers.
            AppExecutors.getInstance().diskIO().execute(new LoadUserRunnable(this));
    }
    LiveData<UserInfo> userSource;
    MediatorLiveData<UserInfo> userLiveData=new MediatorLiveData<>();

    private Gson gson = new Gson();

    public static PointTypeBean.ResultBean pointType;


    public static PointTypeBean.ResultBean getPointType() {
        return pointType;
    }

    public static void setPointType(PointTypeBean.ResultBean pointType) {
        UserManager.pointType = pointType;
    }

    /**
     * The stored user record uses the fixed key "login", the same key that LoadUserRunnable reads
     * back.
     */
    public void createDefaultUser() {
        UserInfo u = new UserInfo();

        u.setLogin("login");
        u.setIcon("");
        u.setChildBirthday(0);
        u.setUserState(0);

        // Saving the default user also publishes it, since SaveUserRunnable posts to userLiveData.
        saveUser(u);
    }

    /**
     * 单例实现，内部类实现
     * 它能够声明一个静态的变量，而且它是在第一次加载类是初始化，而不是在声明时初始化，这样就很好的起到了保护和隔离作用
     */
    public static final UserManager getInstance() {
        return SingletonHolder.instance;
    }



    /**
     * 内部类，仅内部访问
     */
    private static class SingletonHolder {
        private static final UserManager instance = new UserManager();
    }

    public MediatorLiveData<UserInfo> getUserLiveData() {
        return userLiveData;
    }



    /**
     * Persistence and publishing run in the background, while push tags are set right away and
     * only for a logged-in user. Whether a user counts as logged in is judged from the user
     * being saved. On the main thread the user is also published at once, so a
     * request sent right after a login (e.g. on its bus event) carries the new session.
     */
    public void saveUser(UserInfo user) {
        user.getGroupMapInfo();
        AppExecutors.getInstance().diskIO().execute(new SaveUserRunnable(this, user));
        try {
            if (user.isLogin())
                updatePushTags(user);
        } catch (Exception e) {
        }
        if (Looper.myLooper() == Looper.getMainLooper())
            userLiveData.setValue(user);
        // The web pages (福利商城, 签到) take the session as a cookie: BaseWebView syncs the cookies saved
        // under "dorvetraCookie" into each page of the app's own server that it loads. A signed-out
        // user's cookie is empty.
        AppPrefs.putSharedString(XbApplication.getMainContext(), "dorvetraCookie",
                "token=" + (user.isLogin() && user.getUSessionId() != null ? user.getUSessionId() : ""));
    }

    public int getVipFlag2() {
       // No user published yet (signed out, nothing loaded) counts as not VIP, as in isLoggedIn.
       return userLiveData.getValue() == null ? 0 : userLiveData.getValue().getVipFlag();
    }

    public void becomeVip() {
        // This changes the shared published object in place and then saves it, so observers may
        // see the flag before the save runs.
        UserInfo userInfo = userLiveData.getValue();
        userInfo.setVipFlag(1);
        getInstance().saveUser(userInfo);
    }


    public boolean isLoggedIn() {
        // Returns false both when there is no user yet and when the user is not logged in.
        return userLiveData == null ? false : (userLiveData.getValue() == null ? false : userLiveData.getValue().isLogin());
    }

    public static void openUserActivity(Context context) {
        if (context == null) {
            context = XbApplication.getMainContext();
        }
        Intent intent = new Intent(context, UserActivity.class);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (context instanceof Activity) {
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void updatePushTags(UserInfo user) {
        if (user != null) {
            // The push account is bound only for a valid suberId; the gender and age tags are set
            // either way.
            if (CommonUtils.isValid(user.getSuberId())) {
                XGPushManager.bindAccount(XbApplication.getMainContext(), String.valueOf(user.getSuberId()));
                LogUtils.info("cjp","suberId = " + user.getSuberId());
            }
            XGPushManager.setTag(XbApplication.getMainContext(), user.getChildGenderStr());
            XGPushManager.setTag(XbApplication.getMainContext(), String.valueOf(user.getBabyAge()));
        }
    }

    public static void loadAvatar(final ImageView imageView, UserInfo user) {
        int id = R.drawable.normal_icon_boy;

        if (user != null && user.isLogin()) {
            // A gender value of 2 selects the girl placeholder; any other value, or a logged-out
            // or null user, keeps the boy one.
            if (user.getChildGender() == 2)
                id = R.drawable.normal_icon_girl;
        }

        Drawable drawable = ResourceHelper.isSkinLoaded() ? ContextCompat.getDrawable(XbApplication.getMainContext(),id) : SkinCompatResources.getDrawable(XbApplication.getMainContext(),id);
        // The placeholder shows while loading, for an empty or null icon URI and on failure,
        // clipped into a circle.
        ImageLoader.getInstance().displayImage(user != null ? user.getIcon() : null, imageView, new DisplayImageOptions.Builder()
                .showImageOnLoading(drawable).showImageForEmptyUri(drawable).showImageOnFail(drawable).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).displayer(new CircleBitmapDisplayer(Color.WHITE, 0)).build());
    }
}
