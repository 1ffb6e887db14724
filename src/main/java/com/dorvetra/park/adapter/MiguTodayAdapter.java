/*
 * Supplies resource views for a BaseJXAdapter list. It builds them only for resources whose base
 * type is 48 and returns null for every other type. Series resources get a
 * BlockDorveTraItemUI_Series, which also receives needPaddingH, and others get a
 * BlockDorveTraItemUI_Icon. Views that implement ViewDownloadListener are added to the inherited
 * downViewRefs through weak references, so that list does not keep them alive.
 */
package com.dorvetra.park.adapter;

import android.app.Activity;

import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.XbResBlockTitleUI;
import com.dorvetra.service.download.ViewDownloadListener;
import com.dorvetra.dorvetra.ui.BlockDorveTraItemUI_Icon;
import com.dorvetra.dorvetra.ui.BlockDorveTraItemUI_Series;

import java.lang.ref.WeakReference;

public class MiguTodayAdapter extends BaseJXAdapter{
	public MiguTodayAdapter(Activity act, XbResBlockTitleUI.Callback blockTitleCallback) {
		super(act, blockTitleCallback);
	}

    @Override
	public IXbResUI getXbResUI(int resType, boolean needPaddingH) {
        IXbResUI ui = null;
        boolean isSeries = XbResourceType.isSeriesType(resType);
        if( XbResourceType.getBaseType(resType) == 48 ) {
            if (isSeries) {
            	ui = new BlockDorveTraItemUI_Series(act, uiScale, needPaddingH, false);
            } else {
            	ui = new BlockDorveTraItemUI_Icon (act, uiScale);
            }
        }
        if(ui != null && ui instanceof ViewDownloadListener){
			downViewRefs.add(new WeakReference<ViewDownloadListener>((ViewDownloadListener) ui));
        }
    	return ui;
	}
}
