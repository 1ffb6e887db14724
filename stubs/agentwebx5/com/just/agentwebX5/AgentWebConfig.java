// Stand-in for AgentWebX5 (com.just.agentwebX5), not served on Maven Central.
package com.just.agentwebX5;

import com.tencent.smtt.sdk.CookieManager;

public class AgentWebConfig {
    public static void syncCookie(String url, String cookie) {
        CookieManager.getInstance().setCookie(url, cookie);
        CookieManager.getInstance().flush();
    }
}
