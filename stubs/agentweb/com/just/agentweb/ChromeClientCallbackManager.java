// Stand-in for AgentWeb (com.just.agentweb), not served on Maven Central.
package com.just.agentweb;

import android.webkit.WebView;

public class ChromeClientCallbackManager {
    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
