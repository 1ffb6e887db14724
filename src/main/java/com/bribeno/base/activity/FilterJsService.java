package com.bribeno.base.activity;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.bribeno.webview.BaseJsFunction;
import com.bribeno.webview.BaseWebView;

/** Bridge of the list's filter page: the chosen filter becomes the list's "screen" and the list reloads. */
class FilterJsService extends BaseJsFunction {
    private final BaseListActivity listActivity;

    FilterJsService(BaseListActivity activity, BaseWebView webView) {
        super(activity, webView);
        this.listActivity = activity;
    }

    @Override
    @JavascriptInterface
    public void setScreen(final String screen) {
        // JavaScript calls arrive off the UI thread; the views change only on it.
        listActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null from the page becomes the empty screen.
                listActivity.screen = screen == null ? "" : screen;
                listActivity.filterVisible = false;
                listActivity.selectButton.setSelected(false);
                listActivity.webView.setVisibility(View.GONE);
                listActivity.loadData(false, false);
            }
        });
    }
}
