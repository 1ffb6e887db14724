/*
 * Supplies row views for the JX block list and gives only series-type audio resources a view. Any
 * view that also listens for downloads is added to the base class's weak `downViewRefs` list.
 */
package com.dorvetra.audio.adapter;

import android.app.Activity;

import com.dorvetra.audio.ui.BlockAudioItemUI_Series;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.adapter.BaseJXAdapter;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.XbResBlockTitleUI;
import com.dorvetra.service.download.ViewDownloadListener;

import java.lang.ref.WeakReference;

public class AudioJXAdapter extends BaseJXAdapter {

	public AudioJXAdapter(Activity act, XbResBlockTitleUI.Callback blockTitleCallback) {
		super(act, blockTitleCallback);
	}

	@Override
	public IXbResUI getXbResUI(int resType, boolean needPaddingH) {
		IXbResUI ui = null;
		int baseType = XbResourceType.getBaseType(resType);
		boolean isSeriesType = XbResourceType.isSeriesType(resType);
		// Non-series types in both families, and every other base type, leave `ui` null, so the
		// caller gets no view for them.
		if (baseType == 80) {
			if (isSeriesType) {
				ui = new BlockAudioItemUI_Series(act, uiScale, needPaddingH);
			}
		} else if (baseType == 64) {
			if (isSeriesType) {
				ui = new BlockAudioItemUI_Series(act, uiScale, needPaddingH);
			}
		}
		if (ui != null && ui instanceof ViewDownloadListener) {
			downViewRefs.add(new WeakReference<ViewDownloadListener>(
					(ViewDownloadListener) ui));
		}
		return ui;
	}
}
