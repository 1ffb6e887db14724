/*
 * Handles responses that WeChat returns to this callback activity. A login response whose state
 * equals WECHAT_LOGIN_STATE either shows a toast for denial, cancellation or failure, or on
 * success posts the auth code on the RxBus with 540038. The activity then finishes. Non-login
 * responses go to the static eventHandler when a screen has set one, and otherwise to the
 * superclass. A login response with some other state also goes to the superclass.
 */
package com.dorvetra.migu.wxapi;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.LogUtils;
import com.dorvetra.migu.xbly.utils.ToastUtils;

/**
 * @description:微信登录页
 */

public class WXEntryActivity extends WXCallbackActivity {

    /**
     * 微信登录随机数标记
     */
    public static final String WECHAT_LOGIN_STATE = "xingbookstory_wechat_login";

    /** Set by a share screen to receive the share result. */
    public static IWXAPIEventHandler eventHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only auth responses are checked against the login state; share and other responses skip
        // straight to the eventHandler branch.
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp newResp = (SendAuth.Resp) baseResp;
            // The state must match exactly. This keeps login results started elsewhere with a
            // different state out of this handler.
            if (CommonUtils.isValid(newResp.state) && newResp.state.equals(WECHAT_LOGIN_STATE)) {
                switch (newResp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        ToastUtils.showToast(XbApplication.getMainContext(), "用户拒绝授权");
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        ToastUtils.showToast(XbApplication.getMainContext(), "用户取消");
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        if (CommonUtils.isValid(newResp.state) && newResp.state.equals(WECHAT_LOGIN_STATE)) {
                            // Subscribers on the bus receive the one-time code together with
                            // 540038. This code is the only result of a successful login here.
                            RxBus.getInstance().post(new RxEven(540038, newResp.code));
                            LogUtils.info("cjp", "weixin code received");
                        }
                        break;
                    default:
                        ToastUtils.showToast(XbApplication.getMainContext(), "微信登录失败");
                        break;
                }
                // The activity finishes after every matched login response, whether it succeeded
                // or failed.
                finish();
            } else {
                super.onResp(baseResp);
            }
        } else if (eventHandler != null) {
            // The handler stays assigned after this call and is not cleared here.
            eventHandler.onResp(baseResp);
            finish();
        } else {
            super.onResp(baseResp);
        }
    }


}
