/*
 * Shows the checkout screen for one resource and takes the payment through one of three channels:
 * Alipay, WeChat, or a phone-bill channel the code calls sun pay. launch copies the resource into
 * a PayBean extra and records the calling activity. onCreate reads the bean, sizes the views and
 * picks the default channel, and the pay button asks the backend for an order on the chosen
 * channel. Alipay runs its SDK on a worker thread and hands the result to PayHandler on the main
 * thread; WeChat reports back through static fields of WXPayEntryActivity read in onResume; sun
 * pay completes in the order reply itself. Every outcome is written to UserActionManager, and
 * success posts an RxBus event and finishes the screen.
 */
package com.bribeno.pay.activity;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.ImageLoader2;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.MobilePayUtil;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.migu.wxapi.WXPayEntryActivity;
import com.dorvetra.util.ViewUtils;
import com.dorvetra.util.Logger;
import com.bribeno.base.activity.BaseNormalActivity;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.base.bean.BaseHttpBean;
import com.bribeno.base.bean.ResourceDetailBean;
import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;
import com.bribeno.migu.api.MiguApi;
import com.bribeno.migu.bean.MigrsBaseBean;
import com.bribeno.migu.bean.PayBean;
import com.bribeno.migu.sdk.MiguTracker;
import com.bribeno.module.user.pay.UserPayState;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.bribeno.pay.api.AccountService;
import com.bribeno.pay.bean.AliPayBean;
import com.bribeno.pay.bean.AliPayResult;
import com.bribeno.pay.bean.WeiXinPayBean;
import com.bribeno.pay.util.AliPayException;
import com.bribeno.pay.util.AliPayParser;
import com.bribeno.pay.util.AliPaySigner;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.functions.Action1;

/**
 * State is kept in fields declared at the end of the class; callerActivity and
 * WXPayEntryActivity's api and payResult are static, so their values outlive one instance.
 */
