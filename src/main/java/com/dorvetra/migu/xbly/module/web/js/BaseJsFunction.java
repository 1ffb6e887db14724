/*
 * Implements the JavaScript bridge shared by the app's web screens. Each @JavascriptInterface
 * method is called from page script on the WebView's bridge thread, not the UI thread. A method
 * either acts at once, posts a Runnable through runOnUiThread, or starts another activity. Several
 * methods store a script callback name in public fields (login, buy, image choice, sun pay) so the
 * page can be answered once a result arrives. openUrlByClient uses the delayed field as a gate
 * that OpenUrlRunnable clears, so only one open is pending at a time.
 */
package com.dorvetra.migu.xbly.module.web.js;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorvetra.migu.xbly.base.ui.CustomDialogBuilder;
import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.migu.bean.PayBean;
import com.dorvetra.migu.xbly.module.migu.callback.MiguPayManager;
import com.dorvetra.migu.xbly.module.pay.PayUtils;
import com.dorvetra.migu.xbly.module.pay.bean.AliBean;
import com.dorvetra.migu.xbly.module.pay.bean.WXBean;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.dorvetra.migu.xbly.module.web.activity.BaseFullScreenWebActivity;
import com.dorvetra.migu.xbly.module.web.activity.BaseWebActivity;
import com.dorvetra.migu.xbly.module.web.browser.BaseWebView;
import com.dorvetra.migu.xbly.module.web.bean.ShareBean;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.DeviceUuidFactory;
import com.dorvetra.migu.xbly.utils.LogUtil;
import com.dorvetra.migu.xbly.utils.ToastUtil;

import java.util.HashMap;
import java.util.Timer;

import org.json.JSONObject;

import skin.support.SkinCompatManager;

/**
 * 不同模块间Js提供的公共接口都写在这里
 */

public class BaseJsFunction implements JsFunction {

    /**
     * Log tag shared with OpenUrlRunnable.
     */
    static String TAG = "BaseJsFunction";

    /**
     * Host activity, used to start other screens, post UI work and, by its type, choose which
     * isDuibaLogin flag or transparency task applies.
     */
    protected Activity activity;
    protected BaseWebView webView;

    /**
     * Reused for ShareBean parsing; the other methods create a fresh Gson per call.
     */
    protected Gson gson = new Gson();

    // 登录回调
    public String loginCallback;
    private String mDownloadcallback;
    /**
     * Set by pay() just before a WeChat or Alipay payment starts; nothing in this class reads it.
     */
    public String mBuyCallback;

    /**
     * Set by chooseImage() before the picker launches.
     */
    public String chooseImageCallback;

    public String sunPayCallback;
    /**
     * Holds the last pay request's resType: 1 starts a "vip" payment, 2 a "seri" one, and 0 is
     * stored for unknown pay types.
     */
    public int mResType;

    /**
     * Set true by both sunVipPay and sunSinglePay; nothing here resets it.
     */
    public boolean buySunVip = false;   //支付成功回调后是否设置会员标记

    private static final String PHOTO_TYPE_FILTER = "image";
    public static final int REQUEST_CODE_ALBUM = 2001;   //从相册选取图片的请求码

    public BaseJsFunction(Activity activity, BaseWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Sets isDuibaLogin only when the host is one of the two web activity bases, then always opens
     * the login screen, even with a null activity.
     */
    @Override
    @JavascriptInterface
    public void duibaLogin() {
        if (activity != null) {
            if (activity instanceof BaseWebActivity) {
                ((BaseWebActivity) activity).isDuibaLogin = true;
            } else if (activity instanceof BaseFullScreenWebActivity) {
                ((BaseFullScreenWebActivity) activity).isDuibaLogin = true;
            }
        }
        UserManager.openUserActivity(activity);
    }

    /**
     * Keeps the page's callback name in loginCallback so the login result can be returned to it.
     */
    @Override
    @JavascriptInterface
    public void login(String callbacks) {

        UserManager.openUserActivity(activity);
        this.loginCallback = callbacks;
    }

    /**
     * Parses the page's JSON into an AliLogBean and queues it with UserActionManager.
     */
    @JavascriptInterface
    public void log(String json) {
        AliLogBean logBean = new Gson().fromJson(json, AliLogBean.class);

        UserActionManager.getInstance().addLog(logBean);



    }

    @Override
    @JavascriptInterface
    public void refresh() {
        // 刷新web页面
        webView.reload2();
    }

    /**
     * Returns a JSON object string of header values: the fixed version "4.1.3", clientType "0",
     * the configured channel code, and a device UUID under "imei".
     */
    @Override
    @JavascriptInterface
    public String getHeadParams() {
        // 获取web页面请求头
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "4.1.3");
        map.put("clientType", "0");
        map.put("channelCode", AppConfig.pid);
        map.put("imei", DeviceUuidFactory.getInstance(XbApplication.getInstance()).getUuid());
        JSONObject jsonObject = new JSONObject(map);

        return jsonObject.toString();
    }

