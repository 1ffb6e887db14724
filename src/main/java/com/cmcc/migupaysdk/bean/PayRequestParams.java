package com.cmcc.migupaysdk.bean;

import java.io.Serializable;

/** A pay request, filled from the request XML by field name. */
public class PayRequestParams implements Serializable {
	/**
	 * Names must match the request XML, so producatInfo keeps its spelling, and prices stay
	 * strings.
	 */
	private String bizEXT, isPhonePayNeeded, totalPrice, idEXT, transactionId, producatInfo, isMarketing;

	public String getBizEXT() {
		return bizEXT;
	}

	public String getIsPhonePayNeeded() { return isPhonePayNeeded; }
	public String getTotalPrice() { return totalPrice; }
	public String getIdEXT() { return idEXT; }
	public String getTransactionId() { return transactionId; }
	public String getProducatInfo() { return producatInfo; }
	public String getIsMarketing() { return isMarketing; }

	/**
	 * The only setter, so the phone-pay flag can change after parsing.
	 */
	public void setIsPhonePayNeeded(String isPhonePayNeeded) {
		this.isPhonePayNeeded = isPhonePayNeeded;
	}
}
