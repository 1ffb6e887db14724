package com.bribeno.webview;

/** Calls a page function with no arguments, e.g. "refresh" runs "javascript:refresh()". */
class EvaluateJsTask implements Runnable {
	final BaseWebView owner;
	final String function;

	EvaluateJsTask(BaseWebView owner, String function) {
		this.owner = owner;
		this.function = function;
	}

	@Override
	public void run() {
		// The name is placed unquoted, so it runs as script text.
		RunJsFunctionTask.runScript(owner.webView, function + "()");
	}
}
