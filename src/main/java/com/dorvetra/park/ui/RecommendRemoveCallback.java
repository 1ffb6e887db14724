package com.dorvetra.park.ui;

/**
 * Uses CollectAddCallback's toast handling unchanged.
 */
class RecommendRemoveCallback extends CollectAddCallback {

	RecommendRemoveCallback(RightRCDUI ui) {
		super(ui);
	}
}
