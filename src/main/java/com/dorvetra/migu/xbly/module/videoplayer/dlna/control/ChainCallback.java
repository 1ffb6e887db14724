/*
 * Chains two control steps. When the first request succeeds, it dispatches a follow-up action with
 * its extra through the controller, using a ChainStepCallback. When that step succeeds, the
 * controller's play is called with the final callback. A failure at either step is passed to the
 * final callback if it is not null.
 */
package com.dorvetra.migu.xbly.module.videoplayer.dlna.control;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.control.callback.ControlCallback;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.ControlRequest;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.util.DlnaUtils;

class ChainCallback implements ControlCallback {
	final DlnaController dispatcher;
	final String action;
	final ControlCallback next;
	final String extra;

	ChainCallback(DlnaController dispatcher, String action, ControlCallback next, String extra) {
		this.dispatcher = dispatcher;
		this.action = action;
		this.next = next;
		this.extra = extra;
	}

	// Once the first step succeeds, dispatch the follow-up action.
	@Override
	public void onSuccess(ControlRequest request) {
		dispatcher.dispatch(action, new ChainStepCallback(this), extra);
	}

	@Override
	public void onFailure(ControlRequest request) {
		// With a null next the failure is dropped and the chain stops without notice.
		if (DlnaUtils.isNotNull(next)) {
			next.onFailure(request);
		}
	}
}
