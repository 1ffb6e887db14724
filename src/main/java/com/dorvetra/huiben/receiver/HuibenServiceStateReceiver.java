/*
 * Bridges the play service's state broadcasts to a callback. register adds this receiver for
 * ACTION_STATECHANGE on a context, onReceive reads the serialized HuibenPlayService.State from the
 * "state" extra and hands it to the CallBack, and unRegister removes it. unRegister must follow
 * register on the same context, since unregistering a receiver that was never registered throws
 * IllegalArgumentException.
 */
package com.dorvetra.huiben.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorvetra.huiben.commen.HuibenActions;
import com.dorvetra.huiben.playitem.HuibenPlayService;

public class HuibenServiceStateReceiver extends BroadcastReceiver {

	private CallBack callBack = null;
	public HuibenServiceStateReceiver(CallBack callBack){
		this.callBack = callBack;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(HuibenActions.ACTION_STATECHANGE.equals(action)){
			// If the intent carries no "state" extra, null is passed to the callback.
			HuibenPlayService.State state = (HuibenPlayService.State)intent.getSerializableExtra("state");
			callBack.onStateChange(state);
		}
	}

	public void register(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(HuibenActions.ACTION_STATECHANGE);
		context.registerReceiver(this, filter);
	}

	public void unRegister(Context context) {
		context.unregisterReceiver(this);
	}

	public static interface CallBack {
		void onStateChange(HuibenPlayService.State state);
	}
}