    @Override
    public void exchageVipSuc() {
        ((UserInfo) UserManager.getInstance().getUserLiveData().getValue()).setVipFlag(1);
        RxBus.getInstance().post(new RxEven(540026));
    }

    /**
     * Parses on the bridge thread, then posts ShareRunnable to the UI thread, where sharing UI
     * must be shown.
     */
    @Override
    @JavascriptInterface
    public void shareByClient(String json) {
        final ShareBean shareBean = gson.fromJson(json, ShareBean.class);
        activity.runOnUiThread(new ShareRunnable(this, shareBean));
    }

    @Override
    @JavascriptInterface
    public boolean checkLoginState() {
        return UserManager.getInstance().isLoggedIn();
    }

    /**
     * Always throws unless a subclass overrides it.
     */
    @Override
    @JavascriptInterface
    public void setScreen(String screenState) {
        throw new UnsupportedOperationException("setScreen is not implement in BaseJsFunction");
    }

    /**
     * Gate for openUrlByClient: 0 means idle, 1 means an open is scheduled. OpenUrlRunnable sets
     * it back to 0 after handling the URL.
     */
    int delayed = 0;

    @Override
    @JavascriptInterface
    public void openUrlByClient(String url) {
        // A null or empty URL shows a toast and leaves the gate untouched.
        if (url == null || url.equals("")) {
            ToastUtil.showToast(activity, "链接错误，请重试...");
            return;
        }

        // Calls made while an open is pending are dropped; a double tap within the 500 ms delay
        // opens the URL once.
        if (delayed > 0) {
            LogUtil.debug(TAG, "call open too quick: " + url);
            return;
        }

        delayed = 1;

        DelayedOpenUrlTask delayedOpenUrlTask = new DelayedOpenUrlTask(this, url);

        // Each call creates its own Timer. The gate stays closed until OpenUrlRunnable finishes
        // with this URL.
        new Timer().schedule(delayedOpenUrlTask, 500);
    }

    @Override
    @JavascriptInterface
    public void getUserInfo(String callback) {
        // Gson writes the cached user, or "null" when there is none, and the result goes to the
        // named callback.
        Object userInfo = UserManager.getInstance().getUserLiveData().getValue();
        String dataStr = new Gson().toJson(userInfo);
        webView.dispatchEvent(callback, dataStr);
    }

