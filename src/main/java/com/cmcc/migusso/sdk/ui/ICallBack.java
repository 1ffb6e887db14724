package com.cmcc.migusso.sdk.ui;

/**
 * Callback without arguments or result.
 */
public interface ICallBack {
	/**
	 * 无返回值的回调
	 * @return void
	 */
	public void callback();
}
