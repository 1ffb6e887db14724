/*
 * Contract for a playback control bar: binding a player and anchor view, showing with or without a
 * timeout, hiding and enabling.
 */
package com.dorvetra.ui.overclass;

import android.view.View;
import android.widget.MediaController;

/**
 * 
 * 音频播放列表中控制音频播放显示器的接口
 */
public interface IMediaController {

	public void setMediaPlayer(MediaController.MediaPlayerControl player);

	public void setAnchorView(View view);

	public void show(int timeout);

	public void show();

	public void hide();

	public boolean isShowing();

	public void setEnabled(boolean enabled);
}
