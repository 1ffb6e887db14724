package com.dorvetra.park.bean;

/**
 * 接口的JSON应答：社区接口用resultCode/resultMsg/result（同GroupResultBean），
 * 收藏接口用retCode（0为成功）和status（操作后的状态，1 已收藏）
 */
public class ResultBean extends GroupResultBean {
	/**
	 * Both fields have getters only and stay 0 when never filled, and a retCode of 0 reads as
	 * success.
	 */
	private int retCode;
	private int status;

	public int getRetCode() {
		return retCode;
	}

	public int getStatus() {
		return status;
	}
}
