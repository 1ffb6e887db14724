package com.bribeno.module.user.share;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** Third-party sign-in (WeChat, QQ, Weibo) through the Umeng SDK, asking for the user's profile. */
public class ShareHelper {
    public static final int loginOption = 0;

    public static void login(Activity activity, SHARE_MEDIA platform, final ShareCallback callback, int option) {
        // getPlatformInfo asks for the profile, not only authorisation. Each result is passed on
        // without the SDK's action code.
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                callback.onComplete(platform, data);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                callback.onError(platform, t);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                callback.onCancel(platform);
            }
        });
    }
}
