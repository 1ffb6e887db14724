package com.bribeno.webview;

import com.bribeno.common.RxEven;

import rx.Subscriber;

/** Tells the page's login callback once the login succeeded. */
class LoginSubscriber extends Subscriber<RxEven> {
	final BaseJsFunction function;
	final String callback;

	LoginSubscriber(BaseJsFunction function, String callback) {
		this.function = function;
		this.callback = callback;
	}

	@Override
	public void onNext(RxEven event) {
		// Other events are ignored; it unsubscribes after the first success, so the callback runs
		// at most once.
		if (event.getEven() == RxEven.EVEN_LOGIN_SUC) {
			function.webView.runJsFunction(callback, "true");
			unsubscribe();
		}
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
	}
}
