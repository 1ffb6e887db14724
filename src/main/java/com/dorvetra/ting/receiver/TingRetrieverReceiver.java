package com.dorvetra.ting.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorvetra.park.common.ReceiverActions;

/**
 * Tells its callback when TingRetriever selects another item of the play list.
 */
public class TingRetrieverReceiver extends BroadcastReceiver {

	public interface CallBack {
		void onSelectedChange();
	}

	private CallBack callBack;

	public TingRetrieverReceiver(CallBack callBack) {
		this.callBack = callBack;
	}

	public CallBack getCallBack() {
		return callBack;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any intent received counts as a selection change; the filter admits only that one
		// action.
		callBack.onSelectedChange();
	}

	public void register(Context context) {
		context.registerReceiver(this, new IntentFilter(ReceiverActions.AudioPlayActions.ACTION_RETRIEVER_SELECTED_CHANGE));
	}

	public void unregister(Context context) {
		// Throws IllegalArgumentException if the receiver is not registered.
		context.unregisterReceiver(this);
	}
}
