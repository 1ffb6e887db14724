/*
 * Tells the refresh layout when a pull may start. Refresh is allowed only when the list is
 * scrolled to its top and the fragment's refreshing flag is clear; load-more is never allowed.
 */
package com.dorvetra.migu.xbly.module.collect.fragment;

import android.view.View;

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;

class CollectRefreshChecker implements ScrollBoundaryDecider {

	final CollectFragment fragment;

	CollectRefreshChecker(CollectFragment CollectFragment) {
		fragment = CollectFragment;
	}
	
	@Override
	public boolean canRefresh(View content) {
        return !fragment.searchRecycler.canScrollVertically(-1) && !fragment.refreshing;
	}
	@Override
	public boolean canLoadmore(View content) {
		return false;
	}
}
