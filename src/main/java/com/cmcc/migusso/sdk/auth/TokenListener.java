package com.cmcc.migusso.sdk.auth;

import org.json.JSONObject;

/** Receives the answer of a token request: resultCode (102000 = success), token, resultString. */
public interface TokenListener {
	/**
	 * json may be null when the passport gave no answer. Passport requests call this on a worker
	 * thread.
	 */
	void onGetTokenComplete(JSONObject json);
}
