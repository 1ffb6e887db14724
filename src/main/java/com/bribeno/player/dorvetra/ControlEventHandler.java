package com.bribeno.player.dorvetra;

import com.bribeno.common.RxEven;

import rx.functions.Action1;

/** The play and share icons pulse while the TV search runs. */
class ControlEventHandler implements Action1<RxEven> {
	private final ControlDialog dialog;

	ControlEventHandler(ControlDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void call(RxEven event) {
		// Search start starts the pulse, search over stops it, and other events are ignored.
		if (event.getEven() == RxEven.EVEN_CONTROL_SEARCH_DEVICES) {
			dialog.startAnimations();
		} else if (event.getEven() == RxEven.EVEN_CONTROL_SEARCH_DEVICES_OVER) {
			dialog.stopAnimations();
		}
	}
}
