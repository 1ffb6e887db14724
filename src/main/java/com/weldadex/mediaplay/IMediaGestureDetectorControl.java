package com.weldadex.mediaplay;

import android.view.MotionEvent;

/** What a drag or tap on the player changes: the play position. */
public interface IMediaGestureDetectorControl {
	boolean onSingleTapUp(MotionEvent e);

	/**
	 * All progress values share one unit; the video player uses milliseconds.
	 */
	int getMaxProgress();

	int getCurrentProgress();

	void setCurrentProgress(int progress);

	/**
	 * Called once a drag has finished seeking.
	 */
	void onProgressEnd();
}
