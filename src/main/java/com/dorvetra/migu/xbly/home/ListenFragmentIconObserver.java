/*
 * Forwards each change of a Boolean LiveData to the Listen controller's updateEyecareIcon for its
 * user icon view, unboxing the value first.
 */
package com.dorvetra.migu.xbly.home;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class ListenFragmentIconObserver implements Observer<Boolean> {
    final ListenFragment fragment;

    ListenFragmentIconObserver(ListenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Boolean status) {
        fragment.listenController.updateEyecareIcon(fragment.listenController.fragmentHomeUserIcon, status.booleanValue());
    }
}
