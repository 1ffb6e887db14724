/*
 * Picks item views for BaseJXAdapter blocks of base type 48. Series resources get
 * BlockDorveTraItemUI_Series at the plain uiScale with its last flag false, and the others get
 * BlockDorveTraItemUI_Icon. Types with another base yield null, and views that listen for
 * downloads are tracked weakly in downViewRefs.
 */
package com.dorvetra.dorvetra.adapter;

import android.app.Activity;

import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.adapter.BaseJXAdapter;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.XbResBlockTitleUI;
import com.dorvetra.service.download.ViewDownloadListener;
import com.dorvetra.dorvetra.ui.BlockDorveTraItemUI_Icon;
import com.dorvetra.dorvetra.ui.BlockDorveTraItemUI_Series;

import java.lang.ref.WeakReference;

public class DorveTraJXAdapter extends BaseJXAdapter {

	public DorveTraJXAdapter(Activity act,
			XbResBlockTitleUI.Callback blockTitleCallback) {
		super(act, blockTitleCallback);
	}

	@Override
	public IXbResUI getXbResUI(int type, boolean hasLeftPading) {
		IXbResUI ui = null;
		// The series flag and the base type are both derived from the same raw type value.
		boolean isSeriesType = XbResourceType.isSeriesType(type);
		int baseType = XbResourceType.getBaseType(type);
		if (baseType == 48) {
			if(isSeriesType) {
				ui = new BlockDorveTraItemUI_Series(act, uiScale, hasLeftPading, false);
			}else {
				ui = new BlockDorveTraItemUI_Icon(act, uiScale);
			}
		} 
		if(ui != null && ui instanceof ViewDownloadListener){
			downViewRefs.add(new WeakReference<ViewDownloadListener>((ViewDownloadListener)ui));
		}
		return ui;
	}
}
