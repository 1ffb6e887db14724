package com.bribeno.migu.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.MiguSdk;
import com.zendarel.sdk.api.VerifyInfo;
import com.dorvetra.migu.util.MobilePayUtil;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.util.Utils;
import com.bribeno.migu.activity.SunPayActivity;
import com.bribeno.migu.bean.SunPayBean;

/** One Migu phone-bill payment at a time: the order's verify data and the SDK calls of the V2 pay screens. */
public class MiguTracker {
    /**
     * Billed number when the order has none of its own; SunPayDetailUI falls back to it.
     */
    public static String payTel = "";
    /**
     * Passed to the pay call; null is sent as "".
     */
    public static String cpParam = "";
    /** The last day of the month an unsubscribe still serves. */
    public static String validity;
    /**
     * Null until onPayClick runs; the code and pay callbacks write into it, so onPayClick must
     * come first.
     */
    public static VerifyInfo payParams;
    /**
     * Drawn anew for every picture or SMS code request; pay sends the latest one.
     */
    static String sdkSeq = "";
    /**
     * 30 random characters per purchase, shared by its code requests and its pay call.
     */
    static String feeSeq = "";

    /** A new purchase: the codes and sequences of an earlier one are dropped. */
    public static void onPayClick() {
        sdkSeq = "";
        feeSeq = Utils.getRandomString(30);
        payParams = new VerifyInfo();
        payParams.setPicCode("");
        payParams.setSmsCode("");
        payParams.setSdkSeq("");
        payParams.setFeeRequestSeq("");
        payParams.setPicToken("");
        payParams.setSmsToken("");
    }

    /** Asks the SDK which billing style the order takes and opens the pay screen in it. */
    public static void startPay(final Activity activity, final SunPayBean bean) {
        // Without a successful SDK init the purchase stops with a notice.
        if (!MobilePayUtil.initHasSuc) {
            ToastUtil.show(activity, "该支付方式正在升级中，使用其它支付方式付款吧...");
            return;
        }
        // init runs before queryPolicy reads the bean's common and pay info.
        bean.init();
        onPayClick();
        MiguSdk.queryPolicy(activity, bean.getmCommonInfo(), bean.getmPayInfos(), new CallBack.IPolicyCallback() {
            @Override
            public void onResult(int resultCode, String statusCode, String message, boolean isRedirected) {
                // message carries the style as a number, e.g. "8"; anything else leaves -1.
                int style = -1;
                try {
                    style = Integer.parseInt(message);
                } catch (NumberFormatException e) {
                }
                // Only resultCode 1 with a numeric style opens the pay screen.
                if (resultCode != 1 || style == -1) {
                    trackPayFailure(activity, statusCode, message);
                    return;
                }
                Intent intent = new Intent(activity, SunPayActivity.class);
                intent.putExtra(SunPayActivity.INTENT_PAY_BEAN_KEY, bean.getPayBean());
                intent.putExtra(SunPayActivity.INTENT_PAY_STYLE_KEY, style);
                activity.startActivity(intent);
            }
        });
    }

    /** Requests the picture code; its address goes to the handler as message 18. */
    public static void startPay(Activity activity, final Handler handler) {
        final Context context = activity.getApplicationContext();
        // A new sdkSeq per request, so pay sends the one of the latest code asked for.
        sdkSeq = Utils.getRandomString(30);
        MiguSdk.queryPicCode(context, "4", sdkSeq, feeSeq, new CallBack.IPicCallBack() {
            @Override
            public void onResult(int resultCode, String statusCode, String message, String picUrl) {
                if (resultCode == 1) {
                    // On success message is the picture token that pay sends later.
                    payParams.setPicToken(message);
                    handler.obtainMessage(18, picUrl).sendToTarget();
                } else {
                    trackPayFailure(context, statusCode, message);
                }
            }
        });
    }

    public static void trackSmsPayStart(Activity activity) {
        final Context context = activity.getApplicationContext();
        sdkSeq = Utils.getRandomString(30);
        MiguSdk.querySmsCode(context, false, payTel, sdkSeq, feeSeq, new CallBack.ISmsCallBack() {
            @Override
            public void onResult(int resultCode, String statusCode, String message) {
                if (resultCode == 1) {
                    ToastUtil.show(context, "验证码短信已发送，请注意查收");
                    // On success message is the SMS token that pay sends with the code.
                    payParams.setSmsToken(message);
                } else {
                    trackPayFailure(context, statusCode, message);
                }
            }
        });
    }

    /** Pays: 25 first, then 20 (paid), 21 with the status in the data (not paid) or 22 (cancelled). */
    public static void pay(Activity activity, String tel, String policy, final Handler handler) {
        // 25 goes out before the SDK is called, ahead of any result message.
        handler.obtainMessage(25).sendToTarget();
        // The sequences are set only now, so the latest code request's sdkSeq is the one sent.
        payParams.setSdkSeq(sdkSeq);
        payParams.setFeeRequestSeq(feeSeq);
        MiguSdk.pay(activity.getApplicationContext(), false, tel, policy, payParams, cpParam == null ? "" : cpParam, "",
                new CallBack.IPayCallback() {
                    @Override
                    public void onResult(int resultCode, String statusCode, String message) {
                        // A resultCode other than 1, 2 or 3 sends nothing after 25.
                        if (resultCode == 1) {
                            handler.obtainMessage(20, 4, 0).sendToTarget();
                        } else if (resultCode == 2) {
                            Message msg = handler.obtainMessage(21, 1, 0);
                            Bundle data = new Bundle();
                            data.putString("statusCode", statusCode);
                            data.putString("message", message);
                            msg.setData(data);
                            msg.sendToTarget();
                        } else if (resultCode == 3) {
                            handler.obtainMessage(22).sendToTarget();
                        }
                    }
                });
    }

    /**
     * Policy and code request failures go through here; pay failures go to the handler.
     */
    public static void trackPayFailure(Context context, String statusCode, String message) {
        MobilePayUtil.dealFailedReq(context, statusCode, message);
    }
}
