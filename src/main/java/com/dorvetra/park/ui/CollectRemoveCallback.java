package com.dorvetra.park.ui;

/**
 * Same toast handling as CollectAddCallback, with nothing added.
 */
class CollectRemoveCallback extends CollectAddCallback {

	CollectRemoveCallback(RightRCDUI ui) {
		super(ui);
	}
}
