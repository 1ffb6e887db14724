package com.bribeno.player.dorvetra;

import android.view.View;

import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;

/** The rocket sits on the share background: asks the player to share. */
class RocketClickListener implements View.OnClickListener {

	RocketClickListener(ControlDialog dialog) {
	}

	@Override
	public void onClick(View v) {
		// Only posts the event; the player, not this dialog, carries out the share.
		RxBus.getInstance().post(new RxEven(RxEven.EVEN_DORVETRA_SHARE));
	}
}
