/*
 * Wraps one owner.loadX5Response(uri) call as a Callable so an executor or FutureTask can run it;
 * call() returns the X5 response as an untyped Object and passes on any exception it throws.
 */
package com.dorvetra.migu.xbly.module.web.browser;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.concurrent.Callable;

class InterceptTask implements Callable {
    final BaseWebView owner;
    final Uri uri;

    InterceptTask(BaseWebView brokerWebView, Uri uri2) {
        owner = brokerWebView;
        uri = uri2;
    }

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        return loadResponse();
    }

    public WebResourceResponse loadResponse() throws Exception {
        return owner.loadX5Response(uri);
    }
}
