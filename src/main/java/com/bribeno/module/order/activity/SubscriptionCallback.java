package com.bribeno.module.order.activity;

import com.bribeno.base.bean.BaseHttpBean;

import rx.Subscriber;

/** A running monthly subscription is followed by fetching its unsubscribe record. */
class SubscriptionCallback extends Subscriber<BaseHttpBean<Boolean>> {
	private final MyorderActivity activity;

	SubscriptionCallback(MyorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNext(BaseHttpBean<Boolean> result) {
		// Only an explicit TRUE goes on. A null or false result, like an error, stops here with no
		// message.
		if (Boolean.TRUE.equals(result.getResult()))
			activity.loadUnsubscribeInfo();
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
	}
}
