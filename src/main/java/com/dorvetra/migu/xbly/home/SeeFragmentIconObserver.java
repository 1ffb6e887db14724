/*
 * Forwards each change of a Boolean LiveData to the See controller's updateEyecareIcon for its
 * user icon view, unboxing the value first.
 */
package com.dorvetra.migu.xbly.home;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class SeeFragmentIconObserver implements Observer<Boolean> {
    final SeeFragment fragment;

    SeeFragmentIconObserver(SeeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Boolean status) {
        fragment.seeController.updateEyecareIcon(fragment.seeController.fragmentHomeUserIcon, status.booleanValue());
    }
}
