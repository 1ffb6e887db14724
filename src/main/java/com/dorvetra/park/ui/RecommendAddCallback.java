package com.dorvetra.park.ui;

/**
 * Uses CollectAddCallback's toast handling unchanged.
 */
class RecommendAddCallback extends CollectAddCallback {

	RecommendAddCallback(RightRCDUI ui) {
		super(ui);
	}
}
