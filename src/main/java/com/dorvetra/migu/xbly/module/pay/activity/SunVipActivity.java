package com.dorvetra.migu.xbly.module.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bribeno.pay.bean.PayUrlBean;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.module.migu.callback.MiguPayManager;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.net.http.RequestCallBack;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.pay.PayApi;
import com.dorvetra.migu.xbly.module.pay.PayUtils;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * VIP purchase: WeChat Pay, Alipay, and the phone bill where the server offers it.
 */
public class SunVipActivity extends BaseNormalActivity implements View.OnClickListener, RequestCallBack {
    static final String EXTRA_PHONE_BILL = "SunVipActivity.PHONE_BILL";
    static final String EXTRA_PAY_URL = "SunVipActivity.PAY_URL";
    /** The VIP goods as the server's order endpoints name it. */
    static final String VIP_GOODS_ID = "vip";
    TextView stateText;

    /** Opens the purchase for a logged-in user, the login otherwise. */
    public static void openVip(Context context) {
        if (UserManager.getInstance().isLoggedIn()) fetchPayUrl(context);
        else UserManager.openUserActivity(context);
    }

    /** Asks the server which ways of paying it offers, then opens the purchase screen. */
    public static void fetchPayUrl(final Context context) {
        RxHttpUtils.getInstance().createApi(PayApi.class).getPayMethods()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback() {
                    @Override
                    public void onNext(Object o) {
                        PayUrlBean methods = ((ResponseBean<PayUrlBean>) o).getResult();
                        Intent intent = new Intent(context, SunVipActivity.class);
                        intent.putExtra(EXTRA_PHONE_BILL, methods != null && methods.isHenanPhone());
                        intent.putExtra(EXTRA_PAY_URL, methods == null ? null : methods.getPayUrl());
                        context.startActivity(intent);
                    }

                    @Override
                    protected void onError(String message) {
                        ToastUtils.showToast(context, message);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sun_vip);
        QMUITopBarLayout topBar = (QMUITopBarLayout) findViewById(R.id.topbar);
        initQMUITopBarLayout(topBar);
        topBar.setTitle("开通会员");
        stateText = (TextView) findViewById(R.id.vip_pay_state);
        findViewById(R.id.vip_pay_weixin).setOnClickListener(this);
        findViewById(R.id.vip_pay_alipay).setOnClickListener(this);
        View phoneBill = findViewById(R.id.vip_pay_phone_bill);
        phoneBill.setOnClickListener(this);
        phoneBill.setVisibility(getIntent().getBooleanExtra(EXTRA_PHONE_BILL, false) ? View.VISIBLE : View.GONE);
        // the server's offer page: the VIP's prices and terms
        String payUrl = getIntent().getStringExtra(EXTRA_PAY_URL);
        if (!TextUtils.isEmpty(payUrl)) ((WebView) findViewById(R.id.vip_pay_page)).loadUrl(payUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_pay_weixin:
                // as the pay page's WeChat choice: without the WeChat client there is nothing to pay with
                if (CommonUtils.isAppInstalled(this, "com.tencent.mm")) {
                    PayUtils.requestWeiXinPay(this, PayUtils.VIP_TYPE, VIP_GOODS_ID, this);
                } else {
                    error("您尚未安装微信客户端，请先安装微信客户端后再进行支付。");
                    ToastUtils.showToast(this, "您尚未安装微信客户端，请先安装微信客户端后再进行支付。");
                }
                break;
            case R.id.vip_pay_alipay:
                PayUtils.requestAliPay(this, PayUtils.VIP_TYPE, VIP_GOODS_ID, this);
                break;
            case R.id.vip_pay_phone_bill:
                MiguPayManager.queryOrder(this);
                break;
        }
    }

    @Override
    public void start() {
        stateText.setText("正在下单");
    }

    @Override
    public void error(String msg) {
        stateText.setText(msg);
    }

    @Override
    public void next(Object entity) {
        stateText.setText("等待支付结果");
    }
}