    //微信或者支付宝支付。
    @Override
    @JavascriptInterface
    public void pay(String jsonData, String buyCallback) {
        // Logged-out users are sent to login, and the payment is not resumed afterwards.
        if (!UserManager.getInstance().isLoggedIn()) {
            UserManager.openUserActivity(activity);
            return;
        }

        try {
            // A missing payType or malformed JSON throws here; the catch below only prints the
            // stack trace, so the page gets no reply.
            String type = new JSONObject(jsonData).getString("payType");
            if (type != null && type.equals("wxpay")) {
                // WeChat pay needs the WeChat package installed; otherwise only a toast appears
                // and mBuyCallback keeps its old value.
                if (CommonUtils.isAppInstalled(XbApplication.getMainContext(), "com.tencent.mm")) {
                    WXBean wxBean = new Gson().fromJson(jsonData, WXBean.class);
                    mBuyCallback = buyCallback;
                    mResType = wxBean.getResType();
                    AliLogBean logBean = new AliLogBean().setType("Pay");

                    // A resType other than 1 or 2 starts no payment but still logs a Pay event
                    // with no others value.
                    if (mResType ==1) {
                        PayUtils.startWeiXinPay(wxBean.getInfo(), "vip");
                        logBean.setOthers("PAYTYPE_VIP");
                    } else if (mResType == 2) {
                        PayUtils.startWeiXinPay(wxBean.getInfo(), "seri");
                        logBean.setOthers("PAYTYPE_SERI");
                    }

                    UserActionManager.getInstance().addLog(logBean);

                } else {
                    ToastUtil.showToast(activity, "您尚未安装微信客户端，请先安装微信客户端后再进行支付。");
                }

            } else if (type != null && type.equals("alipay")) {
                AliBean rechargeDataBase = new Gson().fromJson(jsonData, AliBean.class);
                mBuyCallback = buyCallback;
                mResType = rechargeDataBase.getResType();
                AliLogBean logBean = new AliLogBean().setType("Pay");

                // Same resType mapping as the WeChat branch, but Alipay needs the activity and
                // does not check for an installed app.
                if (mResType == 1) {
                    // 支付宝充值
                    PayUtils.startAliPay(activity, rechargeDataBase.getInfo(), "vip");
                    logBean.setOthers("PAYTYPE_VIP");
                } else if (mResType == 2) {
                    PayUtils.startAliPay(activity, rechargeDataBase.getInfo(), "seri");
                    logBean.setOthers("PAYTYPE_SERI");
                }

                UserActionManager.getInstance().addLog(logBean);

            } else {
                // An unknown pay type resets mResType to 0 but keeps the previous mBuyCallback.
                mResType = 0;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //提供给H5的接口，方便H5调起客户端图片选取。
    @Override
    @JavascriptInterface
    public void chooseImage(String callback) {
        // The callback is stored before launching, because the picked image comes back later in
        // the activity's onActivityResult under REQUEST_CODE_ALBUM.
        this.chooseImageCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PHOTO_TYPE_FILTER);
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    @JavascriptInterface
    public void sunInitState(final String callback) {

        // Hands this bridge and the callback name to PayResultListener when starting the SDK.
        MiguPayManager.initSdk(new PayResultListener(this, callback));
    }


    @JavascriptInterface
    public void sunVipPay(String callback) {

        // sunVipPay and sunSinglePay share sunPayCallback, so a second request replaces the first
        // one's callback before its result arrives.
        sunPayCallback = callback;
        buySunVip = true;
        MiguPayManager.queryOrder(activity);
    }


    @JavascriptInterface
    public void sunSinglePay(String jsonStr, String callback) {

        sunPayCallback = callback;
        buySunVip = true;
        PayBean payBean = new Gson().fromJson(jsonStr, PayBean.class);
        MiguPayManager.createOrder(activity, payBean);
    }

    @JavascriptInterface
    public void close(){

        if(activity != null){
            activity.finish();
        }
    }

    @Override
    @JavascriptInterface
    public void confirm(String message) {
        LogUtil.debug("jstest", "confirm--message=" + message);

        // The message must be a JSON object holding string title, content and callback fields.
        JsonObject jsonObject = (JsonObject) new JsonParser().parse(message);
        String title = jsonObject.get("title").getAsString();
        String content = jsonObject.get("content").getAsString();
        String callback = jsonObject.get("callback").getAsString();

        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder();
        // Shows cancel and confirm buttons; JsCallbackListener receives the callback name along
        // with this bridge.
        dialogBuilder.showWithTwoButtons(activity,
                title,
                content,
                "取消",
                "确定",
                new JsCallbackListener(this, callback),
                2, 1.0f);
    }

    @Override
    @JavascriptInterface
    public void setWebViewTransParent() {
        // Picks the UI task by host type; any other activity does nothing.
        if (activity != null) {
            if (activity instanceof BaseWebActivity) {
                activity.runOnUiThread(new SetWebViewTransparentTask(this));
            } else if (activity instanceof BaseFullScreenWebActivity) {
                activity.runOnUiThread(new FullScreenTask(this));
            }
        }
    }

    @Override
    @JavascriptInterface
    public void getSkinTheme(String callback) {
        String theme = SkinCompatManager.getInstance().getCurSkinName();

        // An unset or empty skin name is reported as "dark".
        if (Strings.isNullOrEmpty(theme)) {
            theme = "dark";
        }

        // Posted through the web view's own activity, because WebView calls must run on the UI
        // thread.
        webView.activity.runOnUiThread( new EvaluateJsTask(this, callback, theme));
    }
}
