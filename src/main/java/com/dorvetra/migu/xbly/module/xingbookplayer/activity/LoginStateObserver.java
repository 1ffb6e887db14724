/*
 * Reacts to user-info changes for the player activity by reloading the resource detail and series
 * info once a login has happened.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.support.annotation.Nullable;
import android.util.Log;

import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.user.UserManager;

class LoginStateObserver implements android.arch.lifecycle.Observer<UserInfo> {
    final DorvetraPlayerActivity activity;

    LoginStateObserver(DorvetraPlayerActivity activity) {
        this.activity = activity;
    }

    @Override // android.arch.lifecycle.Observer
    public void onChanged(@Nullable UserInfo userInfo) {
        onUserInfoChanged(userInfo);
    }

    public void onUserInfoChanged(@Nullable UserInfo info) {
        // Acts only when the activity has recorded itself as logged out and UserManager now
        // reports a login. This method does not set isLoggedIn, so a later change with the same
        // flags runs the reload again.
        if (!this.activity.isLoggedIn && UserManager.getInstance().isLoggedIn()) {
            Log.d("debugtest", "---login------");
            this.activity.viewModel.loadResourceDetail(this.activity.resourceId);
            this.activity.loadSeriesInfo(false);
            // loadSeriesInfo is called with false, and isLoginChecked is cleared after both
            // reloads have been requested.
            this.activity.isLoginChecked = false;
        }
    }
}
