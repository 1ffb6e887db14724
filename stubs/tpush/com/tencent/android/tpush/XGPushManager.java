// Stand-in for Tencent XG push (com.tencent.android.tpush): no push service here, so
// registration reports failure and account/tag calls do nothing.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    public static void registerPush(Context context, XGIOperateCallback callback) {
        // Always fails, unlike the SDK, whose onSuccess gets the device token.
        callback.onFail(null, -1, "push service not available");
    }

    public static void bindAccount(Context context, String account) {
    }

    public static void setTag(Context context, String tag) {
    }

    public static void deleteTag(Context context, String tag) {
    }
}
