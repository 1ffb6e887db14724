package com.cmcc.migusso.sdk.ui;

/**
 * Callback carrying only success or failure.
 */
public interface BoolCallBack {
	/**
	 * 带布尔结果的回调
	 * 
	 * @return void
	 */
	public void callback(boolean isSuccess);

}
