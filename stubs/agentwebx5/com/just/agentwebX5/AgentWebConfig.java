// Stand-in for AgentWebX5 (com.just.agentwebX5), not served on Maven Central.
package com.just.agentwebX5;

import com.tencent.smtt.sdk.CookieManager;

public class AgentWebConfig {
    public static void syncCookie(String url, String cookie) {
        // a script address (javascript:…) has no cookies: a device's CookieManager ignores it, the host's throws
        if (url == null || !url.matches("(?i)https?://.*")) return;
        CookieManager.getInstance().setCookie(url, cookie);
        CookieManager.getInstance().flush();
    }
}
