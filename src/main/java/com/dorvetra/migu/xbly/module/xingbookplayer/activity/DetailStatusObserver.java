/*
 * Watches the load status of the resource detail. Only on SUCCESS does it ask the player activity
 * to preload its web view; LOADING and ERROR have no effect.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.support.annotation.Nullable;

import com.dorvetra.migu.xbly.module.net.NetStatus;

/**
 * 资源详情载入监听
 */
class DetailStatusObserver implements android.arch.lifecycle.Observer {
    final DorvetraPlayerActivity activity;

    DetailStatusObserver(DorvetraPlayerActivity dorvetraPlayerActivity) {

        activity = dorvetraPlayerActivity;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        handleStatus((NetStatus) o);
    }

    public void handleStatus(@Nullable NetStatus status) {
        // Only the SUCCESS branch acts, so a failed detail load leaves the web view unloaded until
        // a later SUCCESS arrives.
        if (status.equals(NetStatus.LOADING)) {
            //数据正在加载中
        } else if (status.equals(NetStatus.SUCCESS)) {
            //预加载WebView
            activity.preloadWebView();
        } else if (status.equals(NetStatus.ERROR)) {
            //数据加载失败
        }
    }
}
