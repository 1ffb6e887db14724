package com.cmcc.migupaysdk.pay;

import android.content.Context;

import com.cmcc.migupaysdk.PayResultSender;
import com.cmcc.migupaysdk.bean.PayRequestParams;
import com.cmcc.migupaysdk.bean.PayResultParams;

/** The answer of the pay stand-ins: not paid. */
final class Unpaid {
	static void send(Context context, PayRequestParams request) {
		PayResultParams result = new PayResultParams();
		result.setOrderResult("0");
		result.setCode("9000");
		result.setMessage("未支付");
		result.setBizEXT(request.getBizEXT());
		PayResultSender.reset();
		PayResultSender.send(context, result);
	}
}
