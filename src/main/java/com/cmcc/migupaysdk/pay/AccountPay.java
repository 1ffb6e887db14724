package com.cmcc.migupaysdk.pay;

import android.content.Context;

import com.cmcc.migupaysdk.bean.PayAskResponse;
import com.cmcc.migupaysdk.bean.PayRequestParams;

/** Stands in for the pay SDK's AccountPay (not in the sources). */
public class AccountPay extends UnpaidPay {
	public AccountPay(Context context, PayRequestParams request, PayAskResponse response) {
		// Only context and request are passed on to UnpaidPay.
		super(context, request);
	}
}
