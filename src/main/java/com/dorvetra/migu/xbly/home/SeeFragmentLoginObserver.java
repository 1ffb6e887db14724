/*
 * Calls the See controller's onLogin when the observed login flag changes to true; a change to
 * false does nothing.
 */
package com.dorvetra.migu.xbly.home;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class SeeFragmentLoginObserver implements Observer<Boolean> {
    final SeeFragment fragment;

    SeeFragmentLoginObserver(SeeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Boolean isLogged) {
        if (isLogged) {
            fragment.seeController.onLogin();
        }
    }
}
