/*
 * Reacts to bus events by reporting results back to the page: it matches the event code, fires a
 * stored callback in jsFunction through webViewFactory.dispatchEvent, then nulls that callback so
 * each one fires only once. When no callback is pending, it asks the activity to reload via
 * needRefershData.
 */
package com.dorvetra.migu.xbly.module.web.activity;

import android.net.Uri;

import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.user.UserManager;
import rx.functions.Action1;

// 处理支付、登录、资料修改等事件，并回调给H5
class RxLoginSubscriber implements Action1<RxEven> {
    final BaseWebActivity webActivity;

    RxLoginSubscriber(BaseWebActivity webActivity) {
        this.webActivity = webActivity;
    }

    @Override
    public void call(RxEven rxEven) {

        // Event 540025 acts only when a sunPayCallback is pending; otherwise the event is ignored.
        if (rxEven.getEven() == 540025 && webActivity.webViewFactory != null){
            if (webActivity.jsFunction != null && webActivity.jsFunction.sunPayCallback!=null) {
                webActivity.webViewFactory.dispatchEvent(webActivity.jsFunction.sunPayCallback, "1");
                webActivity.jsFunction.sunPayCallback = null;

                // When buySunVip is set, the live user is flagged as VIP; the flag is then reset
                // whether or not it was set.
                if (webActivity.jsFunction.buySunVip){
                    ((UserInfo) UserManager.getInstance().getUserLiveData().getValue()).setVipFlag(1);
                }

                webActivity.jsFunction.buySunVip = false;

            }

        }else if ((rxEven.getEven() == 540002 || rxEven.getEven() == 540003) && webActivity.webViewFactory != null){

            // Codes 540002 and 540003 take the same path, and an empty callback string counts as
            // no callback.
            if (webActivity.jsFunction.mBuyCallback!=null && !webActivity.jsFunction.mBuyCallback.isEmpty()) {
                webActivity.webViewFactory.dispatchEvent(webActivity.jsFunction.mBuyCallback, "1");
                webActivity.jsFunction.mBuyCallback = null;
            } else {
                webActivity.needRefershData();
            }

        } else if (rxEven.getEven() == 540001 && webActivity.webViewFactory != null) {
            if (webActivity.isDuibaLogin){
                webActivity.isDuibaLogin = false;
                // The current URL is percent-encoded so that it goes as a single dbredirect value;
                // for example, a?b=1 becomes a%3Fb%3D1.
                webActivity.webViewFactory.loadUrl2(AppConfig.apiHost + "mgxbapp/duiba/autologin?dbredirect=" + Uri.encode(webActivity.webViewFactory.getUrl2()));
            }else if (webActivity.jsFunction.loginCallback!=null && !webActivity.jsFunction.loginCallback.isEmpty()) {
                webActivity.webViewFactory.dispatchEvent(webActivity.jsFunction.loginCallback, "true");
                webActivity.jsFunction.loginCallback = null;
            } else {
                webActivity.needRefershData();
            }
        } else if (rxEven.getEven() == 540004) {
            // Only messages that end in profile cause a refresh, and this branch does not need
            // webViewFactory.
            if (rxEven.getMessage() != null && rxEven.getMessage().endsWith("profile")) {
                webActivity.needRefershData();
            }
        }
    }
}
