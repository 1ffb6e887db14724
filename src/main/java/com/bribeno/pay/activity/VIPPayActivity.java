/*
 * Shows the VIP packages a user can buy and runs the purchase through one of three payment paths,
 * plus a code-scanning path. onCreate scales the layout, hides the scroll content behind a loading
 * view, requests the package list and subscribes to RxBus events. Tapping a payment row sets
 * payType, and tapping the pay bar uses payType and currentVip to fetch an order while a blocking
 * progress dialog shows. Results return through PayResultHandler messages, through the static
 * WXPayEntryActivity.payResult read in onResume, and through Rx subscribers. Scan results arrive
 * in onActivityResult and are routed by their text.
 */
package com.bribeno.pay.activity;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.migu.wxapi.WXPayEntryActivity;
import com.dorvetra.park.login.LoginHelper;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.util.Logger;
import com.dorvetra.util.ViewUtils;
import com.bribeno.base.activity.BaseNormalActivity;
import com.bribeno.base.activity.WebActivity;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.base.dialog.PermissionDialog;
import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;
import com.bribeno.module.user.session.LoginSession;
import com.bribeno.migu.api.MiguVipService;
import com.bribeno.migu.sdk.MiguTracker;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.bribeno.module.api.VipCodeService;
import com.bribeno.module.vipexchange.VipexchageActivity;
import com.bribeno.module.vipexchange.api.VipExchangeService;
import com.bribeno.module.zxing.CaptureActivity;
import com.bribeno.pay.adapter.VIPPayInfoAdapter;
import com.bribeno.pay.util.AliPayException;
import com.bribeno.pay.util.AliPayParser;
import com.bribeno.pay.util.AliPaySigner;
import com.bribeno.pay.api.AccountService;
import com.bribeno.pay.bean.AliPayResult;
import com.bribeno.pay.bean.VIPBean;
import com.bribeno.pay.bean.WeiXinPayBean;
import com.bribeno.utils.EditTextUtils;
import com.bribeno.utils.MoreLinkHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Many fields have package access so that VIPPayActivity$$ViewBinder, in the same package, can
 * assign and clear them directly.
 */
