/*
 * Dispatches RxBus events to the player activity by event code. Codes are tested in separate if
 * statements, but they are all distinct, so only one branch matches an event, with 540003 and
 * 540026 sharing a branch. The purchase and login codes set needPayHandled and isLoginChecked, and
 * the buy-status observers clear needPayHandled later.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import rx.functions.Action1;

import android.view.View;

import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.utils.LogUtil;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;

/**
 * 事件订阅处理
 */
class RxEventSubscriber implements Action1<RxEven> {
    final DorvetraPlayerActivity activity;

    RxEventSubscriber(DorvetraPlayerActivity dorvetraPlayerActivity) {

        activity = dorvetraPlayerActivity;
    }

    @Override
    public void call(RxEven rxEven) {
        if (rxEven.getEven() == 540014) {
            // 540014 comes from PlayToggleClickListener when play had not ended. It resumes play
            // and shows the settings icon that was hidden when the control screen opened.
            activity.play();
            activity.ivSettings.setVisibility(View.VISIBLE);
        }
        if (rxEven.getEven() == 540009) {
            activity.finish();
        }
        if (rxEven.getEven() == 540010) {
            // After replaying, it reloads the detail for the same resource id, so the detail
            // observers fire again.
            activity.replay();
            activity.viewModel.loadResourceDetail(activity.resourceId);
        }
        if (rxEven.getEven() == 540034) {
            // The message is compared with "1": "1" sets the collect flag to true, and any other
            // string sets it to false. detailData then points at the same bean.
            activity.viewModel.currentResource.getValue().setCollectFlag(rxEven.getMessage().equals("1") ? true : false);
            activity.detailData =activity.viewModel.currentResource.getValue();
        }
        if (rxEven.getEven() == 540002) {
            activity.needPayHandled = true;
            // isLoginChecked is set to true just before the test, so the test depends only on
            // progressLayout being GONE. While loading is visible, both flags stay set.
            activity.isLoginChecked = true;
            if (activity.progressLayout.getVisibility() == View.GONE && activity.isLoginChecked) {
                // This marks the cached resource as bought, reloads its detail, hides settings and
                // shows loading, then clears isLoginChecked.
                activity.viewModel.currentResource.getValue().setBuyFlag(true);
                activity.viewModel.loadResourceDetail(activity.resourceId);
                activity.ivSettings.setVisibility(View.GONE);
                activity.showLoading();
                activity.isLoginChecked  =false;
            }
        }

        if (rxEven.getEven() == 540035) {
            activity.needPayHandled = true;
            LogUtil.debug(DorvetraPlayerActivity.TAG, "=====EVEN_XINGBOOK_SHARE_SUCCESS=====");
            // exchangeBook receives the activity and the resource id after needPayHandled has been
            // set.
            activity.exchangeBook(activity,activity.resourceId);
        }

        if (rxEven.getEven() == 540003 || rxEven.getEven() == 540026) {
            // Both codes first mark the user as VIP, then run the same bought-resource reload as
            // 540002.
            UserManager.getInstance().becomeVip();
            activity.needPayHandled = true;
            activity.isLoginChecked = true;
            if (activity.progressLayout.getVisibility() == View.GONE && activity.isLoginChecked) {
                activity.viewModel.currentResource.getValue().setBuyFlag(true);
                activity.viewModel.loadResourceDetail(activity.resourceId);
                activity.ivSettings.setVisibility(View.GONE);
                activity.showLoading();
                activity.isLoginChecked  =false;
            }
        }
        if (rxEven.getEven() == 540001) {
            // 540001 only sets the two flags and starts no reload.
            activity.isLoginChecked = true;
            activity.needPayHandled = true;
        }
        if (rxEven.getEven() == 540016 ||
                rxEven.getEven() == 540017 ||
                rxEven.getEven() == 540019 ||
                rxEven.getEven() == 540018
                ) {
            // These four setting codes all send the stored playersettings string to the page
            // again.
            String settings = SharedPrefsUtils.getString2(activity, "playersettings");
            activity.evaluateScript(settings);
        }
    }
}
