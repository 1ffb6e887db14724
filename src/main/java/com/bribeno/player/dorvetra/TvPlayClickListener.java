package com.bribeno.player.dorvetra;

import android.view.View;

import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;

/** Play on TV: asks the player to search for devices. */
class TvPlayClickListener implements View.OnClickListener {

	TvPlayClickListener(ControlDialog dialog) {
	}

	@Override
	public void onClick(View v) {
		// This is the same event ControlEventHandler starts the icon pulse on.
		RxBus.getInstance().post(new RxEven(RxEven.EVEN_CONTROL_SEARCH_DEVICES));
	}
}
