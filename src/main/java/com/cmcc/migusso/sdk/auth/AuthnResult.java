/*
 * Builds the JSONObject results handed back to SDK callers. Each method fills a new object with a
 * resultCode plus fields specific to the call. On a JSONException it logs and still returns
 * whatever was put so far.
 */
package com.cmcc.migusso.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnResult {

	public static JSONObject getResult(int resultCode) {
		// Codes outside the four cases keep the empty string, which the two-argument overload
		// skips, so getResult(102000) gives just {"resultCode":102000}.
		String resultString = "";
		switch(resultCode)
		{
			case 102202:
				resultString = "app sign check failed";
				break;
			case 102001:
				resultString = "ssoservice bind failed.";
				break;
			case 102203:
				resultString = "input param is null";
				break;
			case 102204:
				resultString = "get token is running";
				break;
			default:
				break;
		}
		return getResult(resultCode, resultString);
	}

	public static JSONObject getResult(int resultCode, String resultString) {
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("resultCode", resultCode);
			// An empty or null message leaves the key out rather than storing an empty value.
			if (!TextUtils.isEmpty(resultString)) {
				jsonobj.put("resultString", resultString);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.info("JSONException : " + e.getMessage());
		}
		return jsonobj;
	}

	public static JSONObject getUserList(Bundle values) {
		JSONObject jsonobj = new JSONObject();
		try {
			// Bundle.get returns null for a missing key, and JSONObject.put with a null value
			// removes the key, so absent entries are simply omitted.
			jsonobj.put("resultCode", values.get("resultCode"));
			jsonobj.put("userlist", values.get("userlist"));
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.info("JSONException : " + e.getMessage());
		}
		return jsonobj;
	}

	public static JSONObject getResultForToken(Bundle values) {
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("resultCode", 102000);
			jsonobj.put("passid", values.getString("passid"));
			jsonobj.put("token", values.getString("token"));

			String password = values.getString("password");
			// Username and password are added together, and only when a non-empty password came
			// back.
			if (!TextUtils.isEmpty(password)) {
				jsonobj.put("username", values.getString("username"));
				jsonobj.put("password", password);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.info("JSONException : " + e.getMessage());
		}
		return jsonobj;
	}

	public static JSONObject callbackForUri(int resultCode, String uri) {
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("resultCode", resultCode);
			jsonobj.put("apkUrl", uri);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.info("JSONException : " + e.getMessage());
		}
		return jsonobj;
	}

}
