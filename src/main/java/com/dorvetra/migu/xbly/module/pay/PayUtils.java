/*
 * Entry points for paying with WeChat Pay or Alipay. Each request method checks its arguments,
 * tells the optional RequestCallBack it started, and asks the server for an order on the io
 * scheduler. The main-thread response goes to WeiXinPayCallback or AliPayCallback. Those call
 * startWeiXinPay, which sends a PayReq through the shared WXPayEntryActivity.api, or startAliPay,
 * which runs AliPayRunnable on a new thread. PayHandler verifies that thread's result before
 * firing PaySuccessListener. WxPayState records the pending WeChat pay type.
 */
package com.dorvetra.migu.xbly.module.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorvetra.migu.wxapi.WXPayEntryActivity;
import com.dorvetra.migu.wxapi.WxPayState;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.net.http.RequestCallBack;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.pay.alipay.AlipayException;
import com.dorvetra.migu.xbly.module.pay.alipay.AlipayVerifier;
import com.dorvetra.migu.xbly.module.pay.alipay.StringUtils2;
import com.bribeno.pay.bean.AliPayResult;
import com.dorvetra.migu.xbly.module.pay.bean.WeiXinPayBean;
import com.dorvetra.migu.xbly.utils.LogUtil;
import com.dorvetra.migu.xbly.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PayUtils {
    public static final String TAG = "PayUtils";

    //支付类型SERI=系列购买,VIP表示vip活动购买
    public static final String VIP_TYPE = "vip";
    public static final String SERI_TYPE = "seri";
    public static final String RES_TYPE = "res";

    /**
     * A null payType or vipCode stops after a toast, before any request is made. callBack may be
     * null and is then skipped throughout.
     */
    public static void requestWeiXinPay(Activity activity, final String payType, final String vipCode, RequestCallBack callBack) {
        if (payType == null || vipCode == null) {
            ToastUtil.showToast(activity, "支付参数错误");
            return;
        }
        if (callBack != null) {
            callBack.start();
        }

        RxHttpUtils.getInstance()
                .createApi(PayApi.class)
                .getWeiXinOrder(payType, vipCode)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new WeiXinPayCallback(callBack, activity, payType, vipCode));
    }

    /**
     * 微信支付
     *
     * @param payInfo 微信后台生成支付信息
     */
    public static void startWeiXinPay(WeiXinPayBean.PayInfo payInfo, final String payType) {
        // State is reset before the appid check, so an empty appid still clears any earlier
        // pending pay type.
        WxPayState.getInstance().resetState();
        if (payInfo.getAppid() == null || "".equals(payInfo.getAppid()))
            return;

        PayReq req = new PayReq();
        req.appId = payInfo.getAppid();
        req.partnerId = payInfo.getPartnerid();
        req.prepayId = payInfo.getPrepayid();
        req.packageValue = payInfo.getPackageX();
        req.nonceStr = payInfo.getNonceStr();
        req.timeStamp = payInfo.getTimestamp();
        req.sign = payInfo.getSign();

        // checkArgs is the WeChat SDK's own validation of the request fields. If it fails, nothing
        // is sent and only a log line is written.
        if (req.checkArgs()) {
            // The WeChat API object is created once and kept in the static field. A failed
            // registerApp leaves the field null, so the next payment tries again.
            if (WXPayEntryActivity.api == null) {
                WXPayEntryActivity.api = WXAPIFactory.createWXAPI(XbApplication.getMainContext(), payInfo.getAppid(), true);
                boolean regRet = WXPayEntryActivity.api.registerApp(payInfo.getAppid());
                if (!regRet) {
                    WXPayEntryActivity.api = null;
                }
            }
            if (WXPayEntryActivity.api != null) {
                boolean openRet = WXPayEntryActivity.api.sendReq(req);
                // The pay type is recorded whether or not sendReq reported success.
                WxPayState.getInstance().setState(payType);
                LogUtil.info("xyz", "weixin pay open = " + openRet);
            }
        } else {
            Log.i(TAG, "weixin pay args is error");
        }
    }

    static void showPayError(Activity activity, String payType, String goodsId, int resultCode, String errorMsg) {
    }

    /**
     * Follows the same checks and flow as requestWeiXinPay, but the order goes through
     * getAliPayOrder and AliPayCallback, with goodsId sent as the goodsId query value.
     */
    public static void requestAliPay(Activity activity, String payType, String goodsId, RequestCallBack callBack) {
        if (payType == null || goodsId == null) {
            ToastUtil.showToast(activity, "支付参数错误");
            return;
        }
        if (callBack != null) {
            callBack.start();
        }
        RxHttpUtils.getInstance()
                .createApi(PayApi.class)
                .getAliPayOrder(payType, goodsId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AliPayCallback(callBack, activity, payType, goodsId));
    }

    /**
     * A null or empty order string stops with a toast. Otherwise the handler is created here on
     * the caller's thread, which is where its messages are handled. The SDK call runs on a fresh
     * thread because payV2 blocks.
     */
    public static void startAliPay(final Activity activity, String orderInfo, String payType) {
        if (orderInfo == null || "".equals(orderInfo)) {
            ToastUtil.showToast(activity, "订单信息获取失败");
            return;
        }
        PayHandler handler = new PayHandler(activity, new PaySuccessListener(payType));
        LogUtil.info("xyz", "orderInfo = " + orderInfo);
        AliPayRunnable runnable = new AliPayRunnable(activity, orderInfo, handler);
        Thread payThread = new Thread(runnable);
        payThread.start();
    }

    interface PayResultListener {
        void onPaySuccess();
    }

    /**
     * Receives AliPayRunnable's result and holds the activity only weakly, so a pending result
     * does not keep a finished activity alive. If the activity is gone, the message is dropped
     * with no toast and no success listener.
     */
    static class PayHandler extends Handler {
        protected static final int ALI_PAY_RESULT_CODE = 30;//阿里支付

        private WeakReference<Activity> activityRef;
        private PayResultListener listener;//支付成功后的回调

        public PayHandler(Activity activity, PayResultListener listener) {
            activityRef = new WeakReference<>(activity);
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            if (activity == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case ALI_PAY_RESULT_CODE:
                    // The unchecked cast relies on AliPayRunnable putting the SDK's result map in
                    // msg.obj.
                    AliPayResult result = new AliPayResult((Map<String, String>) msg.obj);
                    //获取alipay全部返回数据（也包括sign），然后拿sign去验签 获取就直接获取result
                    String resultInfo = result.getResult();
                    LogUtil.info("xyz", "resultInfo = " + resultInfo);//这里是包括sign的完整数据
                    String resultStatus = result.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        String memo = result.getResultInfo().getAlipay_trade_app_pay_response().getMsg();
                        //验签
                        String parserResult = StringUtils2.substringBetween(resultInfo, "\"alipay_trade_app_pay_response\":", "}");
                        parserResult += "}";
                        String sign = result.getResultInfo().getSign();
                        // rsaSign stays false when verify throws, so an exception ends in the
                        // signature-failed toast rather than in success.
                        boolean rsaSign = false;
                        try {
                            rsaSign = AlipayVerifier.verify(parserResult, sign, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDI6d306Q8fIfCOaTXyiUeJHkrIvYISRcc73s3vF1ZT7XN8RNPwJxo8pWaJMmvyTn9N4HQ632qJBVHf8sxHi/fEsraprwCtzvzQETrNRwVxLO5jVmRGi60j8Ue1efIlzPXV9je9mkjzOmdssymZkh2QhUrCmZYI/FCEa3/cNMW0QIDAQAB", "UTF-8");
                            LogUtil.info("xyz", "result = " + rsaSign);
                        } catch (AlipayException e) {
                            e.printStackTrace();
                        }
                        if (rsaSign) {
                            ToastUtil.showToast(activity, "支付成功");
                            if (listener != null)
                                listener.onPaySuccess();
                        } else ToastUtil.showToast(activity, "签名验证失败");
                    } else {
                        // Any other status shows the SDK's memo text as a toast.
                        ToastUtil.showToast(activity, result.getMemo());
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
