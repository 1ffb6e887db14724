package com.dorvetra.dorvetra.activity;

import android.support.v4.app.Fragment;

import com.bribeno.common.RxEven;
import com.dorvetra.park.fragment.DynamicpageFragment;

import rx.functions.Action1;

/**
 * Reloads the dynamic page when the user signs in or out or buys something, since what it shows
 * depends on the user.
 */
class DynamicpageEventAction implements Action1<RxEven> {
	private Fragment fragment;

	DynamicpageEventAction(DynamicpageActivity activity, Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(RxEven event) {
		// Each of these events changes what the user may see, so the page is loaded again. Other
		// events are ignored.
		switch (event.getEven()) {
		case RxEven.EVEN_LOGIN_SUC:
		case RxEven.EVEN_LOGOUT_SUC:
		case RxEven.EVEN_BUY_RESOURCE_SUC:
		case RxEven.EVEN_BUY_VIP_SUC:
		case RxEven.EVEN_LOGIN_STATE_UPDATE:
			((DynamicpageFragment) fragment).refresh();
			break;
		default:
			break;
		}
	}
}
