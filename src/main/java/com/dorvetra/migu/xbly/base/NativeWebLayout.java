/*
 * Gives AgentWeb a layout that wraps a platform WebView in a TwinklingRefreshLayout. The layout is
 * inflated once in the constructor, with no parent, and the refresh layout is set to pure scroll
 * mode. getLayout returns that layout, and getWeb returns the WebView found by id inside it.
 */
package com.dorvetra.migu.xbly.base;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.just.agentweb.IWebLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvetra.migu.R;

public class NativeWebLayout implements IWebLayout {
    private WebView webView = null;
    private Activity activity;
    private final TwinklingRefreshLayout layout;
    public NativeWebLayout(Activity activity) {
        this.activity = activity;
        layout = (TwinklingRefreshLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_twk_web,null);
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
