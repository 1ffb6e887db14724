package com.zendarel.sdk.api;

import android.content.Context;

/**
 * Stand-in for the Migu sunshine-plan (phone bill) pay SDK. It starts and offers the SMS-code
 * billing style (1), sends no SMS, and answers every payment as not paid (result 2).
 */
public class MiguSdk {
    private static final String STATUS_NOT_PAID = "NOT_PAID";

    public static void initializeApp(Context context, CallBack.IInitCallBack callBack) {
        // The callback runs at once on the caller's thread, before initializeApp returns.
        callBack.onResult(1, "initialized");
    }

    /**
     * Nothing to release.
     */
    public static void exitApp(Context context) {
    }

    public static void queryPolicy(Context context, CommonInfo commonInfo, PayInfo[] payInfos, CallBack.IPolicyCallback callBack) {
        // The message "1" is the SMS-code billing style.
        callBack.onResult(1, "0", "1", false);
    }

    public static void querySmsCode(Context context, boolean isFriendPay, String tel, String sdkSeq, String feeRequestSeq, CallBack.ISmsCallBack callBack) {
        // sdkSeq comes back unchanged as the message.
        callBack.onResult(1, "0", sdkSeq);
    }

    public static void queryPicCode(Context context, String pixel, String sdkSeq, String feeRequestSeq, CallBack.IPicCallBack callBack) {
        // Always result 2 with an empty picUrl: no picture code is offered.
        callBack.onResult(2, STATUS_NOT_PAID, "无图形验证码", "");
    }

    public static void pay(Context context, boolean isFriendPay, String tel, String policy, VerifyInfo verifyInfo, String cpParam, String reserved, CallBack.IPayCallback callBack) {
        // Every payment ends as not paid, result 2.
        callBack.onResult(2, STATUS_NOT_PAID, "未支付");
    }
}
