package com.dorvetra.migu.xbly.module.web.activity;

import android.os.Bundle;
import android.view.View;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.module.web.browser.WebCallback;

/**
 * 阅读计划页, 可分享阅读成长记录
 */
public class ReadingPlanActivity extends BaseFullScreenWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View share = findViewById(R.id.web_share);
        // Only this screen shows and wires the share button of the fullscreen layout.
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(new ReadingPlanShareClickListener(this));
        initWeb();
    }

    @Override
    protected WebCallback getWebViewHander() {
        return new ReadingPlanPageListener(this);
    }

    @Override
    public String getUrl() {
        // h5Host is joined as is, so it needs its trailing slash.
        return AppConfig.h5Host + "readplan/index.html";
    }
}
