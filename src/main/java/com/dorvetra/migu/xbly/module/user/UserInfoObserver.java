/*
 * Receives the user row loaded by LoadUserRunnable, detaches that source from the manager's
 * LiveData, and publishes either the stored user or, when no row exists, a freshly created default
 * user.
 */
package com.dorvetra.migu.xbly.module.user;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.dorvetra.migu.xbly.module.database.table.UserInfo;

class UserInfoObserver implements Observer {
    final LoadUserRunnable loadTask;
    UserInfoObserver(LoadUserRunnable loadTask){
        this.loadTask=loadTask;
    }
    @Override
    public void onChanged(@Nullable Object userInfo) {
        applyUserInfo((UserInfo) userInfo);
    }

    public void applyUserInfo(@Nullable UserInfo userInfo) {
        // The source is removed in both branches, so later changes to the database row no longer
        // reach the LiveData and the load acts as a single read.
        if (userInfo == null) {
            // no user in database, create a new user and save to database and update liveData
            loadTask.manager.userLiveData.removeSource(loadTask.manager.userSource);
            loadTask.manager.createDefaultUser();
        } else {
            loadTask.manager.userLiveData.removeSource(loadTask.manager.userSource);
            loadTask.manager.userLiveData.setValue(userInfo);
        }
    }
}
