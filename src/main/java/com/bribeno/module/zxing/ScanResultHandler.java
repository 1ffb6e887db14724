package com.bribeno.module.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.uuzuche.lib_zxing.activity.CodeUtils;

/** Hands the scanned text back to the caller: result_type 1 with result_string, or 2 on failure. */
class ScanResultHandler implements CodeUtils.AnalyzeCallback {
    private final CaptureActivity activity;

    ScanResultHandler(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
        // Both outcomes report RESULT_OK; callers must read result_type to tell decoded (1) from
        // failed (2).
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", result));
        activity.finish();
    }

    @Override
    public void onAnalyzeFailed() {
        // The empty string keeps result_string non-null on failure.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("result_type", 2).putExtra("result_string", ""));
        activity.finish();
    }
}
