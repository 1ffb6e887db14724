/*
 * Gives BaseAllAdapter item views only for series resources of base type 48, built as
 * BlockDorveTraItemUI_Series at 1.06 times uiScale with its last flag true. Every other type
 * yields null. Views that listen for downloads are kept through weak references in downViewRefs.
 */
package com.dorvetra.dorvetra.adapter;

import android.app.Activity;

import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.adapter.BaseAllAdapter;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.service.download.ViewDownloadListener;
import com.dorvetra.dorvetra.ui.BlockDorveTraItemUI_Series;

import java.lang.ref.WeakReference;

public class DorveTraXLAdapter extends BaseAllAdapter {

	public DorveTraXLAdapter(Activity act, LoadingMoreUI.Callback loadingMoreCallback) {
		super(act, loadingMoreCallback);
	}

	@Override
	public IXbResUI getXbResUI(int type, boolean hasLeftPading) {
		IXbResUI ui = null;
		int baseType = XbResourceType.getBaseType(type);
		boolean isSeriesType = XbResourceType.isSeriesType(type);

		if(baseType == 48 && isSeriesType) {
			// Example: a uiScale of 0.5 becomes 0.53 for these views.
			ui = new BlockDorveTraItemUI_Series(act, uiScale*1.06f, hasLeftPading, true);
		}
		if(ui != null && ui instanceof ViewDownloadListener){
			downViewRefs.add(new WeakReference<ViewDownloadListener>((ViewDownloadListener)ui));
		}
		return ui;
	}
}
