/*
 * Supplies square tile views for a block-titled grid. getXbResUI creates a BlockHuibenIconItemUI
 * for resType 112 and null for other types, passing needPaddingH on so the tile can pad itself
 * horizontally. Views that implement ViewDownloadListener are recorded weakly in the inherited
 * downViewRefs.
 */
package com.dorvetra.huiben.adapter;

import android.app.Activity;

import com.dorvetra.huiben.ui.BlockHuibenIconItemUI;
import com.dorvetra.park.adapter.BaseJXAdapter;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.XbResBlockTitleUI;
import com.dorvetra.service.download.ViewDownloadListener;

import java.lang.ref.WeakReference;

public class HuibenJXAdapter extends BaseJXAdapter
{
	public HuibenJXAdapter(Activity act,XbResBlockTitleUI.Callback blockTitleCallback)
	{
		super(act, blockTitleCallback);
	}

	@Override
	public IXbResUI getXbResUI(int resType,boolean needPaddingH)
	{
		IXbResUI xbResUI = null;
		if(resType == 112)
			xbResUI = new BlockHuibenIconItemUI(act,uiScale,needPaddingH);
		
		if(xbResUI != null && xbResUI instanceof ViewDownloadListener)
			downViewRefs.add(new WeakReference<ViewDownloadListener>((ViewDownloadListener) xbResUI));
		return xbResUI;
	}
}
