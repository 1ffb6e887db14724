/*
 * Maps audio resource types to the list-item views shown in the "all" list. The base class asks
 * `getXbResUI` for each resource type and gets back a series view, a normal item view or a Donghua
 * view. Each new view that also listens for downloads is registered in the shared `downViewRefs`
 * list.
 */
package com.dorvetra.audio.adapter;

import android.app.Activity;

import com.dorvetra.audio.ui.BlockAudioItemUI_Donghua;
import com.dorvetra.audio.ui.BlockAudioItemUI_Normal;
import com.dorvetra.audio.ui.BlockAudioItemUI_Series;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.adapter.BaseAllAdapter;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.service.download.ViewDownloadListener;

import java.lang.ref.WeakReference;

/**
 * 全部列表适配器
 */
public class AudioAllAdapter extends BaseAllAdapter {
	/**
	 * Passed to every normal audio item view; it stays null when the adapter is built with the
	 * loading-more constructor.
	 */
	private BlockAudioItemUI_Normal.Callback audioItemCallback;

	public AudioAllAdapter(Activity act,
			LoadingMoreUI.Callback loadingMoreCallback) {
		super(act, loadingMoreCallback);
	}

	/**
	 * Built this way, the adapter has no loading-more callback, because `null` is passed to the
	 * base class.
	 */
	public AudioAllAdapter(Activity act,
			BlockAudioItemUI_Normal.Callback audioItemCallback) {
		super(act, null);
		this.audioItemCallback = audioItemCallback;
	}

	@Override
	public IXbResUI getXbResUI(int resType, boolean needPaddingH) {
		IXbResUI ui = null;
		// Only base types 80 and 64 produce a view; any other base type returns null.
		int baseType = XbResourceType.getBaseType(resType);
		boolean isSeriesType = XbResourceType.isSeriesType(resType);
		if (baseType == 80) {
			if (isSeriesType) {
				ui = new BlockAudioItemUI_Series(act, uiScale, needPaddingH);
			} else {
				ui = new BlockAudioItemUI_Normal(act, uiScale,
						audioItemCallback, null, false);
			}
		} else if (baseType == 64) {
			if (isSeriesType) {
				ui = new BlockAudioItemUI_Series(act, uiScale, needPaddingH);
			} else if (resType == 65) {
				ui = new BlockAudioItemUI_Normal(act, uiScale,
						audioItemCallback, null, false);
			} else if (resType == 66) {
				ui = new BlockAudioItemUI_Donghua(act, uiScale);
			}
		}
		// The view is held through a `WeakReference`, so the download-listener list does not keep
		// discarded list rows in memory.
		if (ui != null && ui instanceof ViewDownloadListener) {
			downViewRefs.add(new WeakReference<ViewDownloadListener>(
					(ViewDownloadListener) ui));
		}
		return ui;
	}

}
