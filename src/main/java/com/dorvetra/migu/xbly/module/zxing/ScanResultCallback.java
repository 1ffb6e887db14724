package com.dorvetra.migu.xbly.module.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * Returns the scan result to the caller: result_type 1 with result_string, or 2 when it failed.
 */
class ScanResultCallback implements CodeUtils.AnalyzeCallback {
	final CaptureActivity captureActivity;

	ScanResultCallback(CaptureActivity captureActivity) {
		this.captureActivity = captureActivity;
	}

	@Override
	public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
		finishWith(1, result);
	}

	@Override
	public void onAnalyzeFailed() {
		// Failure still returns RESULT_OK. Callers tell the two cases apart by result_type, and
		// result_string is empty here.
		finishWith(2, "");
	}

	private void finishWith(int type, String text) {
		Bundle bundle = new Bundle();
		bundle.putInt("result_type", type);
		bundle.putString("result_string", text);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		// The result is set before finish so that the caller receives it.
		captureActivity.setResult(Activity.RESULT_OK, intent);
		captureActivity.finish();
	}
}
