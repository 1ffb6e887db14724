package com.dorvetra.dorvetra.ui;

import android.view.View;

import com.dorvetra.bean.XbResource;

/**
 * The row body: in select mode it toggles the row, otherwise it opens the downloaded book or the
 * book's detail page.
 */
class ItemClickListener implements View.OnClickListener {
	private DorveTraListItemUI ui;

	ItemClickListener(DorveTraListItemUI ui) {
		this.ui = ui;
	}

	@Override
	public void onClick(View v) {
		if (ui.currentBook == null) {
			return;
		}
		if (ui.selectionController != null && ui.selectionController.isSelectMode()) {
			ui.selectionController.changeSelected(ui.currentBook.getOrid());
			ui.selectorView.setSelected(ui.selectionController.isSelected(ui.currentBook.getOrid()));
		} else if (ui.actionListener != null) {
			if (ui.currentBook.getDownstate() == XbResource.DOWNSTATE_DOWNLOADED) {
				ui.actionListener.openBook(ui.currentBook);
			} else {
				ui.actionListener.openDetailAct(ui.currentBook);
			}
		}
	}
}
