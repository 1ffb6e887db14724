package com.cmcc.migupaysdk.bean;

import java.io.Serializable;

/** The result a pay reports to the app; orderResult "0" is unpaid. */
public class PayResultParams implements Serializable {
	/**
	 * Set field by field before sending; only orderResult and code have getters, and the rest
	 * travel serialized in the broadcast.
	 */
	private String orderId, transactionID, orderResult, code, message, otherType, bizEXT, totalPrice, otherPrice;

	public void setOrderId(String orderId) { this.orderId = orderId; }
	public void setTransactionID(String transactionID) { this.transactionID = transactionID; }
	public void setOrderResult(String orderResult) { this.orderResult = orderResult; }
	public String getOrderResult() { return orderResult; }
	public void setCode(String code) { this.code = code; }
	public String getCode() { return code; }
	public void setMessage(String message) { this.message = message; }
	public void setOtherType(String otherType) { this.otherType = otherType; }
	public void setBizEXT(String bizEXT) { this.bizEXT = bizEXT; }
	/**
	 * Prices are strings as given, and no unit or format is checked.
	 */
	public void setTotalPrice(String totalPrice) { this.totalPrice = totalPrice; }
	public void setOtherPrice(String otherPrice) { this.otherPrice = otherPrice; }
}
