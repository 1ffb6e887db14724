/*
 * Reloads the collect list when the user pulls to refresh. It passes true, so the callback ends
 * the refresh animation instead of using the loading overlay.
 */
package com.dorvetra.migu.xbly.module.collect.fragment;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

class CollectRefreshListener implements OnRefreshListener {

	final CollectFragment fragment;
	
	CollectRefreshListener(CollectFragment CollectFragment){
		fragment  = CollectFragment;
	}

	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
		fragment.loadData(true);
	}
}
