package com.cmcc.migupaysdk.widget;

/** A dialog button: action 1 confirm, 0 cancel. */
public interface DialogCallback {
	/**
	 * ConfirmDialog calls this only for button clicks. Leaving by back or an outside touch gives
	 * no call.
	 */
	void onButtonClick(int action);
}
