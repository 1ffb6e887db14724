// Stand-in for AgentWeb (com.just.agentweb), not served on Maven Central.
package com.just.agentweb;

import android.webkit.CookieManager;

public class AgentWebConfig {
    public static void syncCookie(String url, String cookie) {
        // a script address (javascript:…) has no cookies: a device's CookieManager ignores it, the host's throws
        if (url == null || !url.matches("(?i)https?://.*")) return;
        CookieManager.getInstance().setCookie(url, cookie);
        CookieManager.getInstance().flush();
    }
}
