/*
 * LiveData observer that forwards each user info change, including null, to the fragment
 * controller's updateUserInfo. The fragment's controller must therefore be set before the observer
 * fires.
 */
package com.dorvetra.migu.xbly.home;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.dorvetra.migu.xbly.module.database.table.UserInfo;

class UserInfoObserver implements Observer<UserInfo> {
    final HomeFragment fragment;

    UserInfoObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable UserInfo userInfo) {
        updateUserInfo(userInfo);
    }

    public void updateUserInfo(@Nullable UserInfo userInfo) {
        fragment.controller.updateUserInfo(userInfo);
    }
};