public class VIPPayActivity extends BaseNormalActivity{
    private static final String TAG = "VIPPayActivity";
    /**
     * Starts this screen from the given activity; a null activity is ignored rather than causing
     * an exception.
     */
    public static void start2(Activity activity) {
        if(activity != null) {
            Intent intent = new Intent(activity, VIPPayActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Set to this in onCreate; startAlipay and the web branch of onActivityResult use it.
     */
    Context context;
    /**
     * Comes from AppServices.getScale and multiplies every fixed pixel size in applyLayoutScale
     * and setupRecyclerView. For example, a scale of 0.5 turns the 124 px title height into 62.
     */
    private float scale;
    private Activity activity;

    RelativeLayout mainLayout;
    RelativeLayout titleBar;
    LoadingUI loadingView;

    /**
     * Handles payment results on the main looper, since the activity creates it as a field on the
     * main thread. It is static and reaches the activity only through a WeakReference, so a
     * pending message cannot keep a finished activity alive. Once the activity has been collected,
     * messages only go to the base handler.
     */
    public static class PayResultHandler extends Handler {
        //支付宝支付
        protected static final int SDK_PAY_FLAG = 1;
        private WeakReference<VIPPayActivity> activityRef;

        PayResultHandler(VIPPayActivity activity){
            activityRef = new WeakReference<VIPPayActivity>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            VIPPayActivity vipPayActivity = activityRef.get();
            if (vipPayActivity == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj must be a Map; any other object fails here with a
                    // ClassCastException, and the generic key and value types are not checked.
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    Logger.log("","resultInfo = " + resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        payResult.getResultInfo().getAlipay_trade_app_pay_response().getMsg();
                        // str is the part of resultInfo that AliPayParser.getBetween finds between
                        // the alipay_trade_app_pay_response key and a closing brace, with a brace
                        // appended. That text is what gets checked against the sign.
                        String str = AliPayParser.getBetween(resultInfo,"\"alipay_trade_app_pay_response\":","}");
                        str = str + "}";

                        String sign =  payResult.getResultInfo().getSign();
                        // result stays false when verify throws AliPayException, so an error while
                        // verifying takes the failure branch below.
                        boolean result = false;
                        try {
                            result = AliPaySigner.verify(str,sign,"","UTF-8");
                            Logger.log("","result = " + result);
                        } catch (AliPayException e) {
                            e.printStackTrace();
                        }
                        if(result){
                            // currentVip may be null here, so the point count falls back to 0,
                            // which picks the toast without a point count.
                            int addPoint = vipPayActivity.currentVip != null ? vipPayActivity.currentVip.getPoint() : 0;
                            if(addPoint != 0){
                                ToastUtil.show(vipPayActivity, "" + vipPayActivity.currentVip.getPoint() + "");
                            }else{
                                ToastUtil.show(vipPayActivity, "");
                            }
                            // Posted only after a verified payment. onResume posts the same event
                            // code for a successful weixin result, so subscribers get one event
                            // for both paths.
                            RxBus.getInstance().post(new RxEven(540003));
                            vipPayActivity.logAlipayResult(0,"");
                            // Only a verified payment finishes the screen; a failed check or a
                            // non-success status keeps the activity open.
                            vipPayActivity.finish();
                        }else{
                            ToastUtil.show(vipPayActivity,"");
                            vipPayActivity.logAlipayResult(1,"");
                        }
                    } else {
                        // Any status other than the success code shows the SDK memo as a toast and
                        // logs it as the failure message.
                        ToastUtil.show(vipPayActivity, payResult.getMemo());
                        vipPayActivity.logAlipayResult(1,payResult.getMemo());
                    }
                    break;
                }

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Codes for payType. onClick, applyLayoutScale and logPayResult each branch on them. In
     * onClick's pay branch, a value with no matching path shows a toast instead of paying.
     */
    private final int PAY_TYPE_NONE = 0;
    private final int PAY_TYPE_ALIPAY = 1;
    private final int PAY_TYPE_WEIXIN = 2;
    private final int PAY_TYPE_SUNPAY = 3;
    /**
     * Starts as PAY_TYPE_ALIPAY, so applyLayoutScale first draws the zhifubaoImage as selected.
     */
    private int payType = PAY_TYPE_ALIPAY;

    @Bind(R.id.vip_buy_layout_right)
    RelativeLayout right;
    @Bind(R.id.vip_buy_layout_scroll)
    ScrollView scroll;
    @Bind(R.id.vip_buy_layout_icon_zhifubao)
    ImageView iconZhifubao;
    @Bind(R.id.vip_buy_layout_text_zhifubao)
    TextView textZhifubao;
    @Bind(R.id.vip_buy_layout_icon_weixin)
    ImageView iconWeixin;
    @Bind(R.id.vip_buy_layout_text_weixin)
    TextView textWeixin;
    @Bind(R.id.pay_weixin_image)
    ImageView weixinImage;
    @Bind(R.id.pay_zhifubao_image)
    ImageView zhifubaoImage;
    @Bind(R.id.pay_zhifubao)
    RelativeLayout payZhifubao;
    @Bind(R.id.pay_weixin)
    RelativeLayout payWeixin;
    @Bind(R.id.vip_buy_layout_icon_pay_sun_pay)
    ImageView sunPayIcon;
    @Bind(R.id.vip_buy_layout_text_pay_sun_pay)
    TextView sunPayText;
    @Bind(R.id.pay_pay_sun_pay_image)
    ImageView sunPayImage;
    @Bind(R.id.pay_sun_pay)
    RelativeLayout sunPayRl;

    @Bind(R.id.pay_recyclerView)
    RecyclerView recyclerView;
    /**
     * Passed to the VIPPayInfoAdapter constructor in setupRecyclerView.
     */
    ArrayList<VIPBean> vipList = new ArrayList<VIPBean>();
    /**
     * Only showVipInfo assigns it, and only with a non-null bean. While it is null, a tap on the
     * pay bar does nothing and the result toasts leave out the point count.
     */
    VIPBean currentVip; //当前套餐
    @Bind(R.id.pay_button_vprice)
    TextView payButtonVprice;
    @Bind(R.id.pay_button_view)
    View payButtonView;
    @Bind(R.id.pay_button_discount)
    TextView payButtonDiscount;
    @Bind(R.id.pay_button)
    TextView payButton;
    @Bind(R.id.pay_button_rl)
    RelativeLayout payButtonRl;
    @Bind(R.id.rl_pay_button_rl)
    RelativeLayout mpayButtonRl;

    //标题栏
    @Bind(R.id.vip_buy_layout_title_img_1)
    ImageView titleImg1;
    @Bind(R.id.vip_buy_layout_title_text_1)
    TextView titleText1;
    @Bind(R.id.vip_buy_layout_title_rl_1)
    RelativeLayout titleRl1;
    @Bind(R.id.vip_buy_layout_view_1)
    View view1;
    @Bind(R.id.vip_buy_layout_title_img_2)
    View titleImg2;
    @Bind(R.id.vip_buy_layout_title_text_2)
    TextView titleText2;
    @Bind(R.id.vip_buy_layout_title_rl_2)
    RelativeLayout titleRl2;
    @Bind(R.id.vip_buy_layout_view_2)
    View view2;
    @Bind(R.id.vip_buy_layout_view_3)
    View view3;
    @Bind(R.id.vip_buy_layout_view_4)
    View view4;
    @Bind(R.id.vip_buy_layout_title_img_3)
    ImageView titleImg3;
    @Bind(R.id.vip_buy_layout_title_text_3)
    TextView titleText3;
    @Bind(R.id.vip_buy_layout_title_rl_3)
    RelativeLayout titleRl3;

    private static final long CLICK_INTERVAL = 500L;    //两次点击的最短间隔毫秒数
    private long lastClickTime; //最后一次点击的系统时间

    @Bind(R.id.main_title_back)
    ImageView titleBack;
    @Bind(R.id.main_title_text)
    TextView titleText;
    @Bind(R.id.main_title_share)
    ImageView titleShare;
    @Bind(R.id.main_title_like)
    ImageView titleLike;
    /**
     * Created non-cancelable in onCreate and shown before each order request; payWithSunPay
     * recreates it if it is null.
     */
    ProgressDialog progressDialog;
    @Bind(R.id.et_codebuy)
    EditText mEditText;
    @Bind(R.id.rl_codebuy)
    RelativeLayout mRlcodebuy;
    @Bind(R.id.iv_codebuy)
    ImageView mIvcodebuy;
    @Bind(R.id.rl_pay_code_button)
    RelativeLayout mPaycodeButton;
    @Bind(R.id.tv_pay_code_button)
    TextView mTvpayButton;
    @Bind(R.id.rl_migu_vip)
    RelativeLayout mRlmiguVip;
    @Bind(R.id.iv_migu_vip_buy)
    ImageView mIvmiguVipbuy;

    /**
     * Request code for the CaptureActivity scan; onActivityResult acts only on results that carry
     * this value. The permission callbacks use a separate code, 103.
     */
    private int requestCode = 100;
    int state;

    /**
     * The order of steps matters. ButterKnife.bind needs the content view set, applyLayoutScale
     * needs the bound fields, and the loading view needs mainLayout and titleBar, which are looked
     * up with findViewById. The scroll view stays GONE while loadVipList runs. RxBus events are
     * observed on the main thread and handled by VipEventSubscriber, and the subscription is kept
     * in subscription.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        context = this;
        scale = AppServices.getScale(this);
        setContentView(R.layout.vip_buy_layout);
        super.onCreate(arg0);
        ButterKnife.bind(this);
        titleBar = (RelativeLayout)findViewById(R.id.vip_buy_title);
        mainLayout = (RelativeLayout)findViewById(R.id.vip_buy_layout_main);
        applyLayoutScale();
        loadingView = LoadingUI.create(this,mainLayout, AppServices.getLoadingStyle(this), new LoadingRetryListener(this));
        RelativeLayout.LayoutParams loadingLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Placing the loading view below the title bar keeps the title bar and its back image
        // visible above the loading view.
        loadingLp.addRule(RelativeLayout.BELOW,titleBar.getId());
        loadingView.setLayoutParams(loadingLp);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // bringToFront draws the loading view above the other children of mainLayout that it
        // covers.
        loadingView.bringToFront();
        scroll.setVisibility(View.GONE);
        loadVipList();
        //注册消息订阅
        subscription = RxBus.getInstance().toObservable(RxEven.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new VipEventSubscriber(this));
        // This listener is set in code rather than through the @OnClick list on onClick.
        mIvmiguVipbuy.setOnClickListener(new MiguVipBuyClickListener(this));
    }

    boolean isPayEnabled = true;
    /**
     * Field initializers run while the activity is constructed on the main thread, so this handler
     * is tied to the main looper.
     */
    PayResultHandler handler = new PayResultHandler(this);
    /**
     * Reads the static WXPayEntryActivity.payResult. A value of 0 counts as success: it posts the
     * event, shows a toast, logs and finishes. Values -1 and -2 are logged as failures. Each
     * handled case resets the value to 1, so a later onResume does not handle the same result
     * twice, and any other value is ignored.
     */
    @Override
    protected void onResume() {
        if(WXPayEntryActivity.payResult == 0) {
            WXPayEntryActivity.payResult = 1;
            RxBus.getInstance().post(new RxEven(540003));
            // The toast with the point count needs a selected package with non-zero points;
            // otherwise the plain message is shown.
            if(currentVip == null || currentVip.getPoint() == 0){
                ToastUtil.show(this,"");
            }else{
                ToastUtil.show(this,""+currentVip.getPoint()+"");
            }
            logWxpayResult(0,"");
            finish();
        }else if(WXPayEntryActivity.payResult == -1){
            WXPayEntryActivity.payResult = 1;
            logWxpayResult(1,"");
        }else if(WXPayEntryActivity.payResult == -2){
            WXPayEntryActivity.payResult = 1;
            logWxpayResult(1,"");
        }
        super.onResume();
    }


    /**
     * Sizes the title bar, payment rows, pay bar, code-entry row and headings from fixed pixel
     * values times scale, and marks the row for the current payType. It also installs the scan
     * listener and a global layout listener. Several params objects are shared by two or three
     * views, so changing one of them after it is set changes every view that holds it.
     */
    private void applyLayoutScale() {
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (124 * scale));
        titleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleBar.setLayoutParams(titleLp);

        // The back image's existing params are changed in place with no setLayoutParams call. The
        // new margin takes effect because this runs in onCreate, before the first layout pass.
        RelativeLayout.MarginLayoutParams mlp = (RelativeLayout.MarginLayoutParams)titleBack.getLayoutParams();
        mlp.leftMargin = (int)(40 * scale);
        titleShare.setVisibility(View.GONE);
        titleLike.setVisibility(View.GONE);
        titleText.setText("");
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,50 * scale);
        // Repeats the selection drawing from onClick so the row for the starting payType is
        // marked. With the default PAY_TYPE_ALIPAY, zhifubaoImage gets the selected drawable.
        if(payType == PAY_TYPE_ALIPAY){
            zhifubaoImage.setImageResource(R.drawable.icon_downloaded_1);
            weixinImage.setImageResource(R.drawable.pay_select_normal);
            sunPayImage.setImageResource(R.drawable.pay_select_normal);
        }else if(payType == PAY_TYPE_WEIXIN){
            zhifubaoImage.setImageResource( R.drawable.pay_select_normal);
            weixinImage.setImageResource(R.drawable.icon_downloaded_1);
            sunPayImage.setImageResource(R.drawable.pay_select_normal);
        }else if(payType == PAY_TYPE_SUNPAY){
            zhifubaoImage.setImageResource( R.drawable.pay_select_normal);
            weixinImage.setImageResource(R.drawable.pay_select_normal);
            sunPayImage.setImageResource(R.drawable.icon_downloaded_1);
        }
        // mRlmiguVip and mIvmiguVipbuy are resized in place through their existing params, which
        // must be MarginLayoutParams or the cast throws.
        RelativeLayout.MarginLayoutParams miguVipLayoutParams = (RelativeLayout.MarginLayoutParams)mRlmiguVip.getLayoutParams();
        miguVipLayoutParams.height = (int)(286 * scale);
        RelativeLayout.MarginLayoutParams miguVipBuyLayoutParams = (RelativeLayout.MarginLayoutParams)mIvmiguVipbuy.getLayoutParams();
        miguVipBuyLayoutParams.width = (int)(297 * scale);
        miguVipBuyLayoutParams.height = (int)(126 * scale);
        miguVipBuyLayoutParams.rightMargin = (int)(38 * scale);
        RelativeLayout.LayoutParams buttonRlLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (140 * scale));
        buttonRlLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        payButtonRl.setLayoutParams(buttonRlLp);
        // payButtonRl and mPaycodeButton share buttonRlLp, so both are pinned to the parent's
        // bottom at 140 * scale px high.
        mPaycodeButton.setLayoutParams(buttonRlLp);
        payButtonVprice.setTextSize(TypedValue.COMPLEX_UNIT_PX,44 * scale);
        payButtonDiscount.setTextSize(TypedValue.COMPLEX_UNIT_PX,40 * scale);

        payButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,44 * scale);
        RelativeLayout.LayoutParams pbLp = new RelativeLayout.LayoutParams((int)(392 * scale), RelativeLayout.LayoutParams.MATCH_PARENT);
        pbLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        payButton.setLayoutParams(pbLp);

        // titleMargin is the common spacing. At scale 0.75 it is 30 px, and the heading text below
        // is inset by twice that, 60 px.
        int titleMargin = (int)(40 * scale);
        LinearLayout.LayoutParams tLp = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tLp.topMargin = titleMargin;
        titleRl1.setLayoutParams(tLp);
        titleRl3.setLayoutParams(tLp);
        // titleRl2 gets padding on all sides instead of tLp, and its image and text use their own
        // params with a single titleMargin.
        titleRl2.setPadding(titleMargin,titleMargin,titleMargin,titleMargin);
        RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams((int)(30 * scale), (int)(44 * scale));
        imgLp.addRule(RelativeLayout.CENTER_VERTICAL);
        imgLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imgLp.leftMargin = titleMargin;
        titleImg1.setLayoutParams(imgLp);
        titleImg3.setLayoutParams(imgLp);
        RelativeLayout.LayoutParams img2Lp = new RelativeLayout.LayoutParams((int)(30 * scale),  (int)(44 * scale));
        img2Lp.addRule(RelativeLayout.CENTER_VERTICAL);
        img2Lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleImg2.setLayoutParams(img2Lp);
        RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The text sits at twice titleMargin so it clears the image. At scale 1 the image spans 40
        // to 70 px and the text starts at 80.
        textLp.leftMargin = titleMargin * 2;
        textLp.addRule(RelativeLayout.CENTER_VERTICAL);
        textLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleText1.setLayoutParams(textLp);
        titleText3.setLayoutParams(textLp);
        RelativeLayout.LayoutParams text2Lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        text2Lp.leftMargin = titleMargin ;
        text2Lp.addRule(RelativeLayout.CENTER_VERTICAL);
        text2Lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleText2.setLayoutParams(text2Lp);
        titleText1.setTextSize(TypedValue.COMPLEX_UNIT_PX,44 * scale);
        titleText2.setTextSize(TypedValue.COMPLEX_UNIT_PX,44 * scale);
        titleText3.setTextSize(TypedValue.COMPLEX_UNIT_PX,44 * scale);

        LinearLayout.LayoutParams v4Lp = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int)(20 * scale));
        view4.setLayoutParams(v4Lp);

