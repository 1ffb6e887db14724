package com.cmcc.migusso.sdk.ui;

/** Called when a third-party sign-in icon is tapped, with its event id. */
public interface ThirdEventListener {
	/**
	 * A different type from sdk.common.ThirdEventListener, which also takes a code and a Context.
	 */
	void onCallBack(int eventId);
}
