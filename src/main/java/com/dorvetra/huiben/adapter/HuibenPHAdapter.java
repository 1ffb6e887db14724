/*
 * Builds picture-book list rows for an adapter constructed without a loading-more callback.
 * getXbResUI makes a BlockHuibenListItemUI for resType 112 and null for other types, and it tracks
 * download-listening views weakly in downViewRefs.
 */
package com.dorvetra.huiben.adapter;

import android.app.Activity;

import com.dorvetra.huiben.ui.BlockHuibenListItemUI;
import com.dorvetra.park.adapter.BasePHAdapter;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.service.download.ViewDownloadListener;

import java.lang.ref.WeakReference;

public class HuibenPHAdapter extends BasePHAdapter
{
	public HuibenPHAdapter(Activity act)
	{
		super(act);
	}

	@Override
	public IXbResUI getXbResUI(int resType,boolean needPaddingH)
	{
		IXbResUI xbResUI = null;
		if(resType == 112)
			xbResUI = new BlockHuibenListItemUI(act,uiScale);
		
		if(xbResUI != null && xbResUI instanceof ViewDownloadListener)
			downViewRefs.add(new WeakReference<ViewDownloadListener>((ViewDownloadListener) xbResUI));
		return xbResUI;
	}
	
	/**
	 * An empty override, so the inherited onDataChange behaviour does not run here.
	 */
	@Override
	public void onDataChange()
	{
		
	}
}
