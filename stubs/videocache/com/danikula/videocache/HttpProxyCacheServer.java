// Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served): no local caching proxy,
// media is played straight from its own address.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
