package com.dorvetra.migu.xbly.module.videoplayer.dlna.control;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.control.callback.ControlCallback;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.model.ControlRequest;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.util.DlnaUtils;

class ChainStepCallback implements ControlCallback {

	final ChainCallback owner;

	ChainStepCallback(ChainCallback owner) {
		this.owner = owner;
	}

	// The follow-up action succeeded; hand control to the chained callback.
	@Override
	public void start(ControlRequest request) {
		owner.dispatcher.start(owner.next);
	}

	@Override
	public void stop(ControlRequest request) {
		if (DlnaUtils.isAvailable(owner.next)) {
			owner.next.stop(request);
		}
	}
}
