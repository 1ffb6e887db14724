/*
 * Getters for auto-flip, voice, background music and loop play flags; only auto-flip and voice
 * also have setters.
 */
package com.dorvetra.reader;

public interface ReadSetting {
	public boolean isAutoFlip();
	
	public boolean isVoiceOpen();
	
	public void setAutoFlip(boolean autoFlip);
	
	public void setVoiceOpen(boolean voiceOpen);

	public boolean isBgMusicOpen();

	public boolean isLoopPlay();
}
