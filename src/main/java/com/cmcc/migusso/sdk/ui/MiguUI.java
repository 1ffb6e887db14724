/*
 * Process-wide holder, created lazily through getInstance, for what the host app configures for
 * the SDK's login screens. That covers the theme color, the logo and user-protocol resource ids,
 * appid and appkey, the AuthnHelper, the callbacks, and third-party event handlers keyed by event
 * id. It also forwards asynchronous results to whichever BaseActivity MiguActivityManager reports
 * as current.
 */
package com.cmcc.migusso.sdk.ui;

import com.cmcc.migusso.sdk.auth.AuthnHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MiguUI {
	private int themeColor;
	private int logoResId;
	private BoolCallBack findPwdCallBack;
	private BoolCallBack upgradeCallBack;
	private AuthnHelper miguUIAuthnHelper = null;
	private String appid;//第三方应用appid
	private String appkey;// 第三方应用Appkey
	private int userProtocolResId;//用户协议文档
	private Map<Integer, ThirdEventProcess> thirdEventProcessesMap = new HashMap<Integer, ThirdEventProcess>();
	private TokenProcess tokenProcess;
	private ICallBack pwdSafeCallBack;


	public int getThemeColor() {
		return themeColor;
	}

	public void setThemeColor(int themeColor) {
		this.themeColor = themeColor;
	}

	public int getLogo() {
		return logoResId;
	}

	public void setLogo(int logoResId) {
		this.logoResId = logoResId;
	}


	public BoolCallBack getFindPwdCallBack() {
		return findPwdCallBack;
	}

	public BoolCallBack getUpgradeCallBack() {
		return upgradeCallBack;
	}

	public void setFindPwdCallBack(BoolCallBack findPwdCallBack) {
		this.findPwdCallBack = findPwdCallBack;
	}

	public void setUpgradeCallBack(BoolCallBack upgradeCallBack) {
		this.upgradeCallBack = upgradeCallBack;
	}

	private static MiguUI instance = null;

	/**
	 * Creates the instance on the first call; every later call returns that same object, so
	 * settings persist across screens.
	 */
	public static MiguUI getInstance() {
		if (instance == null)
			instance = new MiguUI();
		return instance;
	}

	public AuthnHelper getAuthnHelper() {
		return miguUIAuthnHelper;
	}

	public void setAuthnHelper(AuthnHelper authnHelper) {
		this.miguUIAuthnHelper = authnHelper;
		// Any non-null helper has its default UI switched off as it is stored; passing null just
		// clears the field.
		if (miguUIAuthnHelper != null) {
			//关闭AuthnHelper的默认界面
			miguUIAuthnHelper.setDefaultUI(false);
		}
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public int getUserProtocol() {
		return userProtocolResId;
	}
	
	public void setUserProtocol(int userProtocolResId) {
		this.userProtocolResId = userProtocolResId;
	}

	public ICallBack getPwdSafeCallBack() {
		return pwdSafeCallBack;
	}

	public void setPwdSafeCallBack(ICallBack pwdSafeCallBack) {
		this.pwdSafeCallBack = pwdSafeCallBack;
	}

	public Map<Integer, ThirdEventProcess> getThirdEventProcessesMap() {
		// Returns the live map, so changes made by the caller alter the registered handlers.
		return thirdEventProcessesMap;
	}

	public TokenProcess getTokenProcess() {
		return tokenProcess;
	}

	public void setTokenProcess(TokenProcess mTokenProcess) {
		this.tokenProcess = mTokenProcess;
	}
	
	/**
	 * 注册第三方事件的监听
	 * 
	 * @param eventId
	 * @param listener
	 */
	public void setThirdAuthn(int eventId, ThirdEventListener listener) {
		// Registering the same eventId again replaces the earlier ThirdEventProcess.
		thirdEventProcessesMap.put(eventId, new ThirdEventProcess(eventId, listener));
	}


	/**
	 * 通知当前Activity，获得授权回调
	 * 
	 */
	public void notifyCurrentActivity(JSONObject json) {

		// The current activity must be a BaseActivity or the cast throws. When there is no current
		// activity, the result is dropped.
		BaseActivity currentActivity = (BaseActivity) MiguActivityManager.getInstance().currentActivity();
		if (currentActivity != null) {
			currentActivity.callbackAsyncResult(json);
		}
	}

}
