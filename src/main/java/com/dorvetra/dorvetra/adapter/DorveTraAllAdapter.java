/*
 * Supplies BaseAllAdapter with list-item views for resources of type 48, built as
 * DorveTraListItemUI with the callback given at construction and null as the last argument. Other
 * types yield null.
 */
package com.dorvetra.dorvetra.adapter;

import android.app.Activity;

import com.dorvetra.park.adapter.BaseAllAdapter;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.service.download.ViewDownloadListener;
import com.dorvetra.dorvetra.ui.DorveTraListItemUI;

import java.lang.ref.WeakReference;

public class DorveTraAllAdapter  extends BaseAllAdapter {
	private DorveTraListItemUI.Callback dorveTraListItemCallback;

	public DorveTraAllAdapter(Activity act, DorveTraListItemUI.Callback dorveTraListItemCallback, LoadingMoreUI.Callback loadingMoreCallback) {
		super(act, loadingMoreCallback);
		this.dorveTraListItemCallback = dorveTraListItemCallback ;
	}

	@Override
	public IXbResUI getXbResUI(int type, boolean hasLeftPading) {
		IXbResUI ui = null;
		if (type == 48)
		{
			ui = new DorveTraListItemUI(act, uiScale, dorveTraListItemCallback, null); 
		}

		// Weak references let the base adapter reach download listeners without keeping discarded
		// views alive.
		if(ui != null && ui instanceof ViewDownloadListener){
			downViewRefs.add(new WeakReference<ViewDownloadListener>((ViewDownloadListener)ui));
		}
		return ui;
	}
}
