/*
 * Keeps one lazily created shared DlnaState whose enabled flag starts false, plus static debug,
 * log tag and timeout settings.
 */
package com.dorvetra.migu.xbly.module.videoplayer.dlna;

public class DlnaState {
	public static final boolean debug = true;
	public static String logTag = "";
	public final static long timeoutMillis = 2000L;
	
	private static DlnaState instance;
	
	private boolean enabled;

	public static DlnaState getInstance() {
		if (instance == null)
			instance = new DlnaState();
		return instance;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