        // v4Lp is the same object already set on view4, so this topMargin applies to view4 as well
        // as to view1.
        v4Lp.topMargin = titleMargin;
        view1.setLayoutParams(v4Lp);

        LinearLayout.LayoutParams v3Lp = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int)(2 * scale));
        view3.setLayoutParams(v3Lp);

        LinearLayout.LayoutParams v2Lp = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int)(4 * scale));
        view2.setLayoutParams(v2Lp);

        // The three payment rows share this one params object, with titleMargin on every side.
        LinearLayout.LayoutParams paymentLayoutParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paymentLayoutParams.topMargin = titleMargin;
        paymentLayoutParams.leftMargin = titleMargin;
        paymentLayoutParams.rightMargin = titleMargin;
        paymentLayoutParams.bottomMargin = titleMargin;
        payWeixin.setLayoutParams(paymentLayoutParams);
        payZhifubao.setLayoutParams(paymentLayoutParams);
        sunPayRl.setLayoutParams(paymentLayoutParams);

        // The three icons share one square params object, 72 * scale px per side, placed at the
        // left and centred vertically.
        RelativeLayout.LayoutParams paymentIconParams = new RelativeLayout.LayoutParams(
                (int)(72 * scale), (int)(72 * scale));
        paymentIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paymentIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconWeixin.setLayoutParams(paymentIconParams);
        iconZhifubao.setLayoutParams(paymentIconParams);
        sunPayIcon.setLayoutParams(paymentIconParams);

        // Each payment text gets its own params object with the same 105 * scale px left margin.
        RelativeLayout.LayoutParams paymentTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paymentTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        paymentTextParams.leftMargin = (int)(105 * scale);
        textZhifubao.setLayoutParams(paymentTextParams);

        RelativeLayout.LayoutParams paymentTextParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paymentTextParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        paymentTextParams2.leftMargin = (int)(105 * scale);
        textWeixin.setLayoutParams(paymentTextParams2);

        RelativeLayout.LayoutParams paymentTextParams3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paymentTextParams3.addRule(RelativeLayout.CENTER_VERTICAL);
        paymentTextParams3.leftMargin = (int)(105 * scale);
        sunPayText.setLayoutParams(paymentTextParams3);


        sunPayText.setTextSize(TypedValue.COMPLEX_UNIT_PX,44 * scale);
        textWeixin.setTextSize(TypedValue.COMPLEX_UNIT_PX,44 * scale);
        textZhifubao.setTextSize(TypedValue.COMPLEX_UNIT_PX,44 * scale);

        // Only weixinImage and zhifubaoImage get these params; sunPayImage keeps the params it was
        // inflated with.
        RelativeLayout.LayoutParams paymentImageLayoutParams = new RelativeLayout.LayoutParams(
                (int)(72 * scale),(int)(72 * scale));
        paymentImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paymentImageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        weixinImage.setLayoutParams(paymentImageLayoutParams);
        zhifubaoImage.setLayoutParams(paymentImageLayoutParams);

        LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int)(300 * scale));
        rightLp.topMargin = (int)(45 * scale);
        rightLp.bottomMargin = (int)(45 * scale);
        right.setLayoutParams(rightLp);

       // The code-entry views are resized in place through their existing MarginLayoutParams.
       RelativeLayout.MarginLayoutParams layoutParams = (RelativeLayout.MarginLayoutParams)mEditText.getLayoutParams();
       EditTextUtils.configure(mEditText);
       mEditText.setPadding((int)(30*scale),0,(int)(30*scale),0);
       mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,44 * scale);
       layoutParams.height=(int)(100*scale);
       layoutParams.width=(int)(700*scale);
       RelativeLayout.MarginLayoutParams mRlcodebuylayoutParams = (RelativeLayout.MarginLayoutParams)mRlcodebuy.getLayoutParams();
       mRlcodebuylayoutParams.height=(int)(100*scale);
       mRlcodebuylayoutParams.width=(int)(1000*scale);
       mRlcodebuylayoutParams.topMargin=(int)(44*scale);
       mRlcodebuylayoutParams.leftMargin=(int)(40*scale);
       mRlcodebuylayoutParams.rightMargin=(int)(40*scale);
       RelativeLayout.MarginLayoutParams mIvcodebuylayoutParams = (RelativeLayout.MarginLayoutParams)mIvcodebuy.getLayoutParams();
       mIvcodebuylayoutParams.height=(int)(100*scale);
       mIvcodebuylayoutParams.width=(int)(300*scale);
       mTvpayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,44 * scale);
       ViewUtils.applyTextStyle(mTvpayButton);

        mIvcodebuy.setOnClickListener(new ScanCodeClickListener(this));

        // A global layout listener fires on every layout pass until it is removed, so
        // CodeBuyLayoutListener runs repeatedly unless it removes itself.
        mRlcodebuy.getViewTreeObserver().addOnGlobalLayoutListener(new CodeBuyLayoutListener(this));
    }


    /**
     * Shows vipList in a two-column grid with VIPPayInfoAdapter and sends item clicks to
     * VipItemClickListener. Each call adds another GridSpacingDecoration, and RecyclerView adds
     * the offsets of all its decorations together.
     */
    final void setupRecyclerView(){
        LinearLayout.LayoutParams recyclerViewLayoutParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        recyclerViewLayoutParams.rightMargin = (int)(40 * scale);
        recyclerViewLayoutParams.leftMargin = (int)(40 * scale);
        recyclerView.setLayoutParams(recyclerViewLayoutParams);
        VIPPayInfoAdapter adapter = new VIPPayInfoAdapter(this,vipList);
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new VipItemClickListener(this));
        GridSpacingDecoration decoration =  new GridSpacingDecoration((int) (20 * scale), (int) (40 * scale));
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Adds verticalSpacing above every item and splits the horizontal gap by position parity. In
     * the two-span grid, even positions (the left column) get spacing on the right and odd
     * positions get it on the left. At scale 1 the spacing is 20 px, so neighbours are 40 px apart
     * in the middle and flush with the outer edges. This relies on every item spanning one column.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int horizontalSpacing;
        private int verticalSpacing;

        public GridSpacingDecoration(int horizontalSpacing, int verticalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = verticalSpacing;

            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.left = 0;
                outRect.right = horizontalSpacing;
            } else {
                outRect.left = horizontalSpacing;
                outRect.right = 0;
            }
        }
    }

    //--------------------- 普通码 ---------------------
    final void resetCodeInput(){
        // Clears the typed code, drops focus and puts the scan drawable back on mIvcodebuy.
        mEditText.setText("");
        mEditText.clearFocus();
        mIvcodebuy.setBackground(ContextCompat.getDrawable(this,R.drawable.iv_codepay_scan));
    }

    /**
     * Fills the pay bar for vip and makes it currentVip; a null vip changes nothing and leaves the
     * previous selection in place. payButtonView is shown only when vbrief is non-null and
     * non-empty, and in that case payButtonDiscount shows that text.
     */
    public void showVipInfo(VIPBean vip){
        if(vip != null){
            payButtonVprice.setText(""+ViewUtils.formatPrice(vip.getVprice())+"");
            String vbrief = vip.getVBrief();
            if(vbrief != null && !"".equals(vbrief)){
                payButtonDiscount.setText(vbrief);
                payButtonView.setVisibility(View.VISIBLE);
            }else{
                payButtonDiscount.setText("");
                payButtonView.setVisibility(View.GONE);
            }
            currentVip = vip;
        }
    }

    /**
     * Shows the loading view and requests the package list with the argument "1". The call runs on
     * the io scheduler, and VipListSubscriber receives the result on the main thread.
     */
    final void loadVipList(){
        loadingView.showLoading("");
        ApiClient.getInstance().create(AccountService.class)
                .getVipList("1")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VipListSubscriber(this));
    }

    @OnClick({R.id.main_title_back, R.id.pay_weixin, R.id.pay_zhifubao, R.id.pay_button_rl, R.id.pay_sun_pay})
    public void onClick(View view) {
        long current = new Date().getTime();
        if(current - lastClickTime > CLICK_INTERVAL) {
            // lastClickTime changes only when a click is accepted, so a rapid run of clicks does
            // not keep pushing the window forward.
            lastClickTime = current;
        }else{
            return;
        }
        switch (view.getId()) {
            case R.id.main_title_back:
                finish();
                break;
            case R.id.pay_zhifubao:
                payType = PAY_TYPE_ALIPAY;
                zhifubaoImage.setImageResource(R.drawable.icon_downloaded_1);
                weixinImage.setImageResource( R.drawable.pay_select_normal);
                sunPayImage.setImageResource(R.drawable.pay_select_normal);
                break;
            case R.id.pay_weixin:
                payType = PAY_TYPE_WEIXIN;
                zhifubaoImage.setImageResource( R.drawable.pay_select_normal);
                weixinImage.setImageResource(R.drawable.icon_downloaded_1);
                sunPayImage.setImageResource(R.drawable.pay_select_normal);
                break;
            case R.id.pay_sun_pay:
                payType = PAY_TYPE_SUNPAY;
                zhifubaoImage.setImageResource( R.drawable.pay_select_normal);
                weixinImage.setImageResource(R.drawable.pay_select_normal);
                sunPayImage.setImageResource(R.drawable.icon_downloaded_1);
                break;
            case R.id.pay_button_rl:
                if(currentVip != null) {
                    if(payType == PAY_TYPE_ALIPAY){
                        payWithAlipay();
                    }else if(payType == PAY_TYPE_WEIXIN){
                        // The weixin path runs only when ViewUtils.isAppInstalled returns true for
                        // this package. Otherwise the attempt is logged as a failure and only a
                        // toast is shown.
                        if(ViewUtils.isAppInstalled(this,"com.tencent.mm")) {
                            payWithWeixin();
                        }else{
                            logWxpayResult(1,"");
                            ToastUtil.show(this,"");
                        }
                    }else if(payType == PAY_TYPE_SUNPAY){
                        // MiguTracker.onPayClick is called only on the PAY_TYPE_SUNPAY path,
                        // before the order request.
                        MiguTracker.onPayClick();
                        payWithSunPay();
                    }else{
                        ToastUtil.show(this,"");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs AliPayRunnable with a non-null, non-empty orderInfo on a new Thread, off the main
     * thread. A null or empty order shows a toast and is logged through logAlipayResult with error
     * 1.
     */
    final void startAlipay(String orderInfo){
        if(orderInfo != null && !"".equals(orderInfo)){
            AliPayRunnable aliPayRunnable = new AliPayRunnable(this,orderInfo);
            new Thread(aliPayRunnable).start();
        }else{
            ToastUtil.show(context,"");
            logAlipayResult(1,"");
        }
    }

    /**
     * Copies the server's pay fields into a PayReq and sends it through the static
     * WXPayEntryActivity.api. A null or empty app id is logged as a failure before anything else.
     * The api is created and registered once and then kept; if registerApp returns false it is
     * reset to null, so the next call tries again.
     */
    final void launchWeixinPay(WeiXinPayBean.PayInfo payInfo){
        if(payInfo.getAppid() == null || "".equals(payInfo.getAppid())){
            logWxpayResult(1, "");
            return;
        }
        PayReq request = new PayReq();
        request.appId = payInfo.getAppid();
        request.partnerId = payInfo.getPartnerid();
        request.prepayId = payInfo.getPrepayid();
        request.packageValue = payInfo.getPackageX();
        request.nonceStr = payInfo.getNonceStr();
        request.timeStamp = payInfo.getTimestamp();
        request.sign = payInfo.getSign();
        // checkArgs validates the request fields locally; when it returns false, only a log line
        // is written and nothing is sent.
        if(request.checkArgs()) {
            if (WXPayEntryActivity.api == null) {
                // The application context is used so that the static api does not hold a reference
                // to this activity.
                WXPayEntryActivity.api = WXAPIFactory.createWXAPI(VIPPayActivity.this.getApplicationContext(), payInfo.getAppid(), true);
                if(!WXPayEntryActivity.api.registerApp(payInfo.getAppid())){
                    WXPayEntryActivity.api = null;
                }
            }
            if (WXPayEntryActivity.api != null) {
                // The logged boolean says only whether sendReq handed the request on. The payment
                // outcome is read later in onResume.
                Logger.log("", "weixin pay open = " + WXPayEntryActivity.api.sendReq(request));
            }
        }else{
            Log.i(TAG, "weixin pay args is error");
        }
    }

    /**
     * Relies on currentVip being non-null, which onClick checks first. Shows the dialog and
     * requests an order for currentVip.getOrid() with 288 as the second argument;
     * WeixinOrderSubscriber receives the result on the main thread.
     */
    private void payWithWeixin(){
        progressDialog.setMessage("获取订单信息中，请稍后...");
        progressDialog.show();
        ApiClient.getInstance().create(AccountService.class)
                .getWeixinOrder(currentVip.getOrid(), String.valueOf(288))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WeixinOrderSubscriber(this));
    }

    /**
     * Same flow as payWithWeixin, with getAlipayOrder and AlipayOrderSubscriber.
     */
    private void payWithAlipay(){
        progressDialog.setMessage("获取订单信息中，请稍后...");
        progressDialog.show();
        ApiClient.getInstance().create(AccountService.class)
                .getAlipayOrder(currentVip.getOrid(), "288")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AlipayOrderSubscriber(this));
    }

    /**
     * Checks two things in order: the VIP flag in AppServices.userInfo, then the login session. A
     * flag of 1 or a logged-out session only shows a toast. Otherwise it makes sure the dialog
     * exists and calls MiguVipService.startPay, whose result goes to SunPayOrderSubscriber.
     */
    final void payWithSunPay(){
        if(AppServices.userInfo.getVipFlag() == 1){
            ToastUtil.show(this,"");
        }else if(!LoginSession.loggedIn){
            ToastUtil.show(this,"");
        }else{
            if(progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
            }
            progressDialog.setMessage("获取订单信息中...");
            progressDialog.show();
            ApiClient.getInstance().create(MiguVipService.class)
                    .startPay()
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SunPayOrderSubscriber(this));
        }
    }

    /**
     * Queries the VIP state with the argument 0 on the io scheduler; VipQuerySubscriber receives
     * the result on the main thread.
     */
    final void queryVipState(){
        ApiClient.getInstance().create(MiguVipService.class)
                .queryVip(0)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VipQuerySubscriber(this));
    }

    //---------------------用户行为表 start------------------
    private void logPayResult(int error, String error_msg){
        // Dispatches to the logger for the current payType; a payType with no matching code logs
        // nothing.
        if(payType == PAY_TYPE_ALIPAY){
            logAlipayResult(error, error_msg);
        }else if(payType == PAY_TYPE_WEIXIN){
            logWxpayResult(error, error_msg);
        }else if(payType == PAY_TYPE_SUNPAY){
            logSunPayResult(error, error_msg);
        }
    }

    //日志表
    private void logSunPayResult(int error, String error_msg){
        // Builds one log entry with type Buy and current BuyVip. The result code is stored as a
        // string, so error 1 becomes "1", and a null message is replaced before it is stored.
        AliLogBean logBean = new AliLogBean();
        logBean.setType("Buy");
        logBean.setSource(UserActionManager.getPageNameFromContext(activity));
        logBean.setCurrent("BuyVip");
        logBean.setCurrentId("sunpay");
        logBean.setCurrentId(currentVip != null ? currentVip.getOrid() : "");
        logBean.setResultCode(String.valueOf(error));
        logBean.setResultMsg(error_msg != null ? error_msg : "");
        UserActionManager.getInstance().addLog(logBean);
    }
    /**
     * Called from PayResultHandler and startAlipay, with 0 for success and 1 for failure in these
     * calls.
     */
    final void logAlipayResult(int error, String error_msg){
        AliLogBean logBean = new AliLogBean();
        logBean.setType("Buy");
        logBean.setSource(UserActionManager.getPageNameFromContext(activity));
        logBean.setCurrent("BuyVip");
        logBean.setCurrentId("alipay");
        logBean.setCurrentId(currentVip != null ? currentVip.getOrid() : "");
        logBean.setResultCode(String.valueOf(error));
        logBean.setResultMsg(error_msg != null ? error_msg : "");
        UserActionManager.getInstance().addLog(logBean);
    }
    /**
     * Called from onResume, onClick and launchWeixinPay, with 0 for success and 1 for failure.
     */
    final void logWxpayResult(int error, String error_msg){
        AliLogBean logBean = new AliLogBean();
        logBean.setType("Buy");
        logBean.setSource(UserActionManager.getPageNameFromContext(activity));
        logBean.setCurrent("BuyVip");
        logBean.setCurrentId("wxpay");
        logBean.setCurrentId(currentVip != null ? currentVip.getOrid() : "");
        UserActionManager.getInstance().addLog(logBean);
        logBean.setResultCode(String.valueOf(error));
        logBean.setResultMsg(error_msg != null ? error_msg : "");
        UserActionManager.getInstance().addLog(logBean);
    }
    //---------------------用户行为表 end------------------

    @Override
    public String getPageName() {
        return "会员订购页面";
    }

    //------------------------扫码兑换会员卡 start-------------------------
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] perms,int[] grantResults){
        PermissionGen.onRequestPermissionsResult(this,requestCode,perms,grantResults);
    }
    /**
     * Opens CaptureActivity with the field requestCode, 100, not the permission code 103;
     * onActivityResult matches on 100.
     */
    @PermissionSuccess(requestCode = 103)
    public void onScanPermissionGranted(){
        startActivityForResult(new Intent(VIPPayActivity.this, CaptureActivity.class),requestCode);
    }

    @PermissionFail(requestCode = 103)
    public void onScanPermissionDenied(){
        PermissionDialog.show(this, getString(R.string.permission_get), "");
    }

    /**
     * The parameter shadows the field, so the check compares against this.requestCode. Only
     * results with non-null data and extras are handled. For result_type 1, the text in
     * result_string is routed by what it contains: a toLogin marker goes to redeemVipUrl, and an
     * exchange link opens VipexchageActivity, both only for logged-in users. result_type 2 only
     * shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == this.requestCode){
            if(data != null){
                Bundle bundle = data.getExtras();
                if(bundle != null){
                    if(bundle.getInt("result_type") == 1){
                        String result = bundle.getString("result_string");
                        if(result.contains("toLogin")){
                            // A logged-out user gets a toast and the login flow. The scanned text
                            // is held only in a local, so the user has to scan again after logging
                            // in.
                            if(!AppServices.userInfo.isLogin()){
                                ToastUtil.show(this,"");
                                LoginHelper.getInstance().login(VIPPayActivity.this);
                            }else {
                                redeemVipUrl(result);
                            }
                        } else if(result.contains("b.bookpark.example")){
                            if(!AppServices.userInfo.isLogin()){
                                ToastUtil.show(this,"");
                                LoginHelper.getInstance().login(VIPPayActivity.this);
                            }else{
                                // vcode is everything after the last slash, so a path ending in
                                // /AB12 gives AB12. With no slash, lastIndexOf returns -1 and the
                                // whole string is used.
                                String vcode = result.substring(result.lastIndexOf("/") + 1);
                                Intent intent = new Intent(VIPPayActivity.this,VipexchageActivity.class);
                                intent.putExtra("vipCode",vcode);
                                startActivity(intent);
                            }
                        } else if(result.contains("")){
                            MoreLinkHelper.getInstance().dealUrlRoute(VIPPayActivity.this,result);
                        } else if(isBookparkUrl(result)){
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("com.bribeno.base.activity.WebActivity.INTENT_URL", result);
                            context.startActivity(intent);
                        }else{
                            ToastUtil.show(this,"");
                        }
                    }else if(bundle.getInt("result_type") == 2){
                        ToastUtil.show(this, "");
                    }
                }
            }
        }
    }

    /**
     * Accepts only http or https URLs, in any letter case, whose lower-cased host is the fixed
     * domain itself or one of its subdomains. Matching the dot-prefixed suffix rejects a host that
     * only ends in the same letters without a dot before them. A missing scheme or host returns
     * false.
     */
    private static boolean isBookparkUrl(String url){
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if(scheme == null || host == null){
            return false;
        }
        if(!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)){
            return false;
        }
        // Locale.ROOT keeps the lowercasing independent of the device locale, for example of
        // Turkish dotless-i rules.
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("bookpark.example") || host.endsWith(".bookpark.example");
    }

    /**
     * The code that retryExchange sends to checkFrozen.
     */
    String vipCode;
    /**
     * Set when an exchange starts; while it is true, exchangeVipCode sends nothing.
     */
    boolean isExchanging;
    /**
     * Sends the code to VipExchangeService.exchange, and repeat calls while isExchanging is true
     * are ignored. CodeExchangeSubscriber receives the result on the main thread.
     */
    final void exchangeVipCode(final String code){
        if(!isExchanging){
            isExchanging = true;
            ApiClient.getInstance().create(VipExchangeService.class)
                    .exchange(code)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CodeExchangeSubscriber(this));
        }
    }

    /**
     * Calls checkFrozen with the stored vipCode rather than a parameter and does not check
     * isExchanging; ExchangeRetrySubscriber receives the result.
     */
    final void retryExchange(){
        ApiClient.getInstance().create(VipExchangeService.class)
                .checkFrozen(vipCode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExchangeRetrySubscriber(this));
    }
    //------------------------扫码兑换会员卡 end-------------------------

    //------------------- 咪咕视频扫码激活 --------------------------
    private void redeemVipUrl(String url){
        // Takes the text after the first equals sign as the code, so a=XY7 gives XY7. A second
        // equals sign cuts the code there, since only arr[1] is sent. Text with no equals sign, or
        // ending in one, splits into a single part, so it only shows a toast.
        String[] arr = url.split("=");
        if (arr.length < 2) {
            ToastUtil.show(this, "无法识别该二维码。");
            return;
        }
        // VipCodeRedeemSubscriber receives the redeem result on the main thread.
        ApiClient.getInstance().create(VipCodeService.class)
                .redeem(arr[1])
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VipCodeRedeemSubscriber(this));
    }
}
