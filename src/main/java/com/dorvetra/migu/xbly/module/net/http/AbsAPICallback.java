package com.dorvetra.migu.xbly.module.net.http;

import rx.Subscriber;

/**
 * Subscriber of an API call: server refusals and network failures both end in onError(String).
 */
public abstract class AbsAPICallback<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Only a ResultException keeps the server's message. Any other throwable, parse failures
        // included, shows the fixed network text.
        if (e instanceof ResultException) {
            onError(e.getMessage());
        } else {
            onError("网络连接失败，请检查网络");
        }
    }

    protected abstract void onError(String msg);
}
