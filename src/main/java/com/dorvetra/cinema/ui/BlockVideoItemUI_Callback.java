/*
 * Click hook for video items; SeriesVideoAdapter's implementation starts playback and returns
 * true.
 */
package com.dorvetra.cinema.ui;

import com.dorvetra.cinema.bean.VideoBean;

public interface BlockVideoItemUI_Callback {
	boolean clickVideo(VideoBean video);
}
