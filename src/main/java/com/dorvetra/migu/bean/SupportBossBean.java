package com.dorvetra.migu.bean;

/**
 * 计费接口的JSON应答：code为"0"且data为true表示成功
 */
public class SupportBossBean {
	/**
	 * Absent from the JSON, data stays false, so it reads as failure.
	 */
	private String code;
	private String msg;
	private boolean data;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public boolean isData() {
		return data;
	}
}
