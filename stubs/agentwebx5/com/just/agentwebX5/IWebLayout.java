// Stand-in for AgentWebX5 (com.just.agentwebX5), not served on Maven Central.
package com.just.agentwebX5;

import android.view.ViewGroup;
import com.tencent.smtt.sdk.WebView;

public interface IWebLayout {
    ViewGroup getLayout();

    WebView getWeb();
}
