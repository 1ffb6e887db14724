package com.dorvetra.dorvetra.ui;

import android.content.Context;
import android.view.View;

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
		// Nothing happens until a book is bound and an action listener is set.
		if (ui.currentBook == null || ui.actionListener == null) {
			return;
		}
		// States 0, 2 and 3 start the download, 1 pauses it and 4 opens the book. Any other state
		// goes to the listener's down.
		switch (ui.currentBook.getDownstate()) {
		case 0:
		case 2:
		case 3:
			AppServices.getInstance().getDownloadManager().start(ui.currentBook.getOrid());
			break;
		case 1:
			AppServices.getInstance().getDownloadManager().pause(ui.currentBook.getOrid());
			break;
		case 4:
			ui.actionListener.openBook(ui.currentBook);
			break;
		default:
			ui.actionListener.down(ui.currentBook);
			break;
		}
	}
}
