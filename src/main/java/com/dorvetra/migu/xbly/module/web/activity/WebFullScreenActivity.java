package com.dorvetra.migu.xbly.module.web.activity;

import android.view.View;

import com.dorvetra.migu.xbly.module.web.browser.WebCallback;

/**
 * 不显示状态栏的带标题网页
 */
public class WebFullScreenActivity extends WebActivity {

    public WebFullScreenActivity() {
        // Set in the constructor so that BaseWebActivity.onCreate applies the fullscreen flag.
        isShowStatusBar = false;
    }

    @Override
    void bindTitleBar() {
        findViewById(com.dorvetra.migu.R.id.web_back).setOnClickListener(new WebFullScreenBackListener(this));
        closeButton.setOnClickListener(new WebFullScreenCloseListener(this));
        View share = findViewById(com.dorvetra.migu.R.id.web_share);
        // Share visibility is left as the layout sets it; INTENT_NEED_SHARE is not read here.
        share.setOnClickListener(new WebFullScreenShareListener(this));
    }

    @Override
    protected WebCallback getWebViewHander() {
        return new WebFullScreenPageListener(this);
    }
}
