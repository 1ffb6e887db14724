/*
 * Handles taps on the collect button: a user who is not logged in is sent to the user screen, and
 * a logged-in user triggers activity.collect for the item that is playing now.
 */
package com.dorvetra.migu.xbly.module.ting.activity;

import android.view.View;

import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.ting.play.TingRetriever;
import com.dorvetra.migu.xbly.module.user.UserManager;

class CollectClickListener implements View.OnClickListener {

    final MiguTingPlayAct activity;

    CollectClickListener(MiguTingPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!UserManager.getInstance().isLoggedIn()) {
            UserManager.openUserActivity(activity);
        } else {
            ResourceDetailBean detailBean = TingRetriever.getInstance(activity).getCurrentDetail();
            // With no current item the tap does nothing; otherwise the item's present collect flag
            // tells collect whether this tap should uncollect.
            if (detailBean != null)
                activity.collect(detailBean.isCollectFlag(), detailBean.getId());
        }
    }
}
