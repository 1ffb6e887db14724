/*
 * Builds the item views for a BasePHAdapter list that has no loading-more callback. Views that
 * listen for downloads are registered, and data-change notifications are ignored.
 */
package com.dorvetra.cinema.adapter;

import android.app.Activity;

import com.dorvetra.cinema.ui.BlockVideoItemUI_DianYing;
import com.dorvetra.cinema.ui.BlockVideoItemUI_Series;
import com.dorvetra.cinema.ui.BlockVideoItemUI_XiaoShiPin;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.adapter.BasePHAdapter;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.service.download.ViewDownloadListener;

import java.lang.ref.WeakReference;

public class VideoPhAdapter extends BasePHAdapter {

	/**
	 * Only the activity is passed up, unlike the collect adapter, which also hands its parent a
	 * loading-more callback.
	 */
	public VideoPhAdapter(Activity act) {
		super(act);
	}
	
	@Override
	public IXbResUI getXbResUI(int resType, boolean needPaddingH) {
		int baseType = XbResourceType.getBaseType(resType);
		boolean isSeries = XbResourceType.isSeriesType(resType);
		IXbResUI view = null;
		// Any base type other than 96 yields null, and no view is registered for download updates.
		if(baseType == 96){
			if(isSeries){
				view = new BlockVideoItemUI_Series(act, uiScale, needPaddingH);
			}
			else if(resType == 99){
				view = new BlockVideoItemUI_XiaoShiPin(act, uiScale, needPaddingH);
			}else{
				view = new BlockVideoItemUI_DianYing(act, uiScale, needPaddingH);
			}
		}
		if(null != view && view instanceof ViewDownloadListener){
			downViewRefs.add(new WeakReference<ViewDownloadListener>((ViewDownloadListener)view));
		}
		return view;
	}

	/**
	 * Overridden with an empty body, so a data change triggers nothing here.
	 */
	@Override
	public void onDataChange() {
	}
}
