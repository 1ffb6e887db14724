/*
 * Receives WeChat pay results. onCreate and onNewIntent pass the incoming intent to the static
 * api, which calls back onReq or onResp on this activity. When api is null the activity finishes
 * without reading the intent. For pay responses, onResp stores the error code in the static
 * payResult and shows a toast. On success it also posts a bus event chosen from WxPayState and
 * records a PayResult log through UserActionManager. Every response ends with finish.
 */
package com.dorvetra.migu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.dorvetra.migu.xbly.utils.LogUtils;
import com.dorvetra.migu.xbly.utils.ToastUtils;

/**
 * @description:微信支付页
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


    /**
     * This is shared with WXPayEntryPlayerActivity and must be assigned before WeChat opens either
     * screen, or the result is never read.
     */
    public static IWXAPI api;
    private static final String LOG_TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    /**
     * Starts at 1, which is not one of the handled codes, and is overwritten when a pay response
     * arrives; the screen that reads it sets it back to 1.
     */
    public static int payResult = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (api != null) {
            api.handleIntent(getIntent(), this);
            LogUtils.info("cjp", "wx pay = " + getIntent().getData());
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes later getIntent calls return the new intent rather than the
        // one this activity was created with.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        } else {
            finish();
        }
        LogUtils.info("cjp", "WXPayEntryActivity   onNewIntent");
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.error("cjp", "code = " + resp.errCode + " message = " + resp.errStr + "    transaction = " + resp.transaction + "  openId = " + resp.openId);
        // Only pay responses update payResult or show a toast. Any other response just finishes.
        if (resp.getType() == 5) {//getType == ConstantsAPI.COMMAND_PAY_BY_WX 的值是5
            // The field is static, so the code stays readable by other screens after this activity
            // finishes. It is overwritten only for type-5 responses.
            payResult = resp.errCode;
            //保留错误码
            LogUtils.info("cjp", "onPayFinish,errCode=" + resp.errCode);
            switch (resp.errCode) {
                case 0:
                    ToastUtils.showToast(this, "支付成功");
                    AliLogBean bean = new AliLogBean().setType("PayResult");
                    // Only the exact state "vip" posts 540003. Any other state, including the
                    // default WXPAY_RESET, posts 540002 and is logged as PAYTYPE_SERI.
                    if (WxPayState.getInstance().getState().equals("vip")) {
                        RxBus.getInstance().post(new RxEven(540003));
                        bean.setOthers("PAYTYPE_VIP");
                    } else {
                        RxBus.getInstance().post(new RxEven(540002));
                        bean.setOthers("PAYTYPE_SERI");
                    }
                    bean.setCurrentId("wechatPay");
                    bean.setResultCode("0");
                    bean.setResultMsg("支付成功");
                    UserActionManager.getInstance().addLog(bean);
                    break;

                case -1:
                    // Both a null errStr and the literal text "null" fall back to the plain
                    // failure toast.
                    if (resp.errStr != null && !"null".equals(resp.errStr)) {
                        ToastUtils.showToast(this, "支付失败," + resp.errStr);
                    } else {
                        ToastUtils.showToast(this, "支付失败");
                    }
                    break;
                // Codes other than 0, -1 and -2 show no toast, but payResult has already taken the
                // new value.
                case -2:
                    ToastUtils.showToast(this, "取消支付");
                    break;
            }
        }
        // The activity finishes for every response, pay or not.
        finish();
    }
}
