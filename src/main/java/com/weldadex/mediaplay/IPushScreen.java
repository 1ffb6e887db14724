package com.weldadex.mediaplay;

/** Told when a TV was chosen to play on; sameUDN: the one already in use. */
public interface IPushScreen {
	/**
	 * sameUDN is true when the chosen TV is the one already in use.
	 */
	void onPushScreen(boolean sameUDN);
}
