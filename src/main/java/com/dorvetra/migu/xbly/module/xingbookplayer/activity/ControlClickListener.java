/*
 * Opens DorvetraControlActivity from the player when the control button is clicked. It passes the
 * detail data, resource id and series id as extras, then hides the settings icon and pauses
 * playback.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.content.Intent;
import android.view.View;

import com.dorvetra.migu.xbly.utils.LogUtil;

/**
 * 打开控制窗口监听事件
 */
class ControlClickListener implements View.OnClickListener {
    final DorvetraPlayerActivity activity;

    ControlClickListener(DorvetraPlayerActivity dorvetraPlayerActivity) {

        activity = dorvetraPlayerActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(
                activity,
                DorvetraControlActivity.class);
        // These extra keys match the ones in JsControlRunnable, which opens the same screen and
        // also adds playend set to true.
        intent.putExtra("com.bribeno.utils.INTENT_SERIALIZABLE_DETALDATA", activity.detailData);
        intent.putExtra("orid", activity.resourceId);
        intent.putExtra("sorid", activity.seriesId);
        LogUtil.debug(DorvetraPlayerActivity.TAG, "------mSorid/orid--------" + activity.seriesId + "/" + activity.resourceId);
        activity.startActivity(intent);
        activity.ivSettings.setVisibility(View.GONE);
        // Pausing after startActivity stops playback while the control screen is in front.
        activity.pause();
    }
}
