/*
 * Opens the control screen from a JavaScript bridge call in the player. Like ControlClickListener,
 * it passes the detail data, resource id and series id. It also sets playend to true, and it does
 * not pause the player.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.content.Intent;
import android.view.View;

import com.dorvetra.migu.xbly.utils.LogUtil;

class JsControlRunnable implements Runnable {
    final DorvetraPlayerActivity.JsObject jsObject;

    JsControlRunnable(DorvetraPlayerActivity.JsObject jsObject) {

        this.jsObject = jsObject;
    }

    @Override
    public void run() {
        Intent intent = new Intent(
                jsObject.activity,
                DorvetraControlActivity.class);
        intent.putExtra("com.bribeno.utils.INTENT_SERIALIZABLE_DETALDATA", jsObject.activity.detailData);
        intent.putExtra("orid", jsObject.activity.resourceId);
        // This is the only extra that ControlClickListener does not send.
        intent.putExtra("playend", true);
        intent.putExtra("sorid", jsObject.activity.seriesId);
        LogUtil.debug(DorvetraPlayerActivity.TAG, "------mSorid/orid--------" + jsObject.activity.seriesId + "/" + jsObject.activity.resourceId);
        // The settings icon is hidden before the screen starts. RxEventSubscriber makes it visible
        // again on event 540014.
        jsObject.activity.ivSettings.setVisibility(View.GONE);
        jsObject.activity.startActivity(intent);
    }
}
