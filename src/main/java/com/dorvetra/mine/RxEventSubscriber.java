package com.dorvetra.mine;

import com.bribeno.common.RxEven;
import com.dorvetra.common.ManagerInterface;

import rx.Subscriber;

/** Reloads the page's recent list when it changed. */
class RxEventSubscriber extends Subscriber<RxEven> {
	private final PageFragment fragment;

	RxEventSubscriber(PageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onNext(RxEven event) {
		// Skipped until the page has both its database helper and its list view.
		if (fragment.databaseHelper != null && fragment.recyclerView != null) {
			// Page type 1 reads recent_listen, any other recent_see; the query runs on the shared
			// pool.
			ManagerInterface.threadPool.execute(new LoadRecentTask(fragment, fragment.pageType == 1 ? "recent_listen" : "recent_see"));
		}
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
	}
}
