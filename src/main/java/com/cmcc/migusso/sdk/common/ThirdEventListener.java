package com.cmcc.migusso.sdk.common;

import android.content.Context;

/** Called when a third-party sign-in is chosen, with its code. */
public interface ThirdEventListener {
	/**
	 * A different type from sdk.ui.ThirdEventListener, which takes only an event id.
	 */
	void onCallBack(int code, Context context);
}
