package com.bribeno.module.user.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** Result of a third-party sign-in: the platform's user data, an error, or cancelled. */
public interface ShareCallback {
    /**
     * Sign-in reads the keys uid, name and iconurl. A missing key gives null.
     */
    void onComplete(SHARE_MEDIA platform, Map<String, String> data);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
