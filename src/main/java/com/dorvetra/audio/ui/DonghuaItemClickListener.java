package com.dorvetra.audio.ui;

import android.view.View;

import com.dorvetra.common.XbResourceType;

/**
 * Opens the cartoon row's resource.
 */
class DonghuaItemClickListener implements View.OnClickListener {
	private BlockAudioItemUI_Donghua ui;

	DonghuaItemClickListener(BlockAudioItemUI_Donghua ui) {
		this.ui = ui;
	}

	@Override
	public void onClick(View v) {
		if (ui.audioBean != null) {
			XbResourceType.startResourceActivity(ui.activity, ui.audioBean);
		}
	}
}
