package com.dorvetra.migu.xbly.module.web.activity;

import android.os.Bundle;
import android.view.View;

import com.dorvetra.migu.R;

/**
 * 全屏网页的基类: 无标题栏, 页面加载前显示遮罩与加载进度
 */
public abstract class BaseFullScreenWebActivity extends BaseWebActivity {
    public View loadingView;
    public View coverView;

    public BaseFullScreenWebActivity() {
        // Set in the constructor so that BaseWebActivity.onCreate sees it before it adds the
        // fullscreen window flag.
        isShowStatusBar = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate, which has already set the fullscreen layout from
        // getLayoutId.
        loadingView = findViewById(R.id.web_loading);
        coverView = findViewById(R.id.web_cover);
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xb_fullscreen_web;
    }

    public void setFullScreen() {
        // Takes effect only once initWeb has created the web view; before that it does nothing.
        setWebViewTransparent();
    }

    @Override
    public void needRefershData() {
        if (webViewFactory != null) {
            webViewFactory.reload2();
        }
    }
}
