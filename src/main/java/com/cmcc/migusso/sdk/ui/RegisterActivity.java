package com.cmcc.migusso.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

/** Stands in for the sign-in SDK's RegisterActivity (not in the sources): the account service is absent, so it answers cancelled. */
public class RegisterActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before finish, so a caller waiting for a result gets cancelled with no data.
		setResult(RESULT_CANCELED);
		finish();
	}
}
