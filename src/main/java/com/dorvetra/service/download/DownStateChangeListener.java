/*
 * Callback receiving a named item's new state code and its previous state code.
 */
package com.dorvetra.service.download;

public interface DownStateChangeListener {
	void onStateChanged(String name, int state, int lastState);
}
