/*
 * Passes each UserInfo emitted by the observed LiveData straight to the See controller's
 * updateUserInfo, null included.
 */
package com.dorvetra.migu.xbly.home;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.dorvetra.migu.xbly.module.database.table.UserInfo;

class SeeFragmentUserObserver implements Observer<UserInfo> {
    final SeeFragment fragment;

    SeeFragmentUserObserver(SeeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable UserInfo userInfo) {
        fragment.seeController.updateUserInfo(userInfo);
    }
}
