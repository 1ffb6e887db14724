package com.dorvetra.migu.xbly.module.web.activity;

import android.os.Bundle;
import android.view.View;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.web.browser.WebCallback;

/**
 * 带标题栏的网页: 返回/关闭/分享
 */
public class WebActivity extends BaseWebActivity {
    public View closeButton;
    public String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initWeb, which loads getUrl().
        url = getIntent().getStringExtra("WebActivity.INTENT_URL");
        // Set before bindTitleBar, since the subclass overrides also use closeButton.
        closeButton = findViewById(R.id.web_close);
        bindTitleBar();
        initWeb();
    }

    void bindTitleBar() {
        findViewById(R.id.web_back).setOnClickListener(new WebBackOrCloseListener(this));
        closeButton.setOnClickListener(new WebBackClickListener(this));
        View share = findViewById(R.id.web_share);
        share.setOnClickListener(new WebShareClickListener(this));
        // Share is shown unless the intent sets INTENT_NEED_SHARE to false.
        share.setVisibility(getIntent().getBooleanExtra("INTENT_NEED_SHARE", true) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected WebCallback getWebViewHander() {
        return new WebPageListener(this);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void needRefershData() {
        if (webViewFactory != null) {
            webViewFactory.reload2();
        }
    }
}
