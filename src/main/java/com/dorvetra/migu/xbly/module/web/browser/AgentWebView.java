/*
 * Builds an AgentWeb browser inside a caller-supplied parent view and loads a URL in it. The
 * shared useX5 flag chooses between the X5 engine and the platform WebView. init builds the
 * engine-specific pre-built object and wires in the inherited chrome and web clients plus a title
 * callback. initAndLoad then starts loading and extends the user agent. initAndLoad reads the
 * pre-built field for the same branch, so init must run first with the same flag value.
 */
package com.dorvetra.migu.xbly.module.web.browser;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.tencent.smtt.sdk.WebView;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.utils.LogUtil;

public class AgentWebView extends BaseWebView {
    /**
     * Set only on the platform branch of init; the X5 branch leaves it null.
     */
    public AgentWeb.PreAgentWeb preAgentWeb;
    /**
     * Set only on the X5 branch of init; initAndLoad calls ready() on it when useX5 is true.
     */
    public com.just.agentwebX5.AgentWeb.PreAgentWeb preX5AgentWeb;

    public static final AgentWebView newInstance() {
        enableX5();
        return new AgentWebView();
    }

    @Override // com.dorvetra.migu.xbly.module.web.browser.BaseWebView
    public void init(ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams, Activity activity2, WebCallback webCallback) {
        setReady(true);
        enableX5();
        this.activity = activity2;
        this.callback = webCallback;
        // useX5 is read after enableX5 has run, so the branch follows whatever state that call
        // leaves.
        if (useX5) {
            // setWebContentsDebuggingEnabled exists from API 19, hence the version guard.
            if (Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(false);
                LogUtil.info("wlm  BaseWebView", "setWebContentsDebuggingEnabled : false");
            }
            this.preX5AgentWeb = com.just.agentwebX5.AgentWeb.with(activity2).setAgentWebParent(viewGroup, layoutParams).closeProgressBar().setReceivedTitleCallback(new X5TitleCallback(this, webCallback)).setWebChromeClient(this.x5ChromeClient).setWebViewClient(this.x5WebClient).setOpenOtherPageWays(com.just.agentwebX5.DefaultWebClient.OpenOtherPageWays.ASK).interceptUnkownScheme().setSecutityType(com.just.agentwebX5.AgentWeb.SecurityType.strict).createAgentWeb();
            this.x5AgentWeb = this.preX5AgentWeb.mAgentWeb;
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            android.webkit.WebView.setWebContentsDebuggingEnabled(false);
            LogUtil.info("wlm  BaseWebView", "setWebContentsDebuggingEnabled : false");
        }
        // Only this branch sets an error page layout, parallel downloads and a download
        // notification icon.
        this.preAgentWeb = AgentWeb.with(activity2).setAgentWebParent(viewGroup, layoutParams).closeProgressBar().setReceivedTitleCallback(new TitleCallback(this, webCallback)).setWebChromeClient(this.agentChromeClient).setWebViewClient(this.agentWebClient).setSecutityType(AgentWeb.SecurityType.strict).setMainFrameErrorView(R.layout.agentweb_error_page, -1).openParallelDownload().setNotifyIcon(R.mipmap.download).setOpenOtherAppWays(DefaultWebClient.OpenOtherAppWays.ASK).interceptUnkownScheme().createAgentWeb();
        this.agentWeb = this.preAgentWeb.mAgentWeb;
    }

    @Override // com.dorvetra.migu.xbly.module.web.browser.BaseWebView
    public Object initAndLoad(Activity activity, String str, ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams, WebCallback webCallback) {
        setReady(true);
        enableX5();
        this.activity = activity;
        this.callback = webCallback;
        if (useX5) {
            this.preX5AgentWeb.ready().go(str);
            // Prepends a fixed token to the engine's current user agent; each further call on the
            // same instance prepends it again.
            this.x5AgentWeb.getAgentWebSettings().getWebSettings().setUserAgentString("Storybox/4.1.3 " + this.x5AgentWeb.getAgentWebSettings().getWebSettings().getUserAgentString());
            return this.x5AgentWeb;
        }
        this.preAgentWeb.ready().go(str);
        this.agentWeb.getAgentWebSettings().getWebSettings().setUserAgentString("Storybox/4.1.3 " + this.agentWeb.getAgentWebSettings().getWebSettings().getUserAgentString());
        return this.agentWeb;
    }
}
