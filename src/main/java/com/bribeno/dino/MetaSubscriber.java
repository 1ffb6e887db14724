package com.bribeno.dino;

import android.os.Handler;
import android.os.Looper;

import com.bribeno.dino.remote.ModuleCallback;
import com.bribeno.dino.remote.ModuleMeta;

import rx.Subscriber;

/** Hands the fetched module meta (or the failure) to the callback on the main thread. */
class MetaSubscriber extends Subscriber<ModuleMeta> {
    private final ModuleCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());

    MetaSubscriber(DinoModuleLoader loader, ModuleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNext(final ModuleMeta meta) {
        // Rx may deliver on a background thread; the callback always runs on the main looper.
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onMetaReceived(meta);
            }
        });
    }

    @Override
    public void onError(final Throwable e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onMetaError(e);
            }
        });
    }

    /**
     * Completion needs no callback, since onNext has already delivered the meta.
     */
    @Override
    public void onCompleted() {
    }
}
