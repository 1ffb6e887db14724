package com.dorvetra.dorvetra.ui;

import android.content.Context;
import android.view.View;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.AppServices;

/**
 * The row's option button: download, pause, resume or open, by the book's download state.
 */
class OptionButtonClickListener implements View.OnClickListener {
	private DorveTraListItemUI ui;

	OptionButtonClickListener(DorveTraListItemUI ui, Context context) {
		this.ui = ui;
	}

	@Override
	public void onClick(View v) {
		if (ui.currentBook == null || ui.actionListener == null) {
			return;
		}
		switch (ui.currentBook.getDownstate()) {
		case XbResource.DOWNSTATE_UNDOWNLOAD:
		case XbResource.DOWNSTATE_DOWNLOAD_PAUSE:
		case XbResource.DOWNSTATE_DOWNLOAD_FAILED:
			AppServices.getInstance().getDownloadManager().start(ui.currentBook.getOrid());
			break;
		case XbResource.DOWNSTATE_DOWNLOADING:
			AppServices.getInstance().getDownloadManager().pause(ui.currentBook.getOrid());
			break;
		case XbResource.DOWNSTATE_DOWNLOADED:
			ui.actionListener.openBook(ui.currentBook);
			break;
		default:
			ui.actionListener.down(ui.currentBook);
			break;
		}
	}
}
