package com.dorvetra.migu.xbly.module.collect.fragment;

import com.scwang.smartrefresh.layout.a.h;

class CollectRefreshListener implements com.scwang.smartrefresh.layout.c.d_2 {

	final CollectFragment fragment;
	
	CollectRefreshListener(CollectFragment CollectFragment){
		fragment  = CollectFragment;
	}

	@Override
	public void onRefresh(h refreshlayout) {
		// A pull refresh reloads quietly and keeps the current list on screen.
		fragment.loadData(true);
	}
}
