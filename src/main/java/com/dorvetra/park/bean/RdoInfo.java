/*
 * Public fields carrying payment provider replies and URLs from the verify, submit and order
 * steps, with no behaviour; the VERIFY_TYPE constants are the codes 0 to 3.
 */
package com.dorvetra.park.bean;

public class RdoInfo {
	/**支付服务商返回的业务名称*/
	public String businessDesc;
	

	/**
	 * 支付服务商返回码
	 */
	public int verifyResultCode;
	
	/**
	 * 支付服务商返回的需要支付的价格
	 */
	public String priceDesc;
	/** 支付服务商拼装的url*/
	public String verifyCodeUrl;
	public String getSMSVerifyCodeUrl;
	/** 向支付服务商提交支付后返回的结果码*/
	public int submitResultCode;
	public String submitUrl;
	/** 订单创建后的结果码*/
	public int orderResultCode;
	public int verifType;
	
	public static final int VERIFY_TYPE_SMS=0;
	public static final int VERIFY_TYPE_WAP_NO_PIC=1;
	public static final int VERIFY_TYPE_WAP_SEL_PIC=2;
	public static final int VERIFY_TYPE_WAP_IPT_PIC=3;
}
