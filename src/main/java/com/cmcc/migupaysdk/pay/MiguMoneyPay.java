package com.cmcc.migupaysdk.pay;

import android.content.Context;

import com.cmcc.migupaysdk.bean.PayAskResponse;
import com.cmcc.migupaysdk.bean.PayRequestParams;

/** Stands in for the pay SDK's MiguMoneyPay (not in the sources): billing here never pays. */
public class MiguMoneyPay {
	private final Context context;
	private final PayRequestParams request;

	public MiguMoneyPay(Context context, PayRequestParams request, PayAskResponse response, String password) {
		this.context = context;
		this.request = request;
	}

	public void pay() {
		Unpaid.send(context, request);
	}
}
