package com.dorvetra.migu.xbly;

import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.user.UserInfoApi;

import rx.functions.Action1;

/**
 * Bus events for the home screen: after a login or a VIP purchase the user's information is
 * fetched again, so every tab shows the new state.
 */
class RxEventHandler implements Action1<RxEven> {
	final HomeActivity activity;

	RxEventHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(RxEven event) {
		// Login, VIP purchase and VIP exchange all refetch user info; other events are ignored.
		switch (event.getEven()) {
			case RxEven.EVEN_LOGIN_SUC:
			case RxEven.EVEN_BUY_VIP_SUC:
			case RxEven.EVEN_EXCHANGE_VIP_SUC:
				UserInfoApi.getInstance().fetchUserInfo();
				break;
		}
	}
}
