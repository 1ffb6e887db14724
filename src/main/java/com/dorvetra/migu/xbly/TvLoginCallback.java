package com.dorvetra.migu.xbly;

import com.dorvetra.migu.xbly.module.net.bean.ResultBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.utils.ToastUtil;

/**
 * Result of confirming a TV login from its scanned QR code.
 */
class TvLoginCallback extends AbsAPICallback<ResultBean> {
	final HomeActivity activity;

	TvLoginCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNext(ResultBean resultBean) {
		// The response body is not read; any successful reply counts as logged in.
		ToastUtil.showToast(activity, "TV端登录成功");
	}

	@Override
	protected void onError(String msg) {
		// Shows the failure message as the callback gives it.
		ToastUtil.showToast(activity, msg);
	}
}
