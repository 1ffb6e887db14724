// Stand-in for AgentWeb (com.just.agentweb), not served on Maven Central.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout {
    ViewGroup getLayout();

    WebView getWeb();
}
