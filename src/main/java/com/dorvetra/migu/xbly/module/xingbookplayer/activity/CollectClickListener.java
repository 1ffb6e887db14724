/*
 * Handles the collect button. A logged-out user is sent to UserActivity, while for a logged-in
 * user the current resource's collect flag is passed to toggleCollect with the activity's
 * detailId.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.content.Intent;
import android.view.View;

import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.user.activity.UserActivity;

class CollectClickListener implements View.OnClickListener {
    final DorvetraControlActivity activity;

    CollectClickListener(DorvetraControlActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (!UserManager.getInstance().isLoggedIn()) {
            this.activity.startActivity(new Intent(this.activity, UserActivity.class));
        } else if (this.activity.playerViewModel.currentResource.getValue().isCollectFlag()) {
            this.activity.playerViewModel.toggleCollect(true, this.activity.detailId);
        } else {
            this.activity.playerViewModel.toggleCollect(false, this.activity.detailId);
        }
    }
}
