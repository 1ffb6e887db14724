/*
 * Shows a QR/barcode scanner by hosting the zxing library's CaptureFragment in its container and
 * passing scan results to a ScanResultCallback. Once the window is attached, it wires the back
 * text view to finish the activity.
 */
package com.dorvetra.migu.xbly.module.zxing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.dorvetra.migu.R;

public class CaptureActivity extends AppCompatActivity {

	/**
	 * Created with the field initializer so the same callback instance is handed to the fragment
	 * in onCreate.
	 */
	CodeUtils.AnalyzeCallback resultCallback = new ScanResultCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		CaptureFragment fragment = new CaptureFragment();
		fragment.setAnalyzeCallback(resultCallback);
		// Sets the custom camera layout on the fragment before the transaction commits.
		CodeUtils.setFragmentArgs(fragment, R.layout.activity_capture_camera);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, fragment).commit();
	}

	@Override
	public void onAttachedToWindow() {
		// The back view is looked up here, not in onCreate, because it lives in the fragment's
		// layout, which is not inflated when the transaction is committed.
		super.onAttachedToWindow();
		FrameLayout frameLayout = findViewById(R.id.fl_zxing_container);
		TextView textView = frameLayout.findViewById(R.id.tv_back);
		textView.setOnClickListener(new BackClickListener(this));
	}

}
