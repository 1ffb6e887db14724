package com.bribeno.webview;

/** Calls a page function with one string argument, e.g. ("cb", "1") runs "javascript:cb('1')". */
class RunJsFunctionTask implements Runnable {
	final BaseWebView owner;
	final String function;
	final String params;

	RunJsFunctionTask(BaseWebView owner, String function, String params) {
		this.owner = owner;
		this.function = function;
		this.params = params;
	}

	@Override
	public void run() {
		String arg = params == null ? null : params.replace("\\", "\\\\").replace("'", "\\'");
		runScript(owner.webView, function + "('" + arg + "')");
	}

	/** Scripts go straight to the engine: SuperWebView.loadUrl would sync cookies for a javascript: url. */
	static void runScript(SuperWebView view, String script) {
		if (view.useX5Core) {
			view.x5WebView.loadUrl("javascript:" + script);
		} else {
			view.systemWebView.loadUrl("javascript:" + script);
		}
	}
}
