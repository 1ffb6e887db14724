/*
 * Receives a broadcast with the XBRES_OUTLINK action carrying an int "type" and a String "id", and
 * forwards both to the CallBack given at construction. register and unRegister should be called on
 * the same Context.
 */
package com.dorvetra.group.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

public class XbResOutlinkReceiver extends BroadcastReceiver {
	public interface CallBack {
		public void onLinkClick(int category, String id);
	}

	private CallBack callBack = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.dorvetra.group.common.ACTION_XBRES_OUTLINK".equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			// Both extras are required; a broadcast missing either one is dropped without a
			// callback.
			if(bundle!=null&&bundle.containsKey("type")&&bundle.containsKey("id")){
				int type = bundle.getInt("type");
				String id = bundle.getString("id");
				callBack.onLinkClick(type, id);
			}
		}
	}

	public XbResOutlinkReceiver(CallBack callBack) {
		super();
		this.callBack = callBack;
	}

	public CallBack getCallBack() {
		return callBack;
	}
	
	public void register(Context context){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dorvetra.group.common.ACTION_XBRES_OUTLINK");
		// From API 33 the receiver is registered as not exported, so broadcasts from other apps do
		// not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, intentFilter);
		}
	}
	
	public void unRegister(Context context){
		context.unregisterReceiver(this);
	}
	
}
