/*
 * Second link of a ChainCallback chain. It reads the dispatcher and the final callback from its
 * owner, starts play on success, and forwards a failure to the final callback when one is present.
 */
package com.dorvetra.migu.xbly.module.videoplayer.dlna.control;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.control.callback.ControlCallback;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.ControlRequest;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.util.DlnaUtils;

class ChainStepCallback implements ControlCallback {

	/**
	 * Reading through the owner keeps this step bound to the owner's final fields, so both steps
	 * always share the same dispatcher and next.
	 */
	final ChainCallback owner;

	ChainStepCallback(ChainCallback owner) {
		this.owner = owner;
	}

	// The follow-up action succeeded; hand control to the chained callback.
	@Override
	public void onSuccess(ControlRequest request) {
		owner.dispatcher.play(owner.next);
	}

	@Override
	public void onFailure(ControlRequest request) {
		if (DlnaUtils.isNotNull(owner.next)) {
			owner.next.onFailure(request);
		}
	}
}
