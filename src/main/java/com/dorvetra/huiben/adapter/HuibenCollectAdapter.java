/*
 * Supplies picture-book list rows for a listing that takes a loading-more callback. getXbResUI
 * creates a BlockHuibenListItemUI for resType 112 and returns null otherwise, and it weakly
 * records views that listen for downloads in the inherited downViewRefs.
 */
package com.dorvetra.huiben.adapter;

import android.app.Activity;

import com.dorvetra.huiben.ui.BlockHuibenListItemUI;
import com.dorvetra.park.adapter.BasePHAdapter;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.service.download.ViewDownloadListener;

import java.lang.ref.WeakReference;

public class HuibenCollectAdapter extends BasePHAdapter
{
	public HuibenCollectAdapter(Activity act,LoadingMoreUI.Callback loadingMoreCallback)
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
	
	/**
	 * The empty body replaces the inherited onDataChange, so a data change triggers no extra work
	 * in this adapter.
	 */
	@Override
	public void onDataChange()
	{
		
	}
}
