/*
 * Bridges a web page's JavaScript to native app features: the page calls the @JavascriptInterface
 * methods to share, log in, read user and device data, buy or pay, play audio, check local
 * downloads and show dialogs. Results go back to the page through webView.runJsFunction, using a
 * callback name the page passed in. The class is also a download listener that forwards each
 * download event to the listeners in downViewRefs. pay() stores the pending callback and resource
 * type in static fields, and PayResultHandler, a static nested handler created in the constructor,
 * reads the type when an Alipay result arrives.
 */
package com.bribeno.webview;

import rx.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import rx.Subscription;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.bean.ShareBean;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.Identify;
import com.dorvetra.common.ShareData;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.migu.wxapi.WXPayEntryActivity;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.park.login.LoginHelper;
import com.dorvetra.service.download.ViewDownloadListener;
import com.dorvetra.ting.activity.MiguTingPlayAct;
import com.dorvetra.util.Logger;
import com.bribeno.base.activity.BaseDetailActivity;
import com.bribeno.base.bean.MusicAlbumBean;
import com.bribeno.base.bean.ResourceDetailBean;
import com.bribeno.base.ui.AlertDialogBuilder;
import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;
import com.bribeno.module.user.bean.UserInfoBean;
import com.bribeno.pay.activity.PayActivity;
import com.bribeno.pay.bean.AliBean;
import com.bribeno.pay.bean.AliPayResult;
import com.bribeno.pay.bean.WXBean;
import com.bribeno.pay.bean.WeiXinPayBean;
import com.bribeno.pay.util.AliPayException;
import com.bribeno.pay.util.AliPayParser;
import com.bribeno.pay.util.AliPaySigner;
import com.bribeno.utils.MoreLinkHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class BaseJsFunction implements ViewDownloadListener, JsFunction {

    /**
     * Used to launch screens, run work on the UI thread and finish the page; the result handler
     * holds it only weakly.
     */
    protected Activity activity;

    protected BaseWebView webView;

    protected Gson gson = new Gson();
    /**
     * Listeners that receive every download event this object gets; null entries are dropped the
     * next time an event is forwarded.
     */
    protected ArrayList<ViewDownloadListener> downViewRefs;
    private Subscription rxSubscription;
    private boolean isFirst = false;
    private DatabaseHelper helper;
    ResourceDetailBean downloadBean;

    private String mDownloadcallback;
    private static String DOWNLOAD_SUCESS = "1";
    private static String DOWNLOAD_FAIL = "0";
    /**
     * Static so that the static PayResultHandler can read it; pay() sets it, and the handler posts
     * an event only for 1 or 2.
     */
    public static int mResType;
    static String TAG = BaseJsFunction.class.getSimpleName();

    /**
     * Static holder for the page callback of the latest wxpay or alipay request; pay() overwrites
     * it on each such call.
     */
    public static String mCallback;
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    /**
     * uiHandler is built with the activity here, so Alipay results can only be delivered to an
     * object that was constructed this way.
     */
    public BaseJsFunction(Activity activity, BaseWebView base) {
        this.activity = activity;
        this.webView = base;
        uiHandler = new PayResultHandler(this.activity);
        this.helper = AppServices.getInstance().getDatabaseHelper();
        downViewRefs = new ArrayList<ViewDownloadListener>();
        webView.setActivity(activity);
    }

    @JavascriptInterface
    @Override
    public void shareByClient(String arguments) {
        // Gson maps the page's JSON onto ShareBean, and the share itself runs on the UI thread
        // because bridge methods are called on a background thread.
        ShareBean shareBean = gson.fromJson(arguments, ShareBean.class);
        ShareData info = new ShareData(shareBean.getResType(), String.valueOf(shareBean.getId()), shareBean.getTitle(), shareBean
                .getDescription(), shareBean.getPic(), shareBean.getUrl());
        activity.runOnUiThread(new ShareRunnable(BaseJsFunction.this, info));

    }

    @JavascriptInterface
    @Override
    public boolean checkLoginState() {
        // Returns false rather than failing when no user object exists yet.
        return AppServices.currentUser != null && AppServices.currentUser.isLogin();
    }

    @JavascriptInterface
    @Override
    public void openUrlByClient(String arguments) {
        // A null or empty argument only shows a toast and schedules nothing.
        if (arguments != null && !arguments.equals("")) {
            // A request is already scheduled; further calls are ignored
            if (delayed > 0) {
                Logger.debug(TAG, "call open too quick: " + arguments);
            } else {
                // Marks a request as pending before the timer starts, so a second call inside the
                // 500 ms window is dropped instead of opening a second URL.
                delayed = 1;
                OpenUrlTask openUrlTask = new OpenUrlTask(this, arguments);
                Timer delayTimer = new Timer();
                delayTimer.schedule(openUrlTask, 500);
            }
        } else {
            ToastUtil.show(activity, "");
        }

    }

    /**
     * Throttle flag for openUrlByClient: 0 means free and any value above 0 means a task is
     * pending; these methods never reset it.
     */
    int delayed = 0;

    @JavascriptInterface
    @Override
    public void getUserInfo(String arguments) {

        // Requires AppServices.currentUser to be set; each field of the current user is copied
        // into a bean, then serialized to JSON and passed to the page callback named by arguments.
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setNickName(AppServices.currentUser.getNickName());
        userInfoBean.setIcon(AppServices.currentUser.getIcon());
        userInfoBean.setMdn(AppServices.currentUser.getMdn());
        userInfoBean.setGender(AppServices.currentUser.getGender());
        userInfoBean.setChildNickName(AppServices.currentUser.getChildNickName());
        userInfoBean.setChildBirthday(AppServices.currentUser.getChildBirthday());
        userInfoBean.setChildGender(AppServices.currentUser.getChildGender());
        userInfoBean.setSuberId(AppServices.currentUser.getSuberId());
        userInfoBean.setPayMsisdn(AppServices.currentUser.getPayMsisdn());
        Gson gson = new Gson();
        String userinfo = gson.toJson(userInfoBean);
        webView.runJsFunction(arguments, userinfo);

    }

    @JavascriptInterface
    @Override
    public void refresh() {
        webView.webView.reloadPage();
    }

    @JavascriptInterface
    @Override
    public void login(String arguments) {
        LoginHelper.getInstance().login(activity);
        // After starting login, listens on the RxBus on the main thread so LoginSubscriber can
        // answer the page callback; each call replaces the stored subscription reference.
        rxSubscription = RxBus.getInstance().toObservable(RxEven.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber(this, arguments));
    }

    @JavascriptInterface
    @Override
    public void buy(String resourceBean, String arguments) {
        // Three outcomes: purchase off shows a toast, not logged in starts login, otherwise the
        // resource JSON is parsed and the pay screen opens.
        if (AppServices.getInstance().isPurchaseAvailable()) {
            if (AppServices.currentUser.isLogin()) {
                ResourceDetailBean resourceDetailBean = new Gson().fromJson(resourceBean, ResourceDetailBean.class);
                PayActivity.launch(activity, resourceDetailBean);
            } else {
                LoginHelper.getInstance().login(activity);
            }

        } else {
            ToastUtil.show(XbApplication.getAppContext(), "");
        }
    }

    @JavascriptInterface
    public void pay(String payType, String arguments) {
        if (AppServices.currentUser.isLogin()) {
            try {
                // The first argument is read twice: once with org.json to get the "payType" key,
                // then as a whole by Gson into the bean for that channel.
                String type = new JSONObject(payType).getString("payType");
                switch (type) {
                    case "wxpay":
                        WXBean wxBean = new Gson().fromJson(payType, WXBean.class);
                        wxPay(wxBean.getInfo());
                        // The callback and type are stored only after the payment has been
                        // started; for alipay the payment runs on its own thread by then.
                        mCallback = arguments;
                        mResType = wxBean.getResType();
                        break;
                    case "alipay":
                        AliBean aliBean = new Gson().fromJson(payType, AliBean.class);
                        aliPay(aliBean.getInfo());
                        mCallback = arguments;
                        mResType = aliBean.getResType();
                        break;
                    default:
                        // An unknown payType clears the type, so a later Alipay result posts no
                        // event; any parse error is printed and the call does nothing more.
                        mResType = 0;

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LoginHelper.getInstance().login(activity);
        }

    }

    @JavascriptInterface
    @Override
    public void showMessage(String message) {

        Logger.verbose("lee  BaseJsFunction", "showMessage " +
                ",  message = " + message);
        webView.showAlert(message);
    }

    @JavascriptInterface
    public void close() {
        activity.finish();
    }

    @JavascriptInterface
    @Override
    public void setScreen(String s) {
        // Subclasses that support this call must override it; here the page gets an exception.
        throw new UnsupportedOperationException("setScreen is not implement in BaseJsFunction");
    }


    @Override
    @JavascriptInterface
    public void getResourceInfo(String s) {
        throw new UnsupportedOperationException("getResourceInfo is not implement in BaseJsFunction");
    }

    @JavascriptInterface
    @Override
    public String getHeadParams() {

        // Builds a flat JSON object of device and version data; a null serial is stored as an
        // empty string so the key is always present.
        HashMap<String, Object> maps = new HashMap();

        Identify i = AppServices.getIdentify();
        maps.put("", i.getSerial() == null ? "" : i.getSerial());
        maps.put("imei", i.getDeviceIdAlt());
        maps.put("channelCode", String.valueOf(i.getVersionInfo().getChannelCode()));
        maps.put("version", i.getVersionInfo().getVersionName());
        maps.put("clientType", "0");

        JSONObject json = new JSONObject(maps);
        return json.toString();

    }


    @Override
    public void onState(String taskId, int state) {
        // Null listeners are collected and removed after the loop, because removing from the list
        // inside the for-each would throw ConcurrentModificationException; the other download
        // callbacks below follow the same pattern.
        ArrayList<ViewDownloadListener> removes = new ArrayList<ViewDownloadListener>();
        for (ViewDownloadListener ds : downViewRefs) {
            if (ds != null) {
                ds.onState(taskId, state);
            } else {
                removes.add(ds);
            }
        }
        for (ViewDownloadListener ds : removes)
            downViewRefs.remove(ds);
    }

    @Override
    public void onProgress(String taskId, int percent) {
        Logger.debug("kimtest", "---taskId/percent----" + percent);
        // Same forwarding as onState, carrying the percent value.
        ArrayList<ViewDownloadListener> removes = new ArrayList<ViewDownloadListener>();
        for (ViewDownloadListener ds : downViewRefs) {
            if (ds != null) {
                ds.onProgress(taskId, percent);
            } else {
                removes.add(ds);
            }
        }
        for (ViewDownloadListener ds : removes)
            downViewRefs.remove(ds);
    }

    @Override
    public void onError(String taskId, int errCode) {
        // Forwards the error code to each live listener and prunes null entries afterward.
        ArrayList<ViewDownloadListener> removes = new ArrayList<ViewDownloadListener>();
        for (ViewDownloadListener ds : downViewRefs) {
            if (ds != null) {
                ds.onError(taskId, errCode);
            } else {
                removes.add(ds);
            }
        }
        for (ViewDownloadListener ds : removes)
            downViewRefs.remove(ds);
    }

    @Override
    public void onList() {
        // Same forward-then-prune pattern with no arguments.
        ArrayList<ViewDownloadListener> removes = new ArrayList<ViewDownloadListener>();
        for (ViewDownloadListener ds : downViewRefs) {
            if (ds != null) {
                ds.onList();
            } else {
                removes.add(ds);
            }
        }
        for (ViewDownloadListener ds : removes)
            downViewRefs.remove(ds);
    }

    @Override
    public void onDelete(String taskId) {
        // Forwards the deleted task id, then removes null listeners.
        ArrayList<ViewDownloadListener> removes = new ArrayList<ViewDownloadListener>();
        for (ViewDownloadListener ds : downViewRefs) {
            if (ds != null) {
                ds.onDelete(taskId);
            } else {
                removes.add(ds);
            }
        }
        for (ViewDownloadListener ds : removes)
            downViewRefs.remove(ds);
    }

    @Override
    public void onCreateDownloadTask(String taskId) {
        // Forwards the new task id, then removes null listeners.
        ArrayList<ViewDownloadListener> removes = new ArrayList<ViewDownloadListener>();
        for (ViewDownloadListener ds : downViewRefs) {
            if (ds != null) {
                ds.onCreateDownloadTask(taskId);
            } else {
                removes.add(ds);
            }
        }
        for (ViewDownloadListener ds : removes)
            downViewRefs.remove(ds);
    }

    @JavascriptInterface
    public void playVideoAlbum(String arguments) {
        Logger.verbose("", "alumbList" + arguments);
        Gson gson = new Gson();
        ArrayList<ResourceDetailBean> albumBeen = new ArrayList<ResourceDetailBean>();
        String list;
        String orid;
        try {
            // Expects an object with a "list" value holding a JSON array as text and an "orid"
            // string; a missing key throws JSONException, which is swallowed.
            JSONObject jsonObject = new JSONObject(arguments);
            list = jsonObject.getString("list");
            JSONArray array = new JSONArray(list);
            orid = jsonObject.getString("orid");
            for (int i = 0; i < array.length(); i++) {
                ResourceDetailBean bean = gson.fromJson(array.getString(i), ResourceDetailBean.class);
                albumBeen.add(bean);
                if (orid != null && bean.getOrid().equals(orid)) {
                }
            }

        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    @JavascriptInterface
    public void playMusicAlbum(String arguments) {
        Logger.verbose("", "alumbList" + arguments);
        Gson gson = new Gson();
        ArrayList<MusicAlbumBean> albumBeen = new ArrayList<MusicAlbumBean>();
        String list;
        String orid;
        try {
            // org.json getString throws when "list" or "orid" is missing, so such input returns
            // before anything is played.
            JSONObject jsonObject = new JSONObject(arguments);
            list = jsonObject.getString("list");
            JSONArray array = new JSONArray(list);
            orid = jsonObject.getString("orid");
            for (int i = 0; i < array.length(); i++) {
                MusicAlbumBean m = gson.fromJson(array.getString(i), MusicAlbumBean.class);
                albumBeen.add(m);
            }
        } catch (JSONException e) {
            e.getMessage();
            return;
        }

        // Builds one in-memory album from the parsed items, in list order, and then starts
        // playback at the chosen index.
        AudioAlbum audioAlbum = new AudioAlbum(-1);
        audioAlbum.setName("");
        audioAlbum.setOrid("");
        int playIndex = 0;
        for (int i = 0; i < albumBeen.size(); i++) {
            MusicAlbumBean m = albumBeen.get(i);
            AudioBean audioBean;
            // Items with resType 2 are built with AudioBean(64) and every other type with
            // AudioBean(80).
            if (m.getResType() == 2) {
                audioBean = new AudioBean(64);
            } else {
                audioBean = new AudioBean(80);
            }
            audioBean.setOrid(m.getOrid());
            audioBean.setName(m.getTitle());
            audioBean.setNewPlayUrl(m.getUrl());
            audioBean.setBrief(m.getBrief());
            audioBean.setNewThumb(m.getThumb());
            audioBean.setCollect(m.isCollect());
            // The album name comes from the host detail screen's resource title when the host is a
            // BaseDetailActivity, and is empty when that title is missing.
            if (activity instanceof BaseDetailActivity) {
                BaseDetailActivity detailActivity = (BaseDetailActivity) activity;
                if (detailActivity.resourceDetail != null && detailActivity.resourceDetail.getTitle() != null) {
                    String title = detailActivity.resourceDetail.getTitle().toString();
                    audioBean.setAlbumName(detailActivity.resourceDetail.getTitle().toString());
                } else {
                    audioBean.setAlbumName("");
                }
            }
            audioAlbum.addItem(audioBean);
            // playIndex stays 0 if no item matches; for example, if orid equals the third item's
            // orid, playback starts at index 2.
            if (orid != null && m.getOrid().equals(orid)) {
                playIndex = i;
            }
        }
        MiguTingPlayAct.playAlbumAt(audioAlbum, playIndex, activity, false, true);
        Logger.verbose("", "albumBeen  == " + arguments);


    }

    @Override
    @JavascriptInterface
    public void playMusic(String arguments) {
        String url = "xbmg://" + "audioplay?orid=" + arguments;
        MoreLinkHelper.getInstance().dealUrlRoute(activity, url);
    }


    @Override
    @JavascriptInterface
    public void read(String arguments) {
    }


    @Override
    @JavascriptInterface
    public void registerDownloadCallback(String arguments) {

        // Stores the page's download callback name in this instance.
        mDownloadcallback = arguments;
        Logger.debug("kimtest", "------mDownloadcallback----" + mDownloadcallback);
    }

    @Override
    @JavascriptInterface
    public void isInLocal(String morIds, String arguments) {

        // Strip the JSON array brackets and quotes
        String morIds1 = morIds.replace("[", "");
        // For input like ["a","b"] the brackets and quotes are removed, leaving a,b, which is then
        // split on commas.
        String morIds2 = morIds1.replace("]", "");
        String morIds3 = morIds2.replace("\"", "");

        String[] morid = morIds3.split(",");
        ArrayList<String> moridList = new ArrayList<>();
        for (String M : morid) {
            // Only ids whose shelf download state is 4 are kept, re-quoted so that
            // ArrayList.toString yields a JSON-style array such as ["a"].
            int stat = helper.getShelfBookDownState(M);
            if (stat == 4) {
                moridList.add("\"" + M + "\"");
            }
        }

        Logger.debug("kimtest", "" + morIds);

        // The filtered list, or [] when none match, is sent to the page callback named by
        // arguments.
        webView.runJsFunction(arguments, moridList.toString());
        Logger.debug("kimtest", "------morids------" + moridList.toString());
    }


    @JavascriptInterface
    @Override
    public void confirm(String arguments) {

        Logger.debug("kimtest", "confirm--message=" + arguments);
        // Expects "title", "content" and "callback" keys; the callback name is given to
        // ConfirmCallback so the dialog can answer the page.
        JsonObject jsonObject = (JsonObject) (new JsonParser().parse(arguments));
        String title = jsonObject.get("title").getAsString();
        String content = jsonObject.get("content").getAsString();
        String callback = jsonObject.get("callback").getAsString();

        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.show(activity, title, content, "", "", new ConfirmCallback(this, callback), 2, AppServices.getDialogOption(activity));
    }


    /**
     * Stops quietly when the appid is empty or PayReq.checkArgs rejects the fields; the result of
     * sendReq is only logged.
     */
    private void wxPay(WeiXinPayBean.PayInfo payBean) {
        if (payBean.getAppid() == null || "".equals(payBean.getAppid())) {
            return;
        }

        PayReq req = new PayReq();
        req.appId = payBean.getAppid();
        req.partnerId = payBean.getPartnerid();
        req.prepayId = payBean.getPrepayid();
        req.packageValue = payBean.getPackageX();
        req.nonceStr = payBean.getNonceStr();
        req.timeStamp = payBean.getTimestamp();
        req.sign = payBean.getSign();

        if (!req.checkArgs()) {
            Log.i(TAG, "weixin pay args is error");
            return;
        }
        // Create and register the WeChat API once; a failed registration leaves it unset
        if (WXPayEntryActivity.api == null) {
            // The API object is static on WXPayEntryActivity and built from the application
            // context, so it outlives this page; it is reset to null on failed registration so the
            // next payment tries again.
            WXPayEntryActivity.api = WXAPIFactory.createWXAPI(webView.getContext()
                    .getApplicationContext(), payBean.getAppid(), true);
            if (!WXPayEntryActivity.api.registerApp(payBean.getAppid())) {
                WXPayEntryActivity.api = null;

            }
        }
        if (WXPayEntryActivity.api == null) {
            return;
        }
        boolean isOpen = WXPayEntryActivity.api.sendReq(req);
        Logger.info("", "weixin pay open = " + isOpen);
    }

    private void aliPay(String payInfo) {
        String orderInfo = payInfo;
        if (orderInfo == null || "".equals(orderInfo)) {
            // An empty order string shows a toast and starts no thread.
            ToastUtil.show(activity, "");
            return;
        }

        Logger.info("", "orderInfo = " + orderInfo);

        // AliPayTask runs on a new thread rather than on the bridge thread.
        Runnable payRunnable = new AliPayTask(this, orderInfo);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Main-thread handler that receives Alipay results from the payment task; assigned in the
     * constructor.
     */
    PayResultHandler uiHandler;

    /**
     * Static with a weak activity reference, so a pending message does not keep a closed activity
     * alive; results are only handled while the activity still exists.
     */
    private static class PayResultHandler extends Handler {
        /**
         * Message code for an Alipay result; msg.obj must then be a Map<String, String>.
         */
        protected static final int PAY_RESULT_WHAT = 30;

        private WeakReference<Activity> activityRef;

        PayResultHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            // If the activity has been collected, the message goes only to the default handler and
            // nothing is shown.
            if (activity == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case PAY_RESULT_WHAT: {
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    Logger.info("", "resultInfo = " + resultInfo);

                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" takes the verify path; any other status shows the memo from
                    // the result.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        String succMsg = payResult.getResultInfo().getAlipay_trade_app_pay_response().getMsg();
                        // Verify the signature over the response JSON
                        String json = AliPayParser.getBetween(resultInfo, "\"alipay_trade_app_pay_response\":", "}");
                        json += "}";
                        String sign = payResult.getResultInfo().getSign();
                        // ret starts false, so a verify exception gives the same failure toast as
                        // a bad signature.
                        boolean ret = false;
                        try {
                            ret = AliPaySigner.verify(json, sign, "", "UTF-8");
                            Logger.info("", "result = " + ret);
                        } catch (AliPayException e) {
                            e.printStackTrace();
                        }
                        if (ret) {
                            ToastUtil.show(activity, "");
                            // After a verified payment, type 1 and type 2 each post a different
                            // RxBus event, and other types post none.
                            if (mResType == 1) {
                                RxBus.getInstance().post(new RxEven(540003));
                            }
                            if (mResType == 2) {
                                RxBus.getInstance().post(new RxEven(540002));
                            }
                        } else {
                            ToastUtil.show(activity, "");
                        }
                    } else {
                        ToastUtil.show(activity, payResult.getMemo());
                    }
                    break;
                }
                default:
                    break;
            }
            // Every message, handled or not, is also passed to the default Handler implementation.
            super.handleMessage(msg);
        }
    }

}
