package com.dorvetra.migu.xbly.module.migu.ui;

import android.view.MotionEvent;
import android.view.View;

// Consumes touches on the dialog panel so they do not reach the dimmed background
class TouchConsumer implements View.OnTouchListener {
	/**
	 * Kept only for construction; onTouch does not use it.
	 */
	final SunPayDetailUI owner;

	TouchConsumer(SunPayDetailUI owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch event on the panel.
		return true;
	}
}
