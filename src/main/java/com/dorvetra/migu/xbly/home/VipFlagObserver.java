/*
 * LiveData observer that asks the VIP fragment's controller to refresh VIP state whenever the flag
 * arrives as true. A false value does nothing.
 */
package com.dorvetra.migu.xbly.home;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class VipFlagObserver implements Observer<Boolean> {
    final VipFragment fragment;

    VipFlagObserver(VipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Boolean vipFlag) {
        handleVipFlag(vipFlag);
    }

    public void handleVipFlag(@Nullable Boolean vipFlag) {
        if (vipFlag) {
            fragment.vipController.refreshVipState();
        }
    }
}
