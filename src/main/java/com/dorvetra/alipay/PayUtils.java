package com.dorvetra.alipay;

import android.app.Activity;

import com.dorvetra.common.ManagerInterface;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.UserService;

/**
 * 支付宝支付：先向服务器申请外部交易号，再交给支付宝客户端。
 * 本应用没有集成支付宝客户端，拿到交易号后一律按未支付处理。
 */
public class PayUtils {

	public static void PayByAlipay(final Activity act, final long uid, String subject, String body, final float price,
			final int type, final AlipayHandler handler, final int memberId, final String goodsId, final String addr) {
		handler.onStartOutTrade();
		// subject and body are not used.
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				final ResponseMessage rm = UserService.getInstance().getOutTradeNo(new OutTrade(uid, price, type, memberId, goodsId, addr));
				// The outcome callbacks run on act's UI thread, onEndOutTrade first.
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						handler.onEndOutTrade();
						// null, meaning no answer, is checked before the result codes are read.
						if (rm == null) {
							handler.onPayError("网络连接失败，请稍后再试");
						} else if (rm.getResult() == ResponseMessage.RESULT_UNLOGIN) {
							handler.onOutTradeNoLogin();
						} else if (rm.getResult() != ResponseMessage.RESULT_OK) {
							handler.onSignError(rm.getMessage());
						} else {
							// Even when a trade number is granted, the pay ends as an error; no
							// payment client is started.
							handler.onPayError("未安装支付宝，支付未完成");
						}
					}
				});
			}
		});
	}
}
