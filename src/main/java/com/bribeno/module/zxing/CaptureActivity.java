/*
 * Shows a QR code scanner screen by placing the zxing library's CaptureFragment into the
 * activity's container, with a custom camera layout and a scan-result callback. The back text
 * inside that container is wired once the window is attached.
 */
package com.bribeno.module.zxing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.dorvetra.migu.R;

public class CaptureActivity extends AppCompatActivity {
    /**
     * Handed to the fragment in onCreate to receive the scan result.
     */
    CodeUtils.AnalyzeCallback scanResultListener = new ScanResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);//render the view
        CaptureFragment fragment = new CaptureFragment();
        fragment.setAnalyzeCallback(scanResultListener);

        // The camera layout is set as fragment arguments before the transaction commits the
        // fragment.
        CodeUtils.setFragmentArgs(fragment,R.layout.activity_capture_camera);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container,fragment).commit();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // tv_back is looked up inside the fragment container rather than across the whole window.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_zxing_container);
        TextView back = (TextView) frameLayout.findViewById(R.id.tv_back);
        back.setOnClickListener(new BackClickListener(this));
    }
}
