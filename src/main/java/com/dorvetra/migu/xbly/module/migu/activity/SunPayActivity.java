/*
 * Runs one payment screen: it reads a PayBean and a pay style from the intent, shows them in a
 * SunPayDetailUI and answers that view's button callbacks by calling MiguPayManager with its
 * PayHandler. Results come back as handler messages on the main thread. Pending or query results
 * start a polling round through queryOrderStatus or queryTradeStatus, chosen by the static
 * resType. The result callbacks for those queries count retries in the shared retryCount and
 * finally post a closing message to the same handler.
 */
package com.dorvetra.migu.xbly.module.migu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.umeng.analytics.MobclickAgent;
import com.dorvetra.migu.xbly.module.migu.api.MiguPayApi;
import com.dorvetra.migu.xbly.module.migu.bean.PayBean;
import com.dorvetra.migu.xbly.module.migu.callback.MiguPayManager;
import com.dorvetra.migu.xbly.module.migu.ui.SunPayDetailUI;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SunPayActivity extends AppCompatActivity implements SunPayDetailUI.PayActionListener {
    public static final String EXTRA_PAY_BEAN = "INTENT_PAY_BEAN";
    public static final String EXTRA_PAY_STYLE = "INTENT_PAY_STYLE";
    public static final int STYLE_NONE = 0;
    public static final int STYLE_CONFIRM = 1;
    public static final int STYLE_PIC_CODE = 2;
    public static final int STYLE_THIRD = 3;
    /**
     * onBuy also compares payStyle with RESULT_MAINTENANCE, so a style of -2 means the service is
     * under maintenance.
     */
    public static final int RESULT_MAINTENANCE = -2; //正在维护
    public static final int RESULT_UNKNOWN = -1;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_PENDING = 2;
    public static final int STYLE_SMS = 8;
    /**
     * Static, so it outlives this activity: each onCreate with a PayBean overwrites it, and
     * PayHandler reads it to choose order polling (288) or trade polling (any other value).
     * Without a PayBean, the value left by an earlier screen, or 288, stays.
     */
    private static int resType = 288;
    /**
     * Handed to MiguPayManager and to the result callbacks; it holds this activity only weakly.
     */
    PayHandler handler = new PayHandler(this);
    /**
     * Counts the re-queries made in the current polling round; both result callbacks raise it and
     * set it back to 0 when the round ends.
     */
    int retryCount = 0;
    private SunPayDetailUI detailView;
    private PayBean payBean;
    private ProgressDialog progressDialog;
    /**
     * Stays -1 when the extra is absent, which matches no style, so onGetVerifyCode and onBuy then
     * do nothing.
     */
    private int payStyle = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_PAY_BEAN)) {
            payBean = bundle.getParcelable(EXTRA_PAY_BEAN);
        }
        if (intent.hasExtra(EXTRA_PAY_STYLE)) {
            payStyle = bundle.getInt(EXTRA_PAY_STYLE, -1);
        }
        Log.d("", "payStyle  = " + payStyle);
        // Scale factor against a 768-unit design width: a screen 1080 pixels wide gives 1080 / 768
        // = 1.40625.
        float sunHeight = QMUIDisplayHelper.getScreenWidth(this) / 768F;
        detailView = new SunPayDetailUI(this, sunHeight, this);
        detailView.setPayStyle(payStyle);
        if (payBean != null) {
            resType = payBean.getResType();
            detailView.setXbResource(payBean);
        }
        setContentView(detailView);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClose() {
        MobclickAgent.onEvent(this, "clickKidpakageClose");
        finish();
    }

    @Override
    public void onGetVerifyCode() {
        // Only the SMS style requests a code here; other styles ignore the button.
        if (payStyle == STYLE_SMS) {
            Log.d("", "payStyle  = Sms");
            MiguPayManager.requestSmsCode(this);
            detailView.startCountDown();
        }
    }

    @Override
    public void onBuy() {
        // A style of -2 shows the maintenance toast and closes the screen without paying.
        if (payStyle == RESULT_MAINTENANCE) {
            ToastUtil.showToast(this, "服务器维护中，暂不支持该支付方式");
            finish();
        } else if (payStyle == STYLE_SMS || payStyle == STYLE_CONFIRM || payStyle == STYLE_PIC_CODE) {

            String verifyCode = detailView.getVerifyCode();
            // && binds tighter than ||, so the confirm style pays even with an empty code, while
            // the SMS and picture styles need a non-empty one.
            if (verifyCode != null && !"".equals(verifyCode) || payStyle == STYLE_CONFIRM) {
                if (payStyle == STYLE_SMS) {
                    MiguPayManager.verifyInfo.setSmsCode(verifyCode);
                } else if (payStyle == STYLE_PIC_CODE) {
                    MiguPayManager.verifyInfo.setPicCode(verifyCode);
                }
                MiguPayManager.pay(this, detailView.getPhone(), String.valueOf(payStyle), handler);
            } else {
                ToastUtil.showToast(this, "");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Waits one second on the calling thread before each query, which spaces out polls; an
     * interrupt only prints its stack trace, and the query still runs.
     */
    public void queryOrderStatus(final Bundle bundle, final int retryType) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();

        // Without a PayBean, the request goes out with no parameters.
        if (payBean != null) {
            params.put("orderId", payBean.getOrderId());
            params.put("orid", payBean.getOrid());
            params.put("resType", String.valueOf(payBean.getResType()));
        }


        // The request runs on the io scheduler and its result arrives on the main thread, so
        // OrderResultCallback can use activity fields and the handler directly.
        RxHttpUtils
                .getInstance()
                .createApi(MiguPayApi.class)
                .queryOrderResult(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new OrderResultCallback(SunPayActivity.this, retryType, bundle));
    }

    /**
     * Same delay, parameters and threading as queryOrderStatus, but against the trade endpoint,
     * whose Boolean result TradeResultCallback handles.
     */
    public void queryTradeStatus(final Bundle bundle, final int retryType) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int c[] = {-1, -1};
        Map<String, String> params = new HashMap<>();
        if (payBean != null) {
            params.put("orderId", payBean.getOrderId());
            params.put("orid", payBean.getOrid());
            params.put("resType", String.valueOf(payBean.getResType()));
        }


        RxHttpUtils
                .getInstance()
                .createApi(MiguPayApi.class)
                .queryTradeResult(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeResultCallback(SunPayActivity.this, retryType, bundle));
    }

    /**
     * Null or empty URLs are ignored; otherwise the image loads off the main thread.
     */
    public void loadPicture(String url) {
        if (url != null && !url.equals("")) {
            new PicLoadThread(this, url).start();
        }
    }

    @Override
    public void onRequestVerifyImage() {
        MiguPayManager.requestPicCode(this, handler);
    }

    private void dispatchPayEvent(Activity activity, String orid, int resType, int state, String msg) {
    }

    /**
     * Dispatches every pay result on the main thread; msg.what picks the case. For polling and
     * dialog messages, arg1 carries the retry type and the data bundle carries statusCode and
     * message.
     */
    public static class PayHandler extends Handler {
        public static final int MSG_NETWORK_ERROR = 0x01;
        public static final int MSG_CANCEL_ORDER = 0x02;
        public static final int MSG_RESERVED_4 = 0x04;
        protected static final int MSG_PIC_RESULT = 0x08;
        public static final int MSG_PIC_LOAD = 0x12;//下载验证图片
        public static final int MSG_ORDER_SUCCESS = 0x13;
        public static final int MSG_ORDER_PENDING = 0x14;
        public static final int MSG_ORDER_QUERY = 0x15;
        public static final int MSG_ORDER_CANCELLED = 0x16;//订单已取消
        public static final int MSG_ORDER_FAILED = 0x17;
        public static final int MSG_DISMISS_DIALOG = 0x18;
        public static final int MSG_SHOW_DIALOG = 0x19;
        private WeakReference<SunPayActivity> activityRef;

        PayHandler(SunPayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is held weakly so queued messages do not keep a finished screen alive;
            // once it is collected, messages go to the base class unhandled.
            SunPayActivity activity = activityRef.get();
            if (activity == null) {
                super.handleMessage(msg);
                return;
            }

            switch (msg.what) {
                // Error text from a failed query; null or empty text shows a generic network
                // message instead.
                case MSG_PIC_RESULT:
                    String picCode = (String) msg.obj;
                    if (picCode == null || picCode.isEmpty()) {
                        ToastUtil.showToast(activity, "网络异常，请检查下网络后重试...");
                    } else {
                        ToastUtil.showToast(activity, picCode);
                    }
                    break;
                // msg.obj must be non-null here, since its toString is used as the image URL.
                case MSG_PIC_LOAD:
                    activity.loadPicture(msg.obj.toString());
                    break;
                // Receives the Bitmap posted by PicLoadThread and shows it as the picture code.
                case MSG_ORDER_SUCCESS:
                    activity.detailView.setPic((Bitmap) msg.obj);
                    break;
                // An operType of "1" ends the flow at once with a toast, an RxBus event and
                // finish; any other order starts a polling round whose retry type and bundle come
                // from this message.
                case MSG_ORDER_PENDING:
                    if (activity.payBean != null && activity.payBean.getOperType() != null && activity.payBean.getOperType().equals("1")) {
                        ToastUtil.showToast(activity, "");
                        RxBus.getInstance().post(new RxEven(540029));
                        activity.finish();
                    } else {
                        if (activity.payBean != null)
                            activity.dispatchPayEvent(activity, activity.payBean.getOrid(), activity.payBean.getResType(), 0, "");
                        if (resType == 288) {
                            activity.queryOrderStatus(msg.getData(), msg.arg1);
                        } else {
                            activity.queryTradeStatus(msg.getData(), msg.arg1);
                        }
                    }
                    break;
                // Handled like MSG_ORDER_PENDING, except that the operType "1" toast shows the
                // bundle's message and no event is posted.
                case MSG_ORDER_QUERY:
                    if (activity.payBean != null && activity.payBean.getOperType() != null && activity.payBean.getOperType().equals("1")) {
                        ToastUtil.showToast(activity, "" + msg.getData().getString("message", ""));
                        activity.finish();
                    } else {
                        if (activity.payBean != null)
                            activity.dispatchPayEvent(activity, activity.payBean.getOrid(), activity.payBean.getResType(), 0, "");
                        if (resType == 288) {
                            activity.queryOrderStatus(msg.getData(), msg.arg1);
                        } else {
                            activity.queryTradeStatus(msg.getData(), msg.arg1);
                        }
                    }
                    break;
                case MSG_ORDER_CANCELLED:
                    if (activity.payBean != null && activity.payBean.getOperType() != null && activity.payBean.getOperType().equals("1")) {
                        ToastUtil.showToast(activity, "您取消了退订");
                        activity.finish();
                    } else {
                        ToastUtil.showToast(activity, "您取消了支付");
                        activity.finish();
                    }
                    break;
                case MSG_ORDER_FAILED:
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    ToastUtil.showToast(activity, "");
                    RxBus.getInstance().post(new RxEven(540025));
                    activity.finish();
                    break;
                case MSG_DISMISS_DIALOG:
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    // Retry types 2 and 4 take the error text from msg.obj with an empty status
                    // code; other types read statusCode and message from the bundle, each
                    // defaulting to an empty string.
                    if (2 == msg.arg1 || 4 == msg.arg1) {
                        MiguPayManager.showPayError(activity, "", (String) msg.obj);
                    } else {
                        MiguPayManager.showPayError(activity, msg.getData().getString("statusCode", ""), msg.getData().getString("message", ""));
                    }
                    break;
                // Each time, a new dialog that cannot be cancelled replaces the reference;
                // MSG_ORDER_FAILED and MSG_DISMISS_DIALOG close it.
                case MSG_SHOW_DIALOG:
                    activity.progressDialog = new ProgressDialog(activity);
                    activity.progressDialog.setCancelable(false);
                    activity.progressDialog.setMessage("订单处理中，请稍后...");
                    activity.progressDialog.show();
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
