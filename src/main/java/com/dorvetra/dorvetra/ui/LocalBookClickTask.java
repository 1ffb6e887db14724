package com.dorvetra.dorvetra.ui;

import android.content.Intent;

import com.dorvetra.park.activity.OpenBookAct;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.service.ResourceService;

/**
 * Asks the server whether a downloaded book may be read, then opens it, or else its detail page.
 */
class LocalBookClickTask implements Runnable {
	private BlockDorveTraItemUI_Icon icon;
	private String orid;
	private int resType;

	LocalBookClickTask(BlockDorveTraItemUI_Icon icon, String orid, int resType) {
		this.icon = icon;
		this.orid = orid;
		this.resType = resType;
	}

	@Override
	public void run() {
		// Blocks on a server call. Only a result of 1 opens the book; any other result, including
		// a failed call, leads to the detail page.
		if (HttpClient.analyzeResponseResult(ResourceService.canReadBook(orid, resType)) == 1) {
			Intent i = new Intent(icon.getContext(), OpenBookAct.class);
			i.putExtra("com.dorvetra.park.BOOK_ID", orid);
			i.putExtra("com.dorvetra.park.BOOK_NAME", icon.book.getName());
			i.putExtra("com.dorvetra.park.TO_STORE", false);
			// NEW_TASK is needed because the icon's context need not be an Activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("com.dorvetra.park.activity", icon.book);
			icon.getContext().startActivity(i);
		} else {
			// The detail page is opened through iconHandler on the handler's own thread, not on
			// this one.
			icon.iconHandler.obtainMessage(BlockDorveTraItemUI_Icon.IconHandler.MSG_OPEN_DETAIL, icon.book).sendToTarget();
		}
	}
}
