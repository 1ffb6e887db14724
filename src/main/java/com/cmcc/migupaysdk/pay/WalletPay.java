package com.cmcc.migupaysdk.pay;

import android.content.Context;

import com.cmcc.migupaysdk.bean.PayAskResponse;
import com.cmcc.migupaysdk.bean.PayRequestParams;

/** Stands in for the pay SDK's WalletPay (not in the sources). */
public class WalletPay extends UnpaidPay {
	/**
	 * The pay answer is accepted but not kept; paying always reports the unpaid result from
	 * UnpaidPay.
	 */
	public WalletPay(Context context, PayRequestParams request, PayAskResponse response) {
		super(context, request);
	}
}
