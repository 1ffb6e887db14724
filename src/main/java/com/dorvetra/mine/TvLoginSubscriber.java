package com.dorvetra.mine;

import com.bribeno.module.user.activity.ResultBean;
import com.dorvetra.migu.util.ToastUtil;

import rx.Subscriber;

/** Result of confirming a TV login from its scanned QR code. */
class TvLoginSubscriber extends Subscriber<ResultBean<Object>> {
	private final HomeActivity activity;

	TvLoginSubscriber(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNext(ResultBean<Object> result) {
		// On failure, the server's message is shown as it is.
		ToastUtil.show(activity, result.isSuccess() ? "TV端登录成功" : result.getMsg());
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		// Any error of the request shows the fixed network-failure text.
		ToastUtil.show(activity, "网络不给力，TV端登录失败");
	}
}
