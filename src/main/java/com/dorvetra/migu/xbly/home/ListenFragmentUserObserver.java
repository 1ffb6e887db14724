/*
 * Passes each UserInfo emitted by the observed LiveData straight to the Listen controller's
 * updateUserInfo, null included.
 */
package com.dorvetra.migu.xbly.home;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.dorvetra.migu.xbly.module.database.table.UserInfo;

class ListenFragmentUserObserver implements Observer<UserInfo> {
    final ListenFragment fragment;

    ListenFragmentUserObserver(ListenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable UserInfo userInfo) {
        fragment.listenController.updateUserInfo(userInfo);
    }
}
