/*
 * Copies each resource detail it observes into the player activity's detailData field, which the
 * buy dialog and the control screen launchers read. A null value is stored as it is.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.support.annotation.Nullable;

import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

/**
 * 资源详情载入回调
 */
class DetailDataObserver implements android.arch.lifecycle.Observer {
    final DorvetraPlayerActivity activity;

    DetailDataObserver(DorvetraPlayerActivity dorvetraPlayerActivity) {

        activity = dorvetraPlayerActivity;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        setDetail((ResourceDetailBean) o);
    }

    public void setDetail(@Nullable ResourceDetailBean detail) {
        activity.detailData = detail;
    }
}
