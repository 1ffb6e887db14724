package com.bribeno.player.dorvetra;

import android.widget.CompoundButton;

import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;

/** Auto page turn on/off: kept in the saved player settings and told to the player. */
class AutoplayCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ControlDialog dialog;

	AutoplayCheckedChangeListener(ControlDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Saved first, then announced: the stored option keeps the choice, and the event tells the
		// running player now.
		dialog.saveOption(ControlDialog.KEY_AUTO_FLIP, isChecked);
		RxBus.getInstance().post(new RxEven(isChecked ? RxEven.EVEN_CONTROL_AUTOPALY_ON : RxEven.EVEN_CONTROL_AUTOPALY_OFF));
	}
}
