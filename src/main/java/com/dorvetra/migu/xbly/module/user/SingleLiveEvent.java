/*
 * LiveData that delivers each set value at most once. setValue raises a shared pending flag, and
 * every observer is wrapped in a SingleLiveEventObserver that forwards a change only if it clears
 * that flag first. With several observers, only the first one called gets each value, which is why
 * observe logs a warning.
 */
package com.dorvetra.migu.xbly.module.user;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 单次LiveData
 * 每次设置的值只分发一次，且只通知一个观察者
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    final AtomicBoolean pending = new AtomicBoolean(false);
    private static final String TAG = "SingleLiveEvent";

    @Override
    @MainThread
    public void observe(LifecycleOwner owner, final Observer<T> observer) {
        if (hasObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }

        super.observe(owner, new SingleLiveEventObserver(this, observer));
    }

    @Override
    @MainThread
    public void setValue(@Nullable T t) {
        pending.set(true);
        super.setValue(t);
    }

    @MainThread
    public void setNullValue() {
        // Goes through setValue, so a null also raises the pending flag and is delivered once.
        setValue(null);
    }
}
