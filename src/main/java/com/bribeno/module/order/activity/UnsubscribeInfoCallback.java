package com.bribeno.module.order.activity;

import com.bribeno.base.bean.BaseHttpBean;
import com.bribeno.migu.bean.UnSubscribeBean;

import rx.Subscriber;

/** Hands the server's unsubscribe record to the unsubscribe request. */
class UnsubscribeInfoCallback extends Subscriber<BaseHttpBean<UnSubscribeBean>> {
	private final MyorderActivity activity;

	UnsubscribeInfoCallback(MyorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNext(BaseHttpBean<UnSubscribeBean> result) {
		// Without a record nothing is unsubscribed. Errors are dropped too, so the user sees no
		// message.
		if (result.getResult() != null)
			activity.unsubscribe(result.getResult());
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
	}
}
