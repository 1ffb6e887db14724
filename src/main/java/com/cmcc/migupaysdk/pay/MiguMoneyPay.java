package com.cmcc.migupaysdk.pay;

import android.content.Context;

import com.cmcc.migupaysdk.bean.PayAskResponse;
import com.cmcc.migupaysdk.bean.PayRequestParams;

/** Stands in for the pay SDK's MiguMoneyPay (not in the sources). */
public class MiguMoneyPay extends UnpaidPay {
	public MiguMoneyPay(Context context, PayRequestParams request, PayAskResponse response, String password) {
		// Only context and request are passed on to UnpaidPay.
		super(context, request);
	}
}
