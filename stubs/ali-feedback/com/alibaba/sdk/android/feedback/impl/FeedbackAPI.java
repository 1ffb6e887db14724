// Stand-in for the Aliyun feedback SDK (com.alibaba.sdk.android.feedback), not served: there is no
// feedback service here, so opening its screen does nothing.
package com.alibaba.sdk.android.feedback.impl;

public class FeedbackAPI {
    public static void openFeedbackActivity() {
    }
}
