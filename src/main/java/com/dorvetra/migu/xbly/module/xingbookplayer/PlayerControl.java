/*
 * Contract for opening the player from an activity, either with a given series and detail resource
 * or without one, and for releasing it.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer;

import android.app.Activity;

import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;

public interface PlayerControl {
    void openPlayerWithResource(Activity activity, ResourceSeriesBean seriesBean, ResourceDetailBean detailBean);

    void openPlayer(Activity activity);

    void release();
}
