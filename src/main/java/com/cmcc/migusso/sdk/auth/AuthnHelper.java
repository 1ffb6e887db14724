package com.cmcc.migusso.sdk.auth;

import android.content.Context;
import android.content.Intent;

import com.cmcc.migusso.sdk.ui.BoolCallBack;
import com.cmcc.migusso.sdk.ui.FindPasswordActivity;
import com.cmcc.migusso.sdk.ui.LoginActivity;
import com.cmcc.migusso.sdk.ui.MiguActivityManager;
import com.cmcc.migusso.sdk.ui.MiguUI;
import com.cmcc.migusso.sdk.ui.TokenProcess;
import com.cmcc.migusso.sdk.ui.UpgradeRemindDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the Migu sign-in SDK's AuthnHelper (not in the sources): there is no sign-in
 * service, so every token request answers "not signed in". Without a listener, a request opens the
 * SDK's screen (LoginActivity asks again with the user's input).
 */
public class AuthnHelper {
	public static final int RESULT_SUCCESS = 102000;
	public static final int RESULT_AUTO_LOGIN_FAILED = 102201;
	public static final int RESULT_NOT_SIGNED_IN = 102299;

	private final Context context;

	public AuthnHelper(Context context) {
		this.context = context;
	}

	/** The SDK's built-in screens are not in the sources: the present ones (sdk.ui) serve either way. */
	public void setDefaultUI(boolean defaultUI) {
	}

	public void getAccessToken(String appid, String appkey, String userName, String loginType, TokenListener listener) {
		request(appid, appkey, listener, RESULT_AUTO_LOGIN_FAILED, LoginActivity.class);
	}

	public void getAccessTokenByCondition(String appid, String appkey, int condition, String userName, String password, TokenListener listener) {
		request(appid, appkey, listener, RESULT_NOT_SIGNED_IN, LoginActivity.class);
	}

	public void resetPassword(String appid, String appkey, String userName, String phone, String smsCode, TokenListener listener) {
		request(appid, appkey, listener, RESULT_NOT_SIGNED_IN, FindPasswordActivity.class);
	}

	private void request(String appid, String appkey, TokenListener listener, int code, Class<?> screen) {
		if (listener != null) {
			listener.onGetTokenComplete(result(code, "未登录"));
		} else {
			MiguUI ui = MiguUI.getInstance();
			ui.setAppid(appid);
			ui.setAppkey(appkey);
			ui.setAuthnHelper(this);
			Intent intent = new Intent(context, screen);
			if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** Signs out: with no session held there is nothing to clear. */
	public void cleanSSO(TokenListener listener) {
		if (listener != null) listener.onGetTokenComplete(result(RESULT_SUCCESS, ""));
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
