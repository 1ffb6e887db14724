/*
 * Web container for a player screen, built on FullscreenBaseActivity instead of
 * BaseNormalActivity. It uses the same layout and view lookups as BaseWebActivity and calls
 * setDorveTraPlay(true) on the web view. It has no bus subscription, no JS interface registration
 * and no orientation handling. Lifecycle calls are forwarded to the inner web view, the back key
 * follows the same custom view, history, finish order, and subclasses implement onPlayerPrepared.
 */
package com.bribeno.base.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dorvetra.migu.R;
import com.dorvetra.park.activity.FullscreenBaseActivity;
import com.bribeno.webview.BaseWebView;

public abstract class BaseplayerWebActivity extends FullscreenBaseActivity {


    /**
     * Public, unlike in BaseWebActivity, so code outside the subclass can reach the player web
     * view.
     */
    public BaseWebView webView;
    protected RelativeLayout titleLayout, bodyLayout, bottomLayout;
    private RelativeLayout webLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, as in BaseWebActivity.
        setContentView(R.layout.base_web_acticity);
        super.onCreate(savedInstanceState);
        webLayout = (RelativeLayout) findViewById(R.id.web_layout);
        titleLayout = (RelativeLayout) findViewById(R.id.base_web_activity_title);
        bodyLayout = (RelativeLayout) findViewById(R.id.base_web_activity_body);
        bottomLayout = (RelativeLayout) findViewById(R.id.base_web_activity_bottom);
        webView = (BaseWebView) findViewById(R.id.base_web_activity_webview);
        webView.setDorveTraPlay(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /**
     * Empty hook that subclasses override; nothing here calls it.
     */
    protected void onLoadUrl(String url){

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.webView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.webView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Super runs first, then the web view's children are removed and its inner view destroyed.
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.webView.destroyWebView();
        }
    }


    /**
     * Closes an open custom view first, then goes back in web history, and finishes only when
     * neither applies.
     */
    public void handleBack() {
        if (webView.customView != null) {
            webView.hideCustomView();
        } else {
            if (webView.webView.canGoBack()) {
                webView.webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean mresult = false;
        // Only the back key is handled, and it is always consumed; every other key returns false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handleBack();
            mresult = true;
        }
        return mresult;
    }



    public abstract void onPlayerPrepared();

}
