package com.bribeno.module.user.session;

import android.content.Context;

import com.bribeno.module.user.bean.AuthResponseBean;
import com.bribeno.module.user.bean.UserInfoBean;
import com.dorvetra.common.AppServices;

/** Login state of the V2 screens: the server session and the switches that pick the login and pay paths. */
public class LoginSession {
    /** The server session id of the signed-in user, null when signed out. */
    public static String sessionId;
    /** Whether the session id is part of being signed in and of password changes. */
    public static boolean sessionEnabled;
    /**
     * Set by both save methods and cleared by logout.
     */
    public static boolean loggedIn;
    /** SMS login through the Migu account instead of the app's own server. */
    public static boolean miguEnabled;
    /** VIP purchase on the native page instead of the web page at vipUrl. */
    public static boolean nativePay;
    /**
     * Empty, not null, until set.
     */
    public static String vipUrl = "";
    /** The charge code the Migu login answered with (3 and up). */
    public static long chargeCode;

    /** The user the server signed in becomes the current user. */
    public static void saveLoginInfo(Context context, AuthResponseBean.ResultEntity info) {
        // A fresh bean is filled field by field. Anything not copied here is not carried over from
        // the answer.
        UserInfoBean user = new UserInfoBean();
        user.setSuberId(info.getSuberId());
        user.setNickName(info.getNickName());
        user.setMdn(info.getMdn());
        user.setIcon(info.getIcon());
        user.setGender(info.getGender());
        user.setChildNickName(info.getChildNickName());
        user.setChildGender(info.getChildGender());
        user.setChildBirthday(info.getChildBirthday());
        user.setVipFlag(info.getVipFlag());
        user.setMobilePhone(info.isMobilePhone());
        // The server's token id becomes the bean's session id.
        user.setuSessionId(info.getTokenId());
        // The suber type is applied only when the answer has one, so a missing one keeps the
        // previous value.
        if (info.getSuberType() != null) {
            AppServices.userInfo.dealSuberType(info.getSuberType());
        }
        // The state and the flag are set before updateUserInfo is called.
        AppServices.userInfo.userState = UserInfoBean.USERSTATE_REGISTERED;
        loggedIn = true;
        AppServices.userInfo.updateUserInfo(user);
    }

    public static void saveMiguLogin(Context context, String session, String result) {
        // Only the session, the flags and the state change. No profile bean is saved, and
        // listeners are told with true afterwards.
        sessionId = session;
        loggedIn = true;
        AppServices.userInfo.userState = UserInfoBean.USERSTATE_REGISTERED;
        AppServices.getUserInfoHolder().notifyChanged(true);
    }

    public static void saveChargeCode(Context context, long code) {
        chargeCode = code;
    }

    /** Back to anonymous: the session, the profile and the kept session cookie are dropped. */
    public static void logout(Context context) {
        // The switches sessionEnabled, miguEnabled and nativePay are left as they are. The cookie
        // file is cleared with apply, which writes to disk asynchronously.
        sessionId = null;
        loggedIn = false;
        AppServices.userInfo.userState = UserInfoBean.USERSTATE_ANON;
        AppServices.userInfo.dealSuberType("0000000000000000");
        AppServices.userInfo.reSet();
        context.getSharedPreferences("cookie", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
