/*
 * Supplies the item views for a picture-book listing. getXbResUI builds a BlockHuibenListItemUI
 * for resType 112 and returns null for every other type. Any built view that also implements
 * ViewDownloadListener is added to the inherited downViewRefs, held weakly so the list does not
 * keep discarded views alive.
 */
package com.dorvetra.huiben.adapter;

import android.app.Activity;

import com.dorvetra.huiben.ui.BlockHuibenListItemUI;
import com.dorvetra.park.adapter.BaseAllAdapter;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.service.download.ViewDownloadListener;

import java.lang.ref.WeakReference;

public class HuibenAllAdapter extends BaseAllAdapter
{
	public HuibenAllAdapter(Activity act,LoadingMoreUI.Callback loadingMoreCallback)
	{
		super(act, loadingMoreCallback);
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
}
