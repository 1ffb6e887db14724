package com.cmcc.migupaysdk.activity;

import android.app.Activity;
import android.os.Bundle;

/** The pay SDK's account screens missing from the sources: without its account service they close at once. */
abstract class UnavailableActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finished in onCreate, so the screen never becomes visible.
		finish();
	}
}
