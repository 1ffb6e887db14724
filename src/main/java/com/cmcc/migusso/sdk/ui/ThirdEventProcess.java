package com.cmcc.migusso.sdk.ui;

/** A third-party sign-in event id and the listener registered for it. */
public class ThirdEventProcess {
	private final ThirdEventListener thirdListener;

	/**
	 * eventId is accepted but not stored; only the listener is kept.
	 */
	public ThirdEventProcess(int eventId, ThirdEventListener thirdListener) {
		this.thirdListener = thirdListener;
	}

	public ThirdEventListener getThirdListener() {
		return thirdListener;
	}
}
