/*
 * Observer for a StringSingleLiveEvent that casts each change to String and hands it to the
 * listener only when it is neither null nor empty.
 */
package com.dorvetra.migu.xbly.module.user;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.text.TextUtils;

class StringEventObserver implements Observer {
    final StringSingleLiveEvent owner;
    final StringSingleLiveEvent.StringValueListener listener;
    StringEventObserver(StringSingleLiveEvent owner,StringSingleLiveEvent.StringValueListener listener){
        this.owner= owner;
        this.listener=listener;
    }
    @Override
    public void onChanged(@Nullable Object s) {
        // The cast relies on the owner holding Strings only.
        dispatch((String) s);
    }

    public void dispatch(@Nullable String s) {
        // TextUtils.isEmpty treats null and "" alike, so setNullValue or an empty string never
        // reaches the listener.
        if (!TextUtils.isEmpty(s)) {
            listener.onValue(s);
        }
    }
}
