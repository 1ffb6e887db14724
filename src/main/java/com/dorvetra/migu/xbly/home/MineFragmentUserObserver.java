/*
 * Passes each UserInfo emitted by the observed LiveData straight to the Mine controller's
 * updateUserInfo, null included.
 */
package com.dorvetra.migu.xbly.home;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.dorvetra.migu.xbly.module.database.table.UserInfo;

class MineFragmentUserObserver implements Observer<UserInfo> {
    final MineFragment fragment;

    MineFragmentUserObserver(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable UserInfo userInfo) {
        fragment.mineController.updateUserInfo(userInfo);
    }
}
