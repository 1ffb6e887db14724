package com.cmcc.util;

import android.app.ProgressDialog;
import android.content.Context;

/** The pay SDK's progress dialog. */
public class ProgressHelper {
	private final Context context;
	private ProgressDialog dialog;

	public ProgressHelper(Context context) {
		this.context = context;
	}

	public void showProgress(int resId) {
		// Id 0 shows an empty message rather than looking up resource 0.
		showProgress(resId == 0 ? "" : context.getString(resId));
	}

	public void showProgress(String message) {
		// One dialog at a time: a new message replaces the one shown.
		dismiss();
		dialog = ProgressDialog.show(context, null, message);
	}

	public void dismiss() {
		// Calling it again with nothing shown does nothing.
		if (dialog != null && dialog.isShowing()) dialog.dismiss();
		dialog = null;
	}
}
