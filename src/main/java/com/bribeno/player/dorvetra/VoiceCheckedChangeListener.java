package com.bribeno.player.dorvetra;

import android.widget.CompoundButton;

import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;

/** Voice on/off: kept in the saved player settings and told to the player. */
class VoiceCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ControlDialog dialog;

	VoiceCheckedChangeListener(ControlDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Saved, then announced: the option keeps the choice, and the event tells the running
		// player.
		dialog.saveOption(ControlDialog.KEY_VOICE, isChecked);
		RxBus.getInstance().post(new RxEven(isChecked ? RxEven.EVEN_CONTROL_VOICE_ON : RxEven.EVEN_CONTROL_VOICE_OFF));
	}
}
