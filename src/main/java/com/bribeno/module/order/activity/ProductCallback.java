package com.bribeno.module.order.activity;

import com.bribeno.base.bean.BaseHttpBean;
import com.bribeno.migu.bean.SunPayInfoBean;

import rx.Subscriber;

/** The VIP product offer; the orders screen shows nothing of it. */
class ProductCallback extends Subscriber<BaseHttpBean<SunPayInfoBean>> {
	/**
	 * The activity is not kept. Every callback ignores its input, so the request's outcome never
	 * shows.
	 */
	ProductCallback(MyorderActivity activity) {
	}

	@Override
	public void onNext(BaseHttpBean<SunPayInfoBean> result) {
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
	}
}
