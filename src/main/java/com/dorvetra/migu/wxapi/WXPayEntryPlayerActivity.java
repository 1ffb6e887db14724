/*
 * Handles WeChat pay results through the api held statically by WXPayEntryActivity. If that api is
 * null, the activity finishes at once. The flow otherwise matches the other pay entry screen: the
 * intent is handed to the api, onResp reacts only to type-5 responses, and it toasts, posts 540003
 * or 540002 depending on WxPayState, and adds a PayResult log. The difference is that the error
 * code goes into the instance field lastErrCode instead of a static field, so it is not visible
 * after this activity finishes.
 */
package com.dorvetra.migu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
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

public class WXPayEntryPlayerActivity extends Activity implements IWXAPIEventHandler {

    private static final String LOG_TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    /**
     * Starts at 1 and is held per instance, unlike the static payResult, so another screen cannot
     * read it.
     */
    public int lastErrCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WXPayEntryActivity.api != null) {
            WXPayEntryActivity.api.handleIntent(getIntent(), this);
            LogUtils.info("WXPayEntryPlayerActivity", "wx pay = " + getIntent().getData());
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes before handleIntent so that getIntent returns the newest WeChat result.
        setIntent(intent);
        if (WXPayEntryActivity.api != null) {
            WXPayEntryActivity.api.handleIntent(intent, this);
        } else {
            finish();
        }
        LogUtils.info("WXPayEntryPlayerActivity", "WXPayEntryActivity   onNewIntent");
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.error("WXPayEntryPlayerActivity", "code = " + resp.errCode + " message = " + resp.errStr + "    transaction = " + resp.transaction + "  openId = " + resp.openId);
        if (resp.getType() == 5) {//getType == ConstantsAPI.COMMAND_PAY_BY_WX 的值是5
            // Only pay responses change the field. Other response types leave it at 1 or at its
            // previous value.
            lastErrCode = resp.errCode;
            //保留错误码
            LogUtils.info("WXPayEntryPlayerActivity", "onPayFinish,errCode=" + resp.errCode);
            switch (resp.errCode) {
                case 0:
                    ToastUtils.showToast(this, "支付成功");
                    AliLogBean bean = new AliLogBean().setType("PayResult");
                    // Any state other than "vip", the default included, is treated as a series
                    // payment.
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
                    // The literal string "null" is treated the same as a missing errStr.
                    if (resp.errStr != null && !"null".equals(resp.errStr)) {
                        ToastUtils.showToast(this, "支付失败," + resp.errStr);
                    } else {
                        ToastUtils.showToast(this, "支付失败");
                    }
                    break;
                // Unlisted codes skip every toast and log call.
                case -2:
                    ToastUtils.showToast(this, "取消支付");
                    break;
            }
        }
        // finish runs for every response type.
        finish();
    }
}
