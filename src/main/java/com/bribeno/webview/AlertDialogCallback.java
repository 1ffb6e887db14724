package com.bribeno.webview;

import android.content.DialogInterface;

/**
 * Any button only dismisses the alert, and the page is not told.
 */
class AlertDialogCallback implements DialogInterface.OnClickListener {

	AlertDialogCallback(BaseWebView owner) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
