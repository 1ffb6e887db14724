/*
 * Receives the SDK's init result, where code 1 means success and any other code means failure. It
 * records the outcome in the static PayConstants.sdkInitialized before notifying the
 * InitRunnable's callback, and skips the notification if that callback is null.
 */
package com.dorvetra.migu.xbly.module.migu.callback;

import android.util.Log;

import com.zendarel.sdk.api.CallBack;
import com.dorvetra.migu.xbly.module.migu.PayConstants;

class InitResultCallback implements CallBack.IInitCallBack {
	final InitRunnable controller;
	InitResultCallback(InitRunnable controller){
		this.controller = controller;
	}
	/**
	 * 初始化阳光计划平台结果回调方法
	 *
	 * @param code    初始化结果回调。
	 * @param message 对返回结果的描述
	 */
	@Override
	public void onResult(int code, String message) {
		if (1 == code) {
			Log.i("SunPay", "阳光计划初始化成功home");
			PayConstants.sdkInitialized = true;
			if(controller.callback != null){
				controller.callback.onSuccess();
			}
		} else {
			PayConstants.sdkInitialized = false;
			Log.i("SunPay", "阳光计划初始化失败 " + "message = " + message);
			if(controller.callback != null){
				controller.callback.onFailure();
			}
		}
	}
}
