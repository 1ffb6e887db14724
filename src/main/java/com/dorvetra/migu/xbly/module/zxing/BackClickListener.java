/*
 * Closes the capture screen when the back view is clicked.
 */
package com.dorvetra.migu.xbly.module.zxing;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final CaptureActivity captureActivity;

	BackClickListener(CaptureActivity captureActivity) {
		this.captureActivity = captureActivity;
	}

	@Override
	public void onClick(View v) {
		captureActivity.finish();
	}
	
}
