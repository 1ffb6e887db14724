package com.bribeno.dino;

import com.bribeno.webview.SuperWebView;
import com.bribeno.webview.WebViewHandler;

/** Shows the module page's title once it has loaded. */
class DinoWebViewHandler implements WebViewHandler {
    private final DinoTestActivity activity;

    DinoWebViewHandler(DinoTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SuperWebView view, int progress) {
        // Only at 100 percent; a null title leaves the current text unchanged.
        if (progress == 100 && view.getTitle() != null) {
            activity.titleText.setText(view.getTitle());
        }
    }
}
