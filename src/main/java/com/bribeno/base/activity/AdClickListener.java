package com.bribeno.base.activity;

import android.text.TextUtils;
import android.view.View;

import com.dorvetra.util.PrefUtil;

/** A tap on the ad opens its link (stored beside the launch image) from the home screen. */
class AdClickListener implements View.OnClickListener {
    private final ADActivity activity;

    AdClickListener(ADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String link = PrefUtil.getString(activity, "launchLink");
        // Without a stored link the tap does nothing; with one, home receives it as extInfo.
        if (!TextUtils.isEmpty(link)) {
            activity.extInfo = link;
            activity.jumpToHome();
        }
    }
}
