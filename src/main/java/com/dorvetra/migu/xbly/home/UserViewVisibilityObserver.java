/*
 * LiveData observer that passes each visibility flag, possibly null, along with the controller's
 * userView to updateEyecareIcon. The eye-care icon therefore tracks that flag.
 */
package com.dorvetra.migu.xbly.home;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class UserViewVisibilityObserver implements Observer<Boolean> {
    final HomeFragment fragment;

    UserViewVisibilityObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Boolean isShowing) {
        applyUserViewVisibility(isShowing);
    }

    public void applyUserViewVisibility(@Nullable Boolean isShowing) {
        fragment.controller.updateEyecareIcon(fragment.controller.userView, isShowing);
    }
}
