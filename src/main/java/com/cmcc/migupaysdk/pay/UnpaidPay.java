package com.cmcc.migupaysdk.pay;

import android.content.Context;

import com.cmcc.migupaysdk.PayResultSender;
import com.cmcc.migupaysdk.bean.PayRequestParams;
import com.cmcc.migupaysdk.bean.PayResultParams;

/** The pay ways missing from the SDK sources stand in with this: billing here never pays. */
public abstract class UnpaidPay {
	private final Context context;
	private final PayRequestParams request;

	UnpaidPay(Context context, PayRequestParams request) {
		this.context = context;
		this.request = request;
	}

	/**
	 * Sends code 9000 with order result "0" and echoes the request's bizEXT, so the caller can
	 * match the result to its order.
	 */
	public void pay() {
		PayResultParams result = new PayResultParams();
		result.setOrderResult("0");
		result.setCode("9000");
		result.setMessage("未支付");
		result.setBizEXT(request.getBizEXT());
		PayResultSender.reset();
		PayResultSender.send(context, result);
	}

	/**
	 * Same as pay(): each call sends one result.
	 */
	public void startPay() {
		pay();
	}
}
