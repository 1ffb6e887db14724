package com.dorvetra.park.ui;

import com.dorvetra.park.receiver.RecommendReceiver;

/**
 * 推荐状态变化时刷新RightRCDUI
 */
class RecommendReceiverListener implements RecommendReceiver.RecommendListener {
	private final RightRCDUI ui;

	RecommendReceiverListener(RightRCDUI ui) {
		this.ui = ui;
	}

	@Override
	public void onRecommend(String orid, int resType) {
		// Add and cancel both refresh the whole recommend state. orid and resType are ignored.
		ui.refreshRecommend();
	}

	@Override
	public void onRecommendCancel(String orid, int resType) {
		ui.refreshRecommend();
	}
}
