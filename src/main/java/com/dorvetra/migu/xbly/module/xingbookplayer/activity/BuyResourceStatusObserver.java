/*
 * Observes the NetStatus of a single-resource purchase and updates the player activity. On SUCCESS
 * it passes the current resource's permit flag to the page as JSON, restarts play tracking and
 * hides the loading view. On ERROR it only clears needPayHandled, and LOADING does nothing. It
 * differs from BuyResourceErrorObserver only in which loading UI each branch closes.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.support.annotation.Nullable;

import com.dorvetra.migu.xbly.module.net.NetStatus;
import com.dorvetra.migu.xbly.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 单资源购买状态监听
 */
class BuyResourceStatusObserver implements android.arch.lifecycle.Observer {
    final DorvetraPlayerActivity activity;

    BuyResourceStatusObserver(DorvetraPlayerActivity dorvetraPlayerActivity) {

        activity = dorvetraPlayerActivity;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        handleStatus((NetStatus) o);
    }

    public void handleStatus(@Nullable NetStatus status) {
        if (status.equals(NetStatus.LOADING)) {
        } else if (status.equals(NetStatus.SUCCESS)) {
            // With no web view, the early return skips the script, the play restart and
            // hideLoading, so the loading view stays as it was.
            if (activity.agentWeb == null) {
                activity.needPayHandled = false;
                return;
            }
            Map<String, String> map = new HashMap<>();
            // currentResource must hold a value here. A permit of false becomes
            // {"permit":"false"}.
            map.put("permit", String.valueOf(activity.viewModel.currentResource.getValue().getPermit()));
            LogUtil.info("tester==EVEN_BUY_RESOURCE_SUC=", map.toString());
            activity.executeScript(new JSONObject(map).toString());
            activity.needPayHandled = false;
            activity.markPlayEnd();
            activity.markPlayStart();
            // Loading is hidden last, after the script and the play restart have been issued.
            activity.hideLoading();
        } else if (status.equals(NetStatus.ERROR)) {
            activity.needPayHandled = false;
        }
    }
}
