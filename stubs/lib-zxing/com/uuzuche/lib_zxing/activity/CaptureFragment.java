// Stand-in for lib_zxing (com.uuzuche.lib_zxing), not served on Maven Central; decodes with com.google.zxing:core.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The scan screen: shows the layout given through CodeUtils.setFragmentArgs. There is no camera
 * here; each preview frame handed to onPreviewFrame is decoded; a frame without a code is
 * skipped, a code goes to the callback (an empty one as failed).
 */
public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getArguments() == null ? -1 : getArguments().getInt(CodeUtils.LAYOUT_ID, -1);
        return layoutId == -1 ? new View(getContext()) : inflater.inflate(layoutId, container, false);
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    public void onPreviewFrame(Bitmap frame) {
        String text = CodeUtils.decode(frame);
        if (text == null || analyzeCallback == null) {
            return;
        }
        if (text.isEmpty()) {
            analyzeCallback.onAnalyzeFailed();
        } else {
            analyzeCallback.onAnalyzeSuccess(frame, text);
        }
    }
}
