package com.dorvetra.ting.activity;

import com.dorvetra.ting.lyric.LyricLoader;

/**
 * New lyric lines: the lyric view takes their height and redraws.
 */
class LyricLoaderListener implements LyricLoader.Callback {
	private MiguTingPlayAct act;

	LyricLoaderListener(MiguTingPlayAct act) {
		this.act = act;
	}

	@Override
	public void onLinesChanged() {
		// The height is updated first, so the redraw measures the new lines. postInvalidate may be
		// called off the UI thread.
		act.lyricView.updateHeight();
		act.lyricView.lyricText.postInvalidate();
	}
}
