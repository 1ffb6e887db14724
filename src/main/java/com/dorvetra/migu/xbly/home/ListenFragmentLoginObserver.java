/*
 * Calls the Listen controller's onLogin when the observed login flag changes to true; a change to
 * false does nothing.
 */
package com.dorvetra.migu.xbly.home;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class ListenFragmentLoginObserver implements Observer<Boolean> {
    final ListenFragment fragment;

    ListenFragmentLoginObserver(ListenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Boolean isLogged) {
        if (isLogged) {
            fragment.listenController.onLogin();
        }
    }
}
