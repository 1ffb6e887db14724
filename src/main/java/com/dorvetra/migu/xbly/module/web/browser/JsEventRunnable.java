/*
 * Calls a named page function with one single-quoted string argument through a javascript: URL on
 * the AgentWeb chosen by useX5.
 */
package com.dorvetra.migu.xbly.module.web.browser;

class JsEventRunnable implements Runnable {
    final BaseWebView owner;
    final String functionName;
    final String argument;

    JsEventRunnable(BaseWebView owner, String functionName, String argument) {
        this.owner = owner;
        this.functionName = functionName;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (BaseWebView.useX5) {
            owner.x5AgentWeb.getLoader().loadUrl("javascript:" + functionName + "('" + escapeArgument(argument) + "')");
        } else {
            owner.agentWeb.getLoader().loadUrl("javascript:" + functionName + "('" + escapeArgument(argument) + "')");
        }
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the added escape is not doubled. For
     * example, it's becomes it\'s, and onEvent with it gives javascript:onEvent('it\'s'). A null
     * argument becomes the text null inside the quotes.
     */
    private static String escapeArgument(String s) {
        if (s == null) {
            return "null";
        }
        return s.replace("\\", "\\\\").replace("'", "\\'");
    }
}
