package com.cmcc.migupaysdk.bean;

import java.io.Serializable;

/** The pay server's answer to a pay request, filled from its XML by field name. */
public class PayAskResponse implements Serializable {
	/**
	 * Field names must match the XML element names, spelling included, since filling goes by name;
	 * flags and counts stay unparsed strings.
	 */
	private String code, message, orderId, passid, isPasswdExsit, isPasswdRequired, canUseCount, toUseCount,
			totalCount, nickname, email, phoneNo;

	public String getOrderId() { return orderId; }
	public String getPassid() { return passid; }
	public String getIsPasswdExsit() { return isPasswdExsit; }
	public String getIsPasswdRequired() { return isPasswdRequired; }
	public String getCanUseCount() { return canUseCount; }
	public String getToUseCount() { return toUseCount; }
	public String getTotalCount() { return totalCount; }
	public String getNickname() { return nickname; }
	public String getEmail() { return email; }
	public String getPhoneNo() { return phoneNo; }
}