public class PayActivity extends BaseNormalActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because the binder finds each view in it
        // and fails on a missing id; after bind returns, every @Bind field below is usable.
        setContentView(R.layout.activity_pay_layout);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // Stored for the network callbacks and startAlipay, which toast through it.
        context = this;

        //获取订单信息
        payBean = (PayBean) getIntent().getSerializableExtra(PAY_BEAN_EXTRA);

        //若无资源信息，弹出错误提示
        if (payBean == null) {
            ToastUtil.showToast(context, "");
        }

        // Not cancelable, so the user cannot dismiss it while an order request is running; each
        // request's onNext and onError dismiss it. requestWeixinOrder and requestAlipayOrder rely
        // on this instance existing.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false); //不可以取消
        layoutViews();

        //对后台微信支付完成后回调消息的监听
        subscription = RxBus.getInstance().toObservable(RxEven.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RxEven>() {
            @Override
            public void call(RxEven rxEven) {
                if (rxEven.getEven() == RxEven.EVEN_BUY_RESOURCE_SUC) {
                    // finish only schedules destruction, so payBean and callerActivity are still
                    // set when the result is logged next.
                    finish();
                    logWeixinResult(0, "");
                }
            }
        });
    }

    @Override
    public void onResume() {
        //微信支付则在此处探测用户是否已支付
        if (WXPayEntryActivity.payResult == 0)
        {
            WXPayEntryActivity.payResult = 1;
            // Posts the same event code that the Alipay and sun-pay success paths post, so
            // listeners see one signal whatever the channel.
            RxBus.getInstance().post(new RxEven(540002));
            ToastUtil.showToast(this,"");
            logWeixinResult(0, "");
            finish();
        }else if(WXPayEntryActivity.payResult == -1)
        {
            WXPayEntryActivity.payResult = 1;
            logWeixinResult(1, "");
        }else if(WXPayEntryActivity.payResult == -2)
        {
            //取消支付
            WXPayEntryActivity.payResult = 1;
            logWeixinResult(1, "");
        }
        super.onResume();
    }

    /**
     * 绘制界面
     */
    private void layoutViews() {
        // Every size below is a design pixel value times this factor; with scale 0.5, the 124 px
        // title bar becomes 62 px.
        float scale = AppServices.getScale(this); //适配工具

        //标题栏
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.pay_title);
        titleLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.xbsj_main));
        LinearLayout.LayoutParams titleRl_LayoutParams = new LinearLayout.LayoutParams(ViewGroup.
                LayoutParams.MATCH_PARENT, (int) (124f * scale));
        titleLayout.setLayoutParams(titleRl_LayoutParams);
        //返回按钮
        ImageView titleBack = (ImageView) findViewById(R.id.main_title_back);
        ViewGroup.MarginLayoutParams layoutParams4 = (ViewGroup.MarginLayoutParams) titleBack.getLayoutParams();
        // These params are changed in place without setLayoutParams; the margin takes effect
        // because this runs before the first layout pass.
        layoutParams4.leftMargin = (int) (40f * scale);
        //title字体
        titleText.setText("");
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50f * scale);
        titleShare.setVisibility(View.GONE);
        titleLike.setVisibility(View.GONE);

        //封面
        if (payBean.getThumb() != null) {
            // With no thumbnail URL the image view keeps the drawable from the layout, which the
            // width calculation below relies on.
            ImageLoader2.displayImage(payBean.getThumb(), payImage, -1, true, true, 0);
        }
        resourceTitle.setText(payBean.getName());
        resourcePrice.setText("" + ViewUtils.formatPrice(payBean.getPrice()) + "");

        // Marks the current choice with the selected drawable and the other two with the normal
        // one; at this point selectedPayType still holds its field default, and the end of this
        // method may pick another channel.
        if (selectedPayType == PAY_TYPE_ALIPAY) {  //支付宝被选中
            zhifubaoImage.setImageResource(R.drawable.icon_downloaded_1);
            weixinImage.setImageResource(R.drawable.pay_select_normal);
            sunPayImage.setImageResource(R.drawable.pay_select_normal);
        } else if (selectedPayType == PAY_TYPE_WEIXIN) { //微信被选中
            zhifubaoImage.setImageResource(R.drawable.pay_select_normal);
            weixinImage.setImageResource(R.drawable.icon_downloaded_1);
            sunPayImage.setImageResource(R.drawable.pay_select_normal);
        } else if (selectedPayType == PAY_TYPE_SUNPAY) {
            zhifubaoImage.setImageResource(R.drawable.pay_select_normal);
            weixinImage.setImageResource(R.drawable.pay_select_normal);
            sunPayImage.setImageResource(R.drawable.icon_downloaded_1);
        }

        //图片高度 300 像素，宽度按图片真实宽高比计算
        int pxOfImageHeight = 300;
        // Width follows the drawable's aspect ratio at a fixed 300 px height: a 400 x 600 drawable
        // gives 300 / 600 * 400 = 200 px, then both sides are multiplied by scale. payImage must
        // hold a drawable here, since getDrawable is read without a null check.
        int pxOfImageWidth = (int) ((float) pxOfImageHeight
                / (float) payImage.getDrawable().getIntrinsicHeight()
                * (float) payImage.getDrawable().getIntrinsicWidth());

        LinearLayout.LayoutParams payImageLayoutParams = new LinearLayout.LayoutParams(
                (int) (pxOfImageWidth * scale), (int) (pxOfImageHeight * scale));
        payImageLayoutParams.topMargin = (int) (60f * scale);
        payImageLayoutParams.gravity = Gravity.CENTER;
        payImage.setLayoutParams(payImageLayoutParams);

        // Sets the title size again, this time truncated to whole pixels, replacing the value set
        // earlier.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (50f * scale));
        resourcePrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44f * scale));
        resourceTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44f * scale));
        payButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44f * scale));

        //padding内容
        int paddingNum1 = (int) (40f * scale);
        // One 40-unit value serves as padding here and as the margins of the title text and
        // channel rows below.
        titleRl.setPadding(paddingNum1, paddingNum1, paddingNum1, paddingNum1);
        //白色长条
        RelativeLayout.LayoutParams view1LayoutParams = new RelativeLayout.LayoutParams((int) (30f * scale),
                (int) (44f * scale));

        view1LayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        view1LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The params built for view1 are applied to titleImg, a 30 x 44 unit bar centred at the
        // left edge of the section title.
        titleImg.setLayoutParams(view1LayoutParams);
        //界面标题
        RelativeLayout.LayoutParams titleText1LayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleText1LayoutParams.leftMargin = paddingNum1;
        titleText1LayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleText1LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleText1.setLayoutParams(titleText1LayoutParams);
        //字体大小
        titleText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (44f * scale));

        //标题栏下的三个支付按钮
        LinearLayout.LayoutParams buttonRlLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonRlLayoutParams.topMargin = paddingNum1;
        buttonRlLayoutParams.leftMargin = paddingNum1;
        buttonRlLayoutParams.rightMargin = paddingNum1;
        buttonRlLayoutParams.bottomMargin = paddingNum1;
        // One params object is shared by all three rows, so a later change to it would move all of
        // them.
        zhifubao.setLayoutParams(buttonRlLayoutParams);
        weixin.setLayoutParams(buttonRlLayoutParams);
        sunPayRl.setLayoutParams(buttonRlLayoutParams);

        //圆形按钮封面
        RelativeLayout.LayoutParams btc1LayoutParams = new RelativeLayout.LayoutParams((int) (
                72f * scale), (int) (72f * scale));
        btc1LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        btc1LayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // The three channel icons share one 72 x 72 params object in the same way.
        iconWeixin.setLayoutParams(btc1LayoutParams);
        iconZhifubao.setLayoutParams(btc1LayoutParams);
        sunPayIcon.setLayoutParams(btc1LayoutParams);

        //支付宝文字
        RelativeLayout.LayoutParams btc2LayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btc2LayoutParams.leftMargin = (int) (105f * scale);
        btc2LayoutParams.addRule(RelativeLayout.CENTER_VERTICAL); //让文字居中
        textZhifubao.setLayoutParams(btc2LayoutParams);
        //微信文字
        RelativeLayout.LayoutParams wxtcLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        wxtcLayoutParams.leftMargin = (int) (105f * scale);
        wxtcLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL); //让文字居中
        textWeixin.setLayoutParams(wxtcLayoutParams);
        //sunPay文字
        RelativeLayout.LayoutParams sunPayParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        sunPayParams.addRule(RelativeLayout.CENTER_VERTICAL);
        sunPayParams.leftMargin = (int)(105f*scale);
        sunPayText.setLayoutParams(sunPayParams);

        //字体大小
        textWeixin.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (44f * scale));
        textZhifubao.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (44f * scale));

        //圆圈
        RelativeLayout.LayoutParams weixinimageLayoutParams = new RelativeLayout.LayoutParams((int) (
                72f * scale), (int) (
                72f * scale));
        // The selection circles sit at the right edge of each row, sharing one params object.
        weixinimageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        weixinimageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        weixinImage.setLayoutParams(weixinimageLayoutParams);
        zhifubaoImage.setLayoutParams(weixinimageLayoutParams);

        sunPayImage.setLayoutParams(weixinimageLayoutParams);//选择按钮是一样的

        //根据设备情况判断是否显示相应的支付通道
        // the phone-bill pay is open to a China Mobile user once the Migu pay SDK has started
        UserPayState.sunPayAvailable = MobilePayUtil.initHasSuc && AppServices.currentUser.isMobilePhone();
        if (UserPayState.sunPayAvailable) {
            sunPayRl.setVisibility(View.VISIBLE);
        }
        // The visibility set in these three lines is replaced by the branch below, which leaves
        // exactly one row visible: sun pay when available, otherwise WeChat. The Alipay row is
        // hidden on both paths, so its tap case in onClick cannot be reached from this layout.
        zhifubao.setVisibility(View.GONE);
        weixin.setVisibility(View.GONE);
        sunPayRl.setVisibility(View.VISIBLE);
        if (UserPayState.sunPayAvailable) {
            sunPayRl.setVisibility(View.VISIBLE);
            zhifubao.setVisibility(View.GONE);
            weixin.setVisibility(View.GONE);
            sunPayImage.setImageResource(R.drawable.icon_downloaded_1);
            // Overrides the default selection so the pay button uses the one visible channel.
            selectedPayType = PAY_TYPE_SUNPAY;
        } else {
            weixin.setVisibility(View.VISIBLE);
            zhifubao.setVisibility(View.GONE);
            sunPayRl.setVisibility(View.GONE);
            weixinImage.setImageResource(R.drawable.icon_downloaded_1);
            selectedPayType = PAY_TYPE_WEIXIN;
        }
    }


    //实现监听事件
    @OnClick({R.id.main_title_back, R.id.pay_zhifubao, R.id.pay_weixin, R.id.pay_button, R.id.pay_sun_pay})
    public void onClick(View v) {
        // The three channel rows only update selectedPayType and the selection images; a payment
        // starts only from the pay button, which dispatches on the stored choice.
        switch (v.getId()) {
            case R.id.main_title_back:
                finish();
                break;
            case R.id.pay_zhifubao:
                selectedPayType = PAY_TYPE_ALIPAY;
                zhifubaoImage.setImageResource(R.drawable.icon_downloaded_1);
                weixinImage.setImageResource(R.drawable.pay_select_normal);
                sunPayImage.setImageResource(R.drawable.pay_select_normal);
                break;
            case R.id.pay_weixin:
                selectedPayType = PAY_TYPE_WEIXIN;
                zhifubaoImage.setImageResource(R.drawable.pay_select_normal);
                weixinImage.setImageResource(R.drawable.icon_downloaded_1);
                sunPayImage.setImageResource(R.drawable.pay_select_normal);
                break;
            case R.id.pay_sun_pay:
                selectedPayType = PAY_TYPE_SUNPAY;
                zhifubaoImage.setImageResource(R.drawable.pay_select_normal);
                weixinImage.setImageResource(R.drawable.pay_select_normal);
                sunPayImage.setImageResource(R.drawable.icon_downloaded_1);
                break;
            case R.id.pay_button:  //跳转支付
                //判断选择哪个支付方式进行支付
                if (selectedPayType == PAY_TYPE_ALIPAY) {
                    requestAlipayOrder();
                } else if (selectedPayType == PAY_TYPE_WEIXIN) {
                    //检测是否安装微信
                    if (ViewUtils.isAppInstalled(this, "com.tencent.mm")) {
                        requestWeixinOrder();
                    } else {
                        logWeixinResult(1, "");
                        ToastUtil.showToast(this, "");
                    }
                } else if (selectedPayType == PAY_TYPE_SUNPAY) {
                    AppServices.currentUser.getPayMsisdn();
                    MiguTracker.onPayClick(); //初始化移动支付SDK
                    requestSunPayOrder();
                }
                break;
        }
    }

    /**
     * Asks the backend to create and settle a sun-pay order. The request carries the order id,
     * resource type and price as strings, and a reply with code 0 counts as a finished purchase
     * with no further client step. Any other code is logged and its msg shown; a network error
     * only closes the dialog.
     */
    private void requestSunPayOrder() {
        HashMap<String, String> r = new HashMap<>();
        r.put("orid", payBean.getOrid());
        r.put("resType", String.valueOf(payBean.getResType()));
        r.put("totalFee", String.valueOf(payBean.getPrice()));
        r.put("uSessionId", "");
        //请求订单的loading框
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage("获取订单信息中...");
        progressDialog.show();


        // The request runs on the io scheduler and its callbacks run on the main thread, so the
        // dialog and toasts can be touched in them.
        ApiClient.getInstance().create(MiguApi.class).createOrder(r).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<MigrsBaseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(MigrsBaseBean bean) {
                        progressDialog.dismiss();
                        if (bean.code == 0) {
                            ToastUtil.showToast(PayActivity.this, "购买成功");
                            RxBus.getInstance().post(new RxEven(540002));
                            // logPayResult routes by selectedPayType, which is PAY_TYPE_SUNPAY on
                            // this path, so the entry is tagged sunpay.
                            logPayResult(0, "");
                            finish();
                        } else {
                            logPayResult(1, bean.msg);
                            ToastUtil.showToast(PayActivity.this, bean.msg);
                        }
                    }
                }
        );
    }

    /**
     * Called from requestAlipayOrder's reply on the main thread with the signed order string; a
     * null or empty string is logged as a failed Alipay payment and nothing is started.
     */
    final void startAlipay(final String orderInfo) {
        if (orderInfo == null || "".equals(orderInfo)) {
            ToastUtil.showToast(context, "");
            logAlipayResult(1, "");
            return;
        }
        Logger.log("", "orderInfo = " + orderInfo);
        // payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread and the
        // result map is sent back through handler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = PayHandler.MSG_PAY_RESULT;
                msg.obj = result;
                // handler was created with the activity on the main thread, so handleMessage runs
                // there and can update the UI.
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Turns the server's WeChat pay info into a PayReq and hands it to the WeChat app; the payment
     * outcome comes back later through WXPayEntryActivity.payResult, read in onResume. A missing
     * app id is logged as a failure before any request is built.
     */
    private void startWeixinPay(WeiXinPayBean.PayInfo info) {
        if (info.getAppid() == null || "".equals(info.getAppid())) {
            logWeixinResult(1, "");
            return;
        }
        PayReq req = new PayReq();
        req.appId = info.getAppid();
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.packageValue = info.getPackageX();
        req.nonceStr = info.getNonceStr();
        req.timeStamp = info.getTimestamp();
        req.sign = info.getSign();
        if (req.checkArgs()) {
            // The API object is created and registered once and kept in a static field on
            // WXPayEntryActivity; if registration fails it is reset to null, so the next payment
            // tries again.
            if (WXPayEntryActivity.api == null) {
                WXPayEntryActivity.api = WXAPIFactory.createWXAPI(getApplicationContext(), info.getAppid(), true);
                boolean isRegisteredWx = WXPayEntryActivity.api.registerApp(info.getAppid());
                if (!isRegisteredWx) { //若注册失败将api置null
                    WXPayEntryActivity.api = null;
                }
            }
            if (WXPayEntryActivity.api != null) {
                // sendReq only reports whether the request was handed off; its value is logged and
                // not treated as the payment result.
                boolean isWxOpen = WXPayEntryActivity.api.sendReq(req);
                Logger.log("", "weixin pay open = " + isWxOpen);
            }

        } else {
            Log.i("PayActivity", "weixin pay args is error");
        }
    }

    /**
     * Fetches a WeChat order for the current resource. A code 0 reply whose payType is WECHAT
     * starts the payment. A code 0 reply with any other payType, code -800 and any other code are
     * each logged as failures; -800 keeps the server msg and is the one case without a toast.
     */
    private void requestWeixinOrder() {
        progressDialog.setMessage("获取订单信息中，请稍后...");
        progressDialog.show();
        ApiClient.getInstance().create(AccountService.class).getWeixinOrder(payBean.getOrid(), String.valueOf(payBean.getResType()))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpBean<WeiXinPayBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        ToastUtil.showToast(context, "");
                    }

                    @Override
                    public void onNext(BaseHttpBean<WeiXinPayBean> bean) {
                        progressDialog.dismiss();
                        if (bean.getCode() == 0) {
                            // Putting the constant first keeps a null payType from throwing; it
                            // just fails the match.
                            if ("WECHAT".equalsIgnoreCase(bean.getResult().getPayType())) {
                                startWeixinPay(bean.getResult().getPayInfo());
                            } else {
                                ToastUtil.showToast(context, "");
                                logWeixinResult(1, "");
                            }
                        } else if (bean.getCode() == -800) {
                            logWeixinResult(1, bean.getMsg());
                        } else {
                            ToastUtil.showToast(context, "");
                            logWeixinResult(1, bean.getMsg() == null ? "" : bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Same flow as requestWeixinOrder for Alipay: a code 0 reply with payType ALIPAY passes its
     * signContent to startAlipay. Every other reply is logged as a failed Alipay payment, with the
     * server msg kept only for code -800.
     */
    private void requestAlipayOrder() {
        progressDialog.setMessage("获取订单信息中，请稍后...");
        progressDialog.show();
        ApiClient.getInstance().create(AccountService.class).getAlipayOrder(payBean.getOrid(), String.valueOf(payBean.getResType()))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseHttpBean<AliPayBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        ToastUtil.showToast(context, "");
                    }

                    @Override
                    public void onNext(BaseHttpBean<AliPayBean> bean) {
                        progressDialog.dismiss();
                        if (bean.getCode() == 0) {
                            if ("ALIPAY".equalsIgnoreCase(bean.getResult().getPayType())) {
                                startAlipay(bean.getResult().getSignContent());
                            } else {
                                ToastUtil.showToast(context, "");
                                logAlipayResult(1, "");
                            }
                        } else if (bean.getCode() == -800) {
                            logAlipayResult(1, bean.getMsg());
                        } else {
                            ToastUtil.showToast(context, "");
                            logAlipayResult(1, "");
                        }
                    }
                });
    }

    /**
     * 跳转自己的页面
     *
     * @param payBean 支付所要携带的数据
     */
    public static void launch(Activity context, ResourceDetailBean payBean) {
        // Kept static so the log helpers can name the page the purchase started from; onDestroy
        // clears it.
        PayActivity.callerActivity = context;

        PayBean bean = new PayBean();
        bean.setOrid(payBean.getOrid());
        // The price is taken from getVprice of the detail bean.
        bean.setPrice(payBean.getVprice());
        bean.setName(payBean.getTitle());
        bean.setResType(payBean.getResType());
        bean.setThumb(payBean.getThumb());

        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(PayActivity.PAY_BEAN_EXTRA, bean);
        context.startActivity(intent);
    }

    //添加变量
    Context context;
    /**
     * Channel codes compared against selectedPayType; the value decides both which order request
     * the pay button sends and which log helper logPayResult calls.
     */
    private final int PAY_TYPE_NONE = 0;
    private final int PAY_TYPE_ALIPAY = 1;
    private final int PAY_TYPE_WEIXIN = 2;
    private final int PAY_TYPE_SUNPAY = 3;
    /**
     * Only a starting value: layoutViews replaces it with SUNPAY or WEIXIN depending on
     * availability.
     */
    private int selectedPayType = PAY_TYPE_SUNPAY; //初始选择为沃+支付(首选)

    private static final String TAG = "PayActivity";

    @Bind(R.id.pay_image) ImageView payImage;
    @Bind(R.id.pay_resource_title) TextView resourceTitle;
    @Bind(R.id.pay_resource_price) TextView resourcePrice;
    @Bind(R.id.pay_zhifubao_image) ImageView zhifubaoImage;
    @Bind(R.id.pay_weixin_image) ImageView weixinImage;
    @Bind(R.id.pay_zhifubao) RelativeLayout zhifubao;
    @Bind(R.id.pay_weixin) RelativeLayout weixin;
    @Bind(R.id.pay_button) TextView payButton;

    @Bind(R.id.pay_view1) View view1;
    @Bind(R.id.pay_layout_title_img) View titleImg;
    @Bind(R.id.pay_layout_title_text) TextView titleText1;
    @Bind(R.id.pay_layout_title_rl) RelativeLayout titleRl;
    @Bind(R.id.pay_view2) View view2;
    @Bind(R.id.vip_buy_layout_icon_zhifubao) ImageView iconZhifubao;
    @Bind(R.id.vip_buy_layout_text_zhifubao) TextView textZhifubao;
    @Bind(R.id.pay_view3) View view3;
    @Bind(R.id.vip_buy_layout_icon_weixin) ImageView iconWeixin;
    @Bind(R.id.vip_buy_layout_text_weixin) TextView textWeixin;

    @Bind(R.id.main_title_back) ImageView titleBack;
    @Bind(R.id.main_title_text) TextView titleText;
    @Bind(R.id.main_title_share) ImageView titleShare;
    @Bind(R.id.main_title_like) ImageView titleLike;

    @Bind(R.id.vip_buy_layout_icon_pay_sun_pay) ImageView sunPayIcon;
    @Bind(R.id.vip_buy_layout_text_pay_sun_pay) TextView sunPayText;
    @Bind(R.id.pay_pay_sun_pay_image) ImageView sunPayImage;
    @Bind(R.id.pay_sun_pay) RelativeLayout sunPayRl;

    private static Activity callerActivity;

    PayBean payBean;
    /**
     * Extra key shared by launch and onCreate; both must use this constant for the bean to arrive.
     */
    public static final String PAY_BEAN_EXTRA = "com.bribeno.pay.activity.MiguPayActivity.INTENT_PAYBEAN";
    /**
     * Built during construction, which happens on the main thread, so the Handler binds to the
     * main looper.
     */
    PayHandler handler = new PayHandler(this);

    /**
     * Static and holding only a WeakReference, so a pending Alipay result does not keep a
     * destroyed activity in memory; if the activity is already gone, the message is passed to the
     * base handler and ignored.
     */
    static class PayHandler extends Handler {
        protected static final int MSG_PAY_RESULT = 30;

        private WeakReference<PayActivity> activityRef;

        PayHandler(PayActivity activity) {
            this.activityRef = new WeakReference<PayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            PayActivity activity = activityRef.get();
            if (activity == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    // msg.obj is the map payV2 returned on the worker thread.
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    Logger.log("", "resultInfo = " + resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) { //支付成功
                        payResult.getResultInfo().getAlipay_trade_app_pay_response().getMsg();
                        String jsonStr = resultInfo;
                        // The signed part of resultInfo is cut out with the response key and the
                        // next closing brace as markers, and a closing brace is appended before it
                        // is verified against the sign field.
                        String valueKey_1 = "\"alipay_trade_app_pay_response\":";
                        String valueKey_2 = "}";
                        String jsonDataStr = AliPayParser.getBetween(jsonStr, valueKey_1, valueKey_2);
                        jsonDataStr = jsonDataStr + "}";

                        // Stays false if verify throws, so a verification error is reported as a
                        // failed payment.
                        boolean result = false;
                        try {
                            String sign = payResult.getResultInfo().getSign();
                            result = AliPaySigner.verify(jsonDataStr, sign, "", "UTF-8");
                            Logger.log("", "result = " + result);
                        } catch (AliPayException e) {
                            e.printStackTrace();
                        }

                        // Only a verified signature counts as paid: the success event is posted,
                        // the result logged and the screen closed; an unverified 9000 status is
                        // logged as a failure.
                        if (result == true) {
                            ToastUtil.showToast(activity, "");
                            RxBus.getInstance().post(new RxEven(540002));
                            activity.logAlipayResult(0, "");
                            activity.finish();
                        } else {
                            ToastUtil.showToast(activity, "");
                            activity.logAlipayResult(1, "");
                        }
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        ToastUtil.showToast(activity, payResult.getMemo());
                        activity.logAlipayResult(1, payResult.getMemo());
                    }

                    break;


                default:

                    break;
            }
            // Every message, handled or not, is also passed to the base Handler.
            super.handleMessage(msg);
        }

    }


    ProgressDialog progressDialog;

    /**
     * Routes a result to the log helper of the currently selected channel; with any other
     * selectedPayType nothing is logged.
     */
    private void logPayResult(int resultCode, String msg) {
        if (selectedPayType == PAY_TYPE_ALIPAY) {
            logAlipayResult(resultCode, msg);
        } else if (selectedPayType == PAY_TYPE_WEIXIN) {
            logWeixinResult(resultCode, msg);
        } else if (selectedPayType == PAY_TYPE_SUNPAY) {
            logSunPayResult(resultCode, msg);
        }
    }

    //日志
    private void logSunPayResult(int resultCode, String msg) {
        // All three log helpers fill the same bean shape and differ only in the source id; a null
        // msg is stored as empty and a missing payBean gives an empty current id.
        AliLogBean aliLogBean = new AliLogBean();
        aliLogBean.setType("Buy");//购买发生
        aliLogBean.setSource(UserActionManager.getPageNameFromContext(callerActivity));//是从哪发生
        aliLogBean.setSourceId("sunpay");//是什么发生的
        aliLogBean.setCurrent("BuyOne");//选择的是哪个资源
        aliLogBean.setCurrentId(payBean != null ? payBean.getOrid() : "");//是什么发生的
        aliLogBean.setResultCode(String.valueOf(resultCode));
        aliLogBean.setResultMsg(msg == null ? "" : msg);
        UserActionManager.getInstance().addLog(aliLogBean);
    }

    final void logAlipayResult(int resultCode, String msg) {
        AliLogBean aliLogBean = new AliLogBean();
        aliLogBean.setType("Buy");//购买发生
        aliLogBean.setSource(UserActionManager.getPageNameFromContext(callerActivity));//是从哪发生
        aliLogBean.setSourceId("alipay");//是什么发生的
        aliLogBean.setCurrent("BuyOne");//选择的是哪个资源
        aliLogBean.setCurrentId(payBean != null ? payBean.getOrid() : "");//是什么发生的
        aliLogBean.setResultCode(String.valueOf(resultCode));
        aliLogBean.setResultMsg(msg == null ? "" : msg);
        UserActionManager.getInstance().addLog(aliLogBean);
    }

    final void logWeixinResult(int resultCode, String msg) {
        AliLogBean aliLogBean = new AliLogBean();
        aliLogBean.setType("Buy");//购买发生
        aliLogBean.setSource(UserActionManager.getPageNameFromContext(callerActivity));//是从哪发生
        aliLogBean.setSourceId("wxpay");//是什么发生的
        aliLogBean.setCurrent("BuyOne");//选择的是哪个资源
        aliLogBean.setCurrentId(payBean != null ? payBean.getOrid() : "");//是什么发生的
        UserActionManager.getInstance().addLog(aliLogBean);
        aliLogBean.setResultCode(String.valueOf(resultCode));
        aliLogBean.setResultMsg(msg == null ? "" : msg);
        UserActionManager.getInstance().addLog(aliLogBean);
    }

    @Override
    public String getPageName() {
        return "单本订购页面";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after the base teardown so a finished screen no longer keeps the calling
        // activity reachable through the static field.
        PayActivity.callerActivity = null;
    }
}
