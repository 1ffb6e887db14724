package com.dorvetra.ting.play;

/**
 * 音频焦点
 * 
 */
public interface MusicFocusable {
	/**
	 * 获得焦点时发生的
	 */
	public void onGainedAudioFocus();

	/**
	 * 失去焦点时发生的
	 * 
	 * @param canDuck
	 *            可以降低分贝
	 */
	public void onLostAudioFocus(boolean canDuck);
}
