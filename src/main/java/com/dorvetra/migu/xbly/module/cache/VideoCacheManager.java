package com.dorvetra.migu.xbly.module.cache;

import com.danikula.videocache.HttpProxyCacheServer;
import com.dorvetra.migu.xbly.home.XbApplication;

/**
 * Holds the one caching proxy through which media files are played.
 */
public class VideoCacheManager {
    private static VideoCacheManager instance;
    private HttpProxyCacheServer proxy;

    /**
     * Synchronized so that two threads asking at once still get one manager.
     */
    public static synchronized VideoCacheManager getInstance() {
        if (instance == null) {
            instance = new VideoCacheManager();
        }
        return instance;
    }

    /**
     * Built from the application context on first use, then reused so all playback shares one
     * proxy.
     */
    public HttpProxyCacheServer getProxy() {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(XbApplication.getMainContext());
        }
        return proxy;
    }
}
