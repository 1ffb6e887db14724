package com.cmcc.migusso.sdk.auth;

import android.content.Context;
import android.content.Intent;

import cn.tallenix.xbook.util.PropertiesUtil;

import com.cmcc.migusso.sdk.ui.BoolCallBack;
import com.cmcc.migusso.sdk.ui.FindPasswordActivity;
import com.cmcc.migusso.sdk.ui.LoginActivity;
import com.cmcc.migusso.sdk.ui.MiguActivityManager;
import com.cmcc.migusso.sdk.ui.MiguUI;
import com.cmcc.migusso.sdk.ui.TokenProcess;
import com.cmcc.migusso.sdk.ui.UpgradeRemindDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stands in for the Migu sign-in SDK's AuthnHelper (not in the sources): an account and password
 * get a token from the Migu passport, which the server stand-in serves on the app's SERVER_HOST
 * (migusso/passport/token; a wrong password answers the SDK's code 103105, an unknown account
 * 103103, no answer null). One-tap sign-in has no SIM to read, so it answers that auto sign-in
 * failed; other requests answer "not signed in". Without a listener, a request opens the SDK's
 * screen (LoginActivity asks again with the user's input). cleanSSO ends the sign-in.
 */
public class AuthnHelper {
	public static final int RESULT_SUCCESS = 102000;
	public static final int RESULT_AUTO_LOGIN_FAILED = 102201;
	public static final int RESULT_NOT_SIGNED_IN = 102299;

	/**
	 * Static, so the token of the last successful sign-in is shared by every AuthnHelper and used
	 * by cleanSSO.
	 */
	private static String ssoToken;
	private final Context context;

	public AuthnHelper(Context context) {
		this.context = context;
	}

	/** The SDK's built-in screens are not in the sources: the present ones (sdk.ui) serve either way. */
	public void setDefaultUI(boolean defaultUI) {
	}

	/**
	 * userName and loginType are not used. With a listener this answers 102201 at once; without
	 * one it opens LoginActivity.
	 */
	public void getAccessToken(String appid, String appkey, String userName, String loginType, TokenListener listener) {
		request(appid, appkey, listener, RESULT_AUTO_LOGIN_FAILED, LoginActivity.class);
	}

	public void getAccessTokenByCondition(String appid, String appkey, int condition, final String userName, final String password, final TokenListener listener) {
		// With no listener or no credentials, there is no passport call. The listener, if given,
		// gets 102299; otherwise the sign-in screen opens.
		if (listener == null || userName == null || password == null) {
			request(appid, appkey, listener, RESULT_NOT_SIGNED_IN, LoginActivity.class);
			return;
		}
		// Network I/O runs on its own thread, so the listener is called on that thread, not the
		// main one.
		new Thread() {
			@Override
			public void run() {
				JSONObject json = passport("token", "account=" + encode(userName) + "&password=" + encode(password));
				// Only a 102000 answer replaces the stored token. The listener gets the raw
				// answer, or null when the passport gave none.
				if (json != null && json.optInt("resultCode") == RESULT_SUCCESS) ssoToken = json.optString("token");
				listener.onGetTokenComplete(json);
			}
		}.start();
	}

	public void resetPassword(String appid, String appkey, String userName, String phone, String smsCode, TokenListener listener) {
		request(appid, appkey, listener, RESULT_NOT_SIGNED_IN, FindPasswordActivity.class);
	}

	/**
	 * With a listener the answer is synchronous, on the caller's thread.
	 */
	private void request(String appid, String appkey, TokenListener listener, int code, Class<?> screen) {
		if (listener != null) {
			listener.onGetTokenComplete(result(code, "未登录"));
		} else {
			MiguUI ui = MiguUI.getInstance();
			// MiguUI carries appid, appkey and this helper to the screen being opened.
			ui.setAppid(appid);
			ui.setAppkey(appkey);
			ui.setAuthnHelper(this);
			Intent intent = new Intent(context, screen);
			// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
			if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** Signs out: the passport ends the sign-in this SDK holds. */
	public void cleanSSO(final TokenListener listener) {
		// The token is taken and cleared before the thread starts, so a second call finds null and
		// sends no logout.
		final String token = ssoToken;
		ssoToken = null;
		new Thread() {
			@Override
			public void run() {
				if (token != null) passport("logout", "token=" + encode(token));
				// The listener always gets 102000, whether or not the logout reached the passport.
				if (listener != null) listener.onGetTokenComplete(result(RESULT_SUCCESS, ""));
			}
		}.start();
	}

	/** Posts the form to the passport's route; its JSON answer, or null without one. */
	private JSONObject passport(String route, String form) {
		try {
			// For example, route "token" posts to <SERVER_HOST>/migusso/passport/token.
			HttpURLConnection conn = (HttpURLConnection) new URL(PropertiesUtil.getPropertiesURL(context, "config.properties", "SERVER_HOST") + "/migusso/passport/" + route).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// 5 s to connect and 5 s per read bound how long the worker thread waits.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			// Any status but 200 counts as no answer.
			if (conn.getResponseCode() != 200) return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
			in.close();
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			// Network errors and a non-JSON body both give null.
			return null;
		}
	}

	private static String encode(String s) {
		try {
			// Values are URL-encoded so an & or = in a password cannot split the form.
			return URLEncoder.encode(s, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this line is not reached in practice.
			return s;
		}
	}

	public void finishAllMiguActivitys() {
		MiguActivityManager.getInstance().finishAll();
	}

	public void showUpgradeDialog(Context context, String userName) {
		new UpgradeRemindDialog(context, userName).show();
	}

	public void setTokenProcess(TokenProcess tokenProcess) {
		MiguUI.getInstance().setTokenProcess(tokenProcess);
	}

	public void setFindPwdCallBack(BoolCallBack callBack) {
		MiguUI.getInstance().setFindPwdCallBack(callBack);
	}

	public void setUpgradeCallBack(BoolCallBack callBack) {
		MiguUI.getInstance().setUpgradeCallBack(callBack);
	}

	public void setUserProtocol(int resId) {
		MiguUI.getInstance().setUserProtocol(resId);
	}

	public void setLogo(int resId) {
		MiguUI.getInstance().setLogo(resId);
	}

	public void setThemeColor(int color) {
		MiguUI.getInstance().setThemeColor(color);
	}

	/**
	 * resultCode and resultString are the fields TokenListener reads.
	 */
	private static JSONObject result(int code, String text) {
		JSONObject json = new JSONObject();
		try {
			json.put("resultCode", code);
			json.put("resultString", text);
		} catch (JSONException ignored) {
		}
		return json;
	}
}
