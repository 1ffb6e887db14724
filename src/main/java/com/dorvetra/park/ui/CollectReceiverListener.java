package com.dorvetra.park.ui;

import com.dorvetra.park.receiver.CollectReceiver;

/**
 * 收藏状态变化时刷新RightRCDUI
 */
class CollectReceiverListener implements CollectReceiver.CollectListener {
	private final RightRCDUI ui;

	CollectReceiverListener(RightRCDUI ui) {
		this.ui = ui;
	}

	@Override
	public void onCollect(String orid, int resType) {
		// Both events refresh the whole collect state. orid and resType are not checked.
		ui.refreshCollect();
	}

	@Override
	public void onCancelCollect(String orid, int resType) {
		ui.refreshCollect();
	}
}
