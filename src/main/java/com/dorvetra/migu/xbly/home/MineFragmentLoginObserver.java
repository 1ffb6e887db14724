/*
 * Calls the Mine controller's onLogin when the observed login flag changes to true; a change to
 * false does nothing.
 */
package com.dorvetra.migu.xbly.home;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class MineFragmentLoginObserver implements Observer<Boolean> {
    final MineFragment fragment;

    MineFragmentLoginObserver(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Boolean isLogged) {
        if (isLogged) {
            fragment.mineController.onLogin();
        }
    }
}
