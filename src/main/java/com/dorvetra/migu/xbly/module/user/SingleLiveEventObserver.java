/*
 * Wraps an observer and passes a change on only when it atomically flips the owner's pending flag
 * from true to false. As a result, each set value reaches one observer, once.
 */
package com.dorvetra.migu.xbly.module.user;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class SingleLiveEventObserver implements Observer {
    final SingleLiveEvent owner;
    final Observer observer;

    SingleLiveEventObserver(SingleLiveEvent owner,Observer observer){
        this.owner=owner;
        this.observer=observer;
    }
    @Override
    public void onChanged(@Nullable Object t) {
        if (owner.pending.compareAndSet(true, false)) {
            observer.onChanged(t);
        }
    }
}
