/*
 * Observes the NetStatus of a single-resource purchase and updates the player activity. On SUCCESS
 * it sends the current resource's permit flag to the page as JSON and restarts play tracking. On
 * ERROR it clears needPayHandled and dismisses the loading dialog. LOADING does nothing, and every
 * SUCCESS or ERROR leaves needPayHandled false.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.support.annotation.Nullable;

import com.dorvetra.migu.xbly.module.net.NetStatus;
import com.dorvetra.migu.xbly.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 单资源购买回调监听
 */
class BuyResourceErrorObserver implements android.arch.lifecycle.Observer {
    final DorvetraPlayerActivity activity;

    BuyResourceErrorObserver(DorvetraPlayerActivity dorvetraPlayerActivity) {

        activity = dorvetraPlayerActivity;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        handleStatus((NetStatus) o);
    }

    public void handleStatus(@Nullable NetStatus status) {
        if (status.equals(NetStatus.LOADING)) {
        } else if (status.equals(NetStatus.SUCCESS)) {
            // Without a web view there is no page to notify, so only the pending-payment flag is
            // cleared and the play restart is skipped.
            if (activity.agentWeb == null) {
                activity.needPayHandled = false;
                return;
            }
            Map<String, String> map = new HashMap<>();
            // This builds a one-key map whose value is a string. For example, a permit of true
            // becomes the script argument {"permit":"true"}.
            map.put("permit", String.valueOf(activity.viewModel.currentResource.getValue().getPermit()));
            LogUtil.info("tester==EVEN_BUY_RESOURCE_SUC=", map.toString());
            activity.executeScript(new JSONObject(map).toString());
            activity.needPayHandled = false;
            // markPlayEnd runs before markPlayStart, restarting play tracking for the resource
            // after the purchase.
            activity.markPlayEnd();
            activity.markPlayStart();
        } else if (status.equals(NetStatus.ERROR)) {
            activity.needPayHandled = false;
            activity.loadingDialog.dismiss();
        }
    }
}
