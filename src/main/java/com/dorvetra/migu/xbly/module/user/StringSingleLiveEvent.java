/*
 * String single-shot event whose listener registration goes through SingleLiveEvent.observe. Each
 * value is therefore delivered once, and StringEventObserver drops empty or null values.
 */
package com.dorvetra.migu.xbly.module.user;

import android.arch.lifecycle.LifecycleOwner;

public class StringSingleLiveEvent extends SingleLiveEvent<String> {
    public void observeWithListener(LifecycleOwner owner, final StringValueListener listener) {
        super.observe(owner, new StringEventObserver(this,listener));
    }

    public interface StringValueListener {
        void onValue(String value);
    }
}
