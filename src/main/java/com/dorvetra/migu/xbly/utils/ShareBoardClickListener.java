/*
 * Runs when the user taps a platform on the share board that ShareHelper.openShareBoard opens. For
 * QQ and QQ zone it requires QQ installed, for WeChat and Moments it requires WeChat; if missing
 * it shows a toast and stops, otherwise it shares through ShareHelper.shareToPlatform and posts
 * RxEven(540028) on RxBus.
 */
package com.dorvetra.migu.xbly.utils;

import android.app.Activity;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;

class ShareBoardClickListener implements ShareBoardlistener {
    final ShareHelper shareHelper;
    final Activity activity;
    final ShareHelper.ShareParams params;

    ShareBoardClickListener(ShareHelper shareHelper, Activity activity, ShareHelper.ShareParams params) {
        this.shareHelper = shareHelper;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA target) {
        // Cleared on every tap, even when the app is missing or the platform is none of the four
        // handled, undoing the true set by openShareBoard.
        ShareHelper.sharing = false;
        if (target == SHARE_MEDIA.QQ || target == SHARE_MEDIA.QZONE) {
            // Qzone is checked through the QQ app and Moments through WeChat, since each goes
            // through its parent app.
            if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                ToastUtil.showToast(activity, "您尚未安装QQ, 请安装QQ后再进行分享。");
                return;
            }

            shareHelper.shareToPlatform(activity, params, target);
            RxBus.getInstance().post(new RxEven(540028));
        } else if (target == SHARE_MEDIA.WEIXIN || target == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                ToastUtil.showToast(activity, "您尚未安装微信, 请安装微信后再进行分享。");
                return;
            }
            shareHelper.shareToPlatform(activity, params, target);
            RxBus.getInstance().post(new RxEven(540028));
        }
    }
}
