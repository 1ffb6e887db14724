package com.bribeno.webview;

import android.content.DialogInterface;

/** Answers the page's confirm: "1" for the positive button, "0" for the other. */
class ConfirmCallback implements DialogInterface.OnClickListener {
	final BaseJsFunction function;
	final String callback;

	ConfirmCallback(BaseJsFunction function, String callback) {
		this.function = function;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Negative and neutral buttons both answer "0", and the page is told before the dialog
		// closes.
		function.webView.runJsFunction(callback, which == DialogInterface.BUTTON_POSITIVE ? "1" : "0");
		dialog.dismiss();
	}
}
