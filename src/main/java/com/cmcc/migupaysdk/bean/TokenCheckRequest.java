package com.cmcc.migupaysdk.bean;

/** The request that checks a user token before the "my Migu" page. */
public class TokenCheckRequest {
	/**
	 * Filled only through setters, and none of the values are checked here.
	 */
	private String digestAlg, nonce, IDValue, token, sign;

	public void setDigestAlg(String digestAlg) { this.digestAlg = digestAlg; }
	public void setNonce(String nonce) { this.nonce = nonce; }
	public void setIDValue(String IDValue) { this.IDValue = IDValue; }
	public void setToken(String token) { this.token = token; }
	public void setSign(String sign) { this.sign = sign; }
}
