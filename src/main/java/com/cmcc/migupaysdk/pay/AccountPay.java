package com.cmcc.migupaysdk.pay;

import android.content.Context;

import com.cmcc.migupaysdk.bean.PayAskResponse;
import com.cmcc.migupaysdk.bean.PayRequestParams;

/** Stands in for the pay SDK's AccountPay (not in the sources): billing here never pays. */
public class AccountPay {
	private final Context context;
	private final PayRequestParams request;

	public AccountPay(Context context, PayRequestParams request, PayAskResponse response) {
		this.context = context;
		this.request = request;
	}

	public void pay() {
		Unpaid.send(context, request);
	}

	public void startPay() {
		pay();
	}
}
