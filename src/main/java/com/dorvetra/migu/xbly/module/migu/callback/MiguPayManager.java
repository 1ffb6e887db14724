/*
 * Runs a phone-bill payment through the SDK using only static state. queryOrder (through
 * PayCheckCallback, fetchPayInfo and PayInfoCallback) or createOrder (through PayOrderCallback)
 * fetches an order, sets feeSeq and cpParam, and calls startPay, whose PolicyCallback reaches
 * dispatchPay to open SunPayActivity. requestSmsCode, requestPicCode and pay then reuse the
 * payTimer, verifyInfo and sequences left by startPay and the callbacks, so they must come after
 * it. Each SDK request races a PayTimeoutTask, and whichever of the callback or the timeout runs
 * first handles the result.
 */
package com.dorvetra.migu.xbly.module.migu.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.zendarel.sdk.api.MiguSdk;
import com.zendarel.sdk.api.VerifyInfo;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.migu.PayConstants;
import com.dorvetra.migu.xbly.module.migu.activity.SunPayActivity;
import com.dorvetra.migu.xbly.module.migu.api.MiguPayApi;
import com.dorvetra.migu.xbly.module.migu.bean.PayBean;
import com.dorvetra.migu.xbly.module.migu.bean.SunPayBean;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.ThreadPools;
import com.dorvetra.migu.xbly.utils.ToastUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MiguPayManager {
    /**
     * Collects the picture and SMS tokens saved by PicCallback and SmsCallback, plus the sequences
     * that pay copies in; startPay replaces it with an empty one.
     */
    public static VerifyInfo verifyInfo;
    /**
     * Cached phone number, filled from the current user the first time requestSmsCode finds it
     * null or empty.
     */
    public static String userMdn;
    /**
     * Replaced by a random 30-character string on every SMS or picture code request; pay copies it
     * into verifyInfo.
     */
    public static String sdkSeq = "";
    /**
     * Set to a fresh 30-character random string by the order callbacks just before startPay, then
     * sent unchanged by the code requests and pay.
     */
    public static String feeSeq = "";
    /**
     * Order parameter from the server response, handed to MiguSdk.pay; it may be null, which pay
     * replaces with an empty string.
     */
    public static String cpParam = "";
    /**
     * Shared with the order callbacks, which dismiss it and set it to null, so the next order
     * builds a dialog for its own activity.
     */
    static ProgressDialog progressDialog;
    /**
     * Created by each startPay; requestSmsCode, requestPicCode and pay schedule on it, so calling
     * them before any startPay fails on a null timer.
     */
    public static Timer payTimer;

    /**
     * Each of the four SDK requests here gets 15 seconds before its PayTimeoutTask reports a
     * timeout.
     */
    private static final long TIMEOUT_MS = 15000;

    /**
     * True until the first initSdk call, which sets it false before queuing the init task.
     */
    private static boolean initPending = true;

    /**
     * queryOrder and createOrder call this first so a new order never reuses sequences or cpParam
     * from an earlier one.
     */
    public static void clearSeqs() {
        sdkSeq = "";
        feeSeq = "";
        cpParam = "";
    }

    /**
     * Validates the bean, resets verifyInfo, starts a 15-second timeout and asks the SDK for the
     * fee policy; PolicyCallback receives the same timeout task and carries on with dispatchPay.
     */
    public static void startPay(Activity activity, SunPayBean sunPayBean) {
        if (!PayConstants.sdkInitialized) {
            ToastUtils.showToast(activity, "该支付方式正在升级中，使用其它支付方式付款吧...");
            return;
        }
        boolean flag=checkPayBean(activity,sunPayBean.getPayBean());
        if(!flag){
            return;
        }
        sunPayBean.init();
        //设置安全认证信息
        resetVerifyInfo();

        // A new timer for each attempt; the later code requests and pay for this attempt schedule
        // their timeout tasks on it.
        payTimer = new Timer();
        PayTimeoutTask timeoutTask = new PayTimeoutTask(activity);
        payTimer.schedule(timeoutTask, TIMEOUT_MS);
        MiguSdk.queryPolicy(activity,
                sunPayBean.getmCommonInfo(),
                sunPayBean.getmPayInfos(),
                new PolicyCallback(timeoutTask, activity, sunPayBean));

    }

    /**
     * Returns true only when context and bean are non-null, the name is non-empty and the price is
     * positive; the first failed check shows its own toast, e.g. a price of 0 shows the price
     * error.
     */
    public static boolean checkPayBean(Context context, PayBean bean) {
        boolean result = false;
        if (bean == null || context == null) {
            ToastUtils.showToast(context, "资源获取失败，请重试");
            return result;
        }
        if (bean.getName() == null || bean.getName().equals("")) {
            ToastUtils.showToast(context, "资源名称获取失败，请重试");
            return result;
        }
        if (bean.getPrice() <= 0) {
            ToastUtils.showToast(context, "价格标识错误，请重试");
            return result;
        }
        result = true;
        return result;
    }

    /**
     * The six fields start as empty strings; the code callbacks set the tokens and pay sets the
     * two sequences.
     */
    public static void resetVerifyInfo() {
        verifyInfo = new VerifyInfo();
        verifyInfo.setPicCode("");
        verifyInfo.setSmsCode("");
        verifyInfo.setSdkSeq("");
        verifyInfo.setFeeRequestSeq("");
        verifyInfo.setPicToken("");
        verifyInfo.setSmsToken("");
    }

    /**
     * The policy message is parsed as the style number. A non-numeric message leaves -1 and goes
     * to showPayError; styles 1, 2 and 8 open SunPayActivity, and any other number only shows a
     * failure toast. E.g. "2" opens the activity with style 2, while "abc" shows the mapped error
     * for statusCode.
     */
    public static void dispatchPay(Context ctx, String statusCode, String message, PayBean payBean) {
        int style = -1;
        try {
            style = Integer.valueOf(message);
        } catch (NumberFormatException e) {
        }
        Log.i("PayLog", "计费策略为  =  " + style);
        if (style == -1) {
            showPayError(ctx, statusCode, message);
            return;
        }
        if (style == 1 || style == 2 || style == 8) {
            Intent intent = new Intent(ctx, SunPayActivity.class);
            // Android only starts an activity from a non-Activity context when this flag is set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("INTENT_PAY_BEAN", payBean);
            intent.putExtra("INTENT_PAY_STYLE", style);
            ctx.startActivity(intent);
        } else {
            ToastUtils.showToast(ctx, "支付失败，换换其它的支付方式试一试吧！");
        }
    }

    /**
     * Sends a new sdkSeq with the current feeSeq and userMdn; SmsCallback stores the returned
     * token in verifyInfo for pay.
     */
    public static void requestSmsCode(Activity activity) {
        final Context context = activity.getApplicationContext();
        sdkSeq = CommonUtils.randomString(30);
        PayTimeoutTask timeoutTask = new PayTimeoutTask(activity);
        payTimer.schedule(timeoutTask, TIMEOUT_MS);

        if (userMdn == null || userMdn.isEmpty()) {
            // Requires a logged-in user, because the live-data value is cast to UserInfo and read
            // directly.
            userMdn = ((UserInfo) UserManager.getInstance().getUserLiveData().getValue()).getMdn();
        }
        MiguSdk.querySmsCode(context, false, userMdn, sdkSeq, feeSeq, new SmsCallback(timeoutTask, context));
    }

    /**
     * Same pattern for a picture code; the literal "4" is passed to the SDK unchanged, and
     * PicCallback saves the token and posts the picture URL to handler.
     */
    public static void requestPicCode(Activity activity, final Handler handler) {
        final Context context = activity.getApplicationContext();
        sdkSeq = CommonUtils.randomString(30);
        PayTimeoutTask timeoutTask = new PayTimeoutTask(activity);
        payTimer.schedule(timeoutTask, TIMEOUT_MS);

        MiguSdk.queryPicCode(context, "4", sdkSeq, feeSeq, new PicCallback(timeoutTask, handler, context));
    }

    /**
     * Sends the charge with the tokens collected so far and the current sequences; PayCallback and
     * the timeout report back only through handler.
     */
    public static void pay(Activity activity, String paySerial, String content_id, final Handler handler) {
        handler.obtainMessage(25).sendToTarget();

        final Context context = activity.getApplicationContext();
        // cpParam is null when the order response had none, and an empty string is sent instead.
        String cpparam = cpParam == null ? "" : cpParam;
        verifyInfo.setSdkSeq(sdkSeq);
        verifyInfo.setFeeRequestSeq(feeSeq);

        // This variant carries the handler, so a timeout posts message 21 with arg1 2 instead of
        // running NetworkTimeoutRetry.
        PayTimeoutTask timeoutTask = new PayTimeoutTask(activity, handler);
        payTimer.schedule(timeoutTask, TIMEOUT_MS);
        MiguSdk.pay(context, false, paySerial, content_id, verifyInfo, cpparam, "", new PayCallback(timeoutTask, handler));
    }

    /**
     * Maps SDK status codes to toast text. Listed codes and the S and D9 prefixes get fixed text,
     * anything else shows the SDK message, and an empty result falls back to the generic text.
     * Nothing is shown when context is null, and statusCode must be non-null. E.g. "D90000"
     * matches the explicit list first, while "D95555" only matches the D9 prefix.
     */
    public static void showPayError(Context context, String statusCode, String message) {
        String text = null;
        if (context != null) {
            if (statusCode.equals("D10001")) {
                text = "未找到对应计费点，请重试~";
            } else if (statusCode.equals("D10002")
                    || statusCode.equals("D20000")
                    || statusCode.equals("D20001")
                    || statusCode.equals("D80000")
                    || statusCode.equals("D90000")
                    || statusCode.equals("G1301")
                    || statusCode.equals("G1302")) {
                text = "支付失败，请重新支付~";
            } else if (statusCode.equals("G1200")
                    || statusCode.equals("G1202")) {
                text = "验证码错误，请输入正确的验证码！";
            } else if (statusCode.equals("G1201")
                    || statusCode.equals("G1203")) {
                text = "验证码超时，请重新获取验证码！";
            } else if (statusCode.equals("A2000")
                    || statusCode.equals("CT0005")
                    || statusCode.equals("A1800")
                    || statusCode.equals("8000")
                    || statusCode.equals("A4005")
                    || statusCode.equals("CT0002")
                    || statusCode.equals("A4003")
                    || statusCode.startsWith("S")) {
                text = "星小宝开小差了，请稍后再试~";
            } else if (statusCode.equals("CT0003")) {
                text = "网络连接失败，请检查网络……";
            } else if (statusCode.startsWith("D9")) {
                text = "支付失败，请重新支付~";
            } else {
                text = message;
            }
            if (text == null || text.equals("")) {
                text = "星小宝开小差了，请稍后再试~";
            }
            ToastUtils.showToast(context, text);
        }
    }

    /**
     * Monthly-order entry: refuses users whose vipFlag is 1 and an uninitialised SDK, then shows
     * the dialog and asks the server whether this payment is supported; PayCheckCallback continues
     * with fetchPayInfo.
     */
    public static void queryOrder(Activity activity) {
        clearSeqs();
        UserInfo userInfo = (UserInfo) UserManager.getInstance().getUserLiveData().getValue();
        if (userInfo.getVipFlag() == 1) {
            ToastUtils.showToast(XbApplication.getMainContext(), "您已经是会员用户，请到期后再订购。");
            return;
        }
        if (!PayConstants.sdkInitialized) {
            ToastUtils.showToast(XbApplication.getMainContext(), "话费支付服务器正在维护，试试其它方式支付吧。");
            return;
        }
        // The dialog is reused only while still set; callbacks null it after each request.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage("获取订单信息中...");
        progressDialog.show();
        // The request runs on an IO thread and the callback on the main thread, so callbacks can
        // touch the dialog and show toasts directly.
        RxHttpUtils.getInstance()
                .createApi(MiguPayApi.class)
                .isSupportBossPay()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PayCheckCallback(activity));

    }

    /**
     * Called from PayCheckCallback after a positive check, while the dialog is still showing;
     * PayInfoCallback builds the beans and starts the payment.
     */
    static void fetchPayInfo(Activity activity) {
        RxHttpUtils.getInstance()
                .createApi(MiguPayApi.class)
                .getBossMonthSdkOrder(0)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PayInfoCallback(activity));
    }

    /**
     * Per-item entry: posts the bean's orid, resType and price, with an empty session id, and
     * PayOrderCallback turns the trade info into a payment.
     */
    public static void createOrder(Activity activity, PayBean payBean) {
        if (!PayConstants.sdkInitialized) {
            ToastUtils.showToast(XbApplication.getMainContext(), "话费支付服务器正在维护，试试其它方式支付吧。");
            return;
        }
        clearSeqs();
        if (payBean == null) {
            ToastUtils.showToast(XbApplication.getMainContext(), "无效的付费信息");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("orid", payBean.getOrid());
        map.put("resType", String.valueOf(payBean.getResType()));
        map.put("totalFee", String.valueOf(payBean.getPrice()));
        map.put("uSessionId", "");
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage("获取订单信息中...");
        progressDialog.show();

        RxHttpUtils.getInstance()
                .createApi(MiguPayApi.class)
                .getTradeInfo(map)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PayOrderCallback(payBean, activity));
    }

    /**
     * Notified by initSdk when initialisation is not started again.
     */
    public interface InitCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Only the first call starts initialisation on the thread pool; every later call returns at
     * once, calling onSuccess on a non-null callback in both branches.
     */
    public static void initSdk(final InitCallback callback) {
        if (!initPending) {
            if (PayConstants.sdkInitialized) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
            return;
        }
        // Cleared before queuing, so a second call made while init is still running does not queue
        // another task.
        initPending = false;
        ThreadPools.executor.execute(new InitRunnable(callback));
    }

    /**
     * Timer task paired with one SDK callback: whichever runs first sets completed and the other
     * then does nothing. Without a handler a timeout runs NetworkTimeoutRetry on the UI thread;
     * with one it posts message 21 with arg1 2.
     */
    static class PayTimeoutTask extends TimerTask {
        /**
         * Written by the timer thread or by the SDK callback, whichever handles the result first.
         */
        public boolean completed = false;
        /**
         * Set by cancel(); the callbacks only check completed while this is false.
         */
        boolean cancelled = false;
        Activity activity;
        private Handler handler;

        private PayTimeoutTask(Activity activity) {
            this.activity = activity;
        }

        private PayTimeoutTask(Activity activity, Handler handler) {
            this.activity = activity;
            this.handler = handler;
        }

        @Override
        public void run() {
            // A callback already handled the result, so the task cancels itself.
            if (completed) {
                cancel();
                return;
            }
            completed = true;
            //超时后通知界面
            if (activity != null) {
                // startPay and the two code requests pass no handler; only pay does.
                if(handler==null){
                    activity.runOnUiThread(new NetworkTimeoutRetry(PayTimeoutTask.this));
                }else{
                    handler.obtainMessage(21,2,0).sendToTarget();
                }
            }
        }

        /**
         * Always returns true; the result of TimerTask.cancel is not used.
         */
        @Override
        public boolean cancel() {
            super.cancel();
            cancelled = true;
            return cancelled;
        }
    }
}
