/*
 * Calls a named page function with no arguments by loading a javascript: URL such as
 * javascript:refresh() through whichever AgentWeb the shared useX5 flag selects; the name is
 * inserted as given.
 */
package com.dorvetra.migu.xbly.module.web.browser;

class JsEvaluateRunnable implements Runnable {
    final BaseWebView owner;
    final String functionName;

    JsEvaluateRunnable(BaseWebView brokerWebView, String str) {
        owner = brokerWebView;
        functionName = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (BaseWebView.useX5) {
            owner.x5AgentWeb.getLoader().loadUrl("javascript:" + functionName + "()");
        } else {
            owner.agentWeb.getLoader().loadUrl("javascript:" + functionName + "()");
        }
    }
}
