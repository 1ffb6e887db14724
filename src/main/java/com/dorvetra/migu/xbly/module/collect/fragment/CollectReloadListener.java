/*
 * When the loading screen asks for a reload, fetches the collect list again with false, so the
 * full loading overlay shows.
 */
package com.dorvetra.migu.xbly.module.collect.fragment;

import com.dorvetra.migu.xbly.home.ui.LoadingUI;

class CollectReloadListener implements LoadingUI.ReloadListener {

	final CollectFragment fragment;
	
	CollectReloadListener(CollectFragment CollectFragment){
		fragment  = CollectFragment;
	}

	@Override
	public void reload() {
		fragment.loadData(false);
	}
}
