/*
 * Umeng share listener bound to a ShareHelper.ShareCallback, whose activity, helper and params it
 * reads. Every outcome shows a toast that begins with the platform name. Success may also post an
 * RxBus event, request a reward and log a Share action. Error and cancel post one shared event
 * code.
 */
package com.dorvetra.migu.xbly.utils;

import android.content.Context;
import android.util.Log;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.tvcontrol.activity.TvControlActivity;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;

class ShareListener implements UMShareListener {

        final ShareHelper.ShareCallback holder;

        ShareListener(ShareHelper.ShareCallback holder) {
            this.holder = holder;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d("guowtest", "--onStart--");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(holder.activity, holder.helper.getPlatformName(platform) + " 分享成功啦");
            // Events are posted only in silent mode: a TvControlActivity host gets one code and
            // any other host gets a different one.
            if (ShareHelper.silent) {
                if (holder.activity instanceof TvControlActivity) {
                    RxBus.getInstance().post(new RxEven(540036));
                } else {
                    RxBus.getInstance().post(new RxEven(540035));
                }
            }
            if (UserManager.getInstance().isLoggedIn()) {
                holder.helper.requestShareReward();
            }
            // The logged id joins the platform and the target URL; for example, a WEIXIN share of
            // url u gives "WEIXIN" followed directly by u.
            UserActionManager.getInstance().addLog(new AliLogBean().setCurrent(UserActionManager.getPageNameFromContext((Context) holder.activity)).setCurrentId(platform + holder.params.getTargetUrl()).setType("Share"));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast(holder.activity, holder.helper.getPlatformName(platform) + " 分享失败啦");
            // Error and cancel post the same code, so subscribers cannot tell them apart.
            RxBus.getInstance().post(new RxEven(540028));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(holder.activity, holder.helper.getPlatformName(platform) + " 分享取消了");
            RxBus.getInstance().post(new RxEven(540028));
        }
    }
