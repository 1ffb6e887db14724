package com.dorvetra.mine;

import com.bribeno.common.RxEven;

import rx.functions.Func1;

/** Lets through the event that the recent lists changed. */
class RxEventFilter implements Func1<RxEven, Boolean> {

	RxEventFilter(PageFragment fragment) {
	}

	@Override
	public Boolean call(RxEven event) {
		// Any other event kind is dropped before it reaches the subscriber.
		return event.getEven() == RxEven.EVEN_MINELIST_SUCESS;
	}
}
