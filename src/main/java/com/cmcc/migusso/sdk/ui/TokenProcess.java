/*
 * Callback pair: parseToken turns a string into a JSONObject, and afterLogin receives a user
 * JSONObject.
 */
package com.cmcc.migusso.sdk.ui;

import org.json.JSONObject;

public interface TokenProcess {

	public JSONObject parseToken(String data);

	public void afterLogin(JSONObject user);

}
