/*
 * Passes each UserInfo emitted by the observed LiveData straight to the VIP controller's
 * updateUserInfo, null included.
 */
package com.dorvetra.migu.xbly.home;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.dorvetra.migu.xbly.module.database.table.UserInfo;

class VipFragmentUserObserver implements Observer<UserInfo> {
    final VipFragment fragment;

    VipFragmentUserObserver(VipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable UserInfo userInfo) {
        fragment.vipController.updateUserInfo(userInfo);
    }
}
