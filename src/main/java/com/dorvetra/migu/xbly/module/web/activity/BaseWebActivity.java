package com.dorvetra.migu.xbly.module.web.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.web.browser.BaseWebView;
import com.dorvetra.migu.xbly.module.web.browser.WebCallback;
import com.dorvetra.migu.xbly.module.web.js.BaseJsFunction;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * H5 页面的基类: 标题栏下的 web_content 中创建 web view, 注册 kx 桥, 登录/支付事件回调给页面
 */
public abstract class BaseWebActivity extends BaseNormalActivity {
    protected boolean isShowStatusBar = true;
    public BaseWebView webViewFactory;
    public BaseJsFunction jsFunction;
    public boolean isDuibaLogin = false;
    AlertDialog mAlertDialog;
    public Toolbar webTop;
    protected RelativeLayout webContent;
    protected ImageView ivSettings;
    protected Subscription rxSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flag is set before super.onCreate and before the content view is created.
        if (!isShowStatusBar) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        // Subclasses may swap the layout, but it must contain web_top, web_content and
        // web_settings, or these fields stay null.
        setContentView(getLayoutId());
        webTop = (Toolbar) findViewById(R.id.web_top);
        webContent = (RelativeLayout) findViewById(R.id.web_content);
        ivSettings = (ImageView) findViewById(R.id.web_settings);
        // Events are delivered on the main thread. The subscription is cancelled in onDestroy.
        rxSubscription = RxBus.getInstance().toObservable(RxEven.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxLoginSubscriber(this));
    }

    protected int getLayoutId() {
        return R.layout.activity_xb_web;
    }

    protected void initWeb() {
        // Not called from onCreate here. Subclasses call it once getUrl has a value.
        webViewFactory = BaseWebView.create();
        webViewFactory.init(webContent, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT), this, getWebViewHander());
        jsFunction = new BaseJsFunction(this, webViewFactory);
        // Pages reach jsFunction under the name "kx".
        webViewFactory.addJsInterface(jsFunction, "kx");
        webViewFactory.loadUrl2(getUrl());
    }

    protected abstract WebCallback getWebViewHander();

    public abstract String getUrl();

    public abstract void needRefershData();

    public void setWebViewTransparent() {
        if (webViewFactory != null) {
            webViewFactory.getWebView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The web view gets the first claim on key presses; the activity handles only those it
        // declines.
        if (webViewFactory != null && webViewFactory.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only after initWeb has run. Before that, they reach only the
        // activity.
        super.onActivityResult(requestCode, resultCode, data);
        if (webViewFactory != null) {
            webViewFactory.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webViewFactory != null) {
            webViewFactory.onResume2();
        }
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity, and it is resumed after it.
        if (webViewFactory != null) {
            webViewFactory.onPause2();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // rxSubscription is set in onCreate, so it is non-null here. The web view is destroyed
        // before super.
        rxSubscription.unsubscribe();
        if (webViewFactory != null) {
            webViewFactory.onDestroy2();
        }
        super.onDestroy();
    }
}
