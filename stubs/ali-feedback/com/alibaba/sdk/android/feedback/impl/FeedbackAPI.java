// Stand-in for the Aliyun feedback SDK (com.alibaba.sdk.android.feedback), not served: there is no
// feedback service here, so its screen is a plain one (FeedbackActivity) that sends the text to the
// server stand-in and shows its answer.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

public class FeedbackAPI {
    static Context context;

    /** Called once by the Application, as the SDK asks; the keys are not checked. */
    public static void init(Application application, String appKey, String appSecret) {
        context = application;
    }

    public static void openFeedbackActivity() {
        if (context == null) return; // not initialised: the SDK opens nothing
        context.startActivity(new Intent(context, FeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
