package com.dorvetra.alipay;

/**
 * 支付宝支付过程的回调（在主线程调用）
 */
public interface AlipayHandler {
	/**
	 * In PayUtils this comes on the caller's thread. onEndOutTrade and then one outcome callback
	 * follow on the UI thread.
	 */
	void onStartOutTrade();

	void onEndOutTrade();

	void onOutTradeNoLogin();

	void onSignOK(String tradeNo, String outTradeNo, String amount);

	void onSignError(String errPrompt);

	void onPayError(String errPrompt);
}
