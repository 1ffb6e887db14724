/*
 * Gives AgentWeb's X5 variant a layout that holds the SDK WebView inside a TwinklingRefreshLayout
 * set to pure scroll mode. The layout is inflated once in the constructor with no parent.
 * getLayout returns the layout, and getWeb returns the WebView found by id inside it.
 */
package com.dorvetra.migu.xbly.base;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.just.agentwebX5.IWebLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.smtt.sdk.WebView;
import com.dorvetra.migu.R;

public class X5WebLayout implements IWebLayout {
    private WebView webView = null;
    private Activity activity;
    private final TwinklingRefreshLayout layout;
    public X5WebLayout(Activity activity) {
        this.activity = activity;
        layout = (TwinklingRefreshLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_twk_x5web,null);
        layout.setPureScrollModeOn();
        webView = layout.findViewById(R.id.webView);
    }
    @NonNull
    @Override
    public ViewGroup getLayout() {
        return layout;
    }

    @Nullable
    @Override
    public WebView getWeb() {
        return webView;
    }
}
